/*
 * Runs a selection screen that browses four gun entries, shows the stats of the browsed one as
 * digit strips, and lets the player save, unlock or upgrade it. The constructor fetches sprites,
 * reads the stored index, caches gun stats through loadGunData and creates the child buttons.
 * Those buttons then change selectedGun, gun and the cached stats through package-private members.
 * Each frame, draw turns the cached numbers into digit arrays with setDigits and hands them to
 * GridSprite strips. press, hover and release track horizontal swipes that reuse the arrow
 * buttons' update, and two release boxes either save the selection or change screen.
 */
package com.lorvalin.banvit.menu;

import android.graphics.RectF;

import com.engine.util.GamePrefs;
import com.app.texture.FrameConfig;
import com.app.texture.TextureManager;
import com.app.render.GlCanvas;
import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.GridSprite;
import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;
import com.lorvalin.banvit.gun.Gun;
import com.lorvalin.banvit.gun.GunManager;

/**
 * Selection screen for four entries, indices 0..3, each backed by a Gun from GunManager.
 * selectedGun is the entry being browsed and savedGun is the one last stored in GamePrefs;
 * they differ until an unlocked entry is saved.
 */
public final class LevelSelectPanel
  extends Panel
{
  /**
   * Fixed images for the panel and its buttons, fetched by number in the constructor and read by
   * createButtons, updateArrowImages and draw.
   */
  private QuadSprite backgroundImage;
  private QuadSprite overlayImage;
  /**
   * Per-entry images indexed by selectedGun, one per entry 0..3.
   */
  private QuadSprite[] levelNumberImages;
  private QuadSprite[] levelIdleImages;
  /**
   * Only three images, for entries 1..3; draw reads element selectedGun - 1.
   */
  private QuadSprite[] levelLockedImages;
  private QuadSprite prevArrowIdle;
  private QuadSprite nextArrowIdle;
  private QuadSprite prevArrowPressed;
  private QuadSprite nextArrowPressed;
  private QuadSprite startIdleImage;
  private QuadSprite startPressedImage;
  private QuadSprite menuIdleImage;
  private QuadSprite menuPressedImage;
  private QuadSprite pageLabelImage;
  private QuadSprite warningImage;
  private QuadSprite hintImage;
  private QuadSprite progressBarImage;
  private QuadSprite titleImage;
  private QuadSprite blinkImage;
  private QuadSprite firstLevelArrowImage;
  private QuadSprite lastLevelArrowImage;
  private QuadSprite progressFillImage;
  private QuadSprite progressTickImage;
  private QuadSprite progressEndImage;
  private QuadSprite starsLabelImage;
  private QuadSprite timeLabelImage;
  private QuadSprite coinsLabelImage;
  /**
   * One LevelButton per entry, all added as children; selectGunButton leaves only the selected one
   * visible, and draw swaps its images to match the lock state.
   */
  private TouchableSprite[] gunButtons;
  /**
   * Entry last stored in GamePrefs; the child buttons read it directly, and MenuButton starts the
   * level with it.
   */
  int savedGun = 0;
  GameScreen gameScreen;
  
  private TouchableSprite backButton;
  private TouchableSprite startButton;
  private TouchableSprite prevGunButton;
  private TouchableSprite nextGunButton;
  private TouchableSprite buyButton;
  
  /**
   * Swipe state shared by press, hover and release: touchDownX is the press x, touchX the latest x
   * inside the swipe zone, and dragging whether the movement passed 30 pixels.
   */
  private float touchDownX;
  private float touchX;
  private boolean dragging;
  /**
   * Entry being browsed; the arrow buttons change it in place and clamp it to 0..3 before it is
   * used.
   */
  int selectedGun;
  private GridSprite livesText;
  private GridSprite bestTimeText;
  private GridSprite timeLimitText;
  private GridSprite unusedText;
  private GridSprite targetText;
  private GridSprite bestScoreOtherText;
  private GridSprite bestScoreText;
  private GridSprite coinsText;
  private GridSprite bonusText;
  private GridSprite pageCountText;
  private GridSprite extraText;
  /**
   * Width of one score digit cell, truncated to whole pixels.
   */
  private int digitWidth;
  /**
   * Frame counter for the blinking image, kept in 0..49.
   */
  private int blinkTimer;
  private int[] pendingDigits;
  private int[] pendingIndex;
  /**
   * Digit values 0..9 of the number being drawn; ten slots cover any positive int, since
   * 2147483647 has ten digits.
   */
  private int[] digits;
  /**
   * Scratch text reused for every number drawn in a frame.
   */
  private StringBuilder digitBuffer;
  /**
   * Gun behind selectedGun; loadGunData and the arrow buttons replace it, and the buttons read it
   * for lock, unlock and upgrade checks.
   */
  Gun gun;
  private TextureManager atlas;
  /**
   * Stats copied from gun by loadGunData for draw; reloadMillis is a constant, not a gun stat.
   */
  private int gunLevel;
  private int reloadMillis;
  private int maxAmmo;
  private int damage;
  private int upgradePrice;
  private int unlockPrice;
  private int damageStep;
  private int range;
  private int baseDamage;
  /**
   * Full bar width; draw fills at most progressWidth - 20 = 240 pixels.
   */
  private int progressWidth;
  
  /**
   * Order matters here: the stored index is read before loadGunData, and createButtons must run
   * before updateArrowImages, which writes into the arrow buttons it creates.
   */
  public LevelSelectPanel(GameScreen gameScreen)
  {
    super(gameScreen, 0.0F, 28.0F);
    
    this.levelNumberImages = new QuadSprite[4];
    this.levelIdleImages = new QuadSprite[4];
    // levelLockedImages has one slot fewer than the other entry arrays, so entry 0 has no locked
    // image.
    this.levelLockedImages = new QuadSprite[3];
    this.gunButtons = new TouchableSprite[4];
    this.selectedGun = 0;
    this.pendingDigits = new int[7];
    this.pendingIndex = new int[1];
    this.savedGun = 0;
    this.progressWidth = 260;
    this.digitBuffer = new StringBuilder();
    this.digits = new int[10];
    this.blinkTimer = 0;
    
    this.gameScreen = gameScreen;
    for (int i = 0; i < this.pendingDigits.length; i++) {
      this.pendingDigits[i] = -1;
    }
    for (int i = 0; i < this.pendingIndex.length; i++) {
      this.pendingIndex[i] = -1;
    }
    // Each image is fetched only while its field is still null, so a field that already holds a
    // sprite keeps it.
    if (this.background == null) {
      this.background = this.game.getSprite(97, false);
    }
    if (this.backgroundImage == null) {
      this.backgroundImage = this.game.getSprite(181, false);
    }
    if (this.overlayImage == null) {
      this.overlayImage = this.game.getSprite(180, false);
    }
    if (this.prevArrowIdle == null) {
      this.prevArrowIdle = this.game.getSprite(94, false);
    }
    if (this.nextArrowIdle == null) {
      this.nextArrowIdle = this.game.getSprite(96, false);
    }
    if (this.prevArrowPressed == null) {
      this.prevArrowPressed = this.game.getSprite(93, false);
    }
    if (this.nextArrowPressed == null) {
      this.nextArrowPressed = this.game.getSprite(95, false);
    }
    if (this.startIdleImage == null) {
      this.startIdleImage = this.game.getSprite(101, false);
    }
    if (this.startPressedImage == null) {
      this.startPressedImage = this.game.getSprite(100, false);
    }
    if (this.menuIdleImage == null) {
      this.menuIdleImage = this.game.getSprite(98, false);
    }
    if (this.menuPressedImage == null) {
      this.menuPressedImage = this.game.getSprite(99, false);
    }
    if (this.pageLabelImage == null) {
      this.pageLabelImage = this.game.getSprite(102, false);
    }
    if (this.warningImage == null) {
      this.warningImage = this.game.getSprite(127, false);
    }
    if (this.hintImage == null) {
      this.hintImage = this.game.getSprite(106, false);
    }
    if (this.progressBarImage == null) {
      this.progressBarImage = this.game.getSprite(122, false);
    }
    if (this.titleImage == null) {
      this.titleImage = this.game.getSprite(103, false);
    }
    if (this.blinkImage == null) {
      this.blinkImage = this.game.getSprite(126, false);
    }
    if (this.firstLevelArrowImage == null) {
      this.firstLevelArrowImage = this.game.getSprite(91, false);
    }
    if (this.lastLevelArrowImage == null) {
      this.lastLevelArrowImage = this.game.getSprite(92, false);
    }
    // Slot i of levelIdleImages and levelNumberImages belongs to entry i.
    if (this.levelIdleImages[0] == null) {
      this.levelIdleImages[0] = this.game.getSprite(116, false);
    }
    if (this.levelIdleImages[1] == null) {
      this.levelIdleImages[1] = this.game.getSprite(112, false);
    }
    if (this.levelIdleImages[2] == null) {
      this.levelIdleImages[2] = this.game.getSprite(109, false);
    }
    if (this.levelIdleImages[3] == null) {
      this.levelIdleImages[3] = this.game.getSprite(107, false);
    }
    if (this.levelNumberImages[0] == null) {
      this.levelNumberImages[0] = this.game.getSprite(117, false);
    }
    if (this.levelNumberImages[1] == null) {
      this.levelNumberImages[1] = this.game.getSprite(114, false);
    }
    if (this.levelNumberImages[2] == null) {
      this.levelNumberImages[2] = this.game.getSprite(111, false);
    }
    if (this.levelNumberImages[3] == null) {
      this.levelNumberImages[3] = this.game.getSprite(115, false);
    }
    // Element k of levelLockedImages is the locked image of entry k + 1.
    if (this.levelLockedImages[0] == null) {
      this.levelLockedImages[0] = this.game.getSprite(113, false);
    }
    if (this.levelLockedImages[1] == null) {
      this.levelLockedImages[1] = this.game.getSprite(110, false);
    }
    if (this.levelLockedImages[2] == null) {
      this.levelLockedImages[2] = this.game.getSprite(108, false);
    }
    if (this.progressFillImage == null) {
      this.progressFillImage = this.game.getSprite(123, false);
    }
    if (this.progressTickImage == null) {
      this.progressTickImage = this.game.getSprite(124, false);
    }
    if (this.progressEndImage == null) {
      this.progressEndImage = this.game.getSprite(125, false);
    }
    if (this.starsLabelImage == null) {
      this.starsLabelImage = this.game.getSprite(119, false);
    }
    if (this.timeLabelImage == null) {
      this.timeLabelImage = this.game.getSprite(120, false);
    }
    if (this.coinsLabelImage == null) {
      this.coinsLabelImage = this.game.getSprite(178, false);
    }
    // The stored index goes straight into gunButtons at the end of this constructor, so it must be
    // 0..3.
    this.selectedGun = GamePrefs.getGunType(this.gameScreen.getContext());
    // Starting equal means there is no unsaved selection, so draw shows the hint image and no
    // blink.
    this.savedGun = this.selectedGun;
    this.gun = GunManager.instance.getGun(this.selectedGun);
    loadGunData();
    createButtons();
    updateArrowImages(this.selectedGun);
    
    // atlas must be set before the digit strips below, which read their frames from it, and before
    // draw runs.
    this.atlas = gameScreen.getAssets();
    
    FrameConfig livesAtlas = this.atlas.getFrame(118);
    AnchoredSprite livesSprite = new AnchoredSprite(livesAtlas);
    // The strip image is cut into ten equal cells, one per digit; an image 200 pixels wide gives
    // 20-pixel cells.
    this.livesText = new GridSprite(livesAtlas, livesSprite.getWidth() / 10.0F, livesSprite.getHeight(), 0.0F);
    this.livesText.resetOffset();
    
    FrameConfig statsAtlas = this.atlas.getFrame(121);
    AnchoredSprite statsSprite = new AnchoredSprite(statsAtlas);
    float statsWidth = statsSprite.getWidth() / 10.0F;
    float statsHeight = statsSprite.getHeight();
    // These three strips share one frame and cell size, and each keeps its own position and
    // digits.
    this.bestTimeText = new GridSprite(statsAtlas, statsWidth, statsHeight, 0.0F);
    this.bestTimeText.resetOffset();
    this.timeLimitText = new GridSprite(statsAtlas, statsWidth, statsHeight, 0.0F);
    this.timeLimitText.resetOffset();
    this.unusedText = new GridSprite(statsAtlas, statsWidth, statsHeight, 0.0F);
    this.unusedText.resetOffset();
    
    FrameConfig scoreAtlas = this.atlas.getFrame(104);
    AnchoredSprite scoreSprite = new AnchoredSprite(scoreAtlas);
    float scoreWidth = scoreSprite.getWidth() / 10.0F;
    // Truncation drops the fraction, so a 20.7-pixel cell is stored as 20.
    this.digitWidth = ((int)scoreWidth);
    float scoreHeight = scoreSprite.getHeight();
    // The five score strips share one frame; targetText serves two values in draw and is moved
    // between them.
    this.targetText = new GridSprite(scoreAtlas, scoreWidth, scoreHeight, -7.0F);
    this.targetText.resetOffset();
    this.extraText = new GridSprite(scoreAtlas, scoreWidth, scoreHeight, -7.0F);
    this.extraText.resetOffset();
    this.bestScoreOtherText = new GridSprite(scoreAtlas, scoreWidth, scoreHeight, -7.0F);
    this.bestScoreOtherText.resetOffset();
    this.bestScoreText = new GridSprite(scoreAtlas, scoreWidth, scoreHeight, -7.0F);
    this.bestScoreText.resetOffset();
    this.coinsText = new GridSprite(scoreAtlas, scoreWidth, scoreHeight, -7.0F);
    this.coinsText.resetOffset();
    
    FrameConfig bonusAtlas = this.atlas.getFrame(105);
    AnchoredSprite bonusSprite = new AnchoredSprite(bonusAtlas);
    float bonusWidth = bonusSprite.getWidth() / 10.0F;
    float bonusHeight = bonusSprite.getHeight();
    this.bonusText = new GridSprite(bonusAtlas, bonusWidth, bonusHeight, -3.0F);
    this.bonusText.resetOffset();
    this.pageCountText = new GridSprite(bonusAtlas, bonusWidth, bonusHeight, -7.0F);
    this.pageCountText.resetOffset();
    
    // createButtons hid all four entry buttons, so the saved entry's button is shown here, and
    // update keeps it in step later.
    this.gunButtons[this.selectedGun].visible = true;
  }
  
  /**
   * Net effect leaves only the button at slot visible; slot must be 0..3.
   */
  void selectGunButton(int slot)
  {
    for (int i = 0; i < this.gunButtons.length; i++)
    {
      this.gunButtons[i].visible = true;
      this.gunButtons[i].visible = false;
    }
    this.gunButtons[slot].visible = true;
  }
  
  // Writes the decimal digits of value into the builder; non-positive values give "0".
  private static void setDigits(StringBuilder builder, int value)
  {
    // Clearing first lets one builder be reused for each number.
    builder.delete(0, builder.length());
    for (;;)
    {
      if (value <= 0)
      {
        if (builder.length() != 0) {
          break;
        }
        builder.insert(0, '0');
        return;
      }
      // Inserting at the front adds the lowest digit first, yet the result reads highest first:
      // 305 inserts '5', then '0', then '3', which gives 305. 48 is the character code of '0'.
      builder.insert(0, (char)(value % 10 + 48));
      value /= 10;
    }
  }
  
  /**
   * Creates the child buttons and adds each one to children: four hidden entry buttons, two bottom
   * buttons, two arrows and the buy button.
   */
  private void createButtons()
  {
    // All four entry buttons share this one rectangle, sized from entry 0's idle image.
    RectF bounds = new RectF(0.0F, 0.0F, this.levelIdleImages[0].getWidth(), this.levelIdleImages[0].getHeight());
    for (int i = 0; i < 4; i++)
    {
      // Idle and pressed images are the same, so a press shows no change; draw may replace both
      // with the locked image.
      this.gunButtons[i] = new LevelButton(this, this.levelIdleImages[i], this.levelIdleImages[i], bounds);
      this.gunButtons[i].visible = false;
      this.children.add(this.gunButtons[i]);
    }
    // backButton is a StartButton and startButton a MenuButton; both take the background and
    // overlay images and pass null bounds.
    this.backButton = new StartButton(this, this.backgroundImage, this.overlayImage);
    this.children.add(this.backButton);
    this.startButton = new MenuButton(this, this.backgroundImage, this.overlayImage);
    this.children.add(this.startButton);
    // Both arrows share a rectangle twice the previous arrow image's width and height, for example
    // 80 by 80 for a 40 by 40 image.
    bounds = new RectF(0.0F, 0.0F, this.prevArrowIdle.getWidth() * 2.0F, this.prevArrowIdle.getHeight() * 2.0F);
    this.prevGunButton = new PrevLevelButton(this, this.prevArrowIdle, this.prevArrowPressed, bounds);
    this.children.add(this.prevGunButton);
    this.nextGunButton = new NextLevelButton(this, this.nextArrowIdle, this.nextArrowPressed, bounds);
    this.children.add(this.nextGunButton);
    this.buyButton = new PlayActionButton(this, this.startIdleImage, this.startPressedImage);
    this.children.add(this.buyButton);
  }
  
  /**
   * Sets both arrows to their normal images, then swaps in the end image for the previous arrow at
   * slot 0 or the next arrow at slot 3. The reset means that leaving an end restores the normal
   * arrow, and slots 1 and 2 show normal arrows on both sides.
   */
  final void updateArrowImages(int slot)
  {
    this.prevGunButton.image = this.prevArrowIdle;
    this.prevGunButton.hoverImage = this.prevArrowPressed;
    this.nextGunButton.image = this.nextArrowIdle;
    this.nextGunButton.hoverImage = this.nextArrowPressed;
    if (slot == 0)
    {
      this.prevGunButton.image = this.firstLevelArrowImage;
      this.prevGunButton.hoverImage = this.firstLevelArrowImage;
    }
    if (slot == 3)
    {
      this.nextGunButton.image = this.lastLevelArrowImage;
      this.nextGunButton.hoverImage = this.lastLevelArrowImage;
    }
  }
  
  /**
   * Only an unlocked entry is persisted; a locked one leaves savedGun and the preference
   * unchanged.
   */
  final void saveSelectedGun()
  {
    if (!this.gun.isLocked()) {
      this.savedGun = this.selectedGun;
      // GamePrefs.getGunType in the constructor reads this value back.
      GamePrefs.setGunType(this.gameScreen.getContext(), this.selectedGun);
    }
  }
  
  /**
   * Refreshes GunManager from the context and copies the selected gun's stats into the fields draw
   * reads. Callers must set selectedGun first, because the gun is looked up here by that index.
   */
  final void loadGunData()
  {
    GunManager.instance.refreshGuns(this.gameScreen.getContext());
    // Looked up again after the refresh, so any gun a caller fetched beforehand is replaced.
    this.gun = GunManager.instance.getGun(this.selectedGun);
    this.gunLevel = this.gun.getLevel();
    this.maxAmmo = this.gun.getMaxAmmo();
    // A fixed value, the same for every gun.
    this.reloadMillis = 2500;
    this.damage = this.gun.getDamage();
    this.upgradePrice = this.gun.getUpgradePrice();
    this.unlockPrice = this.gun.getUnlockPrice();
    this.damageStep = this.gun.getDamageStep();
    this.range = this.gun.getRange();
    // baseDamage is the baseline of the progress bar in draw; a tier outside 0..3 keeps the previous
    // value.
    switch (this.gun.getTier())
    {
    case 0: 
      this.baseDamage = 32;
      break;
    case 1: 
      this.baseDamage = 125;
      break;
    case 2: 
      this.baseDamage = 250;
      break;
    case 3: 
      this.baseDamage = 500;
      break;
    default: 
      break;
    }
  }
  
  /**
   * Swipe zone for press, hover and release; every bound is exclusive, so a touch at x = 70 or y =
   * 350 lies outside.
   */
  private static boolean isInPanel(float x, float y)
  {
    return (x > 70.0F) && (x < 730.0F) && (y > 105.0F) && (y < 350.0F);
  }
  
  /**
   * Showing the panel again discards unsaved browsing and returns to savedGun.
   */
  @Override
  public final void update()
  {
    this.selectedGun = this.savedGun;
    this.gun = GunManager.instance.getGun(this.selectedGun);
    loadGunData();
    // Shows only the restored entry's button and sets the arrow images for its slot.
    selectGunButton(this.selectedGun);
    updateArrowImages(this.selectedGun);
  }
  
  @Override
  public final void draw(GlCanvas canvas)
  {
    super.draw(canvas);
    canvas.drawSprite(this.menuIdleImage, 57.0F, 417.0F);
    canvas.drawSprite(this.menuPressedImage, 645.0F, 417.0F);
    canvas.drawSprite(this.progressBarImage, 445.0F, 318.0F);
    // The fill, ticks and end cap of the damage bar appear only above level 1; at level 1 only the
    // empty bar is drawn.
    if (gunLevel > 1)
    {
      // Position of damage between baseDamage and range, capped at 1. Damage 200, base damage
      // 125, range 500 gives 75/375 = 0.2, so 48 pixels of fill. Less damage than that gives no
      // ticks.
      float ratio = (float)(damage - baseDamage) / (range - baseDamage);
      // Damage at or beyond range caps the ratio at 1, which fills the full 240 pixels.
      if (ratio >= 1.0F) {
        ratio = 1.0F;
      }
      canvas.drawSprite(progressFillImage, 445.0F, 318.0F);
      int fillLength = (int)(ratio * (progressWidth - 20));
      int offset;
      // One tick every 3 pixels from x 454: a fill of 48 draws 16 ticks at offsets 0..45 and
      // leaves offset at 48, so the end cap lands at x 501. A fill of 0 or less puts the cap at
      // 453.
      for (offset = 0; offset < fillLength; offset += 3) {
        canvas.drawSprite(this.progressTickImage, offset + 454, 318.0F);
      }
      canvas.drawSprite(this.progressEndImage, offset + 453, 318.0F);
    }
    canvas.drawSprite(this.titleImage, 415.0F, 355.0F);
    int index;
    // Blink a hint while an unlocked, not yet saved selection is shown
    if ((this.selectedGun != savedGun) && (!gun.isLocked()))
    {
      // The counter runs 0..49 and the image shows for 26..49, which is 24 of every 50 frames. The
      // counter only advances while this condition holds, so the phase resumes where it stopped.
      blinkTimer = ((blinkTimer + 1) % 50);
      if (blinkTimer > 25) {
        canvas.drawSprite(this.blinkImage, 310.0F, 445.0F);
      }
    }
    // selectedGun indexes the four-slot arrays, so it must stay 0..3.
    canvas.drawSprite(this.levelNumberImages[this.selectedGun], 435.0F, 103.0F);
    // A locked gun shows its unlock price and an unlocked one its upgrade price, each with its own
    // label and strip at the same spot.
    if (this.gun.isLocked())
    {
      canvas.drawSprite(this.pageLabelImage, 568.0F, 348.0F);
      setDigits(this.digitBuffer, this.unlockPrice);
      // Only the first digitBuffer.length() slots of digits are refreshed, and loadFrames receives
      // that count along with the array.
      for (index = 0; index < this.digitBuffer.length(); index++)
      {
        char c = this.digitBuffer.charAt(index);
        this.digits[index] = (c - '0');
      }
      // The digit strips are placed with negative y values, unlike the drawSprite calls.
      this.bestScoreText.setPosition(445.0F, -356.0F);
      this.bestScoreText.loadFrames(this.digits, this.digitBuffer.length());
      this.bestScoreText.draw(canvas.gl, this.atlas);
    }
    else
    {
      canvas.drawSprite(this.warningImage, 563.0F, 348.0F);
      setDigits(this.digitBuffer, this.upgradePrice);
      for (index = 0; index < this.digitBuffer.length(); index++)
      {
        char c = this.digitBuffer.charAt(index);
        this.digits[index] = (c - '0');
      }
      this.bestScoreOtherText.setPosition(445.0F, -356.0F);
      this.bestScoreOtherText.loadFrames(this.digits, this.digitBuffer.length());
      this.bestScoreOtherText.draw(canvas.gl, this.atlas);
    }
    // Shown exactly when the blink cannot run, because the blink needs selectedGun != savedGun.
    if (this.selectedGun == this.savedGun) {
      canvas.drawSprite(this.hintImage, 90.0F, 110.0F);
    }
    // The screen's score value is read every frame, so a change to it shows on the next frame.
    setDigits(this.digitBuffer, this.gameScreen.getScoreValue());
    for (index = 0; index < this.digitBuffer.length(); index++)
    {
      char c = this.digitBuffer.charAt(index);
      this.digits[index] = (c - '0');
    }
    this.coinsText.setPosition(100.0F, -54.0F);
    this.coinsText.loadFrames(this.digits, this.digitBuffer.length());
    this.coinsText.draw(canvas.gl, this.atlas);
    // Every remaining stat takes the same path: setDigits, a copy into digits, then setPosition,
    // loadFrames and draw on its own strip.
    setDigits(this.digitBuffer, gunLevel);
    for (index = 0; index < this.digitBuffer.length(); index++)
    {
      char c = this.digitBuffer.charAt(index);
      this.digits[index] = (c - '0');
    }
    this.livesText.setPosition(517.0F, -167.0F);
    this.livesText.loadFrames(this.digits, this.digitBuffer.length());
    this.livesText.draw(canvas.gl, this.atlas);
    setDigits(this.digitBuffer, maxAmmo);
    for (index = 0; index < this.digitBuffer.length(); index++)
    {
      char c = this.digitBuffer.charAt(index);
      this.digits[index] = (c - '0');
    }
    this.bestTimeText.setPosition(555.0F, -194.0F);
    this.bestTimeText.loadFrames(this.digits, this.digitBuffer.length());
    this.bestTimeText.draw(canvas.gl, this.atlas);
    setDigits(this.digitBuffer, reloadMillis);
    for (index = 0; index < this.digitBuffer.length(); index++)
    {
      char c = this.digitBuffer.charAt(index);
      this.digits[index] = (c - '0');
    }
    this.timeLimitText.setPosition(555.0F, -220.0F);
    this.timeLimitText.loadFrames(this.digits, this.digitBuffer.length());
    this.timeLimitText.draw(canvas.gl, this.atlas);
    canvas.drawSprite(this.coinsLabelImage, 620.0F, 223.0F);
    setDigits(this.digitBuffer, damage);
    for (index = 0; index < this.digitBuffer.length(); index++)
    {
      char c = this.digitBuffer.charAt(index);
      this.digits[index] = (c - '0');
    }
    // targetText is drawn here with damage, and for tier 3 again below with another value; the
    // loadFrames call before each draw keeps the two values apart.
    this.targetText.setPosition(535.0F, -285.0F);
    this.targetText.loadFrames(this.digits, this.digitBuffer.length());
    this.targetText.draw(canvas.gl, this.atlas);
    this.digitBuffer.length();
    // The value after the next step, damage + damageStep, shows only below level 30; damage 200
    // with step 15 shows 215.
    if (gunLevel < 30)
    {
      int digitOffset = this.digitWidth;
      setDigits(this.digitBuffer, damage + this.damageStep);
      for (int j = 0; j < this.digitBuffer.length(); j++)
      {
        char c = this.digitBuffer.charAt(j);
        this.digits[j] = (c - '0');
      }
      this.bonusText.setPosition(655.0F, -291.0F);
      this.bonusText.loadFrames(this.digits, this.digitBuffer.length());
      this.bonusText.draw(canvas.gl, this.atlas);
      this.digitBuffer.length();
    }
    // The entry button's images follow the lock state every frame; a locked entry k uses
    // levelLockedImages[k - 1], so entry 2 uses element 1.
    if (this.gun.isLocked())
    {
      this.gunButtons[this.selectedGun].image = this.levelLockedImages[(this.selectedGun - 1)];
      this.gunButtons[this.selectedGun].hoverImage = this.levelLockedImages[(this.selectedGun - 1)];
    }
    else
    {
      this.gunButtons[this.selectedGun].image = this.levelIdleImages[this.selectedGun];
      this.gunButtons[this.selectedGun].hoverImage = this.levelIdleImages[this.selectedGun];
    }
    // Tier 3 only. The first value is (gunLevel - 1) / 5 + 2, capped at 7, so levels 1..5 give 2,
    // level 12 gives 4, and level 26 and above give 7.
    if (gun.getTier() == 3)
    {
      canvas.drawSprite(this.starsLabelImage, 444.0F, 264.0F);
      int starTier = (gunLevel - 1) / 5 + 2;
      if (starTier > 7) {
        starTier = 7;
      }
      setDigits(this.digitBuffer, starTier);
      for (int j = 0; j < this.digitBuffer.length(); j++)
      {
        char c = this.digitBuffer.charAt(j);
        this.digits[j] = (c - '0');
      }
      this.targetText.setPosition(555.0F, -259.0F);
      this.targetText.loadFrames(this.digits, this.digitBuffer.length());
      this.targetText.draw(canvas.gl, this.atlas);
      this.digitBuffer.length();
      // The second value, gunLevel / 5 + 2, is the first formula at the next level: level 10 shows
      // 3 now and 4 next. From level 26 the first value is already at its cap of 7, and this part
      // is skipped.
      if (gunLevel < 26)
      {
        canvas.drawSprite(this.timeLabelImage, 609.0F, 264.0F);
        starTier = gunLevel / 5 + 2;
        setDigits(this.digitBuffer, starTier);
        for (int j = 0; j < this.digitBuffer.length(); j++)
        {
          char c = this.digitBuffer.charAt(j);
          this.digits[j] = (c - '0');
        }
        this.pageCountText.setPosition(667.0F, -263.0F);
        this.pageCountText.loadFrames(this.digits, this.digitBuffer.length());
        this.pageCountText.draw(canvas.gl, this.atlas);
        this.digitBuffer.length();
      }
    }
  }
  
  @Override
  public final boolean press(float x, float y)
  {
    // A press starts a new gesture. Only presses inside the swipe area move the start point;
    // others keep the old value.
    this.dragging = false;
    if (isInPanel(x, y)) {
      this.touchDownX = x;
    }
    return super.press(x, y);
  }
  
  /**
   * Updates touchX only inside the swipe zone and sets dragging once touchX is more than 30 pixels
   * from touchDownX; a press at 400 and a move to 365 gives 35. dragging stays set until the next
   * press or a swipe release.
   */
  @Override
  public final boolean hover(float x, float y)
  {
    if (isInPanel(x, y))
    {
      this.touchX = x;
      if (Math.abs(this.touchDownX - this.touchX) > 30.0F) {
        this.dragging = true;
      }
    }
    return super.hover(x, y);
  }
  
  @Override
  public final boolean release(float x, float y)
  {
    // A horizontal swipe inside the panel switches to the neighbouring entry
    if (isInPanel(x, y) && this.dragging)
    {
      this.dragging = false;
      this.touchX = x;
      // A leftward swipe (x decreased) moves to the next entry, and a rightward or zero net swipe
      // moves to the previous one. Going through the arrow buttons' update gives the same click,
      // clamping and reload as an arrow tap, and returning true skips super.release.
      if (this.touchX - this.touchDownX < 0.0F) {
        this.nextGunButton.update();
      } else {
        this.prevGunButton.update();
      }
      return true;
    }
    // A release on the coin count opens the coin store and never reaches the children.
    boolean inPlayArea = (x > 40.0F) && (x < 275.0F) && (y > 25.0F) && (y < 80.0F);
    if (!inPlayArea)
    {
      // A release in the 260..540 by 400..480 box saves an unlocked browsed entry, the same check
      // LevelButton makes; the release reaches super.release either way.
      inPlayArea = (x > 260.0F) && (x < 540.0F) && (y > 400.0F) && (y < 480.0F);
      if ((inPlayArea) && (this.selectedGun != this.savedGun) && (!this.gun.isLocked()))
      {
        GameActivity.playSound(SoundEffect.ButtonClick);
        saveSelectedGun();
      }
      return super.release(x, y);
    }
    this.game.setScreen(5);
    return true;
  }
}
