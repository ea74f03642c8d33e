/*
 * An infinite plane stored as a normal n and a constant d, where every point p on it satisfies n·p
 * = d.
 */
package com.app.math;

import java.util.logging.Logger;

public class Plane implements Cloneable {

  private static final Logger LOG
      = Logger.getLogger(Plane.class.getName());

  protected Vector3 normal = new Vector3();
  protected float constant;

  public final float getConstant() {
    return this.constant;
  }

  /**
   * Returns the stored vector itself, so changing it changes the plane.
   */
  public final Vector3 getNormal() {
    return this.normal;
  }

  /**
   * d is the normal dotted with the point, and the normal is not normalized here, so d scales with
   * its length. Example: normal (0, 1, 0) through (5, 3, 2) gives d = 3, the plane y = 3.
   */
  public final void setFromPointAndNormal(
      Vector3 pointOnPlane, Vector3 planeNormal) {
    this.normal.set(planeNormal);
    this.constant = planeNormal.x * pointOnPlane.x
        + planeNormal.y * pointOnPlane.y
        + planeNormal.z * pointOnPlane.z;
  }

  private Plane copy() {
    try {
      Plane result = (Plane) super.clone();
      result.normal = this.normal.copy();
      return result;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError();
    }
  }

  public Object clone() {
    return this.copy();
  }

  public String toString() {
    return new StringBuilder().append(
        this.getClass().getSimpleName())
        .append(" [Normal: ").append(this.normal)
        .append(" - Constant: ").append(this.constant)
        .append("]")
        .toString();

  }
}
