/*
 * Kinds an actor can be tagged with; actors start as Default and cameras set Camera.
 */
package com.a.e.scene;

public enum ActorType {
	Default, Camera, Light, Emitter
}
