/*
 * Process-wide pool of float arrays keyed by exact length. get pops the most recently released
 * array of that length, or allocates a new zero-filled one.
 */
package com.app.engine.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reusable float arrays by length; get's contents are not cleared.
 */
public final class FloatArrayPool {
	private static final FloatArrayPool instance = new FloatArrayPool();
	private final HashMap<Integer, ArrayList<float[]>> free = new HashMap<Integer, ArrayList<float[]>>();

	public static FloatArrayPool getInstance() {
		return instance;
	}

	public synchronized float[] get(int n) {
		ArrayList<float[]> list = free.get(n);
		// Lengths must match exactly: a released float[16] never serves get(12).
		return list == null || list.isEmpty() ? new float[n] : list.remove(list.size() - 1);
	}

	public synchronized void release(float[] a) {
		ArrayList<float[]> list = free.get(a.length);
		// A list is created the first time a length is released and is kept even after it empties.
		if (list == null) free.put(a.length, list = new ArrayList<float[]>());
		list.add(a);
	}
}
