/*
 * Parses the text scene format line by line into Actor nodes kept in a name map, and builds each
 * textured node's Mesh from the v and t lines that follow it. The current node, mesh and vertex
 * counter carry over from line to line, so a node's geometry must come directly after its node
 * line. Textures are looked up in Engine.resourceManager while parsing, so they must be registered
 * before load. I/O errors are rethrown unchecked.
 */
package com.app.scene.io.model;

import com.a.e.scene.Actor;
import com.a.e.scene.BaseEntity;
import com.a.e.scene.Model;
import com.a.e.texture.Texture;
import com.app.engine.Engine;
import com.app.engine.graphics.IndexBuffer;
import com.app.engine.graphics.Mesh;
import com.app.engine.graphics.VertexBuffer;
import com.app.engine.material.Material;
import com.app.engine.material.Pass;
import com.app.engine.material.TextureStage;
import com.app.math.Vector3;
import com.lannonia.shading.Vector2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the gun scenes (gp/data/*.data), a text file of nodes, each followed by its mesh:
 *
 * <pre>
 * node "name" "parent" tx ty tz rx ry rz sx sy sz "texture"   (parent "-" for a root, texture "-" for none; degrees)
 * v x y z u v                                                   (a vertex of that node's mesh)
 * t a b c                                                       (a triangle, by vertex number)
 * </pre>
 *
 * A node with vertices carries a Model textured with the named texture of the resource manager;
 * one without carries a plain entity. Lines starting with # are comments.
 */
public final class SceneManager {
	private static final SceneManager instance = new SceneManager();
	/**
	 * Matches either a double-quoted string, captured without its quotes so a quoted name may
	 * contain spaces, or a run of non-space characters.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/**
	 * Maps names to nodes for the last loaded file; a later node with a duplicate name replaces
	 * the earlier one in the map.
	 */
	private final HashMap<String, Actor> nodes = new HashMap<String, Actor>();

	public static SceneManager getInstance() {
		return instance;
	}

	/**
	 * Replaces the nodes of the previous file with those of this one.
	 */
	public void load(InputStream in) {
		// Cleared first, so findNode sees only this file's nodes, even if parsing stops partway.
		nodes.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Actor node = null;
			Mesh mesh = null;
			// Scratch values reused for every vertex; setVertex copies their components, so reuse
			// does not alias stored vertices.
			Vector3 position = new Vector3();
			Vector2 uv = new Vector2();
			int vertex = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				ArrayList<String> t = tokens(line);
				// A comment needs its first token to start with #; blank lines produce no tokens
				// and are skipped too.
				if (t.isEmpty() || t.get(0).startsWith("#")) continue;
				if (t.get(0).equals("node")) {
					node = new Actor(t.get(1));
					node.setEntity(new BaseEntity());
					// The parent must appear on an earlier node line, because it is looked up in
					// the map at this point.
					if (!t.get(2).equals("-")) nodes.get(t.get(2)).addChild(node);
					// Order: position from fields 3-5, then rotation from fields 6-8, then scale
					// from fields 9-11.
					node.setPosition(vector(t, 3));
					node.rotateDegrees(vector(t, 6));
					node.applyScale(vector(t, 9));
					nodes.put(node.name, node);
					// Reset for each node, so each mesh's vertices are numbered from 0, matching
					// the indices in its t lines.
					mesh = null;
					vertex = 0;
					// Field 12 names the texture. A node marked - keeps the plain entity set above
					// and has no mesh, so it must have no v or t lines.
					if (!t.get(12).equals("-")) {
						mesh = new Mesh(new VertexBuffer(), new IndexBuffer());
						Model model = new Model();
						model.setData(mesh);
						model.setMaterial(material(t.get(12)));
						node.setEntity(model);
					}
				} else if (t.get(0).equals("v")) {
					position.set(f(t, 1), f(t, 2), f(t, 3));
					uv.set(f(t, 4), f(t, 5));
					// Vertices are numbered in file order. Colour is passed as null, so each
					// vertex keeps the white given to a newly added last index.
					mesh.getVertexBuffer().setVertex(vertex++, position, uv, null);
				} else if (t.get(0).equals("t")) {
					// Indices refer to the vertex numbers of the current node only.
					mesh.getIndexBuffer().addTriangle(Integer.parseInt(t.get(1)), Integer.parseInt(t.get(2)),
							Integer.parseInt(t.get(3)));
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Actor findNode(String name) {
		return nodes.get(name);
	}

	private static Material material(String textureName) {
		TextureStage stage = new TextureStage();
		// The texture name comes from the node line's last field and is cast to Texture.
		stage.setTexture((Texture) Engine.resourceManager.findResource(textureName));
		Pass pass = new Pass();
		pass.addStage(stage);
		Material material = new Material();
		material.addPass(pass);
		return material;
	}

	private static ArrayList<String> tokens(String line) {
		ArrayList<String> list = new ArrayList<String>();
		Matcher m = TOKEN.matcher(line);
		while (m.find()) list.add(m.group(1) != null ? m.group(1) : m.group(2));
		return list;
	}

	private static float f(ArrayList<String> t, int i) {
		return Float.parseFloat(t.get(i));
	}

	/**
	 * Reads three consecutive fields starting at i; i = 3 gives tx, ty and tz.
	 */
	private static Vector3 vector(ArrayList<String> t, int i) {
		return new Vector3(f(t, i), f(t, i + 1), f(t, i + 2));
	}
}
