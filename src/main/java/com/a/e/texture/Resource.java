/*
 * Contract for a loadable item with a name, a source file, a numeric handle and a type; the
 * manager treats type 0 as a single resource and type 1 as a group.
 */
package com.a.e.texture;

import com.a.e.file.FileHandle;

public interface Resource {

	void markUnloaded();

	void setHandle(int handle);

	void setLoaded(boolean loaded);

	FileHandle getSource();

	int getHandle();

	String getName();

	int getType();

	boolean isLoaded();

	void load();

	void unload();
}
