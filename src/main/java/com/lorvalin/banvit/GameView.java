/*
 * GL game view that, once start runs, builds a touch controller for the screen and routes touches
 * to it through GameViewTouchListener. It also sets the game scale from the first surface height.
 * start needs a GameScreen, since it casts the screen.
 */
package com.lorvalin.banvit;

import android.content.Context;

import com.engine.core.TouchHandler;
import com.engine.core.TouchHandlerFactory;
import com.app.render.Scene;
import com.app.texture.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public final class GameView extends com.app.render.GameView {

    private static boolean initialized = false;
    
    /**
     * Null until start runs; the touch listener that uses it is attached only after it is set.
     */
    TouchHandler gameController;
    
     public GameView(Context context) {
	super(context);
    }
     
    @Override
    public final void start(Scene screen, TextureManager tm, int widthPixels, int heightPixels) {
	super.start(screen, tm, widthPixels, heightPixels);
	
        gameController = TouchHandlerFactory.create((GameScreen)screen);
        
        setOnTouchListener(new GameViewTouchListener(this));
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
	super.onSurfaceChanged(gl, width, height);
	
	// The flag is static, so scaling is set only on the first surface change in the process, even
	// across activity recreation.
	if (!initialized) {
	    GameScreen.setScaleFromHeight(height);
		
	    initialized = true;
	}
    }
}
