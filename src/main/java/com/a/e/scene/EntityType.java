/*
 * Tags read by SceneUpdater; only Entity gets its mesh queued with it, and the others are queued
 * alone.
 */
package com.a.e.scene;

public enum EntityType {
	Entity, Skeleton, SimpleEntity
}
