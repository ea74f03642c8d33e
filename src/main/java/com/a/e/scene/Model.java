package com.a.e.scene;

import com.app.engine.material.Material;
import com.app.engine.model.ModelData;

public final class Model extends BaseEntity implements Cloneable {

	private Material material;
	private ModelData data;

	public Model() {
		type = EntityType.Entity;
	}

	public final void setMaterial(Material material) {
		this.material = material;
	}

	public final void setData(ModelData data) {
		this.data = data;
	}

	/**
	 * Shallow entity copy plus its own ModelData copy, so editing one model's data leaves the
	 * other alone. The material reference stays shared.
	 */
	public final Model copy() {
		Model model = (Model) super.cloneEntity();
		if (data != null) {
			model.data = data.copy();
		}
		return model;
	}

	public final ModelData getData() {
		return data;
	}

	public final Material getMaterial() {
		return material;
	}

}
