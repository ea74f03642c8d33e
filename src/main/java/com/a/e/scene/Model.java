/*
 * An entity holding a mesh and a material, tagged Entity so that SceneUpdater queues its mesh
 * alongside it.
 */
package com.a.e.scene;

import com.app.engine.material.Material;
import com.app.engine.graphics.Mesh;

public final class Model extends BaseEntity implements Cloneable {

	private Material material;
	private Mesh data;

	public Model() {
		type = EntityType.Entity;
	}

	public final void setMaterial(Material material) {
		this.material = material;
	}

	public final void setData(Mesh data) {
		this.data = data;
	}

	public final Model copy() {
		// The shallow clone shares both data and material; only the mesh is then replaced by its
		// own copy, and the material stays shared.
		Model model = (Model) super.cloneEntity();
		if (data != null) {
			model.data = data.copy();
		}
		return model;
	}

	public final Mesh getData() {
		return data;
	}

	/**
	 * Requires data to have been set.
	 */
	public final Mesh getMesh() {
		return data.getMesh();
	}

	/**
	 * A new actor carrying a copy of this entity that shares its mesh.
	 */
	public final Actor createInstance() {
		Actor actor = new Actor();
		actor.setEntity(cloneEntity());
		return actor;
	}

	public final Material getMaterial() {
		return material;
	}

}
