/*
 * A 4x4 float matrix kept as 16 column-major floats and worked on mostly through
 * android.opengl.Matrix, with builders for scale, Euler rotation, translate-rotate-scale,
 * perspective, look-at and quaternion transforms, plus inversion and vector transforms. Temporary
 * matrices come from a static pool through obtain and go back through release, and scratch float
 * arrays come from FloatArrayPool and are released before each method returns. The composite
 * builders chain steps by pre-multiplying, so a later step acts after the earlier ones on a
 * transformed column vector.
 */
package com.app.math;

import android.opengl.Matrix;

import com.app.engine.util.FloatArrayPool;

import java.util.Arrays;

public final class Matrix4f implements Cloneable {
	/**
	 * Built by the no-argument constructor, so it starts as the identity.
	 */
	public static final Matrix4f IDENTITY = new Matrix4f();
	/**
	 * Pool behind obtain and release; it is a public non-final field, so replacing it changes
	 * where every later obtain draws from.
	 */
	public static Matrix4fFactory objectFactory = new Matrix4fFactory();
	/**
	 * Column-major as android.opengl.Matrix expects: the element in row r, column c sits at index
	 * 4*c + r, so indices 12, 13 and 14 hold the translation and 0, 5, 10 and 15 the diagonal.
	 */
	public float[] matrixArray = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};

	public Matrix4f() {
		this.identity();
	}

	/**
	 * A matrix taken here goes back through release once done; each builder in this class that
	 * obtains one also releases it before returning.
	 */
	public static Matrix4f obtain() {
		return (Matrix4f)objectFactory.obtain();
	}

	public static void release(Matrix4f obj) {
		objectFactory.release(obj);
	}

	/**
	 * Computes lhs times rhs into result; result has to be a separate object from both inputs
	 * because multiplyMM's output may not overlap them, while lhs and rhs may be the same matrix.
	 */
	public static Matrix4f multiply(Matrix4f lhs, Matrix4f rhs, Matrix4f result) {
		Matrix.multiplyMM(result.matrixArray, 0, lhs.matrixArray, 0, rhs.matrixArray, 0);
		return result;
	}

	private void identity() {
		Arrays.fill(this.matrixArray, 0.0F);
		this.matrixArray[0] = 1.0F;
		this.matrixArray[5] = 1.0F;
		this.matrixArray[10] = 1.0F;
		this.matrixArray[15] = 1.0F;
	}

	public final Matrix4f set(Matrix4f m) {
		System.arraycopy(m.matrixArray, 0, this.matrixArray, 0, 16);
		return this;
	}

	/**
	 * Replaces this with other times this, so other's transform is applied after the current one
	 * to a column vector on the right.
	 */
	private void multiplyBy(Matrix4f other) {
		// The product goes to a pooled array, since multiplyMM's output must not overlap an input.
		FloatArrayPool fa = FloatArrayPool.getInstance();
		float[] temp = fa.get(16);
		Matrix.multiplyMM(temp, 0, other.matrixArray, 0, this.matrixArray, 0);
		System.arraycopy(temp, 0, this.matrixArray, 0, 16);
		fa.release(temp);
	}

	/**
	 * Post-multiplies this by a rotation of angleDeg degrees about the axis (x, y, z), leaving
	 * this times R; callers reset to identity first, so the result is R alone.
	 */
	private void rotate(float x, float y, float z, float angleDeg) {
		float[] lhs = this.matrixArray;
		FloatArrayPool fa = FloatArrayPool.getInstance();
		// first 16 floats hold the rotation, last 16 the product
		float[] temp = fa.get(32);
		Matrix.setRotateM(temp, 0, angleDeg, x, y, z);
		Matrix.multiplyMM(temp, 16, lhs, 0, temp, 0);
		System.arraycopy(temp, 16, lhs, 0, 16);
		fa.release(temp);
	}

	/**
	 * Resets to identity before writing the diagonal, so any earlier rotation or translation is
	 * discarded.
	 */
	public final void setScale(Vector3 scale) {
		this.identity();
		this.matrixArray[0] = scale.x;
		this.matrixArray[5] = scale.y;
		this.matrixArray[10] = scale.z;
	}

	/**
	 * Angles are in degrees, as setRotateM takes them. Each nonzero angle is pre-multiplied in
	 * turn, so the result is Rz·Ry·Rx and a vector turns about x first, then y, then z; a zero
	 * angle is skipped because it would only multiply by identity.
	 */
	public final void setRotationEuler(Vector3 rotation) {
		this.identity();
		Matrix4f mat = obtain();

		if (rotation.x != 0.0F) {
			mat.identity();
			mat.rotate(1.0F, 0.0F, 0.0F, rotation.x);
			this.multiplyBy(mat);
		}

		if (rotation.y != 0.0F) {
			mat.identity();
			mat.rotate(0.0F, 1.0F, 0.0F, rotation.y);
			this.multiplyBy(mat);
		}

		if (rotation.z != 0.0F) {
			mat.identity();
			mat.rotate(0.0F, 0.0F, 1.0F, rotation.z);
			this.multiplyBy(mat);
		}

		release(mat);
	}

	/**
	 * Like setScale, wipes the matrix to identity first and then writes only the translation
	 * column.
	 */
	private void setTranslation(Vector3 v) {
		this.identity();
		this.matrixArray[12] = v.x;
		this.matrixArray[13] = v.y;
		this.matrixArray[14] = v.z;
	}

	/**
	 * Builds T·R·S, so a point is scaled, then rotated, then translated; a null argument skips
	 * that step. Example: scale (2, 2, 2), null rotation and translation (1, 0, 0) map (1, 0, 0)
	 * to (2, 0, 0) and then to (3, 0, 0).
	 */
	public final Matrix4f setTRS(Vector3 scale, Vector3 rotation, Vector3 translation) {
		this.identity();
		if(scale != null) {
			// Unit scale is left out because the matrix is already identity at this point.
			if(scale.x != 1.0F || scale.y != 1.0F || scale.z != 1.0F) {
				this.setScale(scale);
			}
		}

		Matrix4f mat = obtain();
		
		if(rotation != null) {
				mat.setRotationEuler(rotation);
				this.multiplyBy(mat);
		}

		if(translation != null) {
			// mat still holds the rotation here, but setTranslation resets it to identity first,
			// so the rotation is not applied twice.
			mat.setTranslation(translation);
			this.multiplyBy(mat);
		}

		release(mat);
		return this;
	}

	/**
	 * fovY is the full vertical field of view; top = near times the tangent of its scaled half,
	 * and the sides are top and bottom stretched by aspectRatio. Example: if that tangent is 1,
	 * near 1 and aspect 2 give top 1, bottom -1, left -2 and right 2. frustumM overwrites all 16
	 * entries.
	 */
	public final void setPerspective(float near, float far, float fovY, float aspectRatio) {
		float top = near * FloatMath2.tan(0.017453292F * (fovY / 2.0F));
		float bottom = -top;
		float left = aspectRatio * bottom;
		float right = aspectRatio * top;
		Matrix.frustumM(this.matrixArray, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Builds a view matrix whose rotation rows are side s = normalize(f × up), recomputed up u = s
	 * × f, and -f, where f = normalize(target - eye); translateM then post-multiplies by a
	 * translation of -eye so the eye lands at the origin. eye must differ from target and up must
	 * not be parallel to f, otherwise a zero length makes the entries non-finite.
	 */
	public final void setLookAt(Vector3 eyePosition, Vector3 target, Vector3 up) {
		float forwardX = target.x - eyePosition.x;
		float forwardY = target.y - eyePosition.y;
		float forwardZ = target.z - eyePosition.z;
		float invLength = 1.0F / Matrix.length(forwardX, forwardY, forwardZ);
		float normalisedForwardX = forwardX * invLength;
		float normalisedForwardY = forwardY * invLength;
		float normalisedForwardZ = forwardZ * invLength;
		float sideX = up.z * normalisedForwardY - up.y * normalisedForwardZ;
		float sideY = up.x * normalisedForwardZ - up.z * normalisedForwardX;
		float sideZ = up.y * normalisedForwardX - up.x * normalisedForwardY;
		float invSideLength = 1.0F / Matrix.length(sideX, sideY, sideZ);
		float normalisedSideX = sideX * invSideLength;
		float normalisedSideY = sideY * invSideLength;
		float normalisedSideZ = sideZ * invSideLength;
		this.matrixArray[0] = normalisedSideX;
		this.matrixArray[1] = normalisedSideY * normalisedForwardZ - normalisedSideZ * normalisedForwardY;
		this.matrixArray[2] = -normalisedForwardX;
		this.matrixArray[3] = 0.0F;
		this.matrixArray[4] = normalisedSideY;
		this.matrixArray[5] = normalisedSideZ * normalisedForwardX - normalisedSideX * normalisedForwardZ;
		this.matrixArray[6] = -normalisedForwardY;
		this.matrixArray[7] = 0.0F;
		this.matrixArray[8] = normalisedSideZ;
		this.matrixArray[9] = normalisedSideX * normalisedForwardY - normalisedSideY * normalisedForwardX;
		this.matrixArray[10] = -normalisedForwardZ;
		this.matrixArray[11] = 0.0F;
		this.matrixArray[12] = 0.0F;
		this.matrixArray[13] = 0.0F;
		this.matrixArray[14] = 0.0F;
		this.matrixArray[15] = 1.0F;
		Matrix.translateM(this.matrixArray, 0, -eyePosition.x, -eyePosition.y, -eyePosition.z);
	}

	// Cofactor-based inverse of this matrix, written into target
	public final Matrix4f invertInto(Matrix4f target) {
		float[] mat = target.matrixArray;
		float[] src = this.matrixArray;
		FloatArrayPool fa = FloatArrayPool.getInstance();
		float[] temp = fa.get(16);
		// After transposing, temp holds the source's rows one after another, temp[4*r + c] being
		// row r, column c; src is not read after this, so target may be this same matrix.
		Matrix.transposeM(temp, 0, src, 0);
		float[] v = fa.get(12);
		// v holds pair products from rows 2 and 3, each reused in several 2x2 determinants; it is
		// refilled from rows 0 and 1 further down.
		v[0] = temp[10] * temp[15];
		v[1] = temp[11] * temp[14];
		v[2] = temp[9] * temp[15];
		v[3] = temp[11] * temp[13];
		v[4] = temp[9] * temp[14];
		v[5] = temp[10] * temp[13];
		v[6] = temp[8] * temp[15];
		v[7] = temp[11] * temp[12];
		v[8] = temp[8] * temp[14];
		v[9] = temp[10] * temp[12];
		v[10] = temp[8] * temp[13];
		v[11] = temp[9] * temp[12];
		float[] tmv = fa.get(16);
		// tmv gathers all 16 cofactors; the first four, paired with row 0 below, also give the
		// determinant.
		tmv[0] = v[0] * temp[5] + v[3] * temp[6] + v[4] * temp[7];
		tmv[0] -= v[1] * temp[5] + v[2] * temp[6] + v[5] * temp[7];
		tmv[1] = v[1] * temp[4] + v[6] * temp[6] + v[9] * temp[7];
		tmv[1] -= v[0] * temp[4] + v[7] * temp[6] + v[8] * temp[7];
		tmv[2] = v[2] * temp[4] + v[7] * temp[5] + v[10] * temp[7];
		tmv[2] -= v[3] * temp[4] + v[6] * temp[5] + v[11] * temp[7];
		tmv[3] = v[5] * temp[4] + v[8] * temp[5] + v[11] * temp[6];
		tmv[3] -= v[4] * temp[4] + v[9] * temp[5] + v[10] * temp[6];
		tmv[4] = v[1] * temp[1] + v[2] * temp[2] + v[5] * temp[3];
		tmv[4] -= v[0] * temp[1] + v[3] * temp[2] + v[4] * temp[3];
		tmv[5] = v[0] * temp[0] + v[7] * temp[2] + v[8] * temp[3];
		tmv[5] -= v[1] * temp[0] + v[6] * temp[2] + v[9] * temp[3];
		tmv[6] = v[3] * temp[0] + v[6] * temp[1] + v[11] * temp[3];
		tmv[6] -= v[2] * temp[0] + v[7] * temp[1] + v[10] * temp[3];
		tmv[7] = v[4] * temp[0] + v[9] * temp[1] + v[10] * temp[2];
		tmv[7] -= v[5] * temp[0] + v[8] * temp[1] + v[11] * temp[2];
		v[0] = temp[2] * temp[7];
		v[1] = temp[3] * temp[6];
		v[2] = temp[1] * temp[7];
		v[3] = temp[3] * temp[5];
		v[4] = temp[1] * temp[6];
		v[5] = temp[2] * temp[5];
		v[6] = temp[0] * temp[7];
		v[7] = temp[3] * temp[4];
		v[8] = temp[0] * temp[6];
		v[9] = temp[2] * temp[4];
		v[10] = temp[0] * temp[5];
		v[11] = temp[1] * temp[4];
		tmv[8] = v[0] * temp[13] + v[3] * temp[14] + v[4] * temp[15];
		tmv[8] -= v[1] * temp[13] + v[2] * temp[14] + v[5] * temp[15];
		tmv[9] = v[1] * temp[12] + v[6] * temp[14] + v[9] * temp[15];
		tmv[9] -= v[0] * temp[12] + v[7] * temp[14] + v[8] * temp[15];
		tmv[10] = v[2] * temp[12] + v[7] * temp[13] + v[10] * temp[15];
		tmv[10] -= v[3] * temp[12] + v[6] * temp[13] + v[11] * temp[15];
		tmv[11] = v[5] * temp[12] + v[8] * temp[13] + v[11] * temp[14];
		tmv[11] -= v[4] * temp[12] + v[9] * temp[13] + v[10] * temp[14];
		tmv[12] = v[2] * temp[10] + v[5] * temp[11] + v[1] * temp[9];
		tmv[12] -= v[4] * temp[11] + v[0] * temp[9] + v[3] * temp[10];
		tmv[13] = v[8] * temp[11] + v[0] * temp[8] + v[7] * temp[10];
		tmv[13] -= v[6] * temp[10] + v[9] * temp[11] + v[1] * temp[8];
		tmv[14] = v[6] * temp[9] + v[11] * temp[11] + v[3] * temp[8];
		tmv[14] -= v[10] * temp[11] + v[2] * temp[8] + v[7] * temp[9];
		tmv[15] = v[10] * temp[10] + v[4] * temp[8] + v[9] * temp[9];
		tmv[15] -= v[8] * temp[9] + v[11] * temp[10] + v[5] * temp[8];
		// Determinant by expansion along row 0: row 0 dotted with its cofactors. A singular source
		// gives d = 0, so the entries come out infinite or NaN.
		float d = temp[0] * tmv[0] + temp[1] * tmv[1] + temp[2] * tmv[2] + temp[3] * tmv[3];
		float det = 1.0F / d;

		// det holds 1/d here, so scaling the cofactors by it writes the inverse into target.
		for(int i = 0; i < 16; ++i) {
			mat[i + 0] = tmv[i] * det;
		}

		fa.release(tmv);
		fa.release(v);
		fa.release(temp);
		return target;
	}

	/**
	 * super.clone copies only the array reference, so the array is cloned too, keeping the copy
	 * independent.
	 */
	public final Matrix4f copy() {
		try {
			Matrix4f result = (Matrix4f)super.clone();
			result.matrixArray = (float[])this.matrixArray.clone();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public final Object clone() {
		return this.copy();
	}

	/**
	 * Computes preMat times this into result; result must be distinct from preMat and this for the
	 * same no-overlap reason as multiply.
	 */
	public final Matrix4f preMultiply(Matrix4f preMat, Matrix4f result) {
		Matrix.multiplyMM(result.matrixArray, 0, preMat.matrixArray, 0, this.matrixArray, 0);
		return result;
	}

	public final Vector3 getTranslation(Vector3 dst) {
		dst.x = this.matrixArray[12];
		dst.y = this.matrixArray[13];
		dst.z = this.matrixArray[14];
		return dst;
	}

	/**
	 * Treats sourcePoint as (x, y, z, 1) so translation applies; the resulting w is dropped
	 * without dividing by it.
	 */
	public final Vector3 transformPoint(Vector3 sourcePoint, Vector3 destPoint) {
		FloatArrayPool fa = FloatArrayPool.getInstance();
		float[] resultVec = fa.get(4);
		float[] vec = fa.get(4);
		vec[0] = sourcePoint.x;
		vec[1] = sourcePoint.y;
		vec[2] = sourcePoint.z;
		vec[3] = 1.0F;
		Matrix.multiplyMV(resultVec, 0, this.matrixArray, 0, vec, 0);
		destPoint.set(resultVec[0], resultVec[1], resultVec[2]);
		fa.release(resultVec);
		fa.release(vec);
		return destPoint;
	}

	/**
	 * Multiplies all four components, w included, so a source with w = 0 is not moved by the
	 * translation column.
	 */
	public final Vector4 transform(Vector4 source, Vector4 dest) {
		FloatArrayPool fa = FloatArrayPool.getInstance();
		float[] resultVec = fa.get(4);
		float[] vec = fa.get(4);
		float[] mat = this.matrixArray;
		vec[0] = source.x;
		vec[1] = source.y;
		vec[2] = source.z;
		vec[3] = source.w;
		Matrix.multiplyMV(resultVec, 0, mat, 0, vec, 0);
		dest.set(resultVec);
		fa.release(resultVec);
		fa.release(vec);
		return dest;
	}

	/**
	 * Discards any earlier contents, leaving identity plus a translation of (x, y, 0).
	 */
	public final void setTranslationXY(float x, float y) {
		this.identity();
		this.matrixArray[12] = x;
		this.matrixArray[13] = y;
		this.matrixArray[14] = 0.0F;
	}

	/**
	 * Builds T·R·S like setTRS, but the rotation comes from a quaternion and all three arguments
	 * are read, so none may be null.
	 */
	public final Matrix4f composeTransform(Quaternion rotation, Vector3 translation, Vector3 scale) {
		Matrix4f rotationM = obtain();
		Matrix4f scaleM = obtain();
		Matrix4f translationM = obtain();
		Matrix4f tempM = obtain();
		// rotation matrix from the quaternion, scaled by its squared norm
		float norm = rotation.normSquared();
		float s;
		// s = 2 / |q|² lets a non-unit quaternion still give a pure rotation, and a zero
		// quaternion gets s = 0 and so the identity rotation. Example: q = (0, 0, 1, 0) has norm
		// 1, s = 2 and zz = 2, giving -1 at entries 0 and 5 and 1 at entry 10, a half turn about
		// z.
		if(norm == 1.0F) {
			s = 2.0F;
		} else if(norm > 0.0F) {
			s = 2.0F / norm;
		} else {
			s = 0.0F;
		}
		float xs = rotation.x * s;
		float ys = rotation.y * s;
		float zs = s * rotation.z;
		float xx = rotation.x * xs;
		float xy = rotation.x * ys;
		float xz = rotation.x * zs;
		float xw = xs * rotation.w;
		float yy = rotation.y * ys;
		float yz = rotation.y * zs;
		float yw = ys * rotation.w;
		float zz = rotation.z * zs;
		float zw = zs * rotation.w;
		// Writes are grouped by row: indices 0, 4, 8 and 12 form row 0 of the column-major array.
		rotationM.matrixArray[0] = 1.0F - (yy + zz);
		rotationM.matrixArray[4] = xy - zw;
		rotationM.matrixArray[8] = xz + yw;
		rotationM.matrixArray[12] = 0.0F;
		rotationM.matrixArray[1] = zw + xy;
		rotationM.matrixArray[5] = 1.0F - (zz + xx);
		rotationM.matrixArray[9] = yz - xw;
		rotationM.matrixArray[13] = 0.0F;
		rotationM.matrixArray[2] = xz - yw;
		rotationM.matrixArray[6] = xw + yz;
		rotationM.matrixArray[10] = 1.0F - (xx + yy);
		rotationM.matrixArray[14] = 0.0F;
		rotationM.matrixArray[3] = 0.0F;
		rotationM.matrixArray[7] = 0.0F;
		rotationM.matrixArray[11] = 0.0F;
		rotationM.matrixArray[15] = 1.0F;
		scaleM.identity();
		scaleM.setScale(scale);
		translationM.identity();
		translationM.setTranslation(translation);
		tempM.identity();
		// tempM carries translation times rotation because the second multiply cannot write into
		// one of its own inputs.
		multiply(translationM, rotationM, tempM);
		multiply(tempM, scaleM, this);
		release(tempM);
		release(translationM);
		release(scaleM);
		release(rotationM);
		return this;
	}

	/**
	 * setFromMatrix reads only the upper-left 3x3; the work is done on a pooled copy, so this
	 * matrix is left unchanged.
	 */
	public final Quaternion extractRotation(Quaternion quat) {
		Matrix4f copyMat = obtain();
		copyMat.set(this);
		copyMat.matrixArray[12] = 0.0F;
		copyMat.matrixArray[13] = 0.0F;
		copyMat.matrixArray[14] = 0.0F;
		quat.setFromMatrix(copyMat);
		release(copyMat);
		return quat;
	}

	/**
	 * Each element is compared with a tolerance of 1e-4, so near-equal matrices count as equal;
	 * the same reference short-circuits to true.
	 */
	public final boolean equals(Object obj) {
		if(obj instanceof Matrix4f && obj != null) {
			if(this != obj) {
				Matrix4f other = (Matrix4f)obj;

				for(int i = 0; i < 16; ++i) {
					if(Math.abs(this.matrixArray[i] - other.matrixArray[i]) > 1.0E-4D) {
						return false;
					}
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prints row by row, so line i reads indices i, i+4, i+8 and i+12 of the column-major array.
	 */
	public final String toString() {
		return "Matrix4f\n[\n " + this.matrixArray[0] + "  " + this.matrixArray[4] + "  " + this.matrixArray[8] + "  " + this.matrixArray[12] + " \n " + this.matrixArray[1] + "  " + this.matrixArray[5] + "  " + this.matrixArray[9] + "  " + this.matrixArray[13] + " \n " + this.matrixArray[2] + "  " + this.matrixArray[6] + "  " + this.matrixArray[10] + "  " + this.matrixArray[14] + " \n " + this.matrixArray[3] + "  " + this.matrixArray[7] + "  " + this.matrixArray[11] + "  " + this.matrixArray[15] + " \n]";
	}
}
