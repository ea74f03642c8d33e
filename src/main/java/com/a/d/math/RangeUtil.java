package com.a.d.math;

public final class RangeUtil
{
  /**
   * The values -1, 0, 1 and 2 are used directly as switch cases in AnchoredSprite's layout, so
   * changing any of them breaks that layout.
   */
  public static final int OUT_LEFT      = -2;
  public static final int OUT_RIGHT     =  2;
  public static final int INSIDE        =  0;
  public static final int INTERSECT_IN  =  1;
  public static final int INTERSECT_OUT = -1;

  // -1 below the range, 1 above it, 0 within it (bounds in either order)
  private static int classify(final float value, float left, float right) {
    return (left > right
      ? (value < right ? -1 : (value > left ? 1 : 0))
      : (value < left ? -1 : (value > right ? 1 : 0)));
  }

  /**
   * Relates the interval [start1, end1] to the range [start2, end2]:
   * OUT_LEFT if they do not overlap, OUT_RIGHT if the interval covers the
   * whole range, INSIDE if it lies within the range, INTERSECT_OUT if only
   * its end lies within the range and INTERSECT_IN if only its start does.
   */
  public static int intervalRelation(float start1, float end1,
    float start2, float end2) {
    //归一化
    if (start1 > end1) {
      float tmp = start1;
      start1 = end1;
      end1 = tmp;
    }
    // A range end below zero replaces the range with [end2, 0], and start2 is dropped.
    if (0.0f > end2) {
      start2 = end2;
      end2 = 0.0f;
    }
    return intersection(start1, end1, start2, end2);
  }

  //BEGIN PRIVATE

  private static int intersection(final float start1, final float end1,
    final float start2, final float end2) {
    // Example: [-3, 4] against [0, 10] gives v1 = -1 and v2 = 0, so INTERSECT_OUT.
    int v1 = classify(start1, start2, end2);
    if (v1 != 1) {
      int v2 = classify(end1, start2, end2);
      if (v2 != -1) {
        // Only v1 in {-1, 0} and v2 in {0, 1} reach here. -1 and 1 means the interval covers the
        // range, and 0 and 0 means it lies inside.
        return (v1 * v2 == -1 ? OUT_RIGHT : v1 + v2 == 0 ? INSIDE : v1 != 0 ? INTERSECT_OUT : INTERSECT_IN);
      }
    }
    return OUT_LEFT;
  }
}
