/*
 * Wraps the private scoreclient_config SharedPreferences file with typed getters and setters. One
 * editor is created per instance and reused, and each put commits synchronously, so the value is
 * written to disk before the call returns.
 */
package com.lorvalin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ScorePreferences {

    public ScorePreferences(Activity context) {
        preferences = context.getSharedPreferences("scoreclient_config", 0);
        editor = preferences.edit();
    }

    public ScorePreferences(Context context) {
        preferences = context.getSharedPreferences("scoreclient_config", 0);
        editor = preferences.edit();
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as false.
     */
    public final boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public final void putTrue(String key) {
        editor.putBoolean(key, true);
        editor.commit();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as 0.
     */
    public final int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private SharedPreferences.Editor editor;
    SharedPreferences preferences;
}
