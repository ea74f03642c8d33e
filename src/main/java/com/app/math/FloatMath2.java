/*
 * Float wrappers over the double Math calls; angles are in radians, as with Math.
 */
package com.app.math;

/**
 * Float versions of the java.lang.Math functions the engine uses.
 */
public final class FloatMath2 {
	public static float sqrt(float x) {
		return (float) Math.sqrt(x);
	}

	public static float invSqrt(float x) {
		// Zero gives positive infinity and a negative input gives NaN.
		return 1.0F / (float) Math.sqrt(x);
	}

	public static float sin(float x) {
		return (float) Math.sin(x);
	}

	public static float cos(float x) {
		return (float) Math.cos(x);
	}

	public static float tan(float x) {
		return (float) Math.tan(x);
	}

	public static float acos(float x) {
		return (float) Math.acos(x);
	}

	public static boolean isPowerOfTwo(int n) {
		// A power of two has a single set bit, so n & (n - 1) clears it to 0: 8 & 7 = 0, while 6 &
		// 5 = 4.
		return n > 0 && (n & (n - 1)) == 0;
	}

	public static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) p <<= 1;
		return p;
	}
}
