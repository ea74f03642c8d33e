/*
 * Collects entity and mesh pairs in two parallel lists and draws them in insertion order through
 * one GlRenderer and the camera given to setCamera. The lists must stay index-aligned, which add
 * guarantees by always appending to both. setCamera must be called before a flush reaches any
 * entry that has a mesh.
 */
package com.app.engine.render;

import com.a.e.scene.BaseEntity;
import com.a.e.scene.camera.AbstractCamera;
import com.app.engine.graphics.Mesh;

import java.util.ArrayList;

/**
 * The entities SceneUpdater found this frame, with their meshes, drawn by flush through the
 * camera. With autoClear off the queue is kept after a flush until clear, and a flush draws only
 * what was added since the last one.
 */
public final class RenderQueue {
	public boolean autoClear = true;
	private final ArrayList<BaseEntity> entities = new ArrayList<BaseEntity>();
	private final ArrayList<Mesh> meshes = new ArrayList<Mesh>();
	private final GlRenderer renderer = new GlRenderer();
	private AbstractCamera camera;
	/**
	 * Index of the next entry to draw; only clear sets it back to 0.
	 */
	private int drawn;

	public RenderQueue getBuffer() {
		return this;
	}

	/**
	 * An entity without a mesh is kept in order but draws nothing.
	 */
	public void add(BaseEntity entity) {
		add(entity, null);
	}

	public void add(BaseEntity entity, Mesh mesh) {
		entities.add(entity);
		meshes.add(mesh);
	}

	public void clear() {
		entities.clear();
		meshes.clear();
		drawn = 0;
	}

	public void flush() {
		// Starts from drawn. With autoClear off, adding 3, flushing, adding 2 and flushing again
		// draws only the last 2 on the second call.
		for (; drawn < entities.size(); drawn++) {
			if (meshes.get(drawn) != null) renderer.draw(entities.get(drawn), meshes.get(drawn), camera);
		}
		// With autoClear on, both lists empty and drawn returns to 0 after every flush.
		if (autoClear) clear();
	}

	public GlRenderer getRenderer() {
		return renderer;
	}

	public void setCamera(AbstractCamera camera) {
		this.camera = camera;
	}
}
