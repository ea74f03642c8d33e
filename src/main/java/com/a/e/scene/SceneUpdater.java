/*
 * Runs one frame over the registered roots. A traversal queues each enabled actor's entity for
 * rendering and collects the nodes whose local values changed; those nodes then recompute their
 * transforms, and finally the render queue is flushed. Descent stops at any node that is not an
 * enabled Actor, so a disabled actor hides its whole subtree.
 */
package com.a.e.scene;

import com.app.engine.Engine;
import com.app.math.Matrix4f;
import com.app.engine.render.RenderQueue;

import java.util.ArrayList;
import java.util.Comparator;

public final class SceneUpdater {

	static Comparator depthComparator = new DepthComparator();

	private ArrayList roots = new ArrayList();

	private ArrayList deferred = new ArrayList();

	private ArrayList dirtyNodes = new ArrayList();

	Matrix4f rootMatrix = new Matrix4f();

	private RenderQueue renderQueue = new RenderQueue();

	public SceneUpdater() {

	}

	private void traverse(SceneNode node) {
		node.updated = true;

		// This check comes before the enabled test, so a disabled but changed node is still queued
		// for update().
		if ((node.dirtyFlags & 1) != 0) {
			dirtyNodes.add(node);
		}

		if (!(node instanceof Actor) || !((Actor) node).isEnabled()) {
			return;
		}

		Engine.services.flush();

		Actor.onBeforeUpdate();

		BaseEntity entity = ((Actor) node).getEntity();
		if (entity != null) {
			EntityType type = entity.getType();
			if (type == EntityType.SimpleEntity) {
				renderQueue.getBuffer().add(entity);
			} else if (type == EntityType.Entity) {
				// In this code only Model's constructor sets type Entity, so the cast holds; the
				// entity's mesh is queued with it.
				renderQueue.getBuffer().add(entity,
						((Model) entity).getData().getMesh());
			} else {
				renderQueue.getBuffer().add(entity);
			}
		}

		if (node.children == null) {
			return;
		}

		// Children are visited from last to first, so queue order within a level reverses
		// insertion order.
		int index = node.children.size() - 1;
		while (index >= 0) {
			traverse((SceneNode) node.children.get(index));
			index--;
		}
	}

	public final void update() {
		int i;
		dirtyNodes.clear();
		renderQueue.clear();

		for (i = 0; i < roots.size(); i++) {
			traverse((SceneNode) roots.get(i));
		}

		for (i = 0; i < deferred.size(); i++) {
			deferred.get(i);
		}

		// Each dirty node's update() also updates all of its descendants.
		for (i = 0; i < dirtyNodes.size(); i++) {
			((SceneNode) dirtyNodes.get(i)).update();
		}

		for (i = 0; i < deferred.size(); i++) {
			deferred.get(i);
		}

		renderQueue.flush();

		for (i = 0; i < deferred.size(); i++) {
			deferred.get(i);
		}
	}

	public final void addRoot(Actor actor) {
		roots.add(actor);
	}

	public final void clearRoots() {
		roots.clear();
	}

	public final RenderQueue getRenderQueue() {
		return renderQueue;
	}
}
