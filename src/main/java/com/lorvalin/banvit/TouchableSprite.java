/*
 * Base for on-screen sprites that can be touched: it draws one of its images at (x, y) and tests
 * touches against a rectangle kept relative to that position. Subclasses supply update as the
 * action to run. pressed selects pressedImage first, then hovered selects hoverImage; visible
 * gates both drawing and hit testing.
 */
package com.lorvalin.banvit;

import android.graphics.RectF;

import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;

public abstract class TouchableSprite
{
	/**
	 * This constructor always builds padded bounds, 180 units wider on each side and 30 taller at
	 * top and bottom than the image, so a 100 by 40 image gets (-180, -30, 280, 70).
	 */
	public TouchableSprite(QuadSprite image, QuadSprite hoverImage, float x, float y)
	{
		this.image = image;
		this.hoverImage = hoverImage;
		this.x = x;
		this.y = y;
		
		bounds = null;
		
		hidden = false;
		hovered = false;
		latched = false;
		
		if (bounds == null)
		{
			bounds = new RectF(-180, -30, this.image.getWidth() + 180, this.image.getHeight() + 30);
		}
	
		angle = 0.0f;
		disabled = false;
		visible = true;
	}
	
	/**
	 * Passes null bounds, so the touch area is exactly the image size with no padding.
	 */
	public TouchableSprite(QuadSprite image, QuadSprite hoverImage, float x, float y, int index)
	{
		this(image, hoverImage, x, y, (RectF)null);
		
		this.index = index;
	}
	
	public TouchableSprite(QuadSprite image, QuadSprite hoverImage, float x, float y, RectF bounds)
	{
		this.image = image;
		this.hoverImage = hoverImage;
		this.x = x;
		this.y = y;
		this.bounds = bounds;	
		
		this.hidden = false;
		hovered = false;
		latched = false;
		
		if (this.bounds == null)
		{
			this.bounds = new RectF(0, 0, this.image.getWidth(), this.image.getHeight());
		}
	
		angle = 0.0f;
		disabled = false;
		visible = true;
	}
	
	public abstract void update();
	
	public final void setX(float x)
	{
		this.x = x;
	}
	
	public final void draw(GlCanvas canvas) 
	{
		QuadSprite sprite = this.pressed ? this.pressedImage : (this.hovered ? this.hoverImage : this.image);
		
		if (this.visible && !hidden)
		{
			canvas.drawSprite(sprite, this.x, this.y);
			
			if (icon != null && showOverlay)
			{
				// Centers the icon on the normal image's size, even when a hover or pressed image
				// is the one drawn.
				canvas.drawSprite(icon, this.x + (this.image.getWidth() - icon.getWidth())/2.0f, this.y + (this.image.getHeight() - icon.getHeight())/2.0f);
			}
		}
	}
	
	public final boolean hitTest(float x, float y) 
	{
		// Shifts the touch point into sprite-local coordinates; with x 740 and y 420, a touch at
		// (750, 430) tests (10, 10).
		return this.visible && this.bounds.contains(x - this.x, y - this.y);
	}
	
	/**
	 * Clears hover and latch state; pressed keeps its value.
	 */
	public final void reset() 
	{
		hovered = false;
		latched = false;
	}
	
	public QuadSprite image;
	public QuadSprite hoverImage;
	protected QuadSprite pressedImage;
	protected QuadSprite icon;
	protected float x;
	protected float y;
	public float angle;
	protected RectF bounds;
	public boolean disabled;
	public boolean hovered;
	public boolean latched;
	public boolean pressed;
	public boolean visible;
	public int index;
	private boolean hidden;
	private boolean showOverlay = true;
	
}
