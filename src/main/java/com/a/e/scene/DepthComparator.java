/*
 * Orders scene nodes by ascending depth, so a root at depth 0 sorts before its children at depth
 * 1.
 */
package com.a.e.scene;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		SceneNode node1 = (SceneNode) object1;
		SceneNode node2 = (SceneNode) object2;

		return node1.depth > node2.depth ? 1
				: node1.depth == node2.depth ? 0 : -1;
	}
}
