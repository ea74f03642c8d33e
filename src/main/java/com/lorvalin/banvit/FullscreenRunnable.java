/*
 * Runnable that turns on the fullscreen flag of the activity's window; passing the same flag as
 * value and mask changes only that flag.
 */
package com.lorvalin.banvit;

import android.view.WindowManager;

final class FullscreenRunnable implements Runnable {
	
	final GameActivity activity;
	
	FullscreenRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
