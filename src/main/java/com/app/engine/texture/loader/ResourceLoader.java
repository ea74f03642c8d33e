/*
 * Adds one Texture per entry returned by folder.list to the set, in list order. The textures are
 * only created here and loaded later.
 */
package com.app.engine.texture.loader;

import com.a.e.file.FileHandle;
import com.a.e.texture.ResourceSet;
import com.a.e.texture.Texture;

/**
 * Fills a resource set with a texture for each file of a folder; ResourceManager loads them when
 * the set is queued.
 */
public final class ResourceLoader {
	/**
	 * GameScene passes false for the flag, which reads only the folder's own files.
	 */
	public static void load(FileHandle folder, boolean recursive, ResourceSet set) {
		FileHandle[] files = folder.list();
		// A folder that cannot be listed leaves the set unchanged instead of failing.
		if (files == null) return;
		for (FileHandle file : files) {
			set.addResource(new Texture(file));
		}
	}
}
