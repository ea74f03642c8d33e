/*
 * Base for scenes drawn through a SceneUpdater. initScene builds the scene root and binds the
 * engine's GL to its renderer. It then sets up a perspective camera sized to the display, calls
 * onLoadResources and finally calls markReady.
 */
package com.lorvalin.banvit.scene;

import android.view.MotionEvent;

import com.app.engine.Engine;
import com.app.engine.Scene;
import com.app.math.Vector3;
import com.app.engine.render.GlRenderer;
import com.a.e.scene.SceneUpdater;
import com.a.e.scene.camera.PerspectiveCamera;

import javax.microedition.khronos.opengles.GL10;

public class BaseScene extends Scene
{

	protected PerspectiveCamera
				  camera;
				  
	protected SceneUpdater
				  sceneRoot;

	public void onLoadResources()
	{

	}

	public void onDraw()
	{

  		Engine.gl.glEnable( GL10.GL_DEPTH_TEST );

		this.sceneRoot.update();

	}

	public boolean onTouchEvent( MotionEvent event )
	{

		return true;

	}

	public final void initScene()
	{

		sceneRoot = new SceneUpdater();
		((GlRenderer) sceneRoot.getRenderQueue().getRenderer()).setGl(Engine.gl);

		camera = new PerspectiveCamera();
		camera.lookAt( new Vector3(), new Vector3( 0.0f, 100.0f, 100.0f ) );
		camera.setViewSize( Engine.display.getWidth(), Engine.display.getHeight() );
		sceneRoot.getRenderQueue().setCamera( camera );

		// GameScene uses camera and sceneRoot in this hook, so both must exist before it runs.
		onLoadResources();

		markReady();
	}


}
