/*
 * A named group of resources and optional subgroups that loads, unloads and marks unloaded all its
 * members together. It has no source or handle of its own, and its type of 1 makes
 * ResourceManager.findResource search inside it.
 */
package com.a.e.texture;

import com.app.engine.Engine;
import com.a.e.file.FileHandle;

import java.util.ArrayList;

public final class ResourceSet implements ResourceGroup {

	public static String defaultName = "general";
	
	private boolean loaded = false;
	
	private ArrayList resources = null;
	
	private ArrayList subGroups = null;
	
	/**
	 * Read at construction, so changing defaultName later affects only sets built afterwards.
	 */
	private String name = defaultName;
	
	public ResourceSet() {
		
		resources = new ArrayList();
		
	}
	
	public ResourceSet(String name) {
		this();
		this.name = name;
	}
	
	/**
	 * Resets flags only; nothing is released.
	 */
	public final void markUnloaded() {
		for(int i = 0; i < resources.size(); i++) {
			((Resource)resources.get(i)).markUnloaded();
		}
		if(subGroups != null) {
			for(int i = 0; i < subGroups.size(); i++) {
				((ResourceGroup)subGroups.get(i)).markUnloaded();
			}
		}
		loaded = false;
	}
	
	public final void setHandle(int newHandle) {
		// a group has no handle of its own
	}
	
	public final void addResource(Resource resource) {
		resources.add(resource);
	}
	
	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public final FileHandle getSource() {
		return null;
	}
	
	public final int getHandle() {
		return -1;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getType() {
		return 1;
	}
	
	public final boolean isLoaded() {
		return loaded;
	}
	
	public final void load() {
		// Runs only once until unload or markUnloaded resets loaded; for a Texture member, load
		// goes through the manager's acquire.
		if(!loaded) {
			int size = resources.size();
			for(int i = 0; i < size; i++) {
				((Resource)resources.get(i)).load();
			}
			if(subGroups != null) {
				for(int i = 0; i < subGroups.size(); i++) {
					((ResourceGroup)subGroups.get(i)).load();
				}
			}
			loaded = true;
		}
	}
	
	public final void unload() {
		if(loaded) {
			for(int i = 0; i < resources.size(); i++) {
				((Resource)resources.get(i)).unload();
			}
			if(subGroups != null) {
				for(int i = 0; i < subGroups.size(); i++) {
					((ResourceGroup)subGroups.get(i)).unload();
				}
			}
			loaded = false;
		}
	}
	
	public final void enqueueLoad() {
		// Queues this whole set on the global manager; the members load when its cleanup runs.
		Engine.resourceManager.enqueueLoad(this);
	}
	
	public final void register() {
		Engine.resourceManager.register(this);
	}
	
	public final Resource findResource(String res) {
		
		// Direct members are checked first in insertion order, then subgroups depth-first.
		for(int i = 0; i < resources.size(); i++) {
			Resource ret = (Resource)resources.get(i);
			if(ret.getName().equals(res)) {
				return ret;
			}
		}
		if(subGroups != null) {
			for(int i = 0; i < subGroups.size(); i++) {
				Resource retx = ((ResourceGroup)subGroups.get(i)).findResource(res);
				if(retx != null) {
					return retx;
				}
			}
		}
		return null;
	}
	
}
