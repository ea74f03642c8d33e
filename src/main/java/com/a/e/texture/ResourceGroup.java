/*
 * A resource that contains others and can find one of them by name.
 */
package com.a.e.texture;

public interface ResourceGroup extends Resource {

	Resource findResource(String res);
}
