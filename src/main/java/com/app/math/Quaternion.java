/*
 * A rotation quaternion (x, y, z, w) that can be set from a matrix, from three rotation axes, from
 * an axis and angle or from Euler angles, and read back as rotation-matrix columns. New instances
 * are the identity (0, 0, 0, 1), and temporaries come from a static pool through obtain and go
 * back through release. Each setter overwrites all four components and returns this for chaining.
 */
package com.app.math;

public final class Quaternion implements Cloneable {
	public static final Quaternion IDENTITY = new Quaternion();
	/**
	 * The byte-argument constructor sets w to 0, so this is the all-zero quaternion rather than
	 * the identity.
	 */
	public static final Quaternion ZERO = new Quaternion((byte)0);
	public static QuaternionFactory objectFactory = new QuaternionFactory();
	protected float x = 0.0F;
	protected float y = 0.0F;
	protected float z = 0.0F;
	protected float w;

	public Quaternion() {
		this.w = 1.0F;
	}

	private Quaternion(byte dummy) {
		this.w = 0.0F;
	}

	public static Quaternion obtain() {
		return (Quaternion)objectFactory.obtain();
	}

	public static void release(Quaternion obj) {
		objectFactory.release(obj);
	}

	/**
	 * Matrix4f is column-major, so index 4 is row 0, column 1; the nine values are passed in row
	 * order m00 to m22.
	 */
	public final Quaternion setFromMatrix(Matrix4f m) {
		return this.setFromMatrixElements(m.matrixArray[0], m.matrixArray[4], m.matrixArray[8], m.matrixArray[1], m.matrixArray[5], m.matrixArray[9], m.matrixArray[2], m.matrixArray[6], m.matrixArray[10]);
	}

	/**
	 * The three vectors become the columns of the rotation matrix, so x.x, x.y and x.z fill column
	 * 0.
	 */
	public final Quaternion setFromRotationAxes(Vector3 x, Vector3 y, Vector3 z) {
		return this.setFromMatrixElements(x.x, y.x, z.x, x.y, y.y, z.y, x.z, y.z, z.z);
	}

	// Picks the largest diagonal term to keep the square root well conditioned
	private Quaternion setFromMatrixElements(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
		float s;
		// Example: the identity has trace 3, so s = 2, w = 1 and x = y = z = 0. A half turn about
		// z has diagonal (-1, -1, 1) and trace -1; the ties fall through to the last branch, which
		// gives s = 2, z = 1 and the other three 0.
		if((s = m00 + m11 + m22) >= 0.0F) {
			s = FloatMath2.sqrt(s + 1.0F);
			this.w = 0.5F * s;
			float x = 0.5F / s;
			this.x = (m21 - m12) * x;
			this.y = (m02 - m20) * x;
			this.z = (m10 - m01) * x;
		} else if(m00 > m11 && m00 > m22) {
			s = FloatMath2.sqrt(1.0F + m00 - m11 - m22);
			this.x = s * 0.5F;
			s = 0.5F / s;
			this.y = (m10 + m01) * s;
			this.z = (m20 + m02) * s;
			this.w = (m21 - m12) * s;
		} else if(m11 > m22) {
			s = FloatMath2.sqrt(1.0F + m11 - m00 - m22);
			this.y = s * 0.5F;
			s = 0.5F / s;
			this.x = (m10 + m01) * s;
			this.z = (m21 + m12) * s;
			this.w = (m02 - m20) * s;
		} else {
			s = FloatMath2.sqrt(1.0F + m22 - m00 - m11);
			this.z = s * 0.5F;
			s = 0.5F / s;
			this.x = (m02 + m20) * s;
			this.y = (m21 + m12) * s;
			this.w = (m10 - m01) * s;
		}

		return this;
	}

	public final Quaternion setFromAxisAngle(float angle, Vector3 axis) {
		Vector3 vn = axis.normalize();
		// If the normalized axis is all zeros, the result is the identity rather than a rotation.
		if(vn.x == 0.0F && vn.y == 0.0F && vn.z == 0.0F) {
			this.x = this.y = this.z = 0.0F;
			this.w = 1.0F;
		} else {
			// Only half of angle goes into sin and cos, since a quaternion carries its rotation by
			// the half-angle.
			float rad = 0.5F * angle;
			float sinrad = FloatMath2.sin(rad);
			this.w = FloatMath2.cos(rad);
			this.x = vn.x * sinrad;
			this.y = vn.y * sinrad;
			this.z = vn.z * sinrad;
		}

		return this;
	}

	public final float normSquared() {
		return this.w * this.w + this.x * this.x + this.y * this.y + this.z * this.z;
	}

	/**
	 * Gives column 0, 1 or 2 of the rotation matrix for this quaternion, in the same layout
	 * composeTransform writes; the products are divided by the squared norm, so a non-unit
	 * quaternion still gives a rotation and a zero one gives the identity column. A null result
	 * allocates a new vector, and any other column index throws IllegalArgumentException.
	 */
	public final Vector3 getColumn(int column, Vector3 result) {
		if(result == null) {
			result = new Vector3();
		}

		float n = this.normSquared();
		if(n != 1.0F) {
			n = n > 0.0F ? 1.0F / n : 0.0F;
		}

		float xx = this.x * this.x * n;
		float xy = this.x * this.y * n;
		float xz = this.x * this.z * n;
		float xw = this.x * this.w * n;
		float yy = this.y * this.y * n;
		float yz = this.y * this.z * n;
		float yw = this.y * this.w * n;
		float zz = this.z * this.z * n;
		float zw = n * (this.z * this.w);
		switch(column) {
		case 0:
			result.x = 1.0F - (yy + zz) * 2.0F;
			result.y = (zw + xy) * 2.0F;
			result.z = (xz - yw) * 2.0F;
			break;
		case 1:
			result.x = (xy - zw) * 2.0F;
			result.y = 1.0F - (xx + zz) * 2.0F;
			result.z = (yz + xw) * 2.0F;
			break;
		case 2:
			result.x = (xz + yw) * 2.0F;
			result.y = (yz - xw) * 2.0F;
			result.z = 1.0F - (xx + yy) * 2.0F;
			break;
		default:
			throw new IllegalArgumentException("Invalid column index. " + column);
		}

		return result;
	}

	public final Quaternion setFromEuler(Vector3 a) {
		// cy1 and cy2 hold the sine and cosine of half of a.x, cx1 and cx2 those of half of a.y,
		// and cz1 and cz2 those of half of a.z.
		float sx1 = a.y * 0.5F;
		float cx1 = FloatMath2.sin(sx1);
		float cx2 = FloatMath2.cos(sx1);
		float sy1 = a.x * 0.5F;
		float cy1 = FloatMath2.sin(sy1);
		float cy2 = FloatMath2.cos(sy1);
		float sz1 = a.z * 0.5F;
		float cz1 = FloatMath2.sin(sz1);
		float cz2 = FloatMath2.cos(sz1);
		this.w = cy2 * cx2 * cz2 + cy1 * cx1 * cz1;
		this.x = cy1 * cx2 * cz2 - cy2 * cx1 * cz1;
		this.y = cy2 * cx1 * cz2 + cy1 * cx2 * cz1;
		this.z = cx2 * cy2 * cz1 - cx1 * cy1 * cz2;
		float norm = FloatMath2.invSqrt(this.normSquared());
		this.x *= norm;
		this.y *= norm;
		this.z *= norm;
		this.w *= norm;
		return this;
	}

	/**
	 * All fields are primitive floats, so the shallow clone is already a full copy.
	 */
	public final Quaternion copy() {
		try {
			Quaternion result = (Quaternion)super.clone();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public final Quaternion set(Quaternion quaternion) {
		this.x = quaternion.x;
		this.y = quaternion.y;
		this.z = quaternion.z;
		this.w = quaternion.w;
		return this;
	}

	public final Object clone() {
		return this.copy();
	}

	/**
	 * Exact comparison through Float.compare, so 0.0 and -0.0 differ and NaN equals NaN; hashCode
	 * uses floatToIntBits on the same four fields, so equal quaternions hash alike.
	 */
	public final boolean equals(Object obj) {
		if(!(obj instanceof Quaternion)) {
			return false;
		} else {
			if(this != obj) {
				Quaternion other = (Quaternion)obj;
				if(Float.compare(this.x, other.x) != 0 || Float.compare(this.y, other.y) != 0 || Float.compare(this.z, other.z) != 0 || Float.compare(this.w, other.w) != 0) {
					return false;
				}
			}

			return true;
		}
	}

	public final int hashCode() {
		int result = 37;
		result = 37 * result + Float.floatToIntBits(this.x);
		result = 37 * result + Float.floatToIntBits(this.y);
		result = 37 * result + Float.floatToIntBits(this.z);
		result = 37 * result + Float.floatToIntBits(this.w);
		return result;
	}

	public final String toString() {
		return "Quat(" + this.x + ", " + this.y + ", " + this.z + ", " + this.w + ")";
	}
}
