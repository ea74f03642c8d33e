/*
 * Checks two rules for stored values: string resources are found under the fixed ids GameActivity
 * uses, and a coin count that fails its check reads back as 0.
 */
package com.engine.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePrefsTest {
    @Test
    public void appResourcesKeepGameActivityStringIds() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Quit", c.getString(2131034113));
        // This string must keep a %lang% token so the language can be filled in.
        assertEquals(true, c.getString(2131034116).contains("%lang%"));
        assertEquals("More games", c.getString(2131034117));
    }

    @Test
    public void coinsFailingTheirCheckReadAsZero() throws Exception {
        com.lorvalin.banvit.TestGame.fresh();
        Context c = RuntimeEnvironment.getApplication();
        GamePrefs.setCoins(c, 1234);
        assertEquals(1234, GamePrefs.getCoins(c));
        // Writing Coins straight into the default preferences skips setCoins, so the stored value
        // no longer matches its check and getCoins returns 0.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("Coins", 99999).commit();
        assertEquals(0, GamePrefs.getCoins(c));
        // A second read is still 0, so reading does not bring back the written value.
        assertEquals(0, GamePrefs.getCoins(c));
    }
}
