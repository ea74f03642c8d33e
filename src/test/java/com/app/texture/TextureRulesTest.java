/*
 * Checks the texture layer against the running game. It covers frame texture coordinates from the
 * plist, uploads for every panel and after a new GL surface, digit-strip cells, sprite resizing,
 * canvas drawing and culling, and the TGA and KTX readers. start resets the game state, starts the
 * local ad server and builds a GameHost, then takes the texture manager from GameScreen.instance.
 * GL calls are counted through host.gl. The image readers get a stream that yields one byte per
 * read and reports nothing available, so they must keep reading until each field is complete.
 */
package com.app.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.GridSprite;
import com.a.d.sprite.QuadSprite;
import com.a.e.file.image.HeaderReader;
import com.a.e.file.image.ImageData;
import com.a.e.file.image.TgaImage;
import com.a.e.file.image.TgaReader;
import com.app.render.GlCanvas;
import com.lorvalin.banvit.AchievementManager;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TestGame;
import com.lorvalin.stubs.AdServer;
import com.lorvalin.stubs.GameHost;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureRulesTest {
    private GameHost host;
    private TextureManager atlas;

    @Before
    public void start() throws Exception {
        TestGame.fresh();
        AdServer.start();
        host = new GameHost();
        atlas = GameScreen.instance.getAssets();
    }

    @Test
    public void plistFrameGetsItsPlaceInTheSheetAsTextureCoordinates() {
        FrameConfig frame = atlas.getFrame(87);
        SpriteFrame entry = PlistParser.instance.getEntry("cover_play.png");
        // U is the frame's pixel position divided by the sheet width, so a frame at x 128 in a
        // 1024-wide sheet starts at U 0.125.
        assertEquals((float) entry.x / entry.sheet.width, frame.minU, 1e-6f);
        assertEquals((float) (entry.x + entry.width) / entry.sheet.width, frame.maxU, 1e-6f);
        // maxV uses the frame's bottom edge, y plus height, divided by the sheet height.
        assertEquals((float) (entry.y + entry.height) / entry.sheet.height, frame.maxV, 1e-6f);
        assertEquals(entry.width, frame.frameWidth);
    }

    @Test
    public void everyPanelsGroupUploadsItsAtlasesAndStandaloneFrames() {
        // Visits every panel, going back to 2 and closing the screen once, with two frames after
        // each change so that the textures load.
        for (int mode : new int[] {2, 5, 2, 0, 3, 4, 1, 6}) {
            if (mode == 0) GameScreen.instance.closeScreen();
            else GameScreen.instance.setScreen(mode);
            host.frames(2);
        }
        int[] sheets = TestGame.get(atlas, "plistTextures");
        int[] textures = TestGame.get(atlas, "textures");
        // Every atlas texture, and the textures of these standalone frames, must have been bound
        // at least once.
        for (int sheet : sheets) assertTrue("atlas " + sheet, host.gl.bound.contains(sheet));
        for (int frame : new int[] {62, 63, 78, 164}) assertTrue("frame " + frame, host.gl.bound.contains(textures[frame]));

        GameScreen.instance.closeScreen();
        host.frames(2);
        // Calling onSurfaceCreated again acts as a new GL surface; reopening panel 2 afterwards
        // must load its group again and set group2Loaded.
        host.view.onSurfaceCreated(host.gl.gl, null);
        host.frames(1);
        GameScreen.instance.setScreen(2);
        host.frames(2);
        assertTrue("after a new surface, the shown panel's group loads", TestGame.<Boolean>get(AchievementManager.class, "group2Loaded"));
    }

    @Test
    public void digitStripCellsStartAtTheFramesPlaceInTheAtlas() {
        FrameConfig digits = atlas.getFrame(136);
        // The digit frame does not start at the sheet's left edge, so cell coordinates that
        // ignored minU would fail the next checks.
        assertTrue(digits.minU > 0);
        new GridSprite(digits, digits.frameWidth / 10f, digits.frameHeight, 0);
        // Building the grid sprite writes the cell coordinates into the frame's data, and they are
        // read back in native byte order.
        ByteBuffer cells = ByteBuffer.wrap(digits.data).order(ByteOrder.nativeOrder());
        assertEquals(digits.minU, cells.getFloat(0), 1e-6f);
        // Byte 16 must hold the next cell's start, minU plus a tenth of the U range; with minU 0.5
        // and maxU 0.7 that is 0.52.
        assertEquals(digits.minU + (digits.maxU - digits.minU) / 10, cells.getFloat(4 * 4), 1e-5f);
        GridSprite number = new GridSprite(digits, digits.frameWidth / 10f, digits.frameHeight, 0);
        // An origin of -0.5 on both axes centres the sprite, so after three digits are loaded the
        // x offset must be minus half the new width.
        number.setOrigin(-0.5f, -0.5f);
        number.loadFrames(new int[] {1, 2, 3}, 3);
        assertEquals("a centred number stays centred", -number.getWidth() / 2, TestGame.<Float>get(number, "offsetX"), 1e-4f);
    }

    @Test
    public void spritesTakeANewSizeOrFrameWhole() {
        FrameConfig frame = atlas.getFrame(150);
        AnchoredSprite bar = new AnchoredSprite(frame);
        // A frame width of 0 hides the bar; a size set while it is hidden must still be in the
        // vertices once the frame size comes back.
        bar.setFrameSize(0, frame.frameHeight);
        bar.setSize(frame.frameWidth / 4f, frame.frameHeight);
        bar.setFrameSize(frame.frameWidth / 4f, frame.frameHeight);
        assertEquals("the size set while hidden", frame.frameWidth / 4f, bar.vertices[6], 1e-4f);
        QuadSprite sprite = new QuadSprite(atlas.getFrame(87));
        // Applying another frame must replace the width and the vertex positions together.
        sprite.applyConfig(frame);
        assertEquals(frame.frameWidth, sprite.getWidth(), 0f);
        assertEquals(frame.frameWidth, sprite.vertices[6], 0f);
    }

    @Test
    public void canvasDrawsSpritesOnItAndSkipsThoseOffIt() {
        // An 800 by 480 canvas that draws through the host's recording GL.
        GlCanvas canvas = new GlCanvas(atlas, 800, 480);
        canvas.gl = host.gl.gl;
        QuadSprite sprite = GameScreen.instance.getSprite(87, false);
        int draws = host.gl.count("glDrawElements");
        // One sprite inside the canvas gives exactly one glDrawElements call and binds the
        // sprite's texture.
        canvas.drawSprite(sprite, 100, 100);
        assertEquals(draws + 1, host.gl.count("glDrawElements"));
        assertTrue(host.gl.bound.contains(atlas.getTextureId(87)));
        // At x 900 the sprite starts past the 800-wide canvas, so no draw call is made.
        canvas.draw(sprite, 900, 100);
        assertEquals(draws + 1, host.gl.count("glDrawElements"));
        int identities = host.gl.count("glLoadIdentity");
        // Each setScale starts from glLoadIdentity, so two calls with 2 give a scale of 2, not 4.
        canvas.setScale(2, 2);
        canvas.setScale(2, 2);
        assertEquals("the scale is set, not multiplied", identities + 2, host.gl.count("glLoadIdentity"));
    }

    /** A stream that hands out one byte a call and never has more ready, as a network stream may. */
    private static InputStream trickle(byte[] file) {
        return new ByteArrayInputStream(file) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public synchronized int available() {
                return 0;
            }
        };
    }

    @Test
    public void tgaDecodesRawAndRunLengthPixelsToRgb() {
        byte[] header = {0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 1, 0, 24, 0};
        byte[] rle = {(byte) 0x81, 1, 2, 3, 0x00, 7, 8, 9};
        byte[] file = new byte[header.length + rle.length];
        System.arraycopy(header, 0, file, 0, header.length);
        System.arraycopy(rle, 0, file, header.length, rle.length);
        // Each expected triple is a source triple reversed, and the first one appears twice, so
        // the reader must expand the repeat and swap the byte order even at one byte per read.
        TgaImage image = TgaReader.read(trickle(file));
        assertEquals(3, image.width);
        byte[] expected = {3, 2, 1, 3, 2, 1, 9, 8, 7};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], image.pixels[i]);
        // Changing the header's third byte and putting nine plain bytes after it checks the raw
        // form: pixel bytes 0, 2 and 8 must again come from the triples reversed.
        file[2] = 2;
        // copyOf grows the file to 27 bytes inside the call, and the nine bytes replace the packed
        // data that followed the 18-byte header.
        System.arraycopy(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, 0, file = java.util.Arrays.copyOf(file, 27), 18, 9);
        image = TgaReader.read(trickle(file));
        assertEquals(3, image.pixels[0]);
        assertEquals(1, image.pixels[2]);
        assertEquals(7, image.pixels[8]);
    }

    @Test
    public void ktxHeaderGivesSizeAndData() {
        byte[] file = {'K', 'T', 'X', 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 9, 9, 3, 0, 0, 0, 5, 6, 7};
        // The reader must collect the width, the height and the final three bytes as data, even
        // though every read yields only one byte.
        ImageData image = HeaderReader.read(trickle(file));
        assertEquals(4, image.width);
        assertEquals(2, image.height);
        assertEquals(3, image.data.length);
        assertEquals(7, image.data[2]);
    }
}
