/*
 * Runs one level of a touch shooting game and the menu panels around it. The constructor loads
 * sprites, builds eight spline lanes and the enemy pools, and startLevel() resets lives, ammo,
 * pumpkins and timers, then spawns the first enemies. Each tick() updates enemies, pumpkins,
 * reload timers and the wave schedule through checkLevelEnd(). draw() paints the scene in
 * back-to-front layers, and onTouch() turns taps into button presses or damage. Play advances only
 * while no panel is current, and tick(), draw(), onTouch(), setScreen(), closeScreen(), pause()
 * and resume() all lock on this object because they share that state.
 */
package com.lorvalin.banvit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.engine.core.FrameTimer;
import com.engine.util.GamePrefs;
import com.app.texture.FrameConfig;
import com.app.texture.TextureManager;
import com.app.render.GlCanvas;
import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.GridSprite;
import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.anim.AnimatedSprite;
import com.lorvalin.banvit.anim.Pendulum;
import com.lorvalin.banvit.gun.Gun;
import com.lorvalin.banvit.gun.GunManager;
import com.lorvalin.banvit.curve.Mover;
import com.lorvalin.banvit.curve.Pursuer;
import com.lorvalin.banvit.curve.SplinePath;
import com.lorvalin.banvit.curve.Wanderer;
import com.lorvalin.banvit.menu.LevelSelectPanel;
import com.lorvalin.banvit.menu.OptionsMenu;
import com.lorvalin.banvit.menu.OptionsScreen;
import com.lorvalin.banvit.menu.Panel;
import com.lorvalin.banvit.menu.PrizeBoard;
import com.lorvalin.banvit.menu.ScoreScreen;
import com.lorvalin.banvit.menu.TitlePanel;
import com.lorvalin.banvit.scene.GameScene;
import com.lorvalin.banvit.sprite.Bird;
import com.lorvalin.banvit.sprite.Cruiser;
import com.lorvalin.banvit.sprite.Drone;
import com.lorvalin.banvit.sprite.Enemy;
import com.lorvalin.banvit.sprite.Fighter;
import com.lorvalin.banvit.sprite.Gunship;
import com.lorvalin.banvit.sprite.Scout;
import com.lorvalin.banvit.sprite.Spawner;
import com.pelvovan.PointPool;
import com.pelvovan.PoolPoint;
import com.pelvovan.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All timing reads getElapsed() from the inherited FrameTimer. The static instance and
 * currentScreen make the most recently built screen and its panel reachable without passing a
 * reference.
 */
public final class GameScreen extends FrameTimer
{
    /**
     * Length of flippedSprites and the number of frames loadSprites() mirrors, so getSprite(i,
     * true) needs i below 50.
     */
    private static final int FRAME_COUNT_OF_SPRITES = 50;
    /**
     * Gun tier whose shot in onTouch() hits a ring of weaponLevel points around the cursor instead
     * of a single point.
     */
    private static final int FLAME_GUN_TIER = 3;
    /**
     * Assigned by the constructor, so it holds the last screen built.
     */
    public static GameScreen instance;
    /**
     * tick() runs play only when this is null, while draw() and onTouch() also treat a panel whose
     * visible flag is false as no panel.
     */
    public static Panel currentScreen;
    /**
     * Subtracted from the raw touch x before dividing by scaleX in onTouch(); setScaleFromHeight()
     * sets it to 0.
     */
    public static float offsetX;
    /**
     * 0 means unset, and the constructor copies the activity's value only then.
     */
    public static float scaleY = 0.0f;
    public static float scaleX = 0.0f;
    /**
     * Current weapon; ammo, damage, sight id and tier for every shot are read from it.
     */
    Gun gun;
    /**
     * Assigned from outside this class. startLevel(), onTouch(), draw() and tick() call into it,
     * so it must be set before the first level starts.
     */
    public GameScene scene;
    private Context context = null;
    protected ArrayList buttons = new ArrayList();
    /**
     * Indexed by frame id. loadSprites() fills it from the asset frames, and getSprite() hands out
     * the shared instance for each id.
     */
    private QuadSprite[] spriteCache = new QuadSprite[186];
    private QuadSprite[] flippedSprites = new QuadSprite[FRAME_COUNT_OF_SPRITES];
    private QuadSprite backgroundSprite;
    private QuadSprite reloadDownSprite;
    private AnchoredSprite reloadBar;
    private QuadSprite tutorialStep1;
    private QuadSprite tutorialStep2;
    private QuadSprite tutorialStep3;
    private QuadSprite tutorialStep4;
    private TouchableSprite reloadButton;
    private GameActivity activity;
    private OptionsScreen homeScreen;
    private ScoreScreen resultScreen;
    private OptionsMenu pauseScreen;
    private PrizeBoard storeScreen;
    private LevelSelectPanel shopScreen;
    private TitlePanel helpScreen;
    private TextureManager assets;
    private boolean tutorialDone;
    private QuadSprite treeSprite;
    private QuadSprite backTreeSprite;
    private int level;
    private int score;
    private int killScore;
    private int kills;
    private int lives;
    private QuadSprite levelSprite;
    private QuadSprite scoreSprite;
    private GridSprite digitPainter;
    private QuadSprite timerSprite;
    private QuadSprite timerBarSprite;
    private QuadSprite pauseSprite;
    private QuadSprite bulletSprite;
    private QuadSprite reloadBarBack;
    private TouchableSprite pauseButton;
    private QuadSprite reloadUpSprite;
    private GridSprite bulletDigits;
    /**
     * Scratch digit values for the HUD numbers. Ten slots fit every non-negative int, whose
     * largest value has ten decimal digits.
     */
    private int[] digits = new int[10];
    private boolean isWon = false;
    /**
     * Counts draw() calls since isWon became true, capped at 200, and drops to 0 whenever isWon is
     * false.
     */
    private int winFrames = 0;
    /**
     * One cursor per gun sight id 0 to 2; selectGun() picks the one matching the current gun.
     */
    private AnimatedSprite[] cursors = new AnimatedSprite[3];
    private AnimatedSprite cursor;
    private TouchableSprite selectedButton;
    /**
     * Reused by canHit() on each check, so hit testing allocates nothing per tap.
     */
    private Rect hitBounds = new Rect();
    private Rect hitBox = new Rect();
    /**
     * True during a timed reload started through startReload(). It blocks firing, and taps then
     * play only the empty click.
     */
    boolean reloading = false;
    boolean gameOver = false;
    boolean reloadBarShown = false;
    private float progress;
    /**
     * Expected length of the level in ms, summed in startLevel() from the wave delays and used by
     * drawTimeBar() as the denominator.
     */
    private long durationMs;
    long reloadStart;
    int reloadAmount;
    long reloadDuration;
    /**
     * Start time of the empty-gun reload; -1 when idle, and a getElapsed() value above 0 while
     * running.
     */
    long emptyReloadStart = -1;
    private long reloadElapsed;
    private float reloadProgress;
    boolean reloadWarned = false;
    /**
     * While true, further taps do not fire.
     */
    public boolean hasFired = false;
    /**
     * Live enemies in spawn order. Updates and hit tests walk it from the end, so removal at the
     * current index skips nothing and the newest enemy is tested first.
     */
    private ArrayList enemies = new ArrayList();
    private long levelElapsed;
    private ArrayList pumpkins = new ArrayList(3);
    /**
     * Scratch list of pooled point copies, reused while the constructor builds each spline.
     */
    private ArrayList pathPoints = new ArrayList();
    /**
     * Eight splines built from FlightPath.paths[1] to [8] and passed to every new Spawner.
     */
    private ArrayList levelPaths = new ArrayList();
    private long nextExtraSpawnTime;
    private long startTime;
    private long nextSpawnTime;
    /**
     * Set when a one-by-one run of spawns completes. It tells the next spawnWave() call to
     * schedule the next run, pick a new lane and reset the run counters.
     */
    private boolean spawnPending = false;
    /**
     * Set by draw() when it paints live play, and cleared while a panel shows or by setScreen().
     * tick() updates the scene only while it is true.
     */
    public boolean screenActive = false;
    /**
     * Raised by each shot in onTouch(); only startLevel() clears it here.
     */
    public boolean shotPending = false;
    /**
     * Shared text buffer for writeNumber(); drawLevel() and drawScore() each refill it before
     * reading it.
     */
    private StringBuilder scoreText = new StringBuilder();
    private boolean tutorialHold = false;
    /**
     * Set during the last second of a tutorial step so that the first second of the next step
     * spawns one tutorial enemy, after which it is cleared.
     */
    private boolean tutorialSpawnDue = false;
    private long remainingMs;
    private float stepAlpha;
    private Map statsMap;
    /**
     * Seven slots, the largest weaponLevel; onTouch() fills the first weaponLevel entries.
     */
    private float[] spreadX;
    private float[] spreadY;
    private Enemy currentEnemy;
    private int spawnLane;
    /**
     * Level time in ms of the last one-by-one spawn; the next one waits until 500 ms have passed.
     */
    private float lastSpawnTime;
    /**
     * Enemies spawned so far in the current one-by-one run, compared with the run's size.
     */
    private float spawnedCount;
    private LevelPattern wavePattern;
    private Spawner spawner;
    /**
     * Number of spread points of the last flame-tier shot, 2 to 7; startLevel() resets it to 0.
     */
    private int weaponLevel;
    private int hitRadius;

    /**
     * Order matters here: assets before loadSprites() and any getSprite(), GunManager.init()
     * before getGun(), FlightPath.initPaths() before the spline loop, and the three pumpkins
     * before startLevel() can run. The constructor ends with the home panel shown and the timer
     * paused.
     */
    public GameScreen(GameActivity activity, Handler handler)
    {
        super(activity, handler);
        context = activity;
        this.activity = activity;
        instance = this;

        assets = new AssetLoader(this);
        loadSprites();

        // Only copied while still 0, so a scale set earlier, for example by setScaleFromHeight, is
        // kept.
        if (scaleY == 0)
            scaleY = GameActivity.scaleY;

        if (scaleX == 0)
            scaleX = GameActivity.scaleX;

        // score starts from the saved coin total, so points earned in play add to it.
        level = GamePrefs.getGameLevel(context);
        score = GamePrefs.getCoins(context);
        killScore = 0;
        kills = 0;

        GunManager.init(context);
        gun = GunManager.instance.getGun(GamePrefs.getGunType(context));

        FlightPath.initPaths();

        Scout.loadAll();
        Bird.loadAll();
        Drone.loadAll();
        Fighter.loadAll();
        Cruiser.loadAll();
        Gunship.loadAll();

        // getSprite() returns the cached instance itself, so these fields share objects with
        // spriteCache. Setting scale on bulletSprite below changes that cached entry for every
        // holder.
        backgroundSprite = getSprite(63, false);
        treeSprite = getSprite(64, false);
        backTreeSprite = getSprite(65, false);

        initCursors();

        digits = new int[10];
        levelSprite = getSprite(152, false);
        scoreSprite = getSprite(135, false);

        digits = new int[10];
        FrameConfig config = assets.getFrame(136);
        AnchoredSprite anchored = new AnchoredSprite(config);
        // Each cell is a tenth of the frame's width, one cell per decimal digit value.
        digitPainter = new GridSprite(config, anchored.getWidth() / 10f, anchored.getHeight(), -5);
        digitPainter.resetOffset();

        timerSprite = getSprite(145, false);
        timerBarSprite = getSprite(146, false);
        pauseSprite = getSprite(144, false);

        // The hit rectangle spans twice the sprite's width and height from the origin. Adding the
        // button to buttons is what lets findButtonAt() see it.
        pauseButton = new ButtonSprite(this, pauseSprite, pauseSprite, new RectF(0, 0, 2 * pauseSprite.getWidth(), 2 * pauseSprite.getHeight()));
        buttons.add(pauseButton);

        bulletSprite = getSprite(130, false);
        bulletSprite.scale = 0.8f;

        reloadBarBack = getSprite(151, false);
        reloadBar = new AnchoredSprite(assets.getFrame(150));
        reloadBar.setSize(reloadBar.getWidth(), reloadBar.getHeight());
        reloadBar.setOrigin(0, 0);

        reloadUpSprite = getSprite(134, false);
        reloadDownSprite = getSprite(133, false);

        // The rectangle starts at y -20, so the touch area reaches 20 units above the sprite's top
        // edge.
        reloadButton = new ReloadButton(this, reloadUpSprite, reloadDownSprite, new RectF(0, -20, reloadUpSprite.getWidth(), reloadUpSprite.getHeight()));
        buttons.add(reloadButton);

        digits = new int[10];
        FrameConfig config2 = assets.getFrame(132);
        AnchoredSprite anchored2 = new AnchoredSprite(config2);
        bulletDigits = new GridSprite(config2, anchored2.getWidth() / 10f, anchored2.getHeight(), 0);
        bulletDigits.resetOffset();

        createScreens();
        setScreen(1);
        // resume() only restarts the timer when no panel is visible, so after setScreen(1) the
        // game stays paused behind the home panel.
        resume();

        spreadX = new float[7];
        spreadY = new float[7];
        for (int j1 = 0; j1 < 7; j1++)
        {
            spreadX[j1] = 0.0f;
            spreadY[j1] = 0.0f;
        }

        // startLevel() addresses pumpkins 0–2, so exactly three must exist.
        for (int j1 = 0; j1 < 3; j1++)
        {
            pumpkins.add(new Pendulum());
        }

        levelPaths.clear();

        for (int j1 = 1; j1 < 9; j1++)
        {
            // Copies made for the previous path go back to PointPool before the list is refilled;
            // the first pass finds the list empty.
            for (int i = 0; i < pathPoints.size(); i++)
            {
                PointPool.release((PoolPoint) pathPoints.get(i));
            }

            pathPoints.clear();

            // Points are pooled copies, so a spline does not share the point objects stored in
            // FlightPath.
            for (int i = 0; i < FlightPath.paths[j1].points.size(); i++)
            {
                pathPoints.add(
                        PointPool.copyOf(
                                (PoolPoint) FlightPath.paths[j1].points.get(i)
                        )
                );
            }

            SplinePath splinepath = new SplinePath(
                    pathPoints,
                    "cubic"
            );
            levelPaths.add(splinepath);
        }

        // Built here so the fields are never null; startLevel() rebuilds both for the current
        // level.
        wavePattern = new LevelPattern(level);
        spawner = new Spawner(level, levelPaths);
        tutorialDone = GamePrefs.isTutorialShown(context);

        // Tutorial sprites are loaded only while the tutorial is pending, and draw() reads them
        // only while tutorialDone is false.
        if (!tutorialDone)
        {
            tutorialStep1 = getSprite(168, false);
            tutorialStep2 = getSprite(169, false);
            tutorialStep3 = getSprite(170, false);
            tutorialStep4 = getSprite(171, false);
        }
    }

    private void updatePumpkins()
    {
        for (int j1 = 0; j1 < pumpkins.size(); j1++)
        {
            ((Pendulum) pumpkins.get(j1)).update();
        }
    }

    /**
     * Called from tick() while no panel is up. Until every wave step is consumed it keeps
     * spawning. After that the level counts as won and finishes once the last enemy is gone.
     * Finishing opens panel 4, which stops tick() from calling here while it shows. Example: level
     * 5, 2 lives and killScore 40 add 40 + 2 × (5 × 2 + 14) = 88 to score.
     */
    private void checkLevelEnd()
    {
        // Pattern steps remain, so the level is still spawning.
        if (wavePattern.getIndex() < wavePattern.getSize())
        {
            spawnWave();
            isWon = false;
        }
        else
        {
            isWon = true;
            // Winning waits until every enemy has been removed, whether killed or escaped.
            if (enemies.size() == 0)
            {
                score = score + getScore(true);
                score = score + getBonus();
                statsMap = new HashMap();
                statsMap.put("level", "" + level);
                statsMap.put("status", "completed");
                setScreen(4);
                GameActivity.showInterstitial();
                level = level + 1;
                GamePrefs.setGameLevel(context, level);
                GamePrefs.setCoins(context, score);
            }
        }
    }

    /**
     * emptyReloadStart > 0 means the empty-gun reload timer is running, and -1 means idle. The reload
     * completes after reloadDuration + 2500 ms.
     */
    private void updateFireTimers()
    {
        if (emptyReloadStart > 0L)
        {
            reloadBarShown = true;
            reloadElapsed = getElapsed() - emptyReloadStart;
            // Example: with reloadDuration 0, as useRound() sets it, 1250 ms elapsed gives
            // progress 1250 / 2500 = 0.5, and the gun reloads on the first tick past 2500 ms.
            reloadProgress = (float) (reloadElapsed) / (reloadDuration + (long) 2500);

            if (reloadElapsed > reloadDuration + (long) 2500)
            {
                gun.reload();
                reloadBarShown = false;
                emptyReloadStart = (long) -1;
                reloadWarned = false;
            }
            else if (reloadElapsed > (long) 2500 && !reloadWarned)
            {
                // Played once per run past 2500 ms, with reloadWarned blocking repeats. This
                // branch is reached only when reloadDuration is above 0, since otherwise the
                // completion branch takes over first.
                GameActivity.playSound(SoundEffect.Reload);
                reloadWarned = true;
            }
            else if (reloadElapsed < (long) 2500)
            {
                reloadWarned = false;
            }
        }

        // A separate timed reload measured from reloadStart. It keeps reloadBarShown false, so drawAmmo
        // shows no bar during it.
        if (reloading)
        {
            reloadElapsed = getElapsed() - reloadStart;
            reloadProgress = (float) (reloadElapsed) / (float) (reloadDuration);

            if (reloadElapsed > reloadDuration)
            {
                gun.reload();
                reloading = false;
                reloadBarShown = false;
                reloadStart = (long) -1;
            }
            else
            {
                reloadBarShown = false;
            }
        }
    }

    /**
     * Returns the first button in list order whose hitTest() passes at reference-space
     * coordinates. While a panel is visible it returns null, so panels take all presses.
     */
    private TouchableSprite findButtonAt(float f, float f1)
    {
        if (currentScreen == null || !currentScreen.visible)
        {
            for (int i = 0; i < buttons.size(); i++)
            {
                if (((TouchableSprite) buttons.get(i)).hitTest(f, f1))
                {
                    return (TouchableSprite) buttons.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Uses 480 as the reference height. For example, height 960 gives scaleY 2.0. scaleX is not
     * changed.
     */
    public static void setScaleFromHeight(int height)
    {
        GameScreen.scaleY = height / 480f;
        GameScreen.offsetX = 0.0f;
    }

    /**
     * Non-landed enemies are drawn before the front tree and pumpkins, and landed ones after
     * them, so only landed enemies appear on top.
     */
    private void drawFlyingEnemies(GlCanvas canvas)
    {
        for (int j1 = 0; j1 < enemies.size(); j1++)
        {
            currentEnemy = (Enemy) enemies.get(j1);
            if (!currentEnemy.isLanded())
            {
                currentEnemy.draw(canvas);
            }
        }
    }

    /**
     * Returns the enemy, then its mover, to the pool for their type codes; a code outside the
     * listed cases is not pooled. Callers remove the enemy from enemies first and read its score
     * before calling.
     */
    private static void releaseEnemy(Enemy enemy)
    {
        switch (enemy.getType())
        {
            case 0: // '\0'
                Drone.release((Drone) enemy);
                break;

            case 1: // '\001'
                Bird.recycle((Bird) enemy);
                break;

            case 2: // '\002'
                Scout.release((Scout) enemy);
                break;

            case 3: // '\003'
                Gunship.release((Gunship) enemy);
                break;

            case 4: // '\004'
                Cruiser.release((Cruiser) enemy);
                break;

            case 5: // '\005'
                Fighter.release((Fighter) enemy);
                break;
        }

        Mover mover = enemy.getBody();

        switch (mover.getType())
        {
            case 0: // '\0'
                Wanderer.release((Wanderer) mover);
                break;

            case 1: // '\001'
                Pursuer.release((Pursuer) mover);
                break;
        }
    }

    /**
     * Rewrites the buffer with the decimal form of value by prepending value % 10 as an ASCII
     * digit: 305 gives "5", then "05", then "305". Zero and negative values both give "0".
     */
    private static void writeNumber(StringBuilder stringBuilder, int value)
    {
        stringBuilder.delete(0, stringBuilder.length());

        if (value > 0)
        {
            for (; value > 0; value = value / 10)
            {
                int c = value % 10;
                stringBuilder.insert(0, (char) (c + 48));
            }
        }
        else
        {
            stringBuilder.insert(0, '0');
        }
    }

    /**
     * Grows the enemy's hit box by 5 on every side, then tests by sight id. Id 0 needs the point
     * inside the box, and ids 1 and 2 need a square of half-width 5 or 10 around the point to
     * overlap it. Example: with box left 100, a tap at x 93 misses with id 0, since the grown left
     * edge is 95, but hits with id 1, whose square spans 88 to 98. Any other id never hits, and
     * coordinates are truncated to int first.
     */
    private boolean canHit(Enemy enemy, int toolType, float x, float y)
    {
        hitBounds.set(
                enemy.getHitBox().left - 5,
                enemy.getHitBox().top - 5,
                enemy.getHitBox().right + 5,
                enemy.getHitBox().bottom + 5
        );

        if (toolType == 0 && hitBounds.contains((int) x, (int) y))
        {
            return true;
        }
        else if (toolType == 1)
        {
            hitRadius = 5;
            hitBox.set((int) x - hitRadius, (int) y - hitRadius, (int) x + hitRadius, (int) y + hitRadius);
            if (Rect.intersects(hitBounds, hitBox))
            {
                return true;
            }
        }
        else if (toolType == 2)
        {
            hitRadius = 10;
            hitBox.set((int) x - hitRadius, (int) y - hitRadius, (int) x + hitRadius, (int) y + hitRadius);
            if (Rect.intersects(hitBounds, hitBox))
            {
                return true;
            }
        }

        return false;
    }

    /* Ammo icons and, while the empty gun reloads, the reload progress bar */
    private void drawAmmo(GlCanvas canvas)
    {
        // One bullet icon per remaining round, spaced 13 units apart starting at x 332.
        for (int i = 0; i < gun.getAmmo(); i++)
        {
            canvas.draw(bulletSprite, i * 13 + 332, 14.0f);
        }

        if (reloadBarShown)
        {
            canvas.draw(reloadBarBack, 336.0f, 20.0f);
            // Bar width is reloadProgress × 94, so 0.5 gives 47; frame and size get the same
            // width.
            reloadBar.setFrameSize(reloadProgress * 94.0f, 28.0f);
            reloadBar.setSize(reloadProgress * 94.0f, 28.0f);
            canvas.draw(reloadBar, 336.0f, 20.0f);
        }
    }

    /**
     * Tutorial enemies come from spawnBoss() and are set to landed, so draw() paints them after
     * the tree and pumpkins.
     */
    private void spawnTutorialEnemy(boolean initial)
    {
        currentEnemy = spawner.spawnBoss(initial);
        currentEnemy.setActive(true);
        enemies.add(currentEnemy);
        currentEnemy.setLanded(true);
    }

    private void drawLevel(GlCanvas canvas)
    {
        canvas.draw(levelSprite, 30.0f, 22.0f);

        // Level digits are turned from characters into values 0–9 for the digit painter;
        // drawScore() reuses the same buffers.
        writeNumber(scoreText, level);

        for (int i1 = 0; i1 < scoreText.length(); i1++)
        {
            final char c = scoreText.charAt(i1);
            digits[i1] = c - 48;
        }

        // Only the first scoreText.length() entries of digits are passed, so leftovers from a
        // longer number are ignored.
        digitPainter.setPosition(110, -22);
        digitPainter.loadFrames(digits, scoreText.length());
        digitPainter.draw(canvas.gl, assets);
    }

    private void drawPumpkins(GlCanvas canvas)
    {
        for (int j1 = 0; j1 < pumpkins.size(); j1++)
        {
            ((Pendulum) pumpkins.get(j1)).draw(canvas);
        }
    }

    /**
     * Panel per mode: 1 homeScreen, 2 shopScreen, 3 pauseScreen, 4 resultScreen, 5 storeScreen, 6
     * helpScreen; any other mode gives null.
     */
    private Panel screenFor(int mode)
    {
        Panel screen;
        switch (mode)
        {
            case 1:
                screen = homeScreen;
                break;

            case 3:
                screen = pauseScreen;
                break;

            case 2:
                screen = shopScreen;
                break;

            case 4:
                screen = resultScreen;
                break;

            case 5:
                screen = storeScreen;
                break;

            case 6:
                screen = helpScreen;
                break;

            default:
                screen = null;
        }
        return screen;
    }

    private void drawLandedEnemies(GlCanvas canvas)
    {
        for (int j1 = 0; j1 < enemies.size(); j1++)
        {
            currentEnemy = (Enemy) enemies.get(j1);

            if (currentEnemy.isLanded())
            {
                currentEnemy.draw(canvas);
            }
        }
    }

    private void drawScore(GlCanvas canvas)
    {
        canvas.draw(scoreSprite, 180.0f, 15.0f);

        writeNumber(scoreText, score);

        for (int i1 = 0; i1 < scoreText.length(); i1++)
        {
            final char c = scoreText.charAt(i1);
            digits[i1] = c - 48;
        }

        digitPainter.setPosition(215, -22);
        digitPainter.loadFrames(digits, scoreText.length());
        digitPainter.draw(canvas.gl, assets);
    }

    /**
     * Progress is level time over durationMs, clamped to 0–1, and the bar slides from x 730 toward
     * 575, so 0.5 puts it at 652.5. While the tutorial delay keeps startTime ahead, progress is
     * negative and clamps to 0.
     */
    private void drawTimeBar(GlCanvas canvas)
    {
        canvas.draw(timerSprite, 575, 25);

        progress = (float) (getElapsed() - startTime) / (durationMs);

        if (progress > 1)
        {
            progress = 1;
        }
        if (progress < 0)
        {
            progress = 0;
        }

        canvas.draw(timerBarSprite, 730 - 155 * progress, 5);
    }

    private void drawTree(GlCanvas canvas)
    {
        canvas.draw(treeSprite, 560, 0);
    }

    /**
     * The first missing frame stops loading altogether, which also leaves flippedSprites empty. The
     * 186 must match the size of spriteCache.
     */
    private void loadSprites()
    {
        for (int i = 0; i < 186; i++)
        {
            try
            {
                spriteCache[i] = new QuadSprite(assets.getFrame(i));
            }
            catch (IndexOutOfBoundsException e)
            {
                return;
            }
        }

        for (int j = 0; j < FRAME_COUNT_OF_SPRITES; j++)
        {
            try
            {
                // Mirrored copies of frames 0–49 keep the same index and are reached through
                // getSprite(i, true).
                flippedSprites[j + 0] = new QuadSprite(assets.getFrame(j));
                flippedSprites[j + 0].flipX();
            }
            catch (IndexOutOfBoundsException e)
            {
                return;
            }
        }
    }

    /**
     * Called by checkLevelEnd() each tick. A negative pattern step spawns that many enemies one at
     * a time along a single random lane, at least 500 ms apart. A step of 0 or more spawns that
     * many enemies at once when level time reaches nextSpawnTime. Both paths push nextSpawnTime
     * forward by (base + 2.5 - 1 / index) seconds, where base is 1 + 0.02 × level, or 3 above
     * level 100. Example: level 10 and index 2 add (1.2 + 2.0) × 1000 = 3200 ms.
     */
    private void spawnWave()
    {
        levelElapsed = getElapsed() - startTime;

        if (wavePattern.currentStep() < 0) /* Spawn consecutively */
        {
            int amount = -wavePattern.currentStep();

            if (spawnPending)
            {
                // Runs once per new run: the delay is scheduled here, and the lane is drawn once,
                // so every enemy of the run shares one spline.
                nextSpawnTime = (long) (((level > 100 ? 3.0 : 1.0 + 0.02 * level) + (2.5 - 1.0 / wavePattern.getIndex())) * 1000.0 + nextSpawnTime);
                spawnPending = false;
                lastSpawnTime = levelElapsed;
                spawnedCount = 0;
                spawnLane = RandomUtil.nextIntInRange(0, levelPaths.size());
            }

            if (levelElapsed - lastSpawnTime > 500 && spawnedCount < amount)
            {
                spawnedCount++;
                lastSpawnTime = levelElapsed;

                currentEnemy = spawner.spawnPattern(spawnLane);
                currentEnemy.setActive(true);
                enemies.add(currentEnemy);

                // A draw above 4 makes the enemy landed, which decides whether draw() paints it
                // behind or in front of the tree and pumpkins.
                if (RandomUtil.nextInt(10) > 4)
                    currentEnemy.setLanded(true);
                else
                    currentEnemy.setLanded(false);
            }

            // Only when the run's count is reached does the pattern advance; until then each tick
            // may add one more enemy.
            if (spawnedCount == amount)
            {
                wavePattern.advance();
                spawnPending = true;
            }

        }
        else  /* Spawn the whole wave at once */
        {
            // nextSpawnTime starts at 0, so negative level time, as during the tutorial delay,
            // holds an all-at-once step back.
            if (levelElapsed >= nextSpawnTime)
            {
                for (int i = 0; i < wavePattern.currentStep(); i++)
                {
                    currentEnemy = spawner.spawnNext();
                    currentEnemy.setActive(true);
                    enemies.add(currentEnemy);

                    if (RandomUtil.nextInt(10) > 4)
                        currentEnemy.setLanded(true);
                    else
                        currentEnemy.setLanded(false);
                }

                wavePattern.advance();
                nextSpawnTime = (long) (((level > 100 ? 3.0 : 1.0 + 0.02 * level) + (2.5 - 1.0 / wavePattern.getIndex())) * 1000.0 + nextSpawnTime);
            }
        }

        /* Extra spawn every 5 seconds */
        if (getElapsed() - nextExtraSpawnTime >= 5000.0f)
        {
            // Measured in raw timer time from nextExtraSpawnTime, which startLevel() sets to
            // startTime, so the first extra enemy comes 5 s after play starts.
            currentEnemy = spawner.spawnNext();
            currentEnemy.setActive(true);
            enemies.add(currentEnemy);

            if (RandomUtil.nextInt(10) > 4)
                currentEnemy.setLanded(true);
            else
                currentEnemy.setLanded(false);

            // The timer restarts from the current time rather than the due time, so a late call
            // pushes later extra spawns back as well.
            nextExtraSpawnTime = getElapsed();
        }
    }

    /**
     * Builds all six panels; setScreen() calls this again when the requested mode has no panel.
     * The closing closeScreen() acts only if a panel is current.
     */
    private void createScreens()
    {
        homeScreen = new OptionsScreen(this);
        resultScreen = new ScoreScreen(this);
        pauseScreen = new OptionsMenu(this);
        shopScreen = new LevelSelectPanel(this);
        storeScreen = new PrizeBoard(this);
        storeScreen.setActivity(activity);
        helpScreen = new TitlePanel(this);
        closeScreen();
    }

    /**
     * The three cursors start hidden, fully transparent and small, each with a single frame.
     * cursor stays on sight 0 until selectGun() runs.
     */
    private void initCursors()
    {
        for (int j1 = 0; j1 < 3; j1++)
        {
            AnimatedSprite animatedSprite = new AnimatedSprite();
            animatedSprite.initialize(this);
            animatedSprite.shown = false;
            animatedSprite.fade = 0;
            animatedSprite.setScaleSmall();
            cursors[j1] = animatedSprite;
        }

        final int[] frames = new int[1];
        frames[0] = 139;
        cursors[0].loadFrames(frames);
        frames[0] = 138;
        cursors[1].loadFrames(frames);
        frames[0] = 137;
        cursors[2].loadFrames(frames);
        cursor = cursors[0];
    }

    /* ****************************************************************************************
     * Public
     ***************************************************************************************** */

    public final int getScore(boolean killBonus)
    {
        // true returns killScore, the summed scores of enemies removed this level, and false
        // returns the kill count. checkLevelEnd() uses the first and game over uses the second.
        if (killBonus)
            return killScore;
        else
            return kills;
    }

    /**
     * Returns the shared cached sprite after resetting its origin and position to 0, so earlier
     * holders see the reset too; high selects the mirrored copy. An index that loadSprites() never
     * reached holds null, and the setOrigin() call then throws NullPointerException.
     */
    public final QuadSprite getSprite(int index, boolean high)
    {
        QuadSprite sprite;

        if (!high)
            sprite = spriteCache[index];
        else
            sprite = flippedSprites[index + 0];

        sprite.setOrigin(0, 0);
        sprite.setPosition(0.0f, 0.0f);

        return sprite;
    }

    /**
     * Ascending returns the free pumpkin with the smallest x at or right of posX. Descending
     * returns the largest x at or left of posX. For example, with x values 250, 370, 490 and posX
     * 300, it returns 370 or 250. Hidden, locked or animating pumpkins are skipped. The sentinels
     * 2000 and -1000 assume positions stay inside that range.
     */
    public final Pendulum findPumpkin(boolean ascending, float posX)
    {
        // index stays -1 when no pumpkin qualifies, and the method then returns null.
        int index = -1;
        float bestDistance;
        if (ascending)
            bestDistance = 2000.0f;
        else
            bestDistance = -1000.0f;

        for (int i = 0; i < pumpkins.size(); i++)
        {
            Pendulum candidate = (Pendulum) pumpkins.get(i);

            if (!candidate.isHidden() && !candidate.isLocked() && !candidate.isAnimating())
            {
                if (ascending && candidate.getPosX() >= posX)
                {
                    if (candidate.getPosX() < bestDistance)
                    {
                        bestDistance = candidate.getPosX();
                        index = i;
                    }
                }
                else if (!ascending && candidate.getPosX() <= posX)
                {
                    if (candidate.getPosX() > bestDistance)
                    {
                        bestDistance = candidate.getPosX();
                        index = i;
                    }
                }
            }
        }

        if (index != -1)
            return (Pendulum) pumpkins.get(index);
        else
            return null;
    }

    /**
     * Spends one round. When the gun is then empty and no timed reload runs, it starts the
     * empty-gun timer with reloadDuration 0, so updateFireTimers() reloads after 2500 ms.
     */
    public final void useRound()
    {
        gun.consumeAmmo();

        if (gun.getAmmo() <= 0)
        {
            if (!reloading)
            {
                emptyReloadStart = getElapsed();
                reloadDuration = 0L;
            }
        }
    }

    /**
     * Maps the raw point into reference space, then treats event type 0 as a press, 1 as a release
     * and 2 as a move. A visible panel gets each event first, with panel-relative coordinates, and
     * the game acts only when the panel declines it. Example: with scaleY 2, a raw y of 500
     * becomes 250.
     */
    public final void onTouch(int eventType, float x, float y)
    {
        synchronized (this)
        {
            x = (x - GameScreen.offsetX) / GameScreen.scaleX;
            y = y / GameScreen.scaleY;

            switch (eventType)
            {
                case 0: // '\0'
                    if (currentScreen == null || !currentScreen.visible || !currentScreen.press(x - currentScreen.offsetX, y - currentScreen.offsetY))
                    {
                        TouchableSprite button = findButtonAt(x, y);
                        if (button != null)
                        {
                            // A press only arms the button; the release branch runs its action if
                            // the finger lifts over the same button.
                            selectedButton = button;
                            button.hovered = true;
                            button.latched = false;
                            break;
                        }

                        cursor.screenX = x;
                        cursor.screenY = y;

                        // A shot needs the game running, a touch above y = 380, and no shot that
                        // the gun scene has not fired yet. startLevel() and that firing clear hasFired.
                        if (!isPaused() && y < 380 && !hasFired && currentScreen == null)
                        {
                            // Three outcomes: a shot when there is ammo, the scene's fireRequested
                            // flag is set and no timed reload runs; an empty click that starts the
                            // empty-gun timer; or just the empty click during a timed reload.
                            if (gun.hasAmmo() && scene.fireRequested && !reloading)
                            {
                                hasFired = true;
                                // Firing cancels any running empty-gun timer.
                                emptyReloadStart = -1L;

                                // Only this tier spreads; other tiers test a single point at the
                                // cursor.
                                if (gun.getTier() == FLAME_GUN_TIER)
                                {
                                    // Gun levels 1–5 give 2 points, 6–10 give 3, and so on up to 7
                                    // points from level 26.
                                    weaponLevel = (gun.getLevel() - 1) / 5 + 2;

                                    if (weaponLevel > 7)
                                        weaponLevel = 7;

                                    // Each case places the points about 20 units from the cursor.
                                    // For example, case 3 uses offsets (0, -20), (-17.32, 10) and
                                    // (17.32, 10), and 17.32² + 10² ≈ 400.
                                    switch (weaponLevel)
                                    {
                                        case 2: // '\002'
                                            spreadX[0] = cursor.screenX - 20.0f;
                                            spreadX[1] = cursor.screenX + 20.0f;
                                            spreadY[0] = cursor.screenY;
                                            spreadY[1] = cursor.screenY;
                                            break;

                                        case 3: // '\003'
                                            spreadX[0] = cursor.screenX;
                                            spreadX[1] = cursor.screenX - 17.32F;
                                            spreadX[2] = cursor.screenX + 17.32F;
                                            spreadY[0] = cursor.screenY - 20F;
                                            spreadY[1] = cursor.screenY + 10.0F;
                                            spreadY[2] = cursor.screenY + 10.0F;
                                            break;

                                        case 4: // '\004'
                                            spreadX[0] = cursor.screenX - 14.04F;
                                            spreadX[1] = cursor.screenX - 14.04F;
                                            spreadX[2] = cursor.screenX + 14.04F;
                                            spreadX[3] = cursor.screenX + 14.04F;
                                            spreadY[0] = cursor.screenY - 14.04F;
                                            spreadY[1] = cursor.screenY + 14.04F;
                                            spreadY[2] = cursor.screenY + 14.04F;
                                            spreadY[3] = cursor.screenY - 14.04F;
                                            break;

                                        case 5: // '\005'
                                            spreadX[0] = cursor.screenX;
                                            spreadX[1] = cursor.screenX - 19.02F;
                                            spreadX[2] = cursor.screenX - 11.76F;
                                            spreadX[3] = cursor.screenX + 11.76F;
                                            spreadX[4] = cursor.screenX + 19.02F;
                                            spreadY[0] = cursor.screenY - 20F;
                                            spreadY[1] = cursor.screenY - 6.18F;
                                            spreadY[2] = cursor.screenY + 16.18F;
                                            spreadY[3] = cursor.screenY + 16.18F;
                                            spreadY[4] = cursor.screenY - 6.18F;
                                            break;

                                        case 6: // '\006'
                                            spreadX[0] = cursor.screenX - 10F;
                                            spreadX[1] = cursor.screenX - 20F;
                                            spreadX[2] = cursor.screenX - 10F;
                                            spreadX[3] = cursor.screenX + 10F;
                                            spreadX[4] = cursor.screenX + 20F;
                                            spreadX[5] = cursor.screenX + 10F;
                                            spreadY[0] = cursor.screenY - 17.32F;
                                            spreadY[1] = cursor.screenY;
                                            spreadY[2] = cursor.screenY + 17.32F;
                                            spreadY[3] = cursor.screenY + 17.32F;
                                            spreadY[4] = cursor.screenY;
                                            spreadY[5] = cursor.screenY - 17.32F;
                                            break;

                                        case 7: // '\007'
                                            spreadX[0] = cursor.screenX;
                                            spreadX[1] = cursor.screenX - 15.64F;
                                            spreadX[2] = cursor.screenX - 19.5F;
                                            spreadX[3] = cursor.screenX - 8.68F;
                                            spreadX[4] = cursor.screenX + 8.68F;
                                            spreadX[5] = cursor.screenX + 19.5F;
                                            spreadX[6] = cursor.screenX + 15.64F;
                                            spreadY[0] = cursor.screenY - 20F;
                                            spreadY[1] = cursor.screenY - 12.46F;
                                            spreadY[2] = cursor.screenY + 4.46F;
                                            spreadY[3] = cursor.screenY + 18.02F;
                                            spreadY[4] = cursor.screenY + 18.02F;
                                            spreadY[5] = cursor.screenY + 4.46F;
                                            spreadY[6] = cursor.screenY - 12.46F;
                                            break;
                                    }

                                    for (int point = 0; point < weaponLevel; point++)
                                    {
                                        // Each point damages only the newest enemy it hits, but
                                        // several points can land on the same enemy and stack
                                        // their damage.
                                        for (int targetIdx = enemies.size() - 1; targetIdx >= 0; targetIdx--)
                                        {
                                            currentEnemy = (Enemy) enemies.get(targetIdx);
                                            if (canHit(currentEnemy, gun.getSightId(), spreadX[point], spreadY[point]))
                                            {
                                                currentEnemy.takeDamage(gun.getDamage() * 4);
                                                break;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    for (int i = enemies.size() - 1; i >= 0; i--)
                                    {
                                        currentEnemy = (Enemy) enemies.get(i);
                                        if (canHit(currentEnemy, gun.getSightId(), cursor.screenX, cursor.screenY))
                                        {
                                            currentEnemy.takeDamage(gun.getDamage() * 4);
                                            break;
                                        }
                                    }
                                }

                                if (!shotPending)
                                    shotPending = true;

                                // If no rounds remain at this point, the empty-gun timer starts at
                                // once.
                                if (gun.getAmmo() <= 0)
                                    emptyReloadStart = getElapsed();

                                break;
                            }

                            if (!gun.hasAmmo() && !reloading)
                            {
                                GameActivity.playSound(SoundEffect.FireEmpty);
                                // The timer starts only when idle, so repeated empty taps do not
                                // restart it.
                                if (emptyReloadStart < 0L)
                                    emptyReloadStart = getElapsed();
                                break;
                            }

                            if (reloading)
                                GameActivity.playSound(SoundEffect.FireEmpty);
                        }
                    }
                    break;

                case 1: // '\001'
                    // The armed button fires only when released over itself. Its update() action
                    // is skipped while paused, but reset() always runs.
                    if (currentScreen == null || !currentScreen.visible || !currentScreen.release(x - currentScreen.offsetX, y - currentScreen.offsetY))
                    {
                        TouchableSprite button = findButtonAt(x, y);
                        if (button == selectedButton && button != null)
                        {
                            if (!isPaused())
                                button.update();
                            button.reset();
                            break;
                        }

                        cursor.screenX = x;
                        cursor.screenY = y;
                    }
                    break;

                case 2: // '\002'
                    if (currentScreen == null || !currentScreen.visible || !currentScreen.hover(x - currentScreen.offsetX, y - currentScreen.offsetY))
                    {
                        TouchableSprite button = findButtonAt(x, y);
                        if (button == null)
                        {
                            cursor.screenX = x;
                            cursor.screenY = y;

                            // Moving off every button resets the armed one, though selectedButton
                            // still refers to it.
                            if (selectedButton != null)
                                selectedButton.reset();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Paints back to front: background, back tree, then either a panel with the scene frozen or
     * tree-only behind it, or the live layers followed by the cursor, the scene and the HUD.
     */
    @Override
    public final void draw(GlCanvas canvas, float x, float y)
    {
        synchronized (this)
        {
            float cursorX;
            float cursorY;
            canvas.setScale(scaleX, scaleY);
            canvas.draw(backgroundSprite, 0, 0);

            if (isWon)
            {
                winFrames++;
                if (winFrames > 200) winFrames = 200;
            }
            else
            {
                winFrames = 0;
            }

            canvas.draw(backTreeSprite, 514, 0);

            if (currentScreen != null && currentScreen.visible)
            {
                // Panel 3 is drawn over the frozen game scene. Other panels show only the front
                // tree behind them.
                if (currentScreen == pauseScreen)
                {
                    drawFlyingEnemies(canvas);
                    drawTree(canvas);
                    drawPumpkins(canvas);
                    drawLandedEnemies(canvas);
                    drawLevel(canvas);
                    drawScore(canvas);
                    drawTimeBar(canvas);
                    drawAmmo(canvas);
                }
                else
                {
                    drawTree(canvas);
                }

                currentScreen.draw(canvas);
                // screenActive tells tick() whether to update the scene, so the scene advances
                // only after a live frame has been painted.
                screenActive = false;
            }
            else
            {
                screenActive = true;
                drawFlyingEnemies(canvas);
                drawTree(canvas);
                drawPumpkins(canvas);
                drawLandedEnemies(canvas);

                cursorX = cursor.screenX;
                cursorY = cursor.screenY;

                // The cursor is clamped to 0–800 by 0–380 and centred using 0.8 of its frame size;
                // a touch at x 900 draws at 800.
                if (cursorX <= 0.0F) cursorX = 0.0F;
                if (cursorX >= 800F) cursorX = 800F;
                if (cursorY <= 0.0F) cursorY = 0.0F;
                if (cursorY >= 380F) cursorY = 380F;

                cursor.draw(
                        canvas,
                        cursorX - (cursor.frameWidth * 0.8f) / 2.0f,
                        cursorY - (cursor.frameHeight * 0.8f) / 2.0f
                );

                scene.onDraw();
                // The HUD is drawn after translating by the x and y arguments and setting the
                // scale again.
                canvas.translate(x, y);
                canvas.setScale(scaleX, scaleY);
                drawLevel(canvas);
                drawScore(canvas);
                drawTimeBar(canvas);
                pauseButton.draw(canvas);
                reloadButton.draw(canvas);
                drawAmmo(canvas);

                if (!tutorialDone)
                {
                    // startLevel() pushes startTime 22 s ahead, so this counts down from 22000.
                    // Nothing shows for the first 2 s, then four 5-second steps run from 20000
                    // down to 0.
                    remainingMs = startTime - getElapsed();

                    if (remainingMs > 0L && remainingMs < (long) 20000)
                    {
                        if (remainingMs > (long) 15000 && remainingMs < (long) 20000)
                        {
                            if (remainingMs > (long) 19000)
                            {
                                // Each step fades in over its first second and out over its last,
                                // so 19500 ms left gives alpha 0.5; between those the alpha keeps
                                // its last value.
                                stepAlpha = (float) ((long) 20000 - remainingMs) / 1000f;
                                tutorialStep1.alpha = stepAlpha;
                            }
                            else if (remainingMs < (long) 16000)
                            {
                                tutorialSpawnDue = true;
                                stepAlpha = (float) (remainingMs - (long) 15000) / 1000f;
                                tutorialStep1.alpha = stepAlpha;
                            }

                            canvas.draw(tutorialStep1, 30f, 75f);
                        }
                        else if (remainingMs > (long) 10000 && remainingMs < (long) 15000)
                        {
                            tutorialHold = false;

                            if (remainingMs > (long) 14000)
                            {
                                if (tutorialSpawnDue)
                                {
                                    spawnTutorialEnemy(false);
                                    tutorialSpawnDue = false;
                                }

                                stepAlpha = (float) ((long) 15000 - remainingMs) / 1000f;
                                tutorialStep2.alpha = stepAlpha;
                            }
                            else if (remainingMs < (long) 11000)
                            {
                                tutorialSpawnDue = true;
                                stepAlpha = (float) (remainingMs - (long) 10000) / 1000f;
                                tutorialStep2.alpha = stepAlpha;
                            }
                            else
                            {
                                // During the middle three seconds of steps two to four,
                                // tutorialHold switches enemy updates in tick().
                                tutorialHold = true;
                            }

                            canvas.draw(tutorialStep2, 340f, 85f);
                        }
                        else if (remainingMs > (long) 5000 && remainingMs < (long) 10000)
                        {
                            tutorialHold = false;

                            if (remainingMs > (long) 9000)
                            {
                                if (tutorialSpawnDue)
                                {
                                    spawnTutorialEnemy(false);
                                    tutorialSpawnDue = false;
                                }

                                stepAlpha = (float) ((long) 10000 - remainingMs) / 1000f;
                                tutorialStep3.alpha = stepAlpha;
                            }
                            else if (remainingMs < (long) 6000)
                            {
                                tutorialSpawnDue = true;
                                stepAlpha = (float) (remainingMs - (long) 5000) / 1000f;
                                tutorialStep3.alpha = stepAlpha;
                            }

                            else
                            {
                                tutorialHold = true;
                            }

                            canvas.draw(tutorialStep3, 160f, 70f);
                        }
                        else if (remainingMs > 0L && remainingMs < 5000L)
                        {
                            tutorialHold = false;

                            if (remainingMs > (long) 4000)
                            {
                                if (tutorialSpawnDue)
                                {
                                    spawnTutorialEnemy(false);
                                    tutorialSpawnDue = false;
                                }

                                stepAlpha = (float) (5000 - remainingMs) / 1000f;
                                tutorialStep4.alpha = stepAlpha;
                            }
                            else if (remainingMs < (long) 1000)
                            {
                                tutorialSpawnDue = true;
                                stepAlpha = (float) remainingMs / 1000f;
                                tutorialStep4.alpha = stepAlpha;
                            }
                            else
                            {
                                tutorialHold = true;
                            }

                            canvas.draw(tutorialStep4, 10f, 200f);
                        }
                    }
                    else if (remainingMs <= (long) 0)
                    {
                        // Once the countdown passes 0, the tutorial is saved as shown, so later
                        // levels start without the delay and with random pumpkin positions.
                        tutorialDone = true;
                        tutorialHold = false;
                        tutorialSpawnDue = false;
                        GamePrefs.setTutorialShown(context);
                    }
                }
            }
        }
    }

    public final GameActivity getActivity()
    {
        return activity;
    }

    /**
     * Switches to the gun of the given tier and to the cursor for its sight id, which must be 0–2,
     * then shows that cursor at 400, 200.
     */
    public final void selectGun(int tier)
    {
        gun = GunManager.instance.getGun(tier);
        cursor = cursors[gun.getSightId()];
        cursor.shown = true;
        cursor.screenX = 400F;
        cursor.screenY = 200F;
    }

    public final int getWeaponLevel()
    {
        return weaponLevel;
    }

    public final void setScore(int score)
    {
        this.score = score;
    }

    public final int getBonus()
    {
        // Example: 2 lives at level 3 give 2 × (3 × 2 + 14) = 40.
        return lives * (level * 2 + 14);
    }

    /**
     * Hides the current panel, shows the one for mode and pauses the timer and audio; play resumes
     * only through closeScreen(). Mode 1 also sets the inherited ready flag. A mode outside 1–6 is
     * still null after createScreens(), so update() then throws NullPointerException.
     */
    public final void setScreen(int mode)
    {
        synchronized (this)
        {
            screenActive = false;
            if (currentScreen != null)
            {
                currentScreen.visible = false;
            }
            if (screenFor(mode) == null)
            {
                createScreens();
            }
            currentScreen = screenFor(mode);
            currentScreen.update();
            this.mode = mode;

            switch (mode)
            {
                case 1:
                    ready = true;
                    break;

                default:
                    break;
            }

            currentScreen.visible = true;
            // This pause is why every panel freezes play, including the home panel opened by the
            // constructor.
            super.pause();
            GameActivity.pauseAudio();
        }
    }

    public final Context getContext()
    {
        return context;
    }

    public final int getGunTier()
    {
        return gun.getTier();
    }

    public final int getLevel()
    {
        return level;
    }

    public final int getKills()
    {
        return kills;
    }

    public final int getLives()
    {
        return lives;
    }

    public final TextureManager getAssets()
    {
        return assets;
    }

    public final int getScoreValue()
    {
        return score;
    }

    /**
     * Does nothing without a current panel. Otherwise it hides the panel, sets mode 0 and resumes
     * the inherited timer, without the music that resume() starts.
     */
    public final void closeScreen()
    {
        synchronized (this)
        {
            if (currentScreen != null)
            {
                currentScreen.visible = false;
                currentScreen = null;
                activity.showOnUiThread();
                mode = 0;
                super.resume();
            }
        }
    }

    /**
     * A manual reload replaces the empty-gun reload timer.
     */
    final void cancelEmptyReload()
    {
        emptyReloadStart = -1;
        reloadWarned = false;
    }

    /**
     * Hides the empty-gun reload bar.
     */
    final void hideReloadBar()
    {
        reloadBarShown = false;
    }

    /**
     * Only raises the flag; updateFireTimers() measures from reloadStart and reloadDuration, which
     * must already hold this reload's values.
     */
    final void startReload()
    {
        reloading = true;
    }

    /**
     * Resets the level to its starting state and spawns its first enemies. It needs scene, the
     * three pumpkins and levelPaths to be in place beforehand.
     */
    public final void startLevel()
    {
        gameOver = false;
        scene.selectGun(gun.getTier());

        // Enemies go back to their pools from the end of the list.
        for (int j1 = enemies.size() - 1; j1 >= 0; j1--)
        {
            releaseEnemy((Enemy) enemies.remove(j1));
        }
        enemies.clear();

        startTime = getElapsed();

        // The tutorial delays the level clock by 22 s, and spawns, extra spawns and the time bar
        // all wait on startTime.
        if (!tutorialDone)
            startTime += 22000L;

        tutorialHold = false;
        nextExtraSpawnTime = startTime;
        // 0 lets the first all-at-once step spawn as soon as level time reaches 0.
        nextSpawnTime = 0;
        wavePattern = new LevelPattern(level);
        spawner = new Spawner(level, levelPaths);
        gun.reload();

        for (int i = 0; i < 3; i++)
        {
            ((Pendulum) pumpkins.get(i)).reset();
        }

        if (tutorialDone)
        {
            ((Pendulum) pumpkins.get(0)).setPosition(RandomUtil.nextFloatInRange(250, 270), RandomUtil.nextFloatInRange(300, 310));
            ((Pendulum) pumpkins.get(1)).setPosition(RandomUtil.nextFloatInRange(470, 490), RandomUtil.nextFloatInRange(310, 320));
            ((Pendulum) pumpkins.get(2)).setPosition(RandomUtil.nextFloatInRange(360, 380), RandomUtil.nextFloatInRange(320, 340));
        }
        else
        {
            ((Pendulum) pumpkins.get(0)).setPosition(250, 310);
            ((Pendulum) pumpkins.get(1)).setPosition(490, 320);
            ((Pendulum) pumpkins.get(2)).setPosition(370, 340);
        }

        lives = 3;
        // Score is reloaded from the saved coins, which drops points not yet saved.
        score = GamePrefs.getCoins(context);
        killScore = 0;
        kills = 0;
        emptyReloadStart = -1;
        reloadStart = -1;
        reloadBarShown = false;
        hasFired = false;
        shotPending = false;
        weaponLevel = 0;

        /* Total level duration */
        durationMs = 0;
        // Sums the delay of each step after the first. Example: level 10 with 3 steps gives (1.2 +
        // 1.5) × 1000 + (1.2 + 2.0) × 1000 = 5900 ms; one step or fewer gives 0.
        for (int i = 1; i < wavePattern.getSize(); i++)
            durationMs = (long) (((level > 100 ? 3.0 : 0.02 * level + 1.0) + (2.5 - 1.0 / i)) * 1000.0 + durationMs);

        // Restarts the timer and music only if no panel is visible.
        resume();

        // The tutorial enemy is added before the first wave.
        if (!tutorialDone)
            spawnTutorialEnemy(true);

        spawnWave();
    }

    /**
     * With no visible panel, it opens the pause panel and returns false. With the pause panel up,
     * it does nothing and returns false. Any other panel makes it return true: shop, result and
     * help go back to the home panel, store goes back to the shop, and home releases the ads.
     */
    public final boolean handleBackPress()
    {
        if (currentScreen != null && currentScreen.visible)
        {
            if (currentScreen == pauseScreen && pauseScreen.visible);
            else
            {
                if (currentScreen == shopScreen && shopScreen.visible)
                {
                    GameActivity.playSound(SoundEffect.ButtonClick);
                    closeScreen();
                    setScreen(1);
                    return true;
                }
                else if (currentScreen == resultScreen && resultScreen.visible)
                {
                    GameActivity.playSound(SoundEffect.ButtonClick);
                    closeScreen();
                    setScreen(1);
                }
                else if (currentScreen == homeScreen && homeScreen.visible)
                {
                    AdsHelper.release();
                }
                else if (currentScreen == storeScreen && storeScreen.visible)
                {
                    GameActivity.playSound(SoundEffect.ButtonClick);
                    closeScreen();
                    setScreen(2);
                    return true;
                }
                else if (currentScreen == helpScreen && helpScreen.visible)
                {
                    GameActivity.playSound(SoundEffect.ButtonClick);
                    closeScreen();
                    setScreen(1);
                    helpScreen.reset();
                    return true;
                }

                return true;
            }
        }
        else
        {
            GameActivity.playSound(SoundEffect.ButtonClick);
            pause();
        }

        return false;
    }

    @Override
    public final void pause()
    {
        synchronized (this)
        {
            // Acts only during live play: it pauses the timer and audio, opens the pause panel and
            // saves score as coins. With a panel visible, nothing happens.
            if (currentScreen == null || !currentScreen.visible)
            {
                if (currentScreen == pauseScreen && pauseScreen.visible);
                else
                {
                    if (currentScreen == resultScreen && resultScreen.visible);
                    else
                    {
                        super.pause();
                        GameActivity.pauseAudio();
                        setScreen(3);
                        GamePrefs.setCoins(context, score);
                    }
                }
            }
        }
    }

    @Override
    public final void resume()
    {
        synchronized (this)
        {
            // Starts the music and the timer only during live play.
            if (currentScreen == null || !currentScreen.visible)
            {
                GameActivity.playSound(SoundEffect.MusicBackground);
                super.resume();
            }
        }
    }

    /**
     * Sets each enemy's target from that enemy's own facing.
     */
    public final void updateEnemyTargets()
    {
        for (int j1 = 0; j1 < enemies.size(); j1++)
        {
            Enemy enemy = (Enemy) enemies.get(j1);
            boolean facingRight = ((Enemy) enemies.get(j1)).isFacingRight();
            enemy.setTarget(facingRight);
        }
    }

    /**
     * Advances the inherited timer first. Then, only with no current panel, it updates enemies
     * from newest to oldest, followed by pumpkins, reload timers, the wave schedule and the scene,
     * in that order.
     */
    @Override
    public final void tick()
    {
        synchronized (this)
        {
            super.tick();
            if (currentScreen == null)
            {
                for (int j1 = enemies.size() - 1; j1 >= 0; j1--) /* Update all enemies */
                {
                    currentEnemy = (Enemy) enemies.get(j1);
                    // While a tutorial step holds (tutorialHold), enemies get updateState() instead
                    // of update().
                    if (tutorialHold)
                        currentEnemy.updateState();
                    else
                        currentEnemy.update();

                    // Score and kill count are read before releaseEnemy() hands the enemy back to
                    // its pool, so these lines must stay ahead of that call.
                    if (currentEnemy.isRemovable())
                    {
                        currentEnemy.release();
                        killScore += currentEnemy.getScore();
                        kills += 1;
                        score += currentEnemy.getScore();
                        releaseEnemy((Enemy) enemies.remove(j1));
                    }
                    else if (!currentEnemy.isActive() && currentEnemy.isCaught() && currentEnemy.getHealth() > 0.0f)
                    {
                        // An enemy that went inactive while caught and still has health costs a
                        // life instead of scoring.
                        currentEnemy.kill();
                        releaseEnemy((Enemy) enemies.remove(j1));
                        lives -= 1;

                        if (lives == 0) /* Game over */
                        {
                            statsMap = new HashMap<String, String>();
                            statsMap.put("level", "" + level);
                            statsMap.put("status", "failed");
                            GameActivity.playSound(SoundEffect.GameOver);
                            gameOver = true;
                            setScreen(4);
                            GameActivity.showInterstitial();
                            // On game over, the kill count rather than killScore is added to score
                            // and saved as coins.
                            score = score + getScore(false);
                            GamePrefs.setCoins(context, score);
                        }
                    }
                }

                updatePumpkins();
                updateFireTimers();
                // After a game over the result panel is shown, and the level is not also won.
                if (currentScreen == null)
                    checkLevelEnd();

                if (screenActive)
                    scene.update();
            }
        }
    }
}
