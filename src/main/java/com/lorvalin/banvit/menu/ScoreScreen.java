/*
 * Shows the end-of-level result: update pulls level, lives, base score, bonus and kills from the
 * game and decides won, and draw renders badges, labels and five numeric displays built from digit
 * sprite sheets. The won flag is read by the continue and retry buttons this panel owns, so they
 * act on whatever the last update computed. All the label and button sprite fields are static and
 * loaded only while still null, so instances share them.
 */
package com.lorvalin.banvit.menu;

import com.app.texture.FrameConfig;
import com.app.texture.TextureManager;
import com.app.render.GlCanvas;
import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.GridSprite;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;

public final class ScoreScreen extends Panel {
    /**
     * Static: the first constructed instance loads these and later instances reuse the same
     * sprites.
     */
    private static QuadSprite buttonUp;

    private static QuadSprite buttonDown;
    private static QuadSprite congratsBadge;

    private static QuadSprite gameOverBadge;
    private static QuadSprite baseLabel;

    private static QuadSprite totalLabel;
    private static QuadSprite continueLabel;

    private static QuadSprite pauseLabel;
    private static QuadSprite pumpkinIcon;

    private static QuadSprite retryLabel;
    private static QuadSprite exitLabel;

    private static QuadSprite menuLabel;

    private static QuadSprite background2;
    private int level;

    private int bonusScore;

    private int lives;

    private int totalScore;

    private int baseScore;
    /**
     * Package-private; true when update found lives left. Read by ContinueButton and RetryButton.
     */
    boolean won;

    private int kills;
    public TouchableSprite[] buttons = new TouchableSprite[5];
   /**
    * Scratch buffer reused by draw for each number in turn.
    */
   private StringBuilder digitBuffer = new StringBuilder();
   /**
    * Ten slots fit any non-negative int, since the largest value, 2147483647, has ten digits.
    */
   private int[] digits = new int[10];
    private TouchableSprite continueButton;
    private TouchableSprite retryButton;
    private TouchableSprite exitButton;
   private TextureManager atlas;

   private GridSprite levelDisplay;

   private GridSprite totalDisplay;
   private GridSprite killsDisplay;
   private GridSprite baseDisplay;

   private GridSprite bonusDisplay;

    public ScoreScreen(GameScreen game) {
        super(game, 118.0F, 60.0F);

        if (background2 == null) {
            background2 = GameScreen.instance.getSprite(62, false);
        }
        // Runs on every construction, even when the sprite was already loaded.
        background2.alpha = 0.5F;

        if (background == null) {
            background = GameScreen.instance.getSprite(66, false);
        }

        if (menuLabel == null) {
            menuLabel = GameScreen.instance.getSprite(71, false);
        }

        if (exitLabel == null) {
            exitLabel = GameScreen.instance.getSprite(67, false);
        }

        if (buttonDown == null) {
            buttonDown = this.game.getSprite(69, false);
        }

        if (buttonUp == null) {
            buttonUp = this.game.getSprite(68, false);
        }

        if (gameOverBadge == null) {
            gameOverBadge = this.game.getSprite(72, false);
        }

        if (congratsBadge == null) {
            congratsBadge = this.game.getSprite(71, false);
        }

        if (baseLabel == null) {
            baseLabel = this.game.getSprite(182, false);
        }

        if (retryLabel == null) {
            retryLabel = this.game.getSprite(183, false);
        }

        if (totalLabel == null) {
            totalLabel = this.game.getSprite(73, false);
        }

        if (continueLabel == null) {
            continueLabel = this.game.getSprite(74, false);
        }

        if (pauseLabel == null) {
            pauseLabel = this.game.getSprite(75, false);
        }

        if (pumpkinIcon == null) {
            pumpkinIcon = this.game.getSprite(76, false);
        }

        continueButton = new ContinueButton(this, buttonDown, buttonUp);
        children.add(continueButton);

        retryButton = new RetryButton(this, buttonDown, buttonUp);
        children.add(retryButton);

        // Set visible explicitly here; the other two buttons are left as TouchableSprite created
        // them.
        exitButton = new ExitButton(this, buttonDown, buttonUp);
        exitButton.visible = true;
        children.add(exitButton);

        atlas = game.getAssets();

        FrameConfig scoreLabels = atlas.getFrame(77);

        AnchoredSprite spr = new AnchoredSprite(scoreLabels);

        // Each cell is one tenth of the sheet width, treating the frame as ten digit cells side by
        // side; a 200-wide sheet gives 20-wide cells.
        levelDisplay = new GridSprite(scoreLabels,
                spr.getWidth() / 10.0F, spr.getHeight(), -5.0F);

        levelDisplay.resetOffset();

        FrameConfig scoreDigits = atlas.getFrame(70);
         spr = new AnchoredSprite(scoreDigits);

        // The total and kills displays share this sheet and cell size; base and bonus use the
        // smaller sheet below.
        float baseX = spr.getWidth() / 10.0F;
        float baseY = spr.getHeight();

        totalDisplay = new GridSprite(scoreDigits, baseX, baseY, -5.0F);
        totalDisplay.resetOffset();

        killsDisplay = new GridSprite(scoreDigits, baseX, baseY, -5.0F);
        killsDisplay.resetOffset();

        FrameConfig smallDigits = atlas.getFrame(184);

        spr = new AnchoredSprite(smallDigits);

        baseX = spr.getWidth() / 10.0F;
        baseY = spr.getHeight();

        baseDisplay = new GridSprite(smallDigits, baseX, baseY, -5.0F);
        baseDisplay.resetOffset();

        bonusDisplay = new GridSprite(smallDigits, baseX, baseY, -5.0F);
        bonusDisplay.resetOffset();
    }

   // Writes the decimal digits of value into res; values below 1 give "0".
   private static void writeNumber(StringBuilder res, int value) {
        // Clearing first lets one builder be reused across numbers.
        res.delete(0, res.length());

        if (value > 0) {
            // Digits are peeled from the low end and inserted at the front: for 305 the builder
            // goes 5, 05, 305.
            for (int copy = value; copy > 0; copy = (copy / 10)) {
                int digit = copy % 10;
                // Adding 48, the code of '0', turns a digit 0 to 9 into its character.
                char digitChar = (char) (digit + 48);

                res.insert(0, digitChar);
            }
        } else {
            res.insert(0, '0');
        }
    }

    @Override
    public final void update() {
        // Snapshot of the game state; draw only reads these fields, so the displayed values stay
        // fixed until the next update.
        this.level = this.game.getLevel();
        this.lives = this.game.getLives();

        // Pumpkins left (a win) select the scoring mode and also drive which label and action
        // the buttons use.
        if (this.lives != 0) {
            // getScore receives true when lives remain and false otherwise; apart from won, that
            // flag is the only difference between the branches.
            this.baseScore = this.game.getScore(true);
            this.won = true;
        } else {
            this.baseScore = this.game.getScore(false);
            this.won = false;
        }
        this.bonusScore = this.game.getBonus();
        // The total is base plus bonus, e.g. 1200 and 300 give 1500, and that total is what goes
        // to AdsHelper.setAdSlot.
        this.totalScore = this.baseScore + this.bonusScore;
        AdsHelper.setAdSlot(this.totalScore);
        this.kills = this.game.getKills();
    }

    @Override
    public final void draw(GlCanvas batch) {
        // background2 is drawn first at the half alpha set in the constructor, and the panel's own
        // drawing follows.
        batch.draw(background2, 0.0F, 0.0F);
        super.draw(batch);
        // won picks the badge and the label at the shared spot 538,335: continue after a win,
        // retry otherwise; pumpkins are drawn only on a win.
        if (this.won) {
            batch.draw(congratsBadge, 220.0F, 2.0F);

            // Pumpkins are spaced 80 apart from x=200, so three land at 200, 280 and 360.
            for (int i = 0; i < this.lives; i++) {
                batch.draw(pumpkinIcon, 200 + i * 80, 110.0F);
            }
            batch.draw(continueLabel, 538.0F, 335.0F);
        } else {
            batch.draw(gameOverBadge, 220.0F, 5.0F);
            batch.draw(retryLabel, 538.0F, 335.0F);
        }

        batch.draw(exitLabel, 652.0F, 352.0F);

        batch.draw(baseLabel, 164.0F, 335.0F);

        batch.draw(totalLabel, 351.0F, 350.0F);

        // Each number follows the same steps: format into digitBuffer, turn each char into its
        // digit by subtracting '0', place the display, load that many frames and draw.
        writeNumber(this.digitBuffer, this.level);
        int i = 0;
        while (i < this.digitBuffer.length()) {
            char digitChar = this.digitBuffer.charAt(i);
            // Only the first length entries are rewritten; later entries keep digits from a longer
            // earlier number, so loadFrames must get the current length.
            this.digits[i] = (digitChar - '0');
            i++;
        }

        this.levelDisplay.setPosition(420.0F, -72.0F);

        // Level 12 gives digits 1 and 2 and a count of 2.
        this.levelDisplay.loadFrames(this.digits, this.digitBuffer.length());

        this.levelDisplay.draw(batch.gl, this.atlas);

        writeNumber(this.digitBuffer, this.baseScore);
        i = 0;
        while (i < this.digitBuffer.length()) {
            char digitChar = this.digitBuffer.charAt(i);
            this.digits[i] = (digitChar - '0');
            i++;
        }

        this.baseDisplay.setPosition(550.0F, -200.0F);

        this.baseDisplay.loadFrames(this.digits, this.digitBuffer.length());

        this.baseDisplay.draw(batch.gl, this.atlas);

        writeNumber(this.digitBuffer, this.bonusScore);
        i = 0;
        while (i < this.digitBuffer.length()) {
            char digitChar = this.digitBuffer.charAt(i);
            this.digits[i] = (digitChar - '0');
            i++;
        }

        this.bonusDisplay.setPosition(550.0F, -145.0F);

        this.bonusDisplay.loadFrames(this.digits, this.digitBuffer.length());

        this.bonusDisplay.draw(batch.gl, this.atlas);

        writeNumber(this.digitBuffer, this.totalScore);
        i = 0;
        while (i < this.digitBuffer.length()) {
            char digitChar = this.digitBuffer.charAt(i);
            this.digits[i] = (digitChar - '0');
            i++;
        }

        this.totalDisplay.setPosition(530.0F, -270.0F);

        this.totalDisplay.loadFrames(this.digits, this.digitBuffer.length());

        this.totalDisplay.draw(batch.gl, this.atlas);

        // The kills display uses a for loop but fills digits exactly as the while loops above do.
        writeNumber(this.digitBuffer, this.kills);

        for (i = 0; i < this.digitBuffer.length(); i++) {
            char digitChar = this.digitBuffer.charAt(i);
            this.digits[i] = (digitChar - '0');
        }

        this.killsDisplay.setPosition(310.0F, -197.0F);

        this.killsDisplay.loadFrames(this.digits, this.digitBuffer.length());

        this.killsDisplay.draw(batch.gl, this.atlas);
    }
}
