/*
 * Forwards every touch on the game view to its controller, returning true so each gesture stays
 * consumed.
 */
package com.lorvalin.banvit;

import android.view.MotionEvent;
import android.view.View;

final class GameViewTouchListener implements View.OnTouchListener {
    final GameView gameView;
    
    GameViewTouchListener(GameView gameView) {
	this.gameView = gameView;
    }

    @Override
    final public boolean onTouch(View v, MotionEvent event) {
	gameView.gameController.onTouch(event);
	
        return true;
    }
}
