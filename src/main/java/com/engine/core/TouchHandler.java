/*
 * Base for touch handlers; it holds the game screen that subclasses forward motion events to.
 */
package com.engine.core;

import android.view.MotionEvent;

import com.lorvalin.banvit.GameScreen;

public abstract class TouchHandler {
	
	protected GameScreen game;
	
	public TouchHandler(GameScreen game){
		this.game = game;
	}
	
	public abstract void onTouch(final MotionEvent event);	
}
