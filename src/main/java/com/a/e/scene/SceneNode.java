/*
 * Holds one node of the transform hierarchy: local position, rotation and scale, the world values
 * derived from them, and the list of children. Setters change local values and set dirty bit 1;
 * update() rebuilds the local matrix when that bit is set, multiplies it by the parent's world
 * matrix and then updates every child, so a parent must be current before its children.
 * applyTranslation and applyRotation go the other way, taking world values and solving the local
 * matrix, position and rotation back from them.
 */
package com.a.e.scene;

import com.app.math.Matrix4f;
import com.app.math.Quaternion;
import com.app.math.Vector3;
import com.app.engine.util.Timer;

import java.util.ArrayList;

public class SceneNode implements Cloneable {

	static Timer timer = new Timer();

	protected int depth = 0;
	protected SceneNode parent = null;

	public String name;

	protected Vector3 position = new Vector3();
	protected Quaternion rotation = new Quaternion();
	protected Vector3 scale = new Vector3(1, 1, 1);

	/**
	 * World-space values, read from worldMatrix by update() or written directly by
	 * applyTranslation and applyRotation.
	 */
	protected Vector3 translation = new Vector3();
	protected Quaternion combinedRotation = new Quaternion();
	protected Vector3 combinedScale = new Vector3(1, 1, 1);

	public Matrix4f worldMatrix = new Matrix4f();
	public Matrix4f localMatrix = new Matrix4f();

	protected ArrayList children = null;

	/**
	 * Bit 1 means the local values changed and localMatrix must be rebuilt; new nodes start with
	 * it set. Bit 2 marks a rebuilt local matrix awaiting the world pass and is cleared within the
	 * same update.
	 */
	protected int dirtyFlags = 1;
	/**
	 * SceneUpdater.traverse sets this true on each node it visits; update() resets it.
	 */
	protected boolean updated = false;

	public long timestamp = timer.now();

	public SceneNode() {

	}

	public final SceneNode getChild(int index) {
		SceneNode child = null;
		// With no children every index gives null; with children, an index past the end throws
		// Error.
		if (children == null) {
			child = null;
		} else if (index >= children.size())
			throw new Error("RacingEngine: No index " + index);
		else {
			child = (SceneNode) children.get(index);
		}
		return child;
	}

	private void updateWorldMatrix() {

		worldMatrix.composeTransform(combinedRotation, translation,
				combinedScale);

		// Pooled temporary; it is released after use whichever branch runs.
		Matrix4f temp = Matrix4f.obtain();
		if (parent != null) {
			// The parent's world matrix is inverted into temp and combined with worldMatrix into
			// localMatrix; without a parent the world matrix is taken as the local one.
			worldMatrix.preMultiply(parent.worldMatrix.invertInto(temp), localMatrix);
		} else {
			localMatrix.set(worldMatrix);
		}
		Matrix4f.release(temp);

		// Local position and rotation are read back so that a later update() rebuilds the same
		// local matrix; scale is not read back.
		localMatrix.getTranslation(position);
		rotation.setFromMatrix(localMatrix);

		updateChildren();
	}

	private void updateChildren() {

		if (children == null) {
			return;
		}

		for (int i = 0; i < children.size(); i++) {
			((SceneNode) children.get(i)).update();
		}
	}

	private void markDirty() {
		dirtyFlags |= 1;
	}

	public final void setPosition(Vector3 vector) {
		position.set(vector);
		markDirty();
	}

	@Override
	public Object clone() {
		return copyNode();
	}

	public final Vector3 getPosition() {
		return position;
	}

	public final SceneNode findChild(String name) {
		SceneNode child = null;
		if (children == null) {
			child = null;
		} else {
			for (int i = 0; i < children.size(); i++) {
				SceneNode candidate = (SceneNode) children.get(i);
				// Only direct children are searched, and the first match wins.
				if (candidate.name.equals(name)) {
					child = candidate;
					break;
				}
			}
		}

		return child;
	}

	public final void update() {

		if ((dirtyFlags & 1) != 0) {
			localMatrix.composeTransform(rotation, position, scale);
			dirtyFlags = (dirtyFlags & ~1);
			dirtyFlags |= 2;
		}

		// Children read parent.worldMatrix, so this node's world matrix is computed before
		// updateChildren runs.
		if (parent == null) {
			worldMatrix.set(localMatrix);
		} else {
			Matrix4f.multiply(parent.worldMatrix, localMatrix, worldMatrix);
		}

		worldMatrix.getTranslation(translation);
		worldMatrix.extractRotation(combinedRotation);

		dirtyFlags = (dirtyFlags & ~2);
		updated = false;
		updateChildren();
	}

	public final void setPosition(float x, float y) {
		// This two-argument form always sets z to 200.
		position.set(x, y, 200);
		markDirty();
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setRotation(Quaternion rotation) {
		this.rotation.set(rotation);
		markDirty();
	}

	public final Matrix4f getWorldMatrix() {
		return worldMatrix;
	}

	public final void rotateDegrees(Vector3 vector) {
		// degrees to radians
		vector.scale(0.017453292F);
		// The caller's vector was scaled in place, so it holds radians after this call.
		rotation.setFromEuler(vector);
		markDirty();
	}

	public final void addChild(SceneNode node) {
		if (children == null) {
			this.children = new ArrayList();
		}

		node.parent = this;
		// Depth is one more than the parent's; for example, a child of a root gets 1.
		// DepthComparator orders nodes by this value.
		node.depth = node.parent.depth + 1;
		this.children.add(node);
	}

	public final Quaternion applyRotation(Quaternion rotation) {
		// Writes the world rotation directly and back-solves the local matrix; the returned
		// quaternion is this node's own field, not a copy.
		combinedRotation.set(rotation);
		updateWorldMatrix();
		return combinedRotation;
	}

	public final void applyScale(Vector3 vector) {
		// Unlike applyTranslation and applyRotation, this sets the local scale and waits for
		// update().
		scale.set(vector);
		markDirty();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean removeChild(SceneNode child) {
		children.remove(child);
		child.parent = null;
		return true;
	}

	public final boolean clearChildren() {
		if (children != null)
			children.clear();
		return true;
	}

	public SceneNode copyNode() {
		try {
			// super.clone copies references, so the vectors and matrices below are replaced by
			// copies; translation, combinedRotation and combinedScale stay shared with the source,
			// and the copy keeps the source's parent.
			SceneNode node = (SceneNode) super.clone();
			node.timestamp = timer.now();
			node.position = position.copy();
			node.scale = scale.copy();
			node.rotation = rotation.copy();
			node.localMatrix = localMatrix.copy();
			node.worldMatrix = worldMatrix.copy();

			if (children != null) {
				node.children = new ArrayList();
				for (int i = 0; i < children.size(); i++) {
					SceneNode child = ((SceneNode) children.get(i))
							.copyNode();
					child.parent = node;
					node.children.add(child);
				}
			}

			return node;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public final Vector3 getTranslation() {
		return translation;
	}

	public final Vector3 applyTranslation(Vector3 vector) {
		translation.set(vector);
		updateWorldMatrix();
		return translation;
	}

	public final int getChildCount() {
		return children != null ? children.size() : 0;
	}
}
