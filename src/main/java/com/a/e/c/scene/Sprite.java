/*
 * Holds one sprite's render state as public fields: a position, a depth, an orientation vector and
 * a material color.
 */
package com.a.e.c.scene;

import com.app.engine.math.Color;
import com.app.math.Vector3;

public final class Sprite {
    private static final SpriteFactory factory = new SpriteFactory();
    public Vector3 position = new Vector3();
    public float depth;
    public Vector3 orientation = new Vector3();
    public Color material = new Color();
}
