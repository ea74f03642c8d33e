/*
 * A scene node that can carry one entity and be switched off; SceneUpdater skips a disabled actor
 * together with its whole subtree, and copyTree duplicates an actor hierarchy along with each
 * actor's entity.
 */
package com.a.e.scene;

import java.util.ArrayList;

public class Actor extends SceneNode implements Cloneable {

	protected BaseEntity entity = null;

	protected boolean enabled = true;

	protected ActorType actorType = ActorType.Default;

	public Actor() {

	}

	public Actor(String name) {
		this();
		this.name = name;
	}

	/**
	 * Points the entity's owner back at this actor before storing it, so getOwner on the entity
	 * finds the actor that carries it.
	 */
	public final void setEntity(BaseEntity entity) {
		entity.owner = this;
		this.entity = entity;
	}

	/**
	 * Empty hook; SceneUpdater calls it once for each enabled actor it visits.
	 */
	public static void onBeforeUpdate() {

	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final Actor copyTree() {

		Actor actor = (Actor) super.copyNode();

		if (children != null) {
			actor.children = new ArrayList();
			for (int i = 0; i < children.size(); i++) {
				// copyNode already copied the children, but only as plain nodes without entity
				// copies; this list replaces them with full copyTree copies, so every child must
				// be an Actor.
				Actor child = ((Actor) children.get(i)).copyTree();
				child.parent = actor;
				actor.children.add(child);
			}
		}
		// Models get copy(), which also duplicates their mesh data; other entities get a shallow
		// cloneEntity, and setEntity repoints the owner to the new actor.
		actor.setEntity(entity instanceof Model ? ((Model) entity).copy()
				: entity.cloneEntity());

		return actor;
	}

	public final BaseEntity getEntity() {
		return entity;
	}

	public final ActorType getActorType() {
		return actorType;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
