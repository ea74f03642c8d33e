/*
 * Shows six coin prizes in two columns of three, each with a button, an image and an amount drawn
 * digit by digit from a sprite strip. The constructor loads the images and builds the buttons and
 * the digit font. draw renders the ropes, buttons and images, then turns each amount into decimal
 * text and that text into frame indices. onPrizeClicked plays a click and passes an index to
 * GameActivity.buyCoins.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.app.texture.FrameConfig;
import com.app.render.GlCanvas;
import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.GridSprite;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;

public final class PrizeBoard extends Panel
{
		/**
		 * Amounts for rows 0–2 of the left column and rows 0–2 of the right column (indices 3–5),
		 * in the same order as prizeImages.
		 */
		private int[] prizes = new int[] {2500, 6000, 18000, 40000, 80000, 150000 };
	private TouchableSprite[] prizeButtons = null;
	private QuadSprite[] prizeImages = new QuadSprite[6];
	private QuadSprite buttonDownImage;
	private QuadSprite ropeImage;
	private QuadSprite buttonUpImage;
	private GridSprite scoreFont;
	private StringBuilder numberText = new StringBuilder();
	/**
	 * Holds one frame index per digit. Ten entries hold any positive int, since an int has at most
	 * ten decimal digits.
	 */
	private int[] digitValues;
	GameActivity activity;
	
	public PrizeBoard(GameScreen game)
	{
		super(game, 0.0F, 0.0F);
		if (this.background == null)
			this.background = game.getSprite(164, false);
		if (this.buttonDownImage == null)
			this.buttonDownImage = game.getSprite(165, false);
		if (this.buttonUpImage == null)
			this.buttonUpImage = game.getSprite(166, false);
		if (this.ropeImage == null)
			this.ropeImage = game.getSprite(167, false);
		if (this.prizeImages[0] == null)
			this.prizeImages[0] = game.getSprite(172, false);
		if (this.prizeImages[1] == null)
			this.prizeImages[1] = game.getSprite(175, false);
		if (this.prizeImages[2] == null)
			this.prizeImages[2] = game.getSprite(176, false);
		if (this.prizeImages[3] == null)
			this.prizeImages[3] = game.getSprite(177, false);
		if (this.prizeImages[4] == null)
			this.prizeImages[4] = game.getSprite(173, false);
		if (this.prizeImages[5] == null)
			this.prizeImages[5] = game.getSprite(174, false);
		createButtons();
		this.digitValues = new int[10];
		FrameConfig config = game.getAssets().getFrame(185);
		AnchoredSprite strip = new AnchoredSprite(config);
		// the digit strip holds ten glyphs side by side
		this.scoreFont = new GridSprite(config, strip.getWidth() / 10.0F, strip.getHeight(), -5.0F);
		this.scoreFont.resetOffset();
		
	}

	static void onPrizeClicked(PrizeBoard board, int index)
	{
		GameActivity.playSound(SoundEffect.ButtonClick);
		GameActivity.buyCoins(index);
	}

	// writes the decimal digits of the value; zero or less gives "0"
	private static void writeNumber(StringBuilder builder, int value)
	{
		// Prepends the last digit and then divides by ten. Example: 2500 prepends 0, 0, 5 and 2 to
		// give "2500", and the method returns once j reaches 0.
		builder.delete(0, builder.length());
		if (value > 0)
			for (int j = value; ; j /= 10)
			{
				if (j <= 0)
					return;
				int k = j % 10;
				builder.insert(0, (char)(k + 48));
			}
		builder.insert(0, '0');
	}

	private void createButtons()
	{
		this.prizeButtons = new TouchableSprite[6];
		// The left buttons get indices 0–2 and the right buttons 3–5. Both columns pass 110, 220
		// and 330 as the fourth argument.
		for (int j = 0; j < 3; j++)
		{
			this.prizeButtons[j] = new DelayedActionShort(this, this.buttonUpImage, this.buttonDownImage, 110 + j * 110, j);
			this.children.add(this.prizeButtons[j]);
		}
		for (int k = 3; k < 6; k++)
		{
			this.prizeButtons[k] = new DelayedActionLong(this, this.buttonUpImage, this.buttonDownImage, 110 + 110 * (k - 3), k);
			this.children.add(this.prizeButtons[k]);
		}
	}

	public final void setActivity(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void draw(GlCanvas canvas)
	{
		// super.draw paints the background and buttons at offset (0, 0). The loop below draws the
		// buttons again after the ropes, so the buttons end up on top of the ropes.
		super.draw(canvas);

		// The left ropes at x 90 and 332 and the right ropes at 450 and 692 are 360 px apart, like
		// the image columns at 285 and 645.
		canvas.draw(ropeImage, 90.0f, 185.0f);
		canvas.draw(ropeImage, 450.0f, 185.0f);

		canvas.draw(ropeImage, 332.0f, 185.0f);
		canvas.draw(ropeImage, 692.0f, 185.0f);
		
		for (int j = 0; j < this.children.size(); j++)
		{
			TouchableSprite child = (TouchableSprite)this.children.get(j);
			child.draw(canvas);
		}

		canvas.draw(prizeImages[0], 285.0f, 127.0f);
		canvas.draw(prizeImages[3], 645.0f, 127.0f);

		canvas.draw(prizeImages[1], 285.0f, 237.0f);
		canvas.draw(prizeImages[4], 645.0f, 237.0f);
		
		canvas.draw(prizeImages[2], 285.0f, 347.0f);
		canvas.draw(prizeImages[5], 645.0f, 347.0f);



		int k;
		for (int m = 0; m < 3; m++)
		{
			writeNumber(this.numberText, this.prizes[m]);
			// Subtracting '0' turns each character into a value from 0 to 9, the matching glyph in
			// the ten-glyph strip. loadFrames receives the text length, so entries left over from
			// a longer number are ignored.
			for (k = 0; k < this.numberText.length(); k++)
			{
				char c = this.numberText.charAt(k);
				this.digitValues[k] = (c - '0');
			}
			// Row m gets position y -125, -235 or -345, matching the 110 px button step. The right
			// column uses x 500, which is 360 further right, as the images are.
			this.scoreFont.setPosition(140.0F, -125 - 110 * m);
			this.scoreFont.loadFrames(this.digitValues, this.numberText.length());
			this.scoreFont.draw(canvas.gl, this.game.getAssets());
		}

		for (int n = 3; n < 6; n++)
		{
			writeNumber(this.numberText, this.prizes[n]);
			for (k = 0; k < this.numberText.length(); k++)
			{
				char c = this.numberText.charAt(k);
				this.digitValues[k] = (c - '0');
			}
			this.scoreFont.setPosition(500.0F, -125 - 110 * (n - 3));
			this.scoreFont.loadFrames(this.digitValues, this.numberText.length());
			this.scoreFont.draw(canvas.gl, this.game.getAssets());
		}
	}

	@Override
	public final void update()
	{
	}
}
