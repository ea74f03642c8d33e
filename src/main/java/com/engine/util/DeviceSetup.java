/*
 * Performs one-time device setup: the first init call caches the asset manager and measures the
 * display. It records the display's long and short sides as the current DeviceResolution, and ends
 * the activity with a notice if that size is unsupported; later calls do nothing.
 */
package com.engine.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.engine.layout.DeviceResolution;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceSetup {
	
	private static AssetManager assets;
	private static AtomicBoolean initialized;
	private static int longSide, shortSide;
		
	static {
		initialized = new AtomicBoolean(false);		
	}
	
	public static AssetManager getAssets(){
		return assets;
	}
	
	public static void init(Activity activity){
		synchronized(DeviceSetup.class){
			if(!initialized.getAndSet(true)){

				assets = activity.getAssets();

				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int width = metrics.widthPixels, height = metrics.heightPixels;
				longSide = Math.max(width, height);
				shortSide = Math.min(width, height);
				
				// Passing the long side as width records a landscape size and sets
				// DeviceResolution.current, which GameLayout and ViewPlacement read, so init must
				// run before layouts are built.
				boolean supported = DeviceResolution.isSupported(longSide, shortSide);
				
				if(!supported){
				Toast.makeText(activity, "DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG).show();
				activity.finish();
				}
				
				
			}							 
		}			
	}	
}
