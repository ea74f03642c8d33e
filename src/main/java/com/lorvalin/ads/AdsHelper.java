/*
 * Static facade over one AdBase instance created by init; every other ad method dereferences it,
 * so init must run first. openAsset returns the asset stream unchanged when the name ends in
 * .g3db, .g3dj or a dot. Every other asset is passed through StreamCrypto.decrypt and served from
 * the returned bytes in memory.
 */
package com.lorvalin.ads;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AdsHelper extends AdBase {
	
	private static AdsHelper instance;
	
	public static void init(Activity activity) {
		instance = new AdsHelper();
		instance.initialize(activity, "BANVIT");
	}
	
	public static void setAdSlot(int id) {
		instance.setSlot(id);
	}
	
	public static void prepare() {
		instance.prepareAd();
	}
	
	/**
	 * Calls prepareAd before asking isAdReady.
	 */
	public static boolean isReady() {
		instance.prepareAd();
		return instance.isAdReady();
	}
	
	public static void show() {
		instance.showAd();
	}
	
	public static void hide() {
		instance.hideAd();
	}
	
	public static void showPopup(PurchaseListener listener) {
		instance.openPopup(listener);
	}
	
	public static void release() {
		instance.releaseAd();
	}
	
	public static InputStream openAsset(AssetManager am, String filename) throws IOException {
		InputStream in = am.open(filename);
		if (!filename.endsWith(".g3db") && !filename.endsWith(".g3dj") && !filename.endsWith(".")) {
			return new ByteArrayInputStream(StreamCrypto.decrypt(in, "YOUR_ASSET_KEY"));
		}
		else return in;
	}
}
