/*
 * Plays through the game's jobs with GameHost's taps, touches, back presses and frame steps while
 * the local ad server answers. The tests check screen modes, stored preferences, GL call counts
 * and sound state. Each test begins with TestGame.fresh, so preferences and static state start
 * empty. start builds the host and keeps GameScreen.instance, and play marks the tutorial as shown
 * so that Start in the gun shop leads straight into a level. In these assertions, mode 1 is home,
 * 2 the gun shop, 0 a running level, 3 pause, 4 the level's end, 5 the coin store and 6 the panel
 * opened by home's second button.
 */
package com.lorvalin.banvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.a.e.file.FileHandle;
import com.a.e.texture.Texture;
import com.app.engine.Engine;
import com.dalravik.SoundManager;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.anim.Pendulum;
import com.lorvalin.banvit.sprite.Enemy;
import com.lorvalin.stubs.AdServer;
import com.lorvalin.stubs.Billing;
import com.lorvalin.stubs.GameHost;
import com.pelvovan.PointPool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One test for each job the game offers, played through the game's host.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;
    private GameHost host;
    private GameScreen game;

    @Before
    public void fresh() throws Exception {
        TestGame.fresh();
        server = AdServer.start();
    }

    private void start() {
        host = new GameHost();
        game = GameScreen.instance;
    }

    /** From home through the gun shop's Start into a level with the equipped gun. */
    private void play() {
        // Without this flag, the first level runs the tutorial instead.
        GamePrefs.setTutorialShown(context);
        start();
        // Home's top button opens the gun shop, and the shop's bottom-right Start enters a level.
        host.tap(600, 225);
        host.tap(690, 420);
    }

    private ArrayList<Enemy> ducks() {
        return TestGame.get(game, "enemies");
    }

    private void waitForDuck() {
        // Steps up to 400 frames until a duck appears.
        for (int i = 0; i < 400 && ducks().isEmpty(); i++) host.frames(1);
        assertFalse("a duck came", ducks().isEmpty());
    }

    @Test
    public void startLoadsPoolsViewAndHomePanelTextures() {
        start();
        // Pools exist, home is shown, and the home panel's textures are generated, bound and
        // drawn.
        assertNotNull(PointPool.pool);
        assertEquals(1, game.getMode());
        assertTrue(host.gl.count("glGenTextures") >= 2);
        assertTrue("atlases bound for upload", host.gl.count("glBindTexture") >= 4);
        assertTrue("home panel drawn", host.gl.count("glDrawElements") > 10);
        assertNotNull(TestGame.get(game, "scene"));
    }

    @Test
    public void homeButtonsTogglesAndBack() {
        start();
        // The panel opened by home's second button closes both by its own button and by Back, and
        // each returns to home.
        host.tap(600, 307);
        assertEquals(6, game.getMode());
        host.tap(690, 65);
        assertEquals(1, game.getMode());
        host.tap(600, 307);
        host.back();
        assertEquals(1, game.getMode());

        boolean music = GamePrefs.isMusicEnabled(context);
        // The music toggle flips both the stored preference and GameActivity's static flag, and
        // the effects toggle does the same for sound.
        host.tap(73, 35);
        assertEquals(!music, GamePrefs.isMusicEnabled(context));
        assertEquals(!music, GameActivity.musicEnabled);
        boolean effects = GamePrefs.isSoundEnabled(context);
        host.tap(149, 35);
        assertEquals(!effects, GamePrefs.isSoundEnabled(context));
        assertEquals(!effects, GameActivity.soundEnabled);

        // More games asks first; after its positive button, Back on home asks whether to quit.
        host.tap(600, 389);
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("More games", shadowOf(more).getTitle().toString());
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.back();
        assertEquals("Quit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void gunShopBrowsesUnlocksEquipsAndStarts() {
        GamePrefs.setTutorialShown(context);
        GamePrefs.setCoins(context, 3000);
        start();
        host.tap(600, 225);
        assertEquals(2, game.getMode());
        host.tap(760, 240);
        // Buying from 3000 coins leaves 500, so the gun costs 2500; it reaches level 1 and is
        // equipped.
        host.tap(640, 350);
        assertEquals(500, GamePrefs.getCoins(context));
        assertEquals(1, GamePrefs.getGunLevel(context, 1));
        assertEquals(1, GamePrefs.getGunType(context));
        // With 500 left, the next purchase is refused and the coins stay.
        host.tap(640, 350);
        assertEquals("short of coins, nothing is bought", 500, GamePrefs.getCoins(context));
        // Browses back to gun 0 with an arrow and a drag across the panel, then equips it by
        // tapping.
        host.tap(15, 240);
        host.touch(MotionEvent.ACTION_DOWN, 400, 200);
        host.touch(MotionEvent.ACTION_MOVE, 300, 200);
        host.touch(MotionEvent.ACTION_UP, 300, 380);
        host.tap(230, 200);
        assertEquals(0, GamePrefs.getGunType(context));
        // The shop's bottom-left button returns home.
        host.tap(105, 420);
        assertEquals(1, game.getMode());
        host.tap(600, 225);
        host.tap(690, 420);
        // Start begins a level with three lives and the sight of the equipped gun 0.
        assertEquals(0, game.getMode());
        assertEquals(3, game.getLives());
        assertEquals(0, game.gun.getSightId());
        // The pause button, then the pause panel's Menu.
        host.tap(765, 445);
        host.tap(150, 340);
        assertEquals("the shop through pause and Menu", 2, game.getMode());
        host.back();
        assertEquals("Back goes home, not into the level", 1, game.getMode());
    }

    @Test
    public void coinStorePaysOnlyWhenTheBillingStandInIsMadeToPay() {
        // With 100 coins, the coin store is opened from the gun shop.
        GamePrefs.setCoins(context, 100);
        start();
        host.tap(600, 225);
        host.tap(150, 80);
        assertEquals(5, game.getMode());
        // While billing does not pay, tapping an item changes nothing and the store stays open.
        host.tap(200, 150);
        assertEquals(100, GamePrefs.getCoins(context));
        assertEquals(5, game.getMode());
        // Once billing pays, a purchase adds 150000 coins to both the stored count and the shown
        // score, and returns to the shop.
        Billing.setPaysForTest(true);
        host.tap(550, 370);
        assertEquals(100 + 150000, GamePrefs.getCoins(context));
        assertEquals(100 + 150000, game.getScoreValue());
        assertEquals(2, game.getMode());
        // Back from the reopened store returns to the shop, not to home.
        host.tap(150, 80);
        host.back();
        assertEquals(2, game.getMode());
    }

    @Test
    public void levelPlacesPumpkinsAndSendsDucksThatSeekThem() {
        play();
        assertEquals(0, game.getMode());
        assertEquals(3, game.getLives());
        // Three pumpkins are placed at y 300 or more, and all of them are shown.
        ArrayList<Pendulum> pumpkins = TestGame.get(game, "pumpkins");
        assertEquals(3, pumpkins.size());
        for (Pendulum p : pumpkins) assertTrue(p.getPosY() >= 300 && !p.isHidden());
        waitForDuck();
        Enemy duck = ducks().get(0);
        // Five frames give the new duck time to pick a pumpkin as its target.
        host.frames(5);
        assertNotNull("the duck picked a pumpkin", TestGame.get(duck, "target"));
        assertTrue("the level's time bar runs", game.getElapsed() > 0);
    }

    @Test
    public void shootingKillsForCoinsUsesAmmoAndReloads() {
        play();
        waitForDuck();
        int ammo = game.gun.getAmmo();
        // Shoots at the first duck's position, with 12 frames after each shot, until the duck dies
        // or the gun is empty.
        while (!ducks().isEmpty() && ducks().get(0).getHealth() > 0 && game.gun.hasAmmo()) {
            Enemy duck = ducks().get(0);
            host.tap(TestGame.<Float>get(duck, "posX"), TestGame.<Float>get(duck, "posY"));
            host.frames(12);
        }
        assertTrue(game.gun.getAmmo() < ammo);
        // Forty more frames let the kill be counted and paid.
        host.frames(40);
        assertTrue("kill paid coins", game.getKills() > 0 && game.getScoreValue() > 0);

        // Up to 20 shots into empty sky use up the rest of the ammo.
        for (int i = 0; i < 20 && game.gun.hasAmmo(); i++) {
            host.tap(300 + 10 * i, 100);
            host.frames(12);
        }
        assertFalse(game.gun.hasAmmo());
        // Shooting with an empty gun records when the automatic reload began.
        host.tap(250, 100);
        assertTrue("an empty gun starts reloading", game.emptyReloadStart > 0);
        // The reload button starts a reload that leaves the gun empty for at least three frames
        // and ends with full ammo within 300 frames.
        host.tap(50, 430);
        assertTrue("the reload button reloads", game.reloading);
        host.frames(3);
        assertFalse("a reload takes its time", game.gun.hasAmmo());
        for (int i = 0; i < 300 && game.reloading; i++) host.frames(1);
        assertEquals(game.gun.getMaxAmmo(), game.gun.getAmmo());
    }

    @Test
    public void tutorialRunsOnceOnANewInstall() {
        // Without the tutorial flag, entering a level gives one landed duck and a level start more
        // than 20 s past the current time.
        start();
        host.tap(600, 225);
        host.tap(690, 420);
        assertEquals(1, ducks().size());
        assertTrue(ducks().get(0).isLanded());
        assertTrue(TestGame.<Long>get(game, "startTime") > game.getElapsed() + 20000);
        host.frames(1);
        // Moving the start time to now ends the wait, and two frames later the tutorial is stored
        // as shown.
        TestGame.set(game, "startTime", game.getElapsed());
        host.frames(2);
        assertTrue(GamePrefs.isTutorialShown(context));
        // Starting the level again no longer delays it.
        game.startLevel();
        assertTrue(TestGame.<Long>get(game, "startTime") <= game.getElapsed());
    }

    @Test
    public void lastWaveClearedWinsAndAllLivesLostEndsTheGame() {
        play();
        // Running the wave pattern to its end and releasing every duck wins: the end panel shows,
        // level 2 is stored, and the coins, at least 3 × (2 + 14) = 48, equal the score.
        LevelPattern waves = TestGame.get(game, "wavePattern");
        while (waves.getIndex() < waves.getSize()) waves.advance();
        for (Enemy duck : ducks()) duck.release();
        host.frames(3);
        assertEquals(4, game.getMode());
        assertEquals(2, GamePrefs.getGameLevel(context));
        assertTrue("coins with the bonus", GamePrefs.getCoins(context) >= 3 * (2 + 14));
        assertEquals(game.getScoreValue(), GamePrefs.getCoins(context));
        // After a win, the end panel's button opens the gun shop.
        host.tap(580, 355);
        assertEquals(2, game.getMode());

        // A second level with one life: every wave is run out, and one duck is left that has
        // caught the first pumpkin; deactivating it costs the last life.
        host.tap(690, 420);
        TestGame.set(game, "lives", 1);
        waitForDuck();
        waves = TestGame.get(game, "wavePattern");
        while (waves.getIndex() < waves.getSize()) waves.advance();
        Enemy duck = ducks().get(0);
        for (Enemy other : ducks()) if (other != duck) other.release();
        TestGame.set(duck, "caught", true);
        TestGame.set(duck, "target", ((ArrayList<?>) TestGame.get(game, "pumpkins")).get(0));
        duck.setActive(false);
        host.frames(2);
        // The loss ends the level without raising the stored level, and the same button now
        // retries with three lives.
        assertEquals(4, game.getMode());
        assertEquals(0, game.getLives());
        assertEquals("a loss is not also a win", 2, GamePrefs.getGameLevel(context));
        host.tap(580, 355);
        assertEquals("retry", 0, game.getMode());
        assertEquals(3, game.getLives());
    }

    @Test
    public void pauseOpensFromButtonBackAndActivityPause() {
        play();
        // The pause button opens pause, and Resume at (580, 340) continues the level.
        host.tap(765, 445);
        assertEquals(3, game.getMode());
        host.tap(580, 340);
        assertEquals(0, game.getMode());
        // Back during play pauses, and the pause panel's Retry restarts the level.
        host.back();
        assertEquals(3, game.getMode());
        host.tap(360, 360);
        assertEquals("retry", 0, game.getMode());
        // Pausing the activity shows the pause panel and saves the coins, which then equal the
        // score; Menu then leads to the shop.
        host.controller.pause();
        assertEquals(3, game.getMode());
        assertEquals(game.getScoreValue(), GamePrefs.getCoins(context));
        host.tap(150, 340);
        assertEquals("menu", 2, game.getMode());
    }

    @Test
    public void effectsAndMusicPlayOnlyWhenOn() {
        start();
        // Effects are checked through the SoundPool inside SoundManager: a button click plays
        // while effects are on.
        SoundPool pool = TestGame.get(SoundManager.getInstance(context), "soundPool");
        host.tap(600, 225);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_button_click));
        // Back at home, the effects toggle turns effects off, so the next tap plays no click.
        host.back();
        host.tap(149, 35);
        shadowOf(pool).clearPlayed();
        host.tap(600, 225);
        assertFalse(GameActivity.soundEnabled);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_button_click));

        android.media.MediaPlayer[] players = TestGame.get(SoundManager.getInstance(context), "musicPlayers");
        // Music plays during a level and stops when the activity pauses.
        host.tap(690, 420);
        assertTrue("music plays in a level", players[0].isPlaying());
        host.controller.pause();
        assertFalse(players[0].isPlaying());

        // On the pause panel: effects back on, music off, then Resume.
        host.controller.resume();
        host.tap(426, 260);
        host.tap(426, 130);
        shadowOf(pool).clearPlayed();
        host.tap(580, 340);
        assertTrue("effects on", shadowOf(pool).wasResourcePlayed(R.raw.sound_button_click));
        assertFalse("music off", players[0].isPlaying());
    }

    @Test
    public void adsPopupBannerAndReport() {
        start();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // Waits up to 300 frames for two views to be added beside the game view and for the report
        // to reach the server.
        for (int i = 0; i < 300 && (content.getChildCount() < 3 || server.reports.isEmpty()); i++) host.frames(1);
        assertEquals("game view, banner and the start-up popup", 3, content.getChildCount());
        assertTrue(server.requests.contains("/banner.html"));
        assertEquals(1, server.reports.size());
        // The start-up popup's image is requested from the server.
        assertTrue(server.requests.contains("/popup/d/org.placeholder.one.png"));
    }

    @Test
    public void dialogsFillTheLocaleAndOpenThePage() throws Exception {
        // The French locale makes the page link carry lang=fr and region=fr; the finally block
        // restores the US locale for later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            start();
        GameActivity.showMoreGames();
        host.frames(1);
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button opens the page as an ACTION_VIEW intent, the local server answers
        // that page with 200, and the activity finishes.
        more.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.frames(1);
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:" + AdServer.PORT + "/more?lang=fr&region=fr", page.getDataString());
        assertEquals(200, ((HttpURLConnection) new URL(page.getDataString()).openConnection()).getResponseCode());
            assertTrue(host.activity.isFinishing());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void assetsFilesAndTexturesLoad() throws Exception {
        start();
        // The gp/fa asset folder lists four entries.
        FileHandle[] fa = new FileHandle("gp/fa").list();
        assertEquals(4, fa.length);
        // The "table" texture is loaded through the resource queue, and exactly one glTexImage2D
        // call has been made.
        assertTrue("the gun textures went through the queue, the TGA one uploaded raw",
                ((Texture) Engine.resourceManager.findResource("table")).isLoaded() && host.gl.count("glTexImage2D") == 1);
        // A data file under gp/data opens, and its first byte is above zero.
        assertTrue(new FileHandle("gp/data/jtu3.data").open().read() > 0);
        Texture texture = new Texture(fa[0]);
        // A texture queued now is loaded on the next frame, gets a handle above zero and causes
        // another bind.
        Engine.resourceManager.enqueueLoad(texture);
        int bound = host.gl.count("glBindTexture");
        host.frames(1);
        assertTrue(texture.isLoaded() && texture.getHandle() > 0);
        assertTrue(host.gl.count("glBindTexture") > bound);
    }

    @Test
    public void touchReachesGameAndSceneWhilePlaying() {
        play();
        // Two frames let the level screen become active before any touch.
        host.frames(2);
        assertTrue(game.screenActive);
        // A touch moves the sight's screen x to the touch point and asks the 3D scene to fire; a
        // move then carries the sight with the finger.
        host.touch(MotionEvent.ACTION_DOWN, 300, 200);
        assertEquals(300f, TestGame.<com.lorvalin.banvit.anim.AnimatedSprite>get(game, "cursor").screenX, 0.01f);
        assertTrue("the 3D scene takes the aim", game.scene.fireRequested);
        host.touch(MotionEvent.ACTION_MOVE, 320, 210);
        assertEquals(320f, TestGame.<com.lorvalin.banvit.anim.AnimatedSprite>get(game, "cursor").screenX, 0.01f);
        host.touch(MotionEvent.ACTION_UP, 320, 210);
    }

    @Test
    public void savedStateComesBackOnTheNextStart() {
        // Values stored before start are read back: the coins as the score, the level, and music
        // off in GameActivity's flag.
        GamePrefs.setCoins(context, 777);
        GamePrefs.setGameLevel(context, 4);
        GamePrefs.setGunType(context, 0);
        GamePrefs.setMusicEnabled(context, false);
        start();
        assertEquals(777, game.getScoreValue());
        assertEquals(4, game.getLevel());
        assertFalse(GameActivity.musicEnabled);
    }
}
