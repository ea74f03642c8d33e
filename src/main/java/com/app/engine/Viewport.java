/*
 * Size of the drawing area as floats, read through Engine.display.
 */
package com.app.engine;

public interface Viewport {
	float getWidth();

	float getHeight();
}
