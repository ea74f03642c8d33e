/*
 * Builds a frame config from a named sprite frame that PlistParser has already loaded, turning the
 * frame's pixel rectangle into UVs over its sheet's size. The sheet's id becomes getKind, which
 * TextureManager uses to choose the sheet texture.
 */
package com.app.texture;

public final class PlistTexture extends FrameConfig {
	public PlistTexture(String name) {
		this.name = name;
		frame = PlistParser.instance.getEntry(this.name);
		if (frame == null) {
			System.err.println("get " + this.name + " is null");
		}
		sheet = frame.sheet;
		this.kind = 0;
		this.frameWidth = frame.width;
		this.frameHeight = frame.height;
		this.textureWidth = sheet.width;
		this.textureHeight = sheet.height;
		// UVs are pixel edges divided by the sheet size. A 64-pixel-wide frame at x 128 on a
		// 512-wide sheet gives minU 0.25 and maxU 0.375.
		this.maxU = (float) (frame.x + this.frameWidth) / this.textureWidth;
		this.maxV = (float) (frame.y + this.frameHeight) / this.textureHeight;
		this.invFrameWidth = 1.0F / this.frameWidth;
		this.invFrameHeight = 1.0F / this.frameHeight;
		this.minU = (float) frame.x / this.textureWidth;
		this.minV = (float) frame.y / this.textureHeight;
		sheetId = sheet.id;
	}
     /**
      * Same frame, tiled as one row of ten columns.
      */
     public PlistTexture(String name, byte type)
     {
       this(name);
       this.rows = 1;
       this.columns = 10;
     }

     @Override
     public final int getKind()
     {
       return this.sheetId;
     }

     @Override
     public final String getTypeName()
     {
       return "PlistTexture";
     }

     private String name;
     private SpriteFrame frame;
     private SheetInfo sheet;
     private int sheetId;
}
