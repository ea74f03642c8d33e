/*
 * Applies page-load results to the ad web view. Message 0 marks it unloaded, stops loading and
 * hides it. Message 1 marks it loaded and shows it only when its banner is enabled. Other codes do
 * nothing.
 */
package com.lorvalin.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdWebHandler extends Handler {
    final AdWebViewClient owner;
    AdWebHandler(AdWebViewClient owner) {
	this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what){
            case 0 : {
		owner.webView.setLoaded(false);
            	owner.webView.stopLoading();
            	owner.webView.setVisibility(View.GONE);
            	
            	break;
            }
            case 1 : {           
                owner.webView.setLoaded(true);
                
                if (owner.webView.isBannerEnabled()) {
                    owner.webView.setVisibility(View.VISIBLE);
                }
                
                break;
            }
            default :

        }
    }
}
