/*
 * Passes each event's raw action and first-pointer coordinates straight to the game, with no
 * masking or per-pointer handling.
 */
package com.engine.core;

import android.view.MotionEvent;

import com.lorvalin.banvit.GameScreen;

public final class SingleTouchHandler extends TouchHandler {

	public SingleTouchHandler(GameScreen game) {
		super(game);
	}
	
	@Override
	public final void onTouch(final MotionEvent event){
		game.onTouch(event.getAction(), event.getX(), event.getY());
	}
}
