/*
 * Keeps per-vertex position (3 floats), UV (2) and RGBA colour (4) in parallel arrays that grow to
 * cover the highest index set. upload copies them into direct float buffers that Mesh.draw hands
 * to GL. An index maps to an array offset by multiplying it by the component count.
 */
package com.app.engine.graphics;

import com.app.buffer.BufferUtil;
import com.app.engine.math.Color;
import com.app.math.Vector3;
import com.lannonia.shading.Vector2;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Vertex positions, texture coordinates and colours by index; upload copies them into the
 * buffers GL reads.
 */
public final class VertexBuffer {
	private float[] positions = new float[0];
	private float[] uvs = new float[0];
	private float[] colors = new float[0];
	private int count;
	FloatBuffer positionBuffer;
	FloatBuffer uvBuffer;
	FloatBuffer colorBuffer;

	public void rewind() {
	}

	/**
	 * A null part leaves that part of the vertex as it was.
	 */
	public void setVertex(int index, Vector3 position, Vector2 uv, Color color) {
		// Setting index 5 on an empty buffer makes count 6 and grows the arrays to 18, 12 and 24
		// floats; vertices 0-4 are left at zero positions and UVs.
		if (index >= count) {
			count = index + 1;
			positions = Arrays.copyOf(positions, count * 3);
			uvs = Arrays.copyOf(uvs, count * 2);
			colors = Arrays.copyOf(colors, count * 4);
			// Only the new last vertex defaults to white; any skipped lower indices keep all-zero
			// colour components.
			Arrays.fill(colors, index * 4, count * 4, 1.0F);
		}
		if (position != null) {
			positions[index * 3] = position.x;
			positions[index * 3 + 1] = position.y;
			positions[index * 3 + 2] = position.z;
		}
		if (uv != null) {
			uvs[index * 2] = uv.x;
			uvs[index * 2 + 1] = uv.y;
		}
		if (color != null) {
			colors[index * 4] = color.r;
			colors[index * 4 + 1] = color.g;
			colors[index * 4 + 2] = color.b;
			colors[index * 4 + 3] = color.a;
		}
	}

	public void upload() {
		// Each call allocates fresh buffers holding copies of the arrays, so later setVertex calls
		// need another upload.
		positionBuffer = toBuffer(positions);
		uvBuffer = toBuffer(uvs);
		colorBuffer = toBuffer(colors);
	}

	private static FloatBuffer toBuffer(float[] values) {
		// Four bytes per float.
		FloatBuffer buffer = BufferUtil.toFloatBuffer(BufferUtil.allocateBuffer(values.length * 4));
		// position(0) so GL reads from the start, after put moved the position to the end.
		buffer.put(values).position(0);
		return buffer;
	}
}
