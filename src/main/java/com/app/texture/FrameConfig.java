/*
 * Describes one texture frame: its UV rectangle inside a texture, frame and texture sizes, tiling
 * and source path. TextureManager.setFrames reads path, kind, getTypeName and getKind, and writes
 * index.
 */
package com.app.texture;

public class FrameConfig {
	/**
	 * 序号
	 */
	public int index = 0;
	/**
	 * 对应的最大的 U,V
	 */
	public float maxU = 0.0F;
	public float maxV = 0.0F;
	/**
	 * 对应最小的U,V
	 */
	public float minU = 0.0F;
	public float minV = 0.0F;
	/**
	 * 类型
	 */
	public int kind = 0;
	/**
	 * 路径
	 */
	public String path = null;
	/**
	 * 框架宽高，层宽高
	 */
	public int frameWidth = 0;
	public int frameHeight = 0;
	public int textureWidth = 0;
	public int textureHeight = 0;
	/**
	 * 平铺方式
	 */
	public int rows = 1;
	public int columns = 1;
	/**
	 * 数据文件
	 */
	public byte[] data = null;
	public float invFrameWidth = 1.0F;
	public float invFrameHeight = 1.0F;

	public FrameConfig() {
	}

	/**
	 * Builds a full 800 by 480 frame at the texture's top-left corner. With a 1024-wide texture,
	 * maxU is 800/1024 = 0.78125.
	 */
	private FrameConfig(int textureWidth, int textureHeight) {
		this.kind = 0;
		this.frameWidth = 800;
		this.frameHeight = 480;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.maxU = (800.0F / textureWidth);
		this.maxV = (480.0F / textureHeight);
		// These are 1/800 and 1/480, the reciprocals of the frame size.
		this.invFrameWidth = 0.00125F;
		this.invFrameHeight = 0.0020833334F;
		this.minU = 0.0F;
		this.minV = 0.0F;
	}

	/**
	 * 构造函数
	 * 
	 * @param file
	 * @param textureWidth
	 * @param textureHeight
	 */
	public FrameConfig(String file, int textureWidth, int textureHeight) {
		this(textureWidth, textureHeight);
		this.path = file;
	}

	/**
	 * Plain textures return -1. PlistTexture returns its sheet id here, which TextureManager uses
	 * to pick a sheet texture.
	 */
	public int getKind() {
		return -1;
	}

	public String getTypeName() {
		return "Texture";
	}
}
