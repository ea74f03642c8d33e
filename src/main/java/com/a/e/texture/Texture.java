/*
 * A single image resource of type 0 whose name comes from its file name and whose GL handle is
 * shared through the manager's reference counting. It also records the image size and how much of
 * its padded texture the image fills.
 */
package com.a.e.texture;

import com.app.engine.Engine;
import com.a.e.file.FileHandle;

public final class Texture implements Resource {

	private String name;
	private int handle = -1;
	private FileHandle source;
	private boolean loaded = false;
	/**
	 * Every constructor resets this to false; only setSize sets it true.
	 */
	protected boolean sizeKnown = true;
	public float offsetX = 0.0F;
	public float offsetY = 0.0F;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public float width = 0.0F;
	public float height = 0.0F;
	/**
	 * These four settings are read by TextureLoader when the texture is uploaded.
	 */
	TextureFilter minFilter = TextureFilter.Linear;
	TextureFilter magFilter = TextureFilter.Linear;
	TextureWrap wrapS = TextureWrap.ClampToEdge;
	TextureWrap wrapT = TextureWrap.ClampToEdge;
	
	public Texture() {
		sizeKnown = false;
	}
	
	public Texture(String file) {
		this(new FileHandle(file));
	}
	
	public Texture(FileHandle source) {
		// Cuts the path at the first dot, then keeps the last path segment: for example,
		// "images/road.png" becomes "road".
		String realName = source.getPath().split("[.]")[0];
		String[] nameSplit = realName.split("[/]");
		name = nameSplit[nameSplit.length-1];
		this.source = source;
		sizeKnown = false;
	}
	
	public final void markUnloaded() {
		loaded = false;
	}
	
	public final void setSize(float width, float height, float actualWidth, float actualHeight) {
		this.width = width;
		this.height = height;
		// The fraction of the padded texture the image covers; for example, 300 of 512 pixels
		// gives 0.586.
		scaleX = width/actualWidth;
		scaleY = height/actualHeight;
		
		sizeKnown = true;
	}
	
	public final void setHandle(int handle) {
		this.handle = handle;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public final FileHandle getSource() {
		return this.source;
	}
	
	public final int getHandle() {
		return handle;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getType() {
		return 0;
	}
	
	public final boolean isLoaded() {
		return loaded;
	}
	
	public final void load() {
		if(!loaded) {
			// acquire sets both the handle and loaded.
			Engine.resourceManager.acquire(this);
		}
	}
	
	public final void unload() {
		if(loaded) {
			Engine.resourceManager.release(this);
		}
	}

	public final boolean isSizeKnown() {
		return sizeKnown;
	}
}
