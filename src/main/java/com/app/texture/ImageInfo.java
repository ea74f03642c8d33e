package com.app.texture;

/**
 * One sheet: imageName and plistName are the files under gp/data/. mode is always 1 and format
 * always 0.
 */
public final class ImageInfo {
	public final String imageName;
	public final String plistName;
	public final int sheetId;
	public final int mode = 1;
	public final int format = 0;

	/**
	 * 构造函数
	 * 
	 * @param imageName
	 * @param plistName
	 * @param sheetId
	 */
	public ImageInfo(String imageName, String plistName, int sheetId) {
		this.imageName = imageName;
		this.plistName = plistName;
		this.sheetId = sheetId;
	}
}
