/*
 * Runs a GL surface that renders a scene continuously. Call start first: it builds the canvas and
 * makes this view its own renderer, and the GL thread then calls the three callbacks below.
 * onSurfaceCreated binds the new context to the canvas and texture manager, regenerates textures
 * and calls initScene on the screen from setScreen, so setScreen must have been called by then.
 * Each frame clears the buffers, resets the projection to the surface size, advances the scene and
 * draws it.
 */
package com.app.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.app.engine.Engine;
import com.a.e.texture.TextureLoader;
import com.app.texture.TextureManager;
import com.lorvalin.banvit.AchievementManager;
import com.lorvalin.banvit.scene.BaseScene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base GL game view.
 */
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private GlCanvas canvas;
	private TextureManager atlas;
	/**
	 * Surface size from onSurfaceChanged. It is zero until that runs and sizes each frame's
	 * projection.
	 */
	private int width;
	private int height;
	private Scene scene;
	private BaseScene screen;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public GameView(Context context) {
		super(context);
	}

	/**
	 * Start renderer
	 * 
	 * @param scene
	 * @param atlas
	 *            Texture manager
	 * @param width
	 * @param height
	 */
	public void start(Scene scene, TextureManager atlas, int width, int height) {
		// Holds the same lock as onDrawFrame, so a frame never sees the scene, atlas and canvas
		// only partly set.
		synchronized (this) {
			this.scene = scene;
			this.atlas = atlas;
			this.canvas = new GlCanvas(atlas, width, height);
			setRenderer(this);
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
	}

	public final void setScreen(BaseScene s) {
		this.screen = s;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			AchievementManager.switchGroup(atlas);
			Engine.services.onFrame();
			canvas.gl.glClearDepthf(1.0f);
			canvas.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			// Rebuilds projection and modelview every frame, so transforms from the last frame do
			// not carry over.
			canvas.setOrtho(width, height);
			// The scene is prepared on every frame until it reports ready, ticked only while not
			// paused, and drawn either way.
			if (!scene.isReady()) {
				scene.prepare();
			}
			if (!scene.isPaused()) {
				scene.tick();
			}
			// The scene scales itself to the surface, so it is drawn from the origin.
			scene.draw(canvas, 0, 0);
			canvas.gl.glFlush();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		this.width = width;
		this.height = height;
	}

	private boolean firstFrame = true;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Needs the canvas built by start, and hands it the new context before anything draws.
		this.canvas.gl = gl;
		gl.glClearDepthf(1.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of ONE expects colours whose alpha is already multiplied in.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0, 0, 0, 0);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		this.atlas.setGl(gl);
		// 重新创建surface时先释放旧的纹理
		if (!firstFrame) {
			this.atlas.deleteTextures();
		} else {
			firstFrame = false;
		}
		AchievementManager.resetGroup();
		AchievementManager.release();
		AchievementManager.resetLoaded();
		// Generates fresh texture names for this context. It relies on setGl having run above.
		this.atlas.allocate();
		Engine.gl = this.canvas.gl;
		TextureLoader.setGL(gl);
		Engine.services.onSurfaceCreated();
		// Runs last, so the screen sets up after textures and the engine's GL hooks are in place.
		this.screen.initScene();
	}
}
