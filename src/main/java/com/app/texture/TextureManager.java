/*
 * Holds the GL texture names for a set of frame configs and for a list of sprite sheet images, and
 * loads bitmaps from the assets into them. A subclass's setup, through setFrames, supplies the
 * frames and images. Then, on the GL thread, setGl must come before allocate, which generates one
 * name per frame and one per image; each load method uploads one entry. deleteTextures frees both
 * sets using the counts from the last allocate, and getTextureId maps a flat frame index to the
 * texture that frame draws from.
 */
package com.app.texture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.engine.core.FrameTimer;
import com.engine.util.DeviceSetup;
import com.lorvalin.ads.AdsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture管理类，管理所有素材文件（图片文件）对应的纹理，
 * 在GL环境准备好之后生成并加载这些纹理
 */
public abstract class TextureManager {
	/**
	 * One GL texture name per flat frame index. Names are generated for every frame, but
	 * loadTexture uploads only the frames whose type name is Texture.
	 */
	protected int[] textures = null;
	/**
	 * One GL texture name per entry in images, at the same position.
	 */
	protected int[] plistTextures = null;
	protected int[] sizes = null;
	/**
	 * Each frame's kind field, stored by flat index. Its length sets how many frame textures
	 * allocate generates.
	 */
	protected int[] frameIndices = null;
	protected String[] fileNames = null;
	protected String[] typeNames = null;
	/**
	 * Each frame's getKind value. For plist frames this is the sheet id that indexes
	 * plistTextures.
	 */
	protected int[] frameKinds = null;

	protected FrameConfig[][] groups = null;
	protected FrameConfig[] extras = null;

	protected GL10 gl;
	public ArrayList images;

	/**
	 * Timer whose mode getMode returns and whose ready flag allocate clears. It is still null
	 * while setup runs.
	 */
	private FrameTimer host;

	public abstract void setup();

	/**
	 * 构造函数
	 * 
	 * @param host
	 *            计时器
	 */
	public TextureManager(FrameTimer host) {
		// setup() runs before host is assigned, so a subclass's setup() must not use host or
		// getMode().
		setup();
		this.host = host;
	}

	/**
	 * 获取对应的TextureId
	 * 
	 * @param index
	 *            序号
	 * @return
	 */
	public final int getTextureId(int index) {
		// A plist frame draws from its sheet's texture, so a sheet id must equal that sheet's
		// position in images for this lookup to reach the right texture.
		return (typeNames[index] == "PlistTexture") ? plistTextures[frameKinds[index]]
				: textures[index];
	}

	/**
	 * 设置gl环境
	 * 
	 * @param gl
	 */
	public final void setGl(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * 根据输入的框架/关键帧 设置frames
	 * 
	 * @param frames
	 *            框架
	 * @param images
	 *            图片
	 */
	protected final void setFrames(FrameConfig[][] frames, ArrayList images) {
		int num_frames = 0;
		int i;
		// The first pass only adds up the frame counts of all groups, to size the arrays below.
		for (i = 0, num_frames = 0; i < frames.length; num_frames += frames[i++].length)
			;
		int[] sizes = new int[num_frames];
		String[] names = new String[num_frames];
		String[] typeNames = new String[num_frames];
		int[] kinds = new int[num_frames];
		int kindIndex = 0;
		for (int i2 = 0; i2 < frames.length; i2++) {
			for (int j = 0; j < frames[i2].length; j++) {
				// Numbers frames group by group, and every array below uses this flat index.
				// Groups of 3 and 2 frames get indices 0-2 and then 3-4.
				frames[i2][j].index = kindIndex;
				names[kindIndex] = frames[i2][j].path;
				typeNames[kindIndex] = frames[i2][j].getTypeName();
				kinds[kindIndex] = frames[i2][j].getKind();
				sizes[kindIndex++] = frames[i2][j].kind;
			}
		}

		frameIndices = sizes;
		groups = frames;
		fileNames = names;
		this.typeNames = typeNames;
		frameKinds = kinds;
		this.images = images;
	}

	/*
	 * 获取当前对应的框架/关键帧
	 */
	public final FrameConfig getFrame(int i) {
		// i is a position within the first group only.
		return groups[0][i];
	}

	public final void deleteTextures() {
		gl.glDeleteTextures(textures.length, textures, 0);
		// Uses plistNum from the last allocate, so allocate must have run with the same gl.
		gl.glDeleteTextures(plistNum, plistTextures, 0);
	}

	public final int getMode() {
		return host.getMode();
	}

	/**
	 * 加载plist图集对应的纹理
	 * 
	 * @param index
	 */
	public final void loadPlistTexture(int index) {
		Bitmap image = null;
		AssetManager am = DeviceSetup.getAssets();
		// Image i is uploaded into plistTextures[i], and its name is resolved under gp/data/.
		String file2 = "gp/data/" + ((ImageInfo) images.get(index)).imageName;
		InputStream inputStream = null;
		try {
			inputStream = AdsHelper.openAsset(am, file2);
			image = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, plistTextures[index]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		// Uploads mip level 0 with the format taken from the bitmap. GL keeps its own copy, so the
		// bitmap can be recycled afterwards.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		// Reads the pending GL error and discards the result.
		this.gl.glGetError();
		image.recycle();
	}

	private boolean ready;
	private int cursor;
	private int textureCount;
	private boolean busy;
	private int loadIndex;
	private int plistNum;

	/**
	 * 开辟空间
	 */
	public final void allocate() {
		// Clears the timer's ready flag before any texture exists again.
		this.host.ready = false;

		ready = false;
		busy = false;
		loadIndex = 0;
		// Sizes the sheet textures from images, so setFrames must already have supplied the
		// images.
		plistNum = this.images.size();
		plistTextures = new int[plistNum];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(plistNum, plistTextures, 0);
		cursor = 0;
		// Generates one name per flat frame index, plist frames included.
		textureCount = frameIndices.length;
		textures = new int[textureCount];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(textureCount, textures, 0);
	}

	/**
	 * 加载普通纹理
	 * 
	 * @param index
	 */
	public final void loadTexture(int index) {
		Bitmap image = null;
		AssetManager am = DeviceSetup.getAssets();
		// Plist frames draw from their sheet texture instead, so only plain Texture entries are
		// uploaded here.
		if (this.typeNames[index] != "Texture") {
			return;
		}
		// Plain texture paths resolve under gp/, not gp/data/ as sheets do.
		String file = "gp/" + fileNames[index];
		InputStream inputStream = null;
		try {
			inputStream = AdsHelper.openAsset(am, file);
			image = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[index]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		this.gl.glGetError();
		image.recycle();
	}

	private boolean active = true;
}
