/*
 * Dialog click listener that, whichever button is pressed, starts an ACTION_VIEW intent for the
 * stored Uri from the activity, leaving the choice of app to the system.
 */
package com.lorvalin.banvit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUriListener implements DialogInterface.OnClickListener {
	
	final GameActivity activity;
	private final Uri uri;
	
	OpenUriListener(GameActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(browserIntent);
	}
}
