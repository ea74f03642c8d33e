package com.lorvalin.banvit.menu;

import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for menu panels. It draws a background and TouchableSprite children shifted by (width,
 * height), and sends press, hover and release to the first child whose hitTest matches.
 */
public abstract class Panel {
	public float height;
	protected GameScreen game;
	private TouchableSprite pressed;
	protected QuadSprite background;
	protected List children = new LinkedList();
	public float width;
	public float homeWidth;
	public float homeHeight;
	public boolean visible = true;
	public Panel(GameScreen paramGameScreen, float paramFloat1, float paramFloat2)
	{
		game = paramGameScreen;
		width = paramFloat1;
		height = paramFloat2;
		homeWidth = paramFloat1;
		homeHeight = paramFloat2;
	}

	public abstract void update();

	public void draw(GlCanvas paramCanvas)
	{
		if(visible)
		{
			// Here width and height act as the drawing offset. The matching translate at the end
			// undoes it so later drawing is not shifted.
			paramCanvas.translate(width, height);
			if (this.background != null)
				paramCanvas.draw(this.background, 0.0F, 0.0F);
			for (int i = 0; i < this.children.size(); i++)
			{
				TouchableSprite localTouchableSprite = (TouchableSprite)this.children.get(i);
				localTouchableSprite.draw(paramCanvas);
			}
			paramCanvas.translate(-width, -height);
		}
	}

	/**
	 * Marks the first child hit as pressed and hovered. A miss clears pressed. Returns whether any
	 * child was hit.
	 */
	public boolean press(float paramFloat1, float paramFloat2)
	{
		boolean i = false;
		for (int j = 0; j < this.children.size(); j++)
			if (((TouchableSprite)this.children.get(j)).hitTest(paramFloat1, paramFloat2))
			{
				this.pressed = ((TouchableSprite)this.children.get(j));
				this.pressed.hovered = true;
				i = true;
				return i;
			}
		this.pressed = null;
		i = false;

        return i;
    }

    /**
     * Clears hovered only on children checked before the hit one; children after it keep their
     * flag.
     */
    public boolean hover(float paramFloat1, float paramFloat2)
    {
        boolean i = false;
        for (int j = 0; j < this.children.size(); j++)
        {
            if (((TouchableSprite)this.children.get(j)).hitTest(paramFloat1, paramFloat2))
            {
                this.pressed = ((TouchableSprite)this.children.get(j));
                this.pressed.hovered = true;
                i = true;
                return i;
            }

            (((TouchableSprite)this.children.get(j))).hovered=false;
        }
        this.pressed = null;
        i = false;

        return i;
    }

	/**
	 * Fires update only on the child that was pressed and is still under the point. Pressed is
	 * cleared on every path, so one press fires at most once.
	 */
	public boolean release(float paramFloat1, float paramFloat2)
	{
		boolean i = false;
		for (int j = 0; j < this.children.size(); j++)
		{
			// only the child that received the press fires on release
			if ((((TouchableSprite)this.children.get(j)).hitTest(paramFloat1, paramFloat2)) && (this.pressed == this.children.get(j)))
			{
				this.pressed.hovered = false;
				this.pressed.update();
				this.pressed = null;
				i = true;
				return i;
			}
		}
		this.pressed = null;
		return i;
	}
}
