package com.app.texture;

/**
 * One sheet image; name is the file under gp/data/. count is always 1 and offset always 0.
 */
public final class ImageInfo {
	public final String name;
	public final String alias;
	public final int size;
	public final int count = 1;
	public final int offset = 0;

	/**
	 * 构造函数
	 * 
	 * @param file_name
	 * @param alias
	 * @param size
	 */
	public ImageInfo(String file_name, String alias, int size) {
		this.name = file_name;
		this.alias = alias;
		this.size = size;
	}
}
