/*
 * Holds one sheet's size, id, image path and load options.
 */
package com.app.texture;

public final class SheetInfo {
	public int width;
	public int height;
	public int format;
	public int mode;
	public String imagePath;
	public int id;
}
