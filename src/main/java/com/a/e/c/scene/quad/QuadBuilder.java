/*
 * Builds a mesh of textured quads, then fills each quad's corner positions and color from a
 * sprite. buildQuads sets the texture coordinates and two triangles for each quad. addVertices
 * later writes into the same four vertex slots per quad, so its index must be below the quad count
 * built.
 */
package com.a.e.c.scene.quad;

import com.app.engine.graphics.IndexBuffer;
import com.app.engine.graphics.Mesh;
import com.app.engine.graphics.VertexBuffer;
import com.a.e.c.scene.Sprite;
import com.app.engine.math.Color;
import com.app.math.Vector3;
import com.lannonia.shading.Vector2;

public final class QuadBuilder {
    /**
     * Scratch objects reused by every call; their values are only meaningful until the next call
     * overwrites them.
     */
    static Vector3 tempVecA = new Vector3();
    static Vector3 tempVecB = new Vector3();
    static Color tempColor = new Color();
    static Vector2 tempUv = new Vector2();
    static Vector3 tempMatrix = new Vector3();

    public static Mesh buildQuads() {
        Mesh mesh = null;

        int quadCount = 2;
        mesh = new Mesh(new VertexBuffer(), new IndexBuffer());
        mesh.getVertexBuffer().rewind();
        mesh.getIndexBuffer().rewind();
        // Quad i owns vertices 4i to 4i+3, with texture coordinates (0,1), (1,1), (1,0), (0,0) in
        // that order and triangles (0,1,2) and (2,3,0); for i = 1 that is vertices 4 to 7.
        for (int i = 0; i < quadCount; i++) {
            tempUv.set(0, 1);
            mesh.getVertexBuffer().setVertex(i * 4, null, tempUv, null);
            tempUv.set(1, 1);
            mesh.getVertexBuffer().setVertex(i * 4 + 1, null, tempUv, null);
            tempUv.set(1, 0);
            mesh.getVertexBuffer().setVertex(i * 4 + 2, null, tempUv, null);
            tempUv.set(0, 0);
            mesh.getVertexBuffer().setVertex(i * 4 + 3, null, tempUv, null);

            mesh.getIndexBuffer().addTriangle(i * 4 + 0, i * 4 + 1, i * 4 + 2);
            mesh.getIndexBuffer().addTriangle(i * 4 + 2, i * 4 + 3, i * 4 + 0);
        }
        mesh.getVertexBuffer().rewind();
        mesh.getIndexBuffer().rewind();

        return mesh;
    }

    public static void addVertices(int index, Sprite sprite, Vector3 length, Vector3 posCam, Mesh mesh) {
        int offset = index * 4;

        // Corner 0 is position + posCam - length. With position (0,0,0), posCam (1,0,0) and length
        // (0,1,0) this gives (1,-1,0), and the next three corners give (-1,-1,0), (-1,1,0) and
        // (1,1,0).
        sprite.position.addTo(posCam, tempMatrix).subtractTo(length, tempVecA);
        tempColor.set(sprite.material);
        mesh.getVertexBuffer().setVertex(offset + 0, tempVecA, null, tempColor);

        sprite.position.subtractTo(posCam, tempMatrix).subtractTo(length, tempVecA);
        mesh.getVertexBuffer().setVertex(offset + 1, tempVecA, null, tempColor);

        sprite.position.subtractTo(posCam, tempMatrix).addTo(length, tempVecA);
        mesh.getVertexBuffer().setVertex(offset + 2, tempVecA, null, tempColor);

        sprite.position.addTo(posCam, tempMatrix).addTo(length, tempVecA);
        mesh.getVertexBuffer().setVertex(offset + 3, tempVecA, null, tempColor);
    }
}
