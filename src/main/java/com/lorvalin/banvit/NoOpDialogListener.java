/*
 * Dialog click listener that ignores every click; it only keeps the activity it was built with.
 */
package com.lorvalin.banvit;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener 
{
	
	final GameActivity activity;
	
	NoOpDialogListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
