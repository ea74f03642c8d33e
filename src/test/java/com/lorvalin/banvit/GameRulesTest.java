/*
 * Robolectric tests of game rules, run against a live game. Before each test, process-wide state
 * is reset, the local ad server is started and a GameHost builds the activity. GameScreen.instance
 * is then read, and two taps are made at fixed pixels of the 800x480 view. Tests read and write
 * private state with TestGame.get and set, and move the game forward with host.frames.
 */
package com.lorvalin.banvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.engine.util.GamePrefs;
import com.lorvalin.banvit.anim.Pendulum;
import com.lorvalin.banvit.gun.GunManager;
import com.lorvalin.banvit.sprite.Enemy;
import com.lorvalin.stubs.AdServer;
import com.lorvalin.stubs.GameHost;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GameHost host;
    private GameScreen game;

    @Before
    public void play() throws Exception {
        // Order matters here. fresh() drops what an earlier test left in process-wide state. The
        // tutorial flag is written before GameHost builds the activity, so the new game starts
        // with it already set.
        TestGame.fresh();
        AdServer.start();
        GamePrefs.setTutorialShown(context);
        host = new GameHost();
        game = GameScreen.instance;
        host.tap(600, 225);
        host.tap(690, 420);
    }

    private Enemy duck() {
        ArrayList<Enemy> ducks = TestGame.get(game, "enemies");
        // Polls the live enemies list one frame at a time, for up to 400 frames. If nothing has
        // spawned by then, get(0) throws IndexOutOfBoundsException and the test fails at that
        // point.
        for (int i = 0; i < 400 && ducks.isEmpty(); i++) host.frames(1);
        return ducks.get(0);
    }

    @Test
    public void levelPatternsGrowWithTheLevelAndCapTheirSteps() {
        LevelPattern first = new LevelPattern(1);
        assertEquals(14, first.getSize());
        int[] steps = new int[first.getSize()];
        // Each step is read before advance(), so steps[i] is the i-th value a new pattern yields.
        for (int i = 0; i < steps.length; i++, first.advance()) steps[i] = first.currentStep();
        assertEquals(-2, steps[5]);
        assertEquals(-3, steps[9]);
        assertEquals(3, steps[13]);
        LevelPattern late = new LevelPattern(200);
        assertEquals(17, late.getSize());
        while (late.getIndex() < late.getSize() - 1) late.advance();
        assertEquals(6, late.currentStep());
    }

    @Test
    public void hitAreaGrowsWithTheGun() throws Exception {
        Enemy duck = duck();
        // Pinning the duck at 400, 200 fixes its hit box, so edge lies 5 px past the box's right
        // side wherever the duck spawned.
        TestGame.set(duck, "posX", 400f);
        TestGame.set(duck, "posY", 200f);
        int edge = duck.getHitBox().right + 5;
        Method canHit = GameScreen.class.getDeclaredMethod("canHit", Enemy.class, int.class, float.class, float.class);
        canHit.setAccessible(true);
        int[] reach = {0, 5, 10};
        for (int gun = 0; gun < 3; gun++) {
            // Each gun hits at edge - 1 + reach and misses at edge + 1 + reach. So gun 0 reaches
            // the box's right + 4, gun 1 right + 9 and gun 2 right + 14.
            assertTrue("gun " + gun, (Boolean) canHit.invoke(game, duck, gun, edge - 1 + reach[gun], 200f));
            assertFalse("gun " + gun, (Boolean) canHit.invoke(game, duck, gun, edge + 1 + reach[gun], 200f));
        }
    }

    @Test
    public void aShotCarrierDropsItsPumpkinWhichFallsBackToItsPlace() {
        Enemy duck = duck();
        ArrayList<Pendulum> pumpkins = TestGame.get(game, "pumpkins");
        Pendulum pumpkin = pumpkins.get(0);
        float homeX = pumpkin.getPosX();
        float homeY = pumpkin.getPosY();
        // Setting target and caught by hand makes the duck a carrier at once. The locked pumpkin
        // is then moved off its home, so its return can be measured.
        TestGame.set(duck, "target", pumpkin);
        TestGame.set(duck, "caught", true);
        pumpkin.setLocked(true);
        pumpkin.setPosition(homeX + 40, 100);
        duck.release();
        assertFalse(pumpkin.isLocked());
        assertTrue(pumpkin.isAnimating());
        assertNotSame(pumpkin, game.findPumpkin(true, homeX - 1));
        // If the fall outlasts 100 frames, the position checks below fail.
        for (int i = 0; i < 100 && pumpkin.isAnimating(); i++) host.frames(1);
        assertEquals(homeX, pumpkin.getPosX(), 0.01f);
        assertEquals(homeY, pumpkin.getPosY(), 0.01f);
        assertFalse(pumpkin.isHidden());
    }

    @Test
    public void gunsCostTheirUnlockAndUpgradePrices() {
        GunManager guns = GunManager.instance;
        // Read with the second argument as the coins held, gun 1 unlocks for 2500: 3000 leaves
        // 500, and 2000 is refused. Gun 0 upgrades for 200: 1000 leaves 800.
        assertFalse(guns.unlockGun(1, 2000, context));
        assertTrue(guns.unlockGun(1, 3000, context));
        assertEquals(500, GamePrefs.getCoins(context));
        assertEquals(1, GamePrefs.getGunLevel(context, 1));
        assertFalse(guns.upgradeGun(0, 150, context));
        assertTrue(guns.upgradeGun(0, 1000, context));
        assertEquals(800, GamePrefs.getCoins(context));
        assertEquals(2, GamePrefs.getGunLevel(context, 0));
    }
}
