/*
 * Stores game settings and progress in the default shared preferences: coins, per-gun levels, gun
 * type, game level, and the music, sound and tutorial flags. Every public method first makes sure
 * the cached preferences exist, and setters commit their edits immediately. The coin count is
 * saved alongside an MD5 hex digest of a value built from it, and getCoins resets the count to 0
 * when the two no longer match.
 */
package com.engine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class GamePrefs {
	/**
	 * Cached from the first context given to ensurePrefs and reused for all later calls.
	 */
	private static SharedPreferences prefs;
	/**
	 * Shared by every setter, each of which replaces it with a fresh edit before writing.
	 */
	private static SharedPreferences.Editor editor;
	
	public static int getCoins(Context ctx){
		ensurePrefs(ctx);
		String mac = null;
		readMacAddress(ctx);
		// Recomputes the digest from the stored count so it can be checked against the one
		// setCoins saved.
		String hash = md5Hex(mac + prefs.getInt("Coins", 0));
		
		ensurePrefs(ctx);
		if(hash.equals(prefs.getString("CoinsMD5", null)))
			return prefs.getInt("Coins", 0);
		// A missing or mismatched digest wipes the count and writes a matching digest for 0.
		setCoins(ctx, 0);
		return 0;
	}
	
	public static int getGunLevel(Context ctx, int gunId){
		ensurePrefs(ctx);
		// Gun 0 defaults to level 1, which is written on first read; other guns read 0 until they
		// are set.
		if(gunId==0 && prefs.getInt("" + gunId + "GunLevel", 0) == 0)
			setGunLevel(ctx, gunId, 1);
		return prefs.getInt("" + gunId + "GunLevel", 0);
	}
	
	private static final String md5Hex (String message) {
		 byte[] b = new byte[0];
		try {
			b = message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		char[] binToHex = new char[] {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		try{
		    MessageDigest md = MessageDigest.getInstance("MD5");
		       md.update (b);
		        byte[] enryptedHash = md.digest();

		       char[] array = new char[32];
		       int r = 0;
		       // Each of the 16 digest bytes becomes two hex characters, high nibble first; the &
		       // 0xf drops the sign bits that >>> leaves on a negative byte, so byte 0xA7 gives
		       // 'a' then '7'.
		       for (int i = 0; i < 16; i++) {
		        byte b2 = enryptedHash[i];
		       array[r++] = binToHex[(b2 >>> 4) & 0xf];
		       array[r++] = binToHex[b2 & 0xf];
		       }
		       return new String(array);
		   } 
		   catch(Exception e) // in case MD5 is unsupported
		   {
		       e.printStackTrace();
		   }
		return null;
	 }
	
	public static void setGunLevel(Context ctx, int gunId, int gunLevel){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putInt(""+gunId+"GunLevel", gunLevel);
		editor.commit();
	}
	
	public static void setMusicEnabled(Context ctx, boolean enable){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putBoolean("MusicEnabled",enable);
		editor.commit();
	}
	
	public static int getGameLevel(Context ctx){
		ensurePrefs(ctx);
		return prefs.getInt("GameLevel", 1);
	}
	
	public static void setCoins(Context ctx, int coins){
		ensurePrefs(ctx);
		editor = prefs.edit();
		// The count and its digest are committed as two separate edits, count first.
		editor.putInt("Coins", coins);
		editor.commit();
		String mac = null;
		readMacAddress(ctx);
		String hash = md5Hex(mac + coins);
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putString("CoinsMD5", hash);
		editor.commit();
	}
	
	public static void setSoundEnabled(Context ctx, boolean enable){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putBoolean("SoundEnabled",enable);
		editor.commit();
	}
	
	public static int getGunType(Context ctx){
		ensurePrefs(ctx);
		return prefs.getInt("GunType", 0);
	}
	
	public static void setGameLevel(Context ctx, int levelId){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putInt("GameLevel", levelId);
		editor.commit();
	}
	
	public static void setGunType(Context ctx, int gunType){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putInt("GunType", gunType);
		editor.commit();
	}
	
	public static boolean isMusicEnabled(Context ctx){
		ensurePrefs(ctx);
		// Music and sound default to on when never set.
		return prefs.getBoolean("MusicEnabled", true);
	}
	
	public static boolean isSoundEnabled(Context ctx){
		ensurePrefs(ctx);
		return prefs.getBoolean("SoundEnabled", true);
	}
	
	public static boolean isTutorialShown(Context ctx){
		ensurePrefs(ctx);
		return prefs.getBoolean("TutorialShowed", false);	
	}
	
	public static void setTutorialShown(Context ctx){
		ensurePrefs(ctx);
		editor = prefs.edit();
		editor.putBoolean("TutorialShowed", true);
		editor.commit();
	}
	
	private static void ensurePrefs(Context ctx){
		prefs = (prefs == null) ? PreferenceManager.getDefaultSharedPreferences(ctx) : prefs;
	}
	
	private static void readMacAddress(Context ctx) {
		try {
			WifiManager wifiMan = (WifiManager) ctx.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			wifiInf.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
