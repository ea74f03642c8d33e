/*
 * Rectangle tied to the screen size it was designed for. The copying constructor refits it to
 * another screen, scaling by the smaller axis ratio and keeping each non-negative offset's share
 * of the free space.
 */
package com.engine.layout;

public final class ScaledRect {	
	DeviceResolution screen;
	int x, y, width, height;
	private float anchorX, anchorY;
	
	public ScaledRect(DeviceResolution screen, int width, int height) {
		this(screen, 0, 0, width, height);
	}

	private ScaledRect(DeviceResolution screen, int x, int y, int width, int height){
		this.screen = screen;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.anchorX = -1; 
		this.anchorY = -1;
	}
	
	public ScaledRect(DeviceResolution screen, ScaledRect other){
		
		
		this.screen = screen;
		float scaleX = screen.getWidth() * 1.0f / other.screen.getWidth();
		float scaleY = screen.getHeight() * 1.0f / other.screen.getHeight();
		// Example: going from 800x480 to 1280x720 gives a scale of 1.5, so a 200x100 rect becomes
		// 300x150.
		float scale = Math.min(scaleX, scaleY);
		
		this.width = (int) (other.width * scale);
		this.height = (int) (other.height * scale);
		this.anchorX = other.anchorX * scale;
		this.anchorY = other.anchorY * scale;
		
		// A negative x is a placement code read by ViewPlacement and is copied unchanged.
		if(other.x < 0)			
			this.x = other.x;
		else{			
			float aX = (anchorX < 0) ? screen.getWidth() : anchorX;
			float oaX = (other.anchorX < 0) ? other.screen.getWidth() : other.anchorX;
			// Example: x 300 in a free span of 600 gives 0.5, so with a new free span of 980, x
			// becomes 490; a full-span rect at x 0 gives 0/0, which the cast turns into 0.
			float offsetRatio = (1.0f * other.x / (oaX - other.width));			
			this.x = (int)(offsetRatio * (aX - this.width));
		}
		
		if(other.y < 0)
			this.y = other.y;
		else{
			float aY = (anchorY < 0) ? screen.getHeight() : anchorY;
			float oaY = (other.anchorY < 0) ? other.screen.getHeight() : other.anchorY;
			float offsetRatio = (1.0f * other.y / (oaY - other.height));
			this.y = (int)(offsetRatio * (aY - this.height));
		}
	}	
}
