/*
 * Picks a touch handler by platform level: it reads Build.VERSION.SDK_INT by reflection and
 * returns the multi-pointer handler from level 5 upward, otherwise the single-pointer one.
 */
package com.engine.core;

import android.os.Build;

import com.lorvalin.banvit.GameScreen;

import java.lang.reflect.Field;

public final class TouchHandlerFactory {

	public static TouchHandler create(GameScreen game){
		// stays 3 when SDK_INT cannot be read
		int sdkVersion = 3;

		try {
			Field field = Build.VERSION.class.getField("SDK_INT");
			sdkVersion = field.getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Levels 3 and 4 fall through to the single-pointer handler.
		if (sdkVersion >= 5)
			return new MultiTouchHandler(game);		
		
		return new SingleTouchHandler(game);
	}	
}
