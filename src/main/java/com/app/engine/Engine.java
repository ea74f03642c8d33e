/*
 * Static holders shared by the whole engine. Every field starts null, so any code that reads one
 * must run after it has been assigned.
 */
package com.app.engine;

import com.a.e.file.FileOpener;
import com.a.e.texture.ResourceManager;
import com.engine.core.services.DefaultServices;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's globals. GameActivity sets them before the view starts; the GL view sets gl when
 * the surface is created.
 */
public final class Engine {
	public static GL10 gl;
	public static Viewport display;
	public static ResourceManager resourceManager;
	public static FileOpener opener;
	public static DefaultServices services;
}
