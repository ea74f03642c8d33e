package com.lorvalin.banvit.menu;

import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for menu panels. It draws a background and TouchableSprite children shifted by (offsetX,
 * offsetY), and sends press, hover and release to the first child whose hitTest matches.
 */
public abstract class Panel {
	public float offsetY;
	protected GameScreen game;
	private TouchableSprite pressed;
	protected QuadSprite background;
	protected List children = new LinkedList();
	public float offsetX;
	public float homeX;
	public float homeY;
	public boolean visible = true;
	public Panel(GameScreen game, float x, float y)
	{
		this.game = game;
		offsetX = x;
		offsetY = y;
		homeX = x;
		homeY = y;
	}

	public abstract void update();

	public void draw(GlCanvas canvas)
	{
		if(visible)
		{
			// The offset shifts the drawing. The matching translate at the end
			// undoes it so later drawing is not shifted.
			canvas.translate(offsetX, offsetY);
			if (this.background != null)
				canvas.draw(this.background, 0.0F, 0.0F);
			for (int i = 0; i < this.children.size(); i++)
			{
				TouchableSprite child = (TouchableSprite)this.children.get(i);
				child.draw(canvas);
			}
			canvas.translate(-offsetX, -offsetY);
		}
	}

	/**
	 * Marks the first child hit as pressed and hovered. A miss clears pressed. Returns whether any
	 * child was hit.
	 */
	public boolean press(float x, float y)
	{
		for (int j = 0; j < this.children.size(); j++)
			if (((TouchableSprite)this.children.get(j)).hitTest(x, y))
			{
				this.pressed = ((TouchableSprite)this.children.get(j));
				this.pressed.hovered = true;
				return true;
			}
		this.pressed = null;
		return false;
    }

    /**
     * Clears hovered only on children checked before the hit one; children after it keep their
     * flag.
     */
    public boolean hover(float x, float y)
    {
        for (int j = 0; j < this.children.size(); j++)
        {
            if (((TouchableSprite)this.children.get(j)).hitTest(x, y))
            {
                this.pressed = ((TouchableSprite)this.children.get(j));
                this.pressed.hovered = true;
                return true;
            }

            (((TouchableSprite)this.children.get(j))).hovered=false;
        }
        this.pressed = null;
        return false;
    }

	/**
	 * Fires update only on the child that was pressed and is still under the point. Pressed is
	 * cleared on every path, so one press fires at most once.
	 */
	public boolean release(float x, float y)
	{
		for (int j = 0; j < this.children.size(); j++)
		{
			// only the child that received the press fires on release
			if ((((TouchableSprite)this.children.get(j)).hitTest(x, y)) && (this.pressed == this.children.get(j)))
			{
				this.pressed.hovered = false;
				this.pressed.update();
				this.pressed = null;
				return true;
			}
		}
		this.pressed = null;
		return false;
	}
}
