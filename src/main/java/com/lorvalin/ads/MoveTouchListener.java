/*
 * Consumes ACTION_MOVE events so a drag never scrolls the WebView, and returns false for every
 * other action so taps still reach it.
 */
package com.lorvalin.ads;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
    final AdWebView webView;
    
    MoveTouchListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }
}
