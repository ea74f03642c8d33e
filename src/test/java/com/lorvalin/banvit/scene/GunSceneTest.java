/*
 * Robolectric tests of the 3D gun scene. Each test builds a GameHost, takes its GameScene, and
 * drives that scene directly with onTouchEvent, selectGun and onDraw rather than through the view.
 * Results are checked in private fields read with TestGame.get. The last test builds a render
 * queue by hand against its own StubGL, to count texture binds and draw calls.
 */
package com.lorvalin.banvit.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.a.e.c.scene.quad.QuadBuilder;
import com.a.e.scene.Actor;
import com.a.e.scene.Model;
import com.a.e.scene.camera.PerspectiveCamera;
import com.a.e.texture.Texture;
import com.app.engine.graphics.Mesh;
import com.app.engine.material.Material;
import com.app.engine.material.Pass;
import com.app.engine.material.TextureStage;
import com.app.engine.render.RenderQueue;
import com.app.math.Quaternion;
import com.app.math.Vector3;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TestGame;
import com.lorvalin.stubs.AdServer;
import com.lorvalin.stubs.GameHost;
import com.lorvalin.stubs.StubGL;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GunSceneTest {
    private GameHost host;
    private GameScene scene;

    @Before
    public void start() throws Exception {
        TestGame.fresh();
        AdServer.start();
        host = new GameHost();
        // GameScreen.instance is read only after GameHost has built the activity. Setup makes no
        // taps, so the one test that draws a level makes its own.
        scene = GameScreen.instance.scene;
    }

    @Test
    public void eachGunOfTheShippedScenesStandsOnTheTable() {
        Actor[] guns = TestGame.get(scene, "gunModels");
        Actor table = TestGame.get(scene, "tableNode");
        for (int gun = 0; gun < 4; gun++) {
            scene.selectGun(gun);
            // A single child after each switch means selectGun replaces the gun on the table
            // rather than adding one. The flash is off right after every switch.
            assertEquals(1, table.getChildCount());
            assertSame(guns[gun], table.getChild(0));
            assertFalse(TestGame.<Actor>get(scene, "muzzleFlash").isEnabled());
        }
    }

    @Test
    public void aTapTurnsTheTableTowardTheAimedPoint() {
        long now = SystemClock.uptimeMillis();
        scene.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 200, 0));
        assertTrue(scene.fireRequested);
        // Ten frames give the table time to turn. The scene is drawn directly, so no UI-thread
        // work runs between these frames.
        for (int i = 0; i < 10; i++) scene.onDraw();
        Vector3 toHit = TestGame.<Vector3>get(scene, "aimDirection").subtractTo(
                TestGame.<Actor>get(scene, "tableNode").getPosition(), new Vector3()).normalize();
        Vector3 gunAxis = TestGame.<Quaternion>get(scene, "tableRotation").getColumn(0, new Vector3());
        // aimDirection is used as a point: the table position is subtracted and the result
        // normalized. The rotation's first column must then match it with a dot product within
        // 0.001 of 1, about 2.6 degrees at most for unit vectors.
        assertEquals(1f, gunAxis.dot(toHit), 1e-3f);
    }

    @Test
    public void theFirstAimAfterAGunSwitchEndsAtTheTap() {
        scene.selectGun(0);
        long now = SystemClock.uptimeMillis();
        scene.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 200, 0));
        for (int i = 0; i < 10; i++) scene.onDraw();
        scene.selectGun(2);
        // The second tap comes right after the switch to gun 2, with no frame in between, and
        // reuses the first tap's time.
        scene.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int i = 0; i < 10; i++) scene.onDraw();
        assertEquals(TestGame.<Float>get(scene, "touchX"), TestGame.<Float>get(scene, "dragOriginX"), 0.01f);
        assertEquals(TestGame.<Float>get(scene, "touchY"), TestGame.<Float>get(scene, "dragOriginY"), 0.01f);
    }

    @Test
    public void oneFrameOfALevelDrawsEachQueuedMeshOnce() {
        host.tap(600, 225);
        host.tap(690, 420);
        GameScreen.instance.shotPending = true;
        // Clearing the recorded calls after the taps and their frames leaves only this single
        // onDraw's GL calls to count.
        host.gl.calls.clear();
        scene.onDraw();
        int queued = 0;
        // Counts the non-null entries left in the queue's meshes list after the frame. Each must
        // have produced exactly one glDrawElements call.
        for (Object mesh : TestGame.<ArrayList<?>>get(scene.sceneRoot.getRenderQueue(), "meshes")) if (mesh != null) queued++;
        assertTrue(TestGame.<Actor>get(scene, "muzzleFlash").isEnabled());
        assertTrue(queued > 2);
        assertEquals(queued, host.gl.count("glDrawElements"));
    }

    @Test
    public void aShotFlashesAndSendsBulletsAndGunTwoEjectsCartridges() {
        GameScreen game = GameScreen.instance;
        for (int gun = 0; gun < 4; gun++) {
            scene.selectGun(gun);
            game.shotPending = true;
            game.screenActive = true;
            scene.onDraw();
            assertTrue(TestGame.<Actor>get(scene, "muzzleFlash").isEnabled());
            // The counts stay at one across gun switches, so an earlier gun's bullet or cartridge
            // is gone from these lists by the next check. Only gun 2 adds a cartridge.
            assertEquals(1, TestGame.<ArrayList<?>>get(scene, "activeBullets").size());
            assertEquals(gun == 2 ? 1 : 0, TestGame.<ArrayList<?>>get(scene, "activeCartridges").size());
            assertFalse(game.shotPending);
        }
        // Ten more shots, all with gun 3, the last gun selected, for fourteen shots in all.
        for (int shot = 0; shot < 10; shot++) {
            game.shotPending = true;
            scene.onDraw();
        }
        for (Actor bullet : TestGame.<Actor[]>get(scene, "bulletNodes")) assertEquals(1, bullet.getChildCount());
    }

    @Test
    public void renderQueueDrawsAQueuedMeshWithItsTextureBound() {
        StubGL gl = new StubGL();
        Mesh mesh = QuadBuilder.buildQuads();
        Texture texture = new Texture();
        texture.setHandle(42);
        TextureStage stage = new TextureStage();
        stage.setTexture(texture);
        Pass pass = new Pass();
        pass.addStage(stage);
        Material material = new Material();
        material.addPass(pass);
        Model model = new Model();
        model.setData(mesh);
        model.setMaterial(material);
        // The model is attached to an actor the test keeps no reference to. Only the model and
        // mesh go into the queue.
        new Actor().setEntity(model);
        RenderQueue queue = new RenderQueue();
        queue.getRenderer().setGl(gl.gl);
        queue.setCamera(new PerspectiveCamera());
        queue.getBuffer().add(model, mesh);
        queue.flush();
        // Handle 42 is set by hand rather than taken from glGenTextures, so finding it in gl.bound
        // shows that the stage's texture was bound.
        assertTrue(gl.bound.contains(42));
        assertEquals(1, gl.count("glDrawElements"));
        queue.flush();
        // A second flush with nothing newly queued issues no draw, so the count stays at 1.
        assertEquals("flushed entries are cleared", 1, gl.count("glDrawElements"));
    }
}
