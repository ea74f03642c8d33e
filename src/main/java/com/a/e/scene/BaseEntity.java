/*
 * Base of what an actor carries for rendering: a type tag that SceneUpdater reads to decide how to
 * queue it, and a construction timestamp.
 */
package com.a.e.scene;

import com.app.engine.util.Timer;

public class BaseEntity implements Cloneable {

	/**
	 * Shared by every entity and used only to stamp construction time.
	 */
	private static Timer timer = new Timer();
	protected Actor owner;
	protected EntityType type = EntityType.SimpleEntity;
	protected long timestamp = timer.now();

	public BaseEntity() {

	}

	public BaseEntity cloneEntity() {

		try {
			// Object.clone copies field by field, so the clone keeps the original owner until
			// setEntity reassigns it.
			BaseEntity entity = (BaseEntity) super.clone();
			return entity;
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable.
			throw new AssertionError();
		}
	}

	@Override
	public Object clone() {
		return cloneEntity();
	}

	public final Actor getOwner() {
		return owner;
	}

	public final EntityType getType() {
		return type;
	}

}
