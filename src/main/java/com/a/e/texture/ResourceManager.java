/*
 * Keeps the registry of named resources, a queue of resources to load in time-limited batches, and
 * reference counts that let resources with the same source file share one GL texture. Texture.load
 * and unload call acquire and release, which create or delete the texture through TextureLoader.
 * When needsCleanup is set, cleanup drains the unload queue and then the load queue, and stays
 * flagged until the load queue is empty.
 */
package com.a.e.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResourceManager {

	public boolean needsCleanup = true;

	private HashMap byName = new HashMap();

	private ArrayList unloadQueue = new ArrayList();
	private ArrayList loadQueue = new ArrayList();
	/**
	 * Keyed by source FileHandle; each value is {reference count, GL handle}.
	 */
	private HashMap refCounts = new HashMap();

	private boolean processLoadQueue() {
		
		long timeNow = System.currentTimeMillis();
		
		synchronized (loadQueue) {
			int size = loadQueue.size() - 1;
			// Works from the end, so removing index i never shifts entries that are still to be
			// visited.
			for(int i = size; i >= 0; i--) {
				Resource res = (Resource) loadQueue.get(i);
				if(!res.isLoaded()) res.load();
				loadQueue.remove(i);
				
				// No time check follows the last entry. For example, with five queued and more
				// than 30 ms spent after the third, entries 0 and 1 stay for the next cleanup.
				if(i != 0) {
					if((System.currentTimeMillis() - timeNow) > 30) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	public final Resource findResource(String res) {
		
		Resource r = (Resource)byName.get(res);
		// A name found directly counts only if it is a single resource; otherwise every registered
		// group is searched in HashMap order, so with duplicate names the match is unspecified.
		if(r != null && r.getType() == 0) {
			return r;
		}else {
			Iterator iter = byName.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				r = (Resource)entry.getValue();
				if(r.getType() == 1) {
					Resource ret = ((ResourceGroup)r).findResource(res);
					if(ret != null) return ret;
				}
			}
			return null;
		}
	}

	public final void enqueueLoad(Resource res) {
		synchronized (loadQueue) {
			loadQueue.add(res);
			needsCleanup = true;
		}
	}

	public final boolean markAllUnloaded() {

		Iterator iter = byName.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			((Resource) entry.getValue()).markUnloaded();
		}

		// Only the counts are dropped; no texture is deleted here.
		refCounts.clear();

		return true;
	}
	
	public final void cleanup() {
		
		if(!needsCleanup) {
			return;
		}
		
		if(unloadQueue.size() > 0) {
			synchronized(unloadQueue) {
				int size = unloadQueue.size() - 1;
				for(int i = size; i >= 0; i--) {
					if(((Resource)unloadQueue.get(i)).isLoaded()) {
						((Resource)unloadQueue.get(i)).unload();
					}
					unloadQueue.remove(i);
				}
			}
			System.gc();
		}
		
		if(loadQueue.size() > 0) {
			boolean done = processLoadQueue();
			System.gc();
			// Out of time: needsCleanup stays set, so the next call continues.
			if(!done) {
				return;
			}
		}
		
		needsCleanup = false;
	}

	public final boolean acquire(Resource resource) {
		
		Integer[] counts;
		
		if(refCounts.containsKey(resource.getSource())) {
			counts = (Integer[])refCounts.get(resource.getSource());
		}
		else {
			counts = new Integer[]{0, 0};
		}
		
		int storedHandle;
		
		// Only the first user loads the texture. For example, two textures on one source get the
		// same handle and a count of 2.
		if(counts[0] > 0) {
			storedHandle = counts[1];
			counts[0]++;
			refCounts.put(resource.getSource(), counts);
		}
		else {
			storedHandle = TextureLoader.loadTexture(resource);
			counts[0] = 1;
			counts[1] = storedHandle;
			refCounts.put(resource.getSource(), counts);
		}
		
		resource.setHandle(storedHandle);
		resource.setLoaded(true);
		
		return true;
	}

	public final void register(Resource res) {
		byName.put(res.getName(), res);
	}

	public final void release(Resource resource) {
		
		if(refCounts.containsKey(resource.getSource())) {
			Integer[] counts = (Integer[])refCounts.get(resource.getSource());
			counts[0] = counts[0]-1;
			// The GL texture is deleted only when its last user releases it; a resource whose
			// source has no entry is left unchanged.
			if(counts[0] <= 0) {
				TextureLoader.deleteTexture(resource.getHandle());
				refCounts.remove(resource.getSource());
			}else {
				refCounts.put(resource.getSource(), counts);
			}
			resource.setHandle(-1);
			resource.setLoaded(false);
		}
	}
}
