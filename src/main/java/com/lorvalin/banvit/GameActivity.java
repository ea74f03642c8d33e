/*
 * Hosts the game. onCreate wires the engine's global services, shows the layout, starts the GL
 * view with a GameScreen that begins paused, and starts the ad helpers. Static fields keep the
 * activity as appContext, with the sound player and a message handler, so static helpers such as
 * showMoreGames, buyCoins and playSound work without an instance. The engine resumes when the
 * window gains focus and pauses in onPause; audio and the GL view pause on both pause and destroy.
 * Purchases come back through onPurchase, which credits coins and switches screens.
 */
package com.lorvalin.banvit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalravik.AudioPlayer;
import com.dalravik.SoundEffect;
import com.dalravik.SoundManager;
import com.app.engine.Engine;
import com.a.e.file.FileOpener;
import com.a.e.texture.ResourceManager;
import com.engine.core.services.DefaultServices;
import com.engine.layout.DeviceResolution;
import com.engine.layout.GameLayout;
import com.engine.util.DeviceSetup;
import com.engine.util.GamePrefs;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.ads.PurchaseListener;
import com.lorvalin.banvit.scene.GameScene;
import com.lorvalin.banvit.scene.ViewportSize;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GameActivity extends Activity implements View.OnKeyListener, PurchaseListener {
    public static float scaleX = 1;
    public static float scaleY = 1;
    
    public static boolean musicEnabled;
    public static boolean soundEnabled;
    
    protected static AudioPlayer soundPlayer = null;
    public static boolean hasFocus;
    
    private static MessageHandler handler;
    public boolean ready = false;
    
    /**
     * Set in onCreate; showMoreGames and buyCoins use it and fail with a null pointer if called
     * before that.
     */
    private static Context appContext = null;
   
    public static void showBanner() {}
    public static void hideBanner() {}
    public static void showInterstitial() {}

    /**
     * The More buttons: shows the more-games dialog on the UI thread.
     */
    public static void showMoreGames() {
	final Activity activity = (Activity) appContext;
	activity.runOnUiThread(new Runnable() {
	    public void run() {
		activity.showDialog(ID_DIALOG_MORE_GAME_ONLY);
	    }
	});
    }

    /**
     * Buys the coin pack at index; the coins come through onPurchase once it is paid.
     */
    public static void buyCoins(int index) {
	// index must be 0 to 5 and picks the matching entries of the two parallel arrays: index 2 buys
	// duck3 for 18000 coins.
	GameActivity activity = (GameActivity) appContext;
	AdsHelper.purchase(activity, activity.coinPackIds[index], activity.coinPackAmounts[index]);
    }
    
    public static void playSound(SoundEffect s) {
	// Fetches the sound manager on first use when a context exists; with none, the sound is
	// silently skipped.
	if (soundPlayer == null && appContext != null) {
	    soundPlayer = SoundManager.getInstance(appContext);
	}
	
	if (soundPlayer != null) soundPlayer.play(s);
    }
   
    public static void pauseAudio() {
	if (soundPlayer != null) soundPlayer.pauseAll();
    }

    private int screenMode = 2;
    private boolean active = true;

    private boolean resumed;
    
    static {
	// Runs once when the class loads, before any activity code, so a missing native library makes
	// the class fail to initialize.
	System.loadLibrary("duck");
    }

    private com.app.render.GameView glView;
    private View adView;

    private GameScene scene;
    
    protected GameScreen gameEngine;
    
    /**
     * Product ids, paired by index with coinPackAmounts; both arrays must keep the same length and
     * order.
     */
    private final String[] coinPackIds = new String[] {
	    "duck1", "duck2", "duck3", "duck4", "duck5", "duck6"
    };
    
    private int[] coinPackAmounts = new int[] {
	    2500, 6000, 18000, 40000, 80000, 150000
    };
    private Map purchaseInfo;

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
	
    }

    @Override
    public void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    DeviceSetup.init(this);
	    
	    // The divisors match the 800x480 size passed to glView.start: a device height of 720 and
	    // width of 1280 give scaleX 1.5 and scaleY 1.6.
	    scaleX = (float)DeviceResolution.current.getHeight() / 480F;
	    scaleY = (float)DeviceResolution.current.getWidth() / 800F;
	    appContext = this;
	    
	    soundPlayer = SoundManager.getInstance(this);	    

	    musicEnabled = GamePrefs.isMusicEnabled(this);
	    soundEnabled = GamePrefs.isSoundEnabled(this);

	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    GameLayout layout = new GameLayout(this);
	    adView = layout.createView();

	    scene = new GameScene();

	    Engine.display = new ViewportSize();
	    Engine.resourceManager = new ResourceManager();

	    Engine.opener = new FileOpener();
	    Engine.opener.setAssets(getAssets());

	    Engine.services = new DefaultServices();
	    
	    setContentView(adView);
	    
	    // This lookup works only after setContentView(adView), and the layout must contain
	    // game_view as a GameView.
	    glView = (com.app.render.GameView) findViewById(R.id.game_view);
	    glView.setScreen(scene);

	    handler = new MessageHandler();	    
	    	    
	    gameEngine = new GameScreen(this, handler);
	    gameEngine.scene = scene;
	    // The engine starts paused; it is resumed in onWindowFocusChanged once the window gains
	    // focus.
	    gameEngine.pause();
	    
	    scene.game = gameEngine;
	    
	    glView.start(gameEngine, gameEngine.getAssets(), 800, 480);	  	 

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		// From API 14 the low-profile system bar is set once here; older versions instead get
		// FullscreenRunnable after each focus change.
		glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	    }
	    
	    ready = false;
	    
	    // Makes the hardware volume keys change the music stream while this activity is in front.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);

	    AdsHelper.init(this);
	    AdsHelper.showPopup(this);
	    AdsHelper.prepare();
    }  
    
    @Override
    public final void onPurchase(int coinCount) {
	// purchaseInfo records the fixed price text 1.99 and a name built from the coin count,
	// whatever pack was bought.
	purchaseInfo = new HashMap();
	purchaseInfo.put("price", "1.99");
	purchaseInfo.put("name", "Duck Hunter " + coinCount + " Coins");

	// Both calls read the stored total before it is written, so with 1000 stored and 6000 bought,
	// the screen and the store both get 7000.
	GameScreen.instance.setScore(GamePrefs.getCoins(this) + coinCount);	    
	GamePrefs.setCoins(this, GamePrefs.getCoins(this) + coinCount);
	    
	gameEngine.setScreen(2);
    }
 
    private static final int ID_DIALOG_MORE_GAME_ONLY = 123; 
    private static final int ID_DIALOG_ACCEPT_QUIT_GAME = 124;
    
    @Override
    protected Dialog onCreateDialog(int id) {   
	switch (id) {
	case ID_DIALOG_MORE_GAME_ONLY:
	    // Both dialog ids share buildDialog and differ only in title and message; any other id
	    // goes to the base class.
	    return buildDialog(R.string.more_games_title, R.string.more_games_message);
	case ID_DIALOG_ACCEPT_QUIT_GAME:
	    return buildDialog(R.string.quit_title, R.string.quit_message);	    
	}
	
	return super.onCreateDialog(id);
    }
    
    private Dialog buildDialog(int titleId, int messageId) {
	String uriStr = getString(R.string.more_games_url);
	// %lang% and %region% are replaced by the default locale's lowercase language and country; a
	// French Canada locale gives fr and ca.
	if (uriStr.contains("%lang%") || uriStr.contains("%region%")) {
	    Locale l = Locale.getDefault();
	    String language = l.getLanguage();
	    String country = l.getCountry();
	    uriStr = uriStr.replace("%lang%", language.toLowerCase()).replace("%region%", country.toLowerCase());
	}
	final Uri uri=Uri.parse(uriStr);
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// Not cancelable, so the back key does not close it; OK only dismisses, while the more-games
	// button opens the URL and finishes the activity.
	builder
		.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		})
		.setNegativeButton(R.string.more_games_button, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
				Intent browser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browser);
				finish();
		    }
		});

	return builder.create();
    }

    public final void showOnUiThread() {
	runOnUiThread(new EmptyRunnable(this));
    }
    
    @Override
    protected void onDestroy() {
	hasFocus = false;
	
	if (soundPlayer != null) soundPlayer.pauseAll();
	
	if (glView != null) glView.onPause();
	
	super.onDestroy();	
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
	return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	    // Menu and search are consumed so the system does nothing; back goes to the engine and
	    // never closes the activity from here.
	    case KeyEvent.KEYCODE_MENU:
	    case KeyEvent.KEYCODE_SEARCH:
		return true;
	case KeyEvent.KEYCODE_BACK:
		if (gameEngine != null) {
		    gameEngine.handleBackPress();
		}
		return true;
	}

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
	resumed = false;
	
	if (soundPlayer != null) soundPlayer.pauseAll();
	
	if (gameEngine != null) {
	    // The engine is paused here but not resumed in onResume; that waits for window focus.
	    gameEngine.pause();
	}
	
	if (glView != null) glView.onPause();
	
	super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;

        super.onResume();

	soundPlayer = SoundManager.getInstance(this);	    

	if (glView != null) glView.onResume();
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    @Override
    protected void onStop() {
	super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
	return super.onTouchEvent(motionevent);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
	hasFocus = focus;
	
        super.onWindowFocusChanged(focus);
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below API 14 the fullscreen runnable is posted 600 ms later on every focus change,
            // gained or lost.
            new Handler().postDelayed(new FullscreenRunnable(this), 600);
        }

        if (focus) {
	    if (glView != null) {
		glView.onResume();
	    }
	    
	    if (gameEngine != null) {
		gameEngine.resume();
	    }
        } else {
	    // Losing focus pauses only the GL view; the engine itself is paused in onPause.
	    if (glView != null) {
		glView.onPause();
	    }
        }
    }
}
