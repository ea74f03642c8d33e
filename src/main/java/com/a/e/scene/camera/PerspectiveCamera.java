/*
 * A camera whose projection is a perspective built from field of view, near and far distances, and
 * the view's aspect ratio.
 */
package com.a.e.scene.camera;

public final class PerspectiveCamera extends AbstractCamera {

	protected float fieldOfView = 50.0F;

	public final void setPerspective(float viewWidth, float viewHeight) {
		this.fieldOfView = 60.0F;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.nearDistance = 1e3F;
		this.farDistance = 14e3F;
		updateMatrices();
	}

	@Override
	protected final void computeProjection() {
		// For example, 800 by 480 gives an aspect of 1.667; with the inherited zero size this is
		// 0/0, or NaN, so a size must be set first.
		float aspect = viewWidth / viewHeight;
		projectionMatrix.setPerspective(nearDistance, farDistance, fieldOfView,
				aspect);
	}

}
