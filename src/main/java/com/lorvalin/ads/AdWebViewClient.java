/*
 * Watches page loads in an AdWebView and reports them through AdWebHandler: an error sends 0, and
 * a finished load with no earlier error sends 1. Links containing the ad prefix plus adv load in
 * the view itself; every other link is handed to another app.
 */
package com.lorvalin.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AdWebViewClient extends WebViewClient {
    AdWebView webView;
    
    /**
     * Once set, it stays set until a popup URL is loaded through shouldOverrideUrlLoading, so
     * later finished pages are not shown.
     */
    private boolean hasError;
    private Handler handler = new AdWebHandler(this);
    
    public AdWebViewClient(AdWebView webview) {
	this.webView = webview;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
	super.onPageFinished(view, url);
	
	if (!hasError) {
	    handler.sendEmptyMessage(1);
	}
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	super.onReceivedError(view, errorCode, description, failingUrl);
	
	hasError = true;
	handler.sendEmptyMessage(0); 
    }   
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {	
	Context context = view.getContext();
	boolean isPopup = url.contains(AdSettings.getAdPrefix() + "adv");
		    
	if (!isPopup) {
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

	    Uri uri = Uri.parse(url);
	    intent.setData(uri);

	    try {
		view.getContext().startActivity(intent);
	    } catch (ActivityNotFoundException e) {
		// No installed app opens this link, so it is dropped.
		e.printStackTrace();
	    }
	} else {
	    hasError = false;
	    webView.loadUrl(url);
	}

	// Returning true keeps the WebView from navigating on its own in both branches.
	return true;
    }
}
