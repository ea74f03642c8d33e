package com.a.e.scene.camera;

import com.app.math.Matrix4f;
import com.app.math.Quaternion;
import com.app.math.Vector3;
import com.a.e.scene.Actor;
import com.a.e.scene.ActorType;

/**
 * Camera actor. Subclasses supply computeProjection, which runs after the view matrix is rebuilt.
 */
public abstract class AbstractCamera extends Actor {
	
	protected Vector3 lookTarget = new Vector3();
	protected Vector3 upAxis = new Vector3();
	protected Vector3 rightAxis = new Vector3();
	private Vector3 viewDirection = new Vector3();
	
	/**
	 * Default clip range; PerspectiveCamera.setPerspective replaces it.
	 */
	protected float nearDistance = 500.0F;
	protected float farDistance = 3500.0F;
	
	protected float viewWidth = 0.0F;
	protected float viewHeight = 0.0F;
	
	protected Matrix4f viewMatrix = new Matrix4f();
	protected Matrix4f projectionMatrix = new Matrix4f();
	protected Matrix4f viewProjectionMatrix = new Matrix4f();
	
	public AbstractCamera() {
		super();
		this.actorType = ActorType.Camera;
	}
	
	protected abstract void computeProjection();
	
	public final void lookAt(Vector3 target, Vector3 eye) {
		lookAt(target, eye, Vector3.Y);
	}
	
	/**
	 * eye becomes the node's world translation. The axes from the cross products form a
	 * rotation, applied through applyRotation so local position and rotation follow.
	 */
	public final void lookAt(Vector3 target, Vector3 eye, Vector3 up) {
		
		lookTarget.set(target);
		
		applyTranslation(eye);
		
		lookTarget.subtractTo(translation, viewDirection).normalize();
		
		up.crossTo(viewDirection, rightAxis).normalize();
		
		viewDirection.crossTo(rightAxis, upAxis).normalize();
		
		// Pooled quaternion; it must be released after use.
		Quaternion rotation = Quaternion.obtain();
		rotation.setFromRotationAxes(rightAxis, upAxis, viewDirection);
		applyRotation(rotation);
		Quaternion.release(rotation);
		
		updateMatrices();
		updateMatrices();
	}
	
	/**
	 * Width over height becomes the aspect ratio, so a zero height gives an infinite or NaN
	 * aspect.
	 */
	public final void setViewSize(float width, float height) {
		viewWidth = width;
		viewHeight = height;
		updateMatrices();
	}
	
	public final Matrix4f getProjectionMatrix() {
		return projectionMatrix;
	}
	
	/**
	 * The camera's position. lookAt places the camera at its eye argument, so this is the
	 * node's translation; lookTarget holds the point looked at.
	 */
	public final Vector3 getEyePosition() {
		return translation;
	}

	public final Matrix4f getViewMatrix() {
		return viewMatrix;
	}
	
	/**
	 * Reads the three axes back from combinedRotation, overwriting the vectors built in lookAt,
	 * then rebuilds the view and projection matrices.
	 */
	protected final void updateMatrices() {
		
		combinedRotation.getColumn(0, rightAxis);
		combinedRotation.getColumn(1, upAxis);
		combinedRotation.getColumn(2, viewDirection);
		
		viewMatrix.setLookAt(translation, lookTarget, upAxis);
		
		computeProjection();
	}

}
