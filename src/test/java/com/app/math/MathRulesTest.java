/*
 * Checks the math types with small numeric cases under Robolectric: a composed transform times its
 * inverse, a quarter turn about Z, a ray meeting a plane, and a child actor placed at a world
 * position.
 */
package com.app.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.e.scene.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathRulesTest {
    @Test
    public void inverseOfATransformUndoesIt() {
        Matrix4f m = new Matrix4f();
        Quaternion q = new Quaternion().setFromAxisAngle(0.7f, new Vector3(1, 2, 3).normalize());
        // Rotation, translation (10, -20, 30) and a uniform scale of 2 together, so the inverse
        // has to undo all three.
        m.composeTransform(q, new Vector3(10, -20, 30), new Vector3(2, 2, 2));
        Matrix4f product = Matrix4f.multiply(m, m.invertInto(new Matrix4f()), new Matrix4f());
        // The product must be the identity: in the 16-value array, i % 5 == 0 selects indices 0,
        // 5, 10 and 15, the diagonal, and every other entry must be near 0.
        for (int i = 0; i < 16; i++) assertEquals(i % 5 == 0 ? 1f : 0f, product.matrixArray[i], 1e-4f);
    }

    @Test
    public void quaternionTurnsXTowardYAboutZ() {
        Quaternion q = new Quaternion().setFromAxisAngle((float) Math.PI / 2, new Vector3(0, 0, 1));
        // A quarter turn about Z must send the X axis (1, 0, 0) to (0, 1, 0).
        Vector3 x = q.getColumn(0, new Vector3());
        assertEquals(0f, x.x, 1e-5f);
        assertEquals(1f, x.y, 1e-5f);
        assertEquals(0f, x.z, 1e-5f);
        // Doubling all four components changes only the length, and the result must still be (0,
        // 1, 0), so getColumn must not depend on the quaternion's length.
        q.x *= 2;
        q.y *= 2;
        q.z *= 2;
        q.w *= 2;
        assertEquals("a longer quaternion turns alike", 1f, q.getColumn(0, x).y, 1e-5f);
        // Quaternion.ZERO must leave the X axis exactly (1, 0, 0), with no tolerance.
        assertEquals("the zero quaternion turns nothing", 1f, Quaternion.ZERO.getColumn(0, x).x, 0f);
    }

    @Test
    public void rayMeetsAPlaneInFrontOnly() {
        Ray ray = new Ray();
        ray.setOrigin(new Vector3(0, 5, 0));
        ray.setDirection(new Vector3(1, 0, 0));
        Plane plane = new Plane();
        // The plane at x = 2000 lies ahead of a ray that starts at x = 0 and heads along +X, so
        // the hit is (2000, 5, 0); once the ray is turned toward -X it must miss.
        plane.setFromPointAndNormal(new Vector3(2000, 0, 0), new Vector3(-1, 0, 0));
        Vector3 hit = new Vector3();
        assertTrue(ray.intersectPlane(plane, hit));
        assertEquals(2000f, hit.x, 1e-3f);
        assertEquals(5f, hit.y, 1e-3f);
        ray.setDirection(new Vector3(-1, 0, 0));
        assertFalse(ray.intersectPlane(plane, hit));
    }

    @Test
    public void childPlacedInTheWorldKeepsItsPlaceUnderItsParent() {
        Actor parent = new Actor();
        parent.setPosition(new Vector3(100, 0, 0));
        Actor child = new Actor();
        parent.addChild(child);
        parent.update();
        // With the parent at x = 100, a world x of 150 must become a local x of 50.
        child.applyTranslation(new Vector3(150, 0, 0));
        assertEquals(50f, child.getPosition().x, 1e-3f);
        parent.update();
        // After the next update, index 12 of the child's world matrix holds its x translation and
        // must give 150 again.
        assertEquals(150f, child.getWorldMatrix().matrixArray[12], 1e-3f);
    }
}
