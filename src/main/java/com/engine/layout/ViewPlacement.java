/*
 * Positions a rect on the current screen: the constructor refits it to DeviceResolution.current,
 * and the offset getters turn coded negative positions into pixel offsets.
 */
package com.engine.layout;

public final class ViewPlacement {

	private ScaledRect rect;

	public ViewPlacement(ScaledRect rect){
		this.rect = new ScaledRect(DeviceResolution.current, rect);		
	}
	
	public final int getHeight() {
		return rect.height;
	}
	
	// negative x: -3 left edge, -2 right edge, -1 centered
	public final int getLeftOffset(boolean portraitLayout){
		int leftPadding, screenSize;
		// With the portrait flag, the horizontal offset is measured along the screen height;
		// getTopOffset does the reverse.
		screenSize = (portraitLayout) ? rect.screen.getHeight() : rect.screen.getWidth();
		switch(rect.x){
		case -3:
			leftPadding = 0;
			break;
		case -2:
			leftPadding = screenSize - rect.width;
			break;
		case -1:
			// Example: a 300-wide rect on a 480 span gets (480 - 300) / 2 = 90.
			leftPadding = (screenSize - rect.width) / 2;
			break;
		default:
			leftPadding = rect.x;
		}
		return leftPadding;
	}

	public final int getWidth() {
		return rect.width;
	}
	
	public final int getTopOffset(boolean portraitLayout){
		int topPadding, screenSize;
		screenSize = (portraitLayout) ? rect.screen.getWidth() : rect.screen.getHeight();
		switch(rect.y){
		case -3:
			topPadding = 0;
			break;
		case -2:
			topPadding = screenSize - rect.height;
			break;
		case -1:
			topPadding = (screenSize - rect.height) / 2;
			break;
		default:
			topPadding = rect.y;
		}
		return topPadding;
	}
	
}
