/*
 * Translates multi-pointer motion events into the game's onTouch(action, x, y) calls: downs and
 * ups report the pointer that changed, and moves report every pointer.
 */
package com.engine.core;

import android.view.MotionEvent;

import com.lorvalin.banvit.GameScreen;

public final class MultiTouchHandler extends TouchHandler{

	public MultiTouchHandler(GameScreen game) {
		super(game);
	}
	
	@Override
	public final void onTouch(final MotionEvent event) {
		// The gun scene sees every event, but only while play is shown.
		if(game.screenActive)
			game.scene.onTouchEvent(event);
		// Masking drops the pointer-index bits so that secondary pointer actions match these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			game.onTouch(MotionEvent.ACTION_DOWN, 
					event.getX(0), 
					event.getY(0));
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer that went down is named by the action's pointer-index bits, shifted down
			// to give the index for getX and getY.
			game.onTouch(MotionEvent.ACTION_POINTER_DOWN, 
					event.getX((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT), 
					event.getY((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// A secondary pointer lifting is reported as a plain up, so the game sees one kind of
			// release.
			game.onTouch(MotionEvent.ACTION_UP, 
					event.getX((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT), 
					event.getY((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			break;
		case MotionEvent.ACTION_UP:
			game.onTouch(MotionEvent.ACTION_UP, 
					event.getX(0), 
					event.getY(0));
			break;
		// Each pointer in a move is reported separately; actions with no case here, such as
		// cancel, send nothing.
		case MotionEvent.ACTION_MOVE:
			for(int i=0;i<event.getPointerCount();i++)
				game.onTouch(MotionEvent.ACTION_MOVE, 
						event.getX(i), 
						event.getY(i));
		}
	}

}
