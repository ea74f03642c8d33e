/*
 * Mutable data holder with no logic; its fields stay zero or null until they are filled in.
 */
package com.app.texture;

/**
 * One frame entry of a plist sheet, as PlistParser reads it.
 */
public final class SpriteFrame {
	public String name;
	public SheetInfo sheet;
	public int x, y, width, height, originalWidth, originalHeight;
	public float offsetX, offsetY;
}
