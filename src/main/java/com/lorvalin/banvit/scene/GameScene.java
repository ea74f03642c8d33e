/*
 * Runs the gun-firing scene. onLoadResources loads four gun models with their flash nodes, a
 * target, a cartridge model and a bullet sprite, then selects the current gun. A touch starts an
 * aim that onDraw spreads over several frames, casting the moving aim point onto a plane and
 * turning the table and target toward the hit. When GameScreen sets shotPending, onDraw spawns
 * pooled bullets at the muzzle, and for gun 2 an ejected cartridge and a spin. Touch handling and
 * drawing share the aim state and the pools.
 */
package com.lorvalin.banvit.scene;

import android.opengl.GLES11;
import android.view.MotionEvent;

import com.dalravik.SoundEffect;
import com.app.engine.Engine;
import com.a.e.c.scene.Sprite;
import com.a.e.c.scene.quad.QuadBuilder;
import com.a.e.file.FileHandle;
import com.app.scene.io.model.SceneManager;
import com.app.engine.material.BlendMode;
import com.app.engine.material.DepthMode;
import com.app.engine.material.Material;
import com.app.engine.material.Pass;
import com.app.engine.material.TextureStage;
import com.app.engine.math.Color;
import com.app.math.FloatMath2;
import com.app.math.Matrix4f;
import com.app.math.Plane;
import com.app.math.Quaternion;
import com.app.math.Ray;
import com.app.math.Vector3;
import com.app.math.Vector4;
import com.app.engine.graphics.Mesh;
import com.a.e.scene.Actor;
import com.a.e.scene.Model;
import com.a.e.texture.ResourceSet;
import com.a.e.texture.Texture;
import com.app.engine.texture.loader.ResourceLoader;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.GameScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends BaseScene
{
	private ResourceSet  gunGroup;
	private Actor               muzzleFlash;
	private Actor               gunModel;
	private Actor[]             gunModels;
	private Actor[]             muzzleFlashes;
	private Actor               tableNode;
	private Actor               cartridgesNode, cartridgeModel;
	private Actor               secondaryMuzzle;
	private Actor               bulletsNode;
	/**
	 * Ten controllers each for bullets and cartridges, reused round-robin through bulletIndex.
	 */
	private CameraController[]  cartridgePool;
	private CameraController[]   bulletPool;
	/**
	 * Holds the controllers that onDraw moves every frame; while a list holds more than 10, its
	 * oldest entry is dropped, one per frame.
	 */
	private ArrayList           activeCartridges;
	private ArrayList           activeBullets;
	private Actor[]             bulletNodes;
	private Actor               targetNode;
	private Model               effectLayer;
	private Vector4             clipVector;
	private Vector4             eyeVector;
	private Vector4             worldVector;
	/**
	 * Axis of the spin applied to gun 2's child node after each shot.
	 */
	private Vector3             recoilAxis     = new Vector3( 1.0f, 0.0f, 0.0f );
	private Quaternion          recoilRotation = new Quaternion();
	private Vector3             aimPoint       = new Vector3();
	private Vector3             aimDirection   = new Vector3();
	private Vector3             aimWorldPoint  = new Vector3();
	private Vector3             tablePosition  = new Vector3();
	private Quaternion          tableRotation  = new Quaternion();
	/**
	 * Start velocity of a cartridge, given in the ejection node's local frame.
	 */
	private Vector3             ejectVector    = new Vector3( -200.0f, 2000.0f, -500.0f );
	private Ray                 aimRay      = new Ray();
	private Plane               aimPlane            = new Plane();
	/**
	 * forwardAxis and nearPoint define the aim plane, the plane x = 2000 facing -X. farPoint, once
	 * rotated by the muzzle, becomes each bullet's velocity.
	 */
	private Vector3             forwardAxis    = new Vector3( -1.0f, 0.0f, 0.0f );
	private Vector3             farPoint          = new Vector3( 20000.0f, 0.0f, 0.0f );
	private Vector3             nearPoint         = new Vector3( 2000.0f, 0.0f, 0.0f );
	/**
	 * Seven slots, one for each bullet at the highest weapon level that onDraw handles.
	 */
	private Vector3             muzzleOffsets[];
	private Quaternion          muzzleTransform = new Quaternion();
	public boolean      fireRequested   = false;
	public GameScreen   game;
	private boolean     canDrag  = true;
	private float       touchX;
	private float       touchY;
	private float       dragDeltaX;
	private float       dragDeltaY;
	private float       recoilAngle    = 0.0f;
	private float[]     clipCoords     = new float[ 4 ];
	private int         gunIndex;
	/**
	 * The current aim point in touch coordinates, starting at (440, 60); each aim animation walks
	 * it toward the new touch.
	 */
	private float       dragOriginX     = 440f;
	private float       dragOriginY     = 60f;
	/**
	 * Seconds left before the muzzle flash is hidden again.
	 */
	private float       flashTimer     = 0.0f;
	private boolean     isAnimatingAim = false;
	private boolean     secondaryActive  = false;
	private int         bulletIndex;
	/**
	 * Frames left in the current aim animation; secondaryFrames counts the frames left of gun 2's
	 * spin.
	 */
	private int         animFrames     = 8;
	private int         secondaryFrames = 10;

	/**
	 * Sets the aim animation length for each gun: 8 frames for gun 0 and for any unknown index,
	 * down to 5 for gun 3, so higher guns aim faster.
	 */
	private int getAnimFrameCount()
	{
		switch ( gunIndex )
		{
			case 0:
			default:
				return 8;

			case 1:
				return 7;

			case 2:
				return 6;

			case 3:
				return 5;
		}
	}

	/**
	 * Switches the displayed gun and resets everything tied to the previous one. The new flash
	 * gets additive blending with no lighting or depth testing, so it glows over the model, and
	 * stays hidden until a shot. Bullets and cartridges in flight are removed from the scene and
	 * from the active lists together, so the two stay in step.
	 */
	public final void selectGun( int gun_id )
	{
		this.gunIndex = gun_id;
		this.animFrames = this.getAnimFrameCount();
		this.gunModel = gunModels[ gun_id ];
		this.muzzleFlash = muzzleFlashes[ gun_id ];
		( (Model)this.muzzleFlash.getEntity() ).getData().getRenderState().setBlendMode( BlendMode.AlphaAdditive );
		( (Model)this.muzzleFlash.getEntity() ).getData().getRenderState().disableLighting();
		( (Model)this.muzzleFlash.getEntity() ).getData().getRenderState().setDepthMode( DepthMode.Off );
		this.muzzleFlash.setEnabled( false );

		tableNode.clearChildren();
		bulletsNode.clearChildren();
		cartridgesNode.clearChildren();
		tableNode.addChild(this.gunModel);
		tableNode.setPosition(-1800, -300);

		sceneRoot.clearRoots();
		sceneRoot.addRoot(targetNode);
		sceneRoot.addRoot(tableNode);
		sceneRoot.addRoot(bulletsNode);
		sceneRoot.addRoot(cartridgesNode);

		if ( this.activeBullets != null )
		{
			this.activeBullets.clear();
		}
		if ( this.activeCartridges != null )
		{
			this.activeCartridges.clear();
		}

		this.activeBullets = new ArrayList();
		this.activeCartridges = new ArrayList();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Maps the raw touch into the game's coordinate space by removing GameScreen's horizontal
		// offset and dividing by its scale factors.
		this.touchX = (event.getX() - GameScreen.offsetX) / GameScreen.scaleY;
		this.touchY = (event.getY()) / GameScreen.scaleX;

		// A touch starts an aim only if its y is at most 380, no aim is running and the point
		// differs from the current aim point.
		if (!(this.touchY > 380) && !this.isAnimatingAim && (Math.abs(this.touchX - this.dragOriginX) > 0.0f || Math.abs(this.touchY - this.dragOriginY) > 0.0f)) {
			// canDrag is cleared here and restored in onDraw once game.hasFired is false. A
			// visible flash also blocks a new shot.
			if (!this.isAnimatingAim && this.canDrag && !this.muzzleFlash.isEnabled()) {
				this.canDrag = false;
				this.fireRequested = true;
				this.isAnimatingAim = true;
				// The distance is split over the gun's frame count. From (440, 60), a touch at
				// (520, 140) with gun 0 moves 10 per axis on each of 8 frames and ends on the
				// touch.
				this.dragDeltaX = (this.touchX - this.dragOriginX) / this.getAnimFrameCount();
				this.dragDeltaY = (this.touchY - this.dragOriginY) / this.getAnimFrameCount();
			}
		}

		// Always returns false, unlike BaseScene's default of true.
		return false;
	}


	@Override
	public final void onLoadResources()
	{
		this.sceneRoot.getRenderQueue().autoClear = false;
		Vector3 cameraPosition = new Vector3(-2400.0f, -200.0f, 1800.0f);
		// Replaces initScene's camera setup with one built from the origin, the point (-2400,
		// -200, 1800) and the Z axis, with a perspective sized to the display.
		this.camera.lookAt(new Vector3(0.0f, 0.0f, 0.0f), cameraPosition, Vector3.Z);
		this.camera.setPerspective(Engine.display.getWidth(), Engine.display.getHeight());
		this.gunModels = new Actor[4];
		this.muzzleFlashes = new Actor[4];
		this.gunGroup = new ResourceSet("gunGroup");
		ResourceLoader.load(new FileHandle("gp/fa"), false, gunGroup);
		this.gunGroup.register();
		this.gunGroup.enqueueLoad();
		SceneManager sceneManager = SceneManager.getInstance();
		sceneManager.load(new FileHandle("gp/data/iczcb69c.data").open());
		// Each gun's scene file is loaded before its gun node and the flash node inside it are
		// looked up. Indices 0 to 3 are the ids that selectGun receives.
		this.gunModels[0] = sceneManager.findNode("lieqian");
		this.muzzleFlashes[0] = (Actor) this.gunModels[0].findChild("huohua02");
		sceneManager.load(new FileHandle("gp/data/o4jyrn2o.data").open());
		this.gunModels[1] = sceneManager.findNode("gun_2_03");
		this.muzzleFlashes[1] = (Actor) this.gunModels[1].findChild("huohua07");
		sceneManager.load(new FileHandle("gp/data/kyk5nipapxm.data").open());
		this.gunModels[2] = sceneManager.findNode("leishen_zhong");
		this.muzzleFlashes[2] = (Actor) this.gunModels[2].findChild("huohua");
		sceneManager.load(new FileHandle("gp/data/ufgffsi9x.data").open());
		this.gunModels[3] = sceneManager.findNode("");
		this.muzzleFlashes[3] = (Actor) this.gunModels[3].findChild("huohua08");
		this.tableNode = new Actor("tableNode");
		this.bulletsNode = new Actor("bullets");
		sceneManager.load(new FileHandle("gp/data/jtu3.data").open());
		this.targetNode = sceneManager.findNode("ww");
		this.targetNode.applyScale(new Vector3(100.0f, 100.0f, 100.0f));
		this.targetNode.rotateDegrees(new Vector3(-60.0f, -60.0f, -60.0f));
		// (-1700, -260) is the target's rest position, which onDraw restores when a flash ends.
		this.targetNode.setPosition(-1700, -260);
		Texture particleTexture = new Texture("gp/data/kvnguh.png");
		particleTexture.unload();
		particleTexture.load();
		// Builds the bullet sprite template, a quad mesh textured with the particle image.
		Mesh meshData = QuadBuilder.buildQuads();
		Model model = new Model();
		model.setData(meshData);
		Material material = new Material();
		Pass pass = new Pass();
		TextureStage textureStage = new TextureStage();
		textureStage.setTexture(particleTexture);
		pass.addStage(textureStage);
		material.addPass(pass);
		model.setMaterial(material);
		Mesh quadMesh = model.getMesh();
		Vector3 vec1 = new Vector3();
		Vector3 vec2 = new Vector3();
		Sprite sprite = new Sprite();
		sprite.material = new Color();
		sprite.depth = 50.0f;
		// Two crossed quads: XY plane and ZX plane
		vec1.set(Vector3.X).scale(sprite.depth);
		vec2.set(Vector3.Y).scale(sprite.depth);
		QuadBuilder.addVertices(0, sprite, vec1, vec2, quadMesh);
		vec1.set(Vector3.Z).scale(sprite.depth);
		vec2.set(Vector3.X).scale(sprite.depth);
		QuadBuilder.addVertices(1, sprite, vec1, vec2, quadMesh);
		quadMesh.getVertexData().upload();
		// Draws with premultiplied alpha blending and no depth testing; each bullet gets its own
		// instance of this model through createInstance.
		model.getData().getRenderState().setBlendMode(BlendMode.PremultAlpha);
		model.getData().getRenderState().setDepthMode(DepthMode.Off);
		this.effectLayer = model;
		// Node on gun 2 that serves as the cartridge ejection point.
		this.secondaryMuzzle = (Actor) this.gunModels[2].findChild("Object02");
		sceneManager.load(new FileHandle("gp/data/nka3ibnt9cfz8zsurhbl7.data").open());
		this.cartridgeModel = sceneManager.findNode("Object01");
		this.cartridgesNode = new Actor("cartridges");
		// selectGun needs the table, target, bullet and cartridge nodes created above, and
		// game must be set before loading.
		this.selectGun(this.game.getGunTier());
		// Pools of 10 bullet nodes, 10 bullet controllers and 10 cartridge controllers, all
		// indexed together by bulletIndex.
		this.bulletNodes = new Actor[10];
		this.bulletPool = new CameraController[10];
		this.cartridgePool = new CameraController[10];

		for (int i = 0; i < 10; i++) {
			this.bulletNodes[i] = new Actor();
			this.bulletPool[i] = new CameraController();
			this.cartridgePool[i] = new CameraController();
		}

		this.bulletIndex = 0;
		this.muzzleOffsets = new Vector3[7];
		this.clipVector = new Vector4();
		this.eyeVector = new Vector4();
		this.worldVector = new Vector4();
	}


	@Override
	public final void onDraw()
	{
		// BaseScene.onDraw is not called, so this method enables depth testing and updates the
		// scene itself.
		Engine.gl.glEnable(GL10.GL_DEPTH_TEST);
		float deltaTime = Engine.services.getDeltaTime();
		int bulletCount = this.activeBullets.size();
		for (int i = bulletCount - 1; i >= 0; --i) {
			CameraController bulletController = (CameraController) this.activeBullets.get(i);
			bulletController.update(deltaTime);
		}
		// Only one entry leaves per frame, so a multi-bullet shot can keep the list above 10 for
		// several frames: 13 entries take three frames to drop to 10.
		if (bulletCount > 10) {
			CameraController oldBullet = (CameraController) this.activeBullets.remove(0);
			this.bulletsNode.removeChild(oldBullet.node);
		}

		deltaTime = Engine.services.getDeltaTime();
		int cartridgeCount = this.activeCartridges.size();
		for (int i = 0; i < cartridgeCount; ++i) {
			CameraController cartridgeController = (CameraController) this.activeCartridges.get(i);
			cartridgeController.update(deltaTime);
		}
		if (cartridgeCount > 10) {
			CameraController oldCartridge = (CameraController) this.activeCartridges.remove(0);
			this.cartridgesNode.removeChild(oldCartridge.node);
		}

		// Aiming takes priority over firing: a shot requested during an aim waits in shotPending
		// until the animation ends, because firing is handled only in the else branch.
		if (this.isAnimatingAim) {
			// For gun 0, steps happen while animFrames goes from 8 down to 1. The frame after the
			// last step ends the aim and restores the count for the next touch.
			if (this.animFrames > 0) {
				--this.animFrames;
				this.dragOriginX += this.dragDeltaX;
				this.dragOriginY += this.dragDeltaY;
				this.aimPoint.set(this.dragOriginX, this.dragOriginY, 0.0f);
				Vector3 point = this.aimPoint;
				Vector3 tablePos = this.tableNode.getPosition();
				Vector3 targetPos = this.tablePosition;
				Vector3 near = Vector3.obtain();
				Vector3 far = Vector3.obtain();
				Matrix4f viewMatrix = Matrix4f.obtain();
				Matrix4f projMatrix = Matrix4f.obtain();
				// Unproject the aim point from screen space into world space
				this.clipCoords[0] = 2.0f * ((point.x - 0.0f) / Engine.display.getWidth()) - 1.0f;
				this.clipCoords[1] = -((point.y - 0.0f) / Engine.display.getHeight() * 2.0f - 1.0f);
				this.clipCoords[2] = 1.0f;
				this.clipCoords[3] = 1.0f;
				this.clipVector.set(this.clipCoords);
				Matrix4f invView = this.camera.getViewMatrix().invertInto(viewMatrix);
				Matrix4f invProj = this.camera.getProjectionMatrix().invertInto(projMatrix);
				invProj.transform(this.clipVector, this.eyeVector);
				invView.transform(this.eyeVector, this.worldVector);
				// Dividing by w turns the homogeneous result into a world point.
				near.set(this.worldVector.x / this.worldVector.w, this.worldVector.y / this.worldVector.w, this.worldVector.z / this.worldVector.w);
				Matrix4f.release(projMatrix);
				Matrix4f.release(viewMatrix);
				Vector3.release(far);
				// The ray direction is the unit vector from the camera eye to that far point.
				near.subtractTo(this.camera.getEyePosition(), this.aimWorldPoint);
				this.aimWorldPoint.normalize();
				Vector3 rayDir = this.aimWorldPoint;
				Vector3 intersection = this.aimDirection;
				// Cast the view ray onto the aiming plane
				this.aimRay.setOrigin(this.camera.getEyePosition());
				this.aimRay.setDirection(rayDir);
				this.aimPlane.setFromPointAndNormal(this.nearPoint, this.forwardAxis);
				this.aimRay.intersectPlane(this.aimPlane, intersection);
				// aimDirection now holds the hit on the plane; subtracting the table's position
				// leaves the vector from the table to the hit in tablePosition.
				this.aimDirection.subtractTo(tablePos, targetPos);
				Vector3.release(near);
				// Rotate the X axis onto the direction from the table to the hit point
				Vector3 refAxis = Vector3.X;
				Vector3 targetVec = this.tablePosition;
				Quaternion rotation = this.tableRotation;
				Vector3 crossAxis = Vector3.obtain();
				// The axis is X crossed with the vector, and the angle is the acos of their
				// cosine. A vector along +Y gives axis Z and an angle of acos(0), a right angle.
				refAxis.crossTo(targetVec, crossAxis);
				crossAxis.normalize();
				float dotProduct = refAxis.dot(targetVec) / (refAxis.length() * targetVec.length());
				float angle = FloatMath2.acos(dotProduct);
				rotation.setFromAxisAngle(angle, crossAxis);
				Vector3.release(crossAxis);
				this.tableNode.setRotation(this.tableRotation);
				// The target takes the same rotation as the table, so the two turn together.
				this.targetNode.setRotation(this.tableRotation);
			} else {
				this.isAnimatingAim = false;
				this.animFrames = this.getAnimFrameCount();
			}
		} else {
			// While the flash shows, target and table sit 20 units from their rest positions as a
			// kick, and they return when the timer runs out. At 0.016 s per frame, 0.05 s lasts
			// four frames: 0.034, 0.018, 0.002 and then -0.014.
			if (flashTimer > 0.0f) {
				this.flashTimer -= Engine.services.getDeltaTime();
				this.targetNode.setPosition(-1720, -260);
				this.tableNode.setPosition(-1820, -300);
				if (flashTimer <= 0.0f) {
					muzzleFlash.setEnabled(false);
					this.targetNode.setPosition(-1700, -260);
					this.tableNode.setPosition(-1800, -300);
				}
			}

			// One shot per request, because shotPending is cleared at the end of this block.
			if (this.game.shotPending && this.game.screenActive) {
				// A flash that is already showing keeps its timer, so rapid shots do not extend
				// it.
				if (!muzzleFlash.isEnabled()) {
					flashTimer = 0.05F;
					muzzleFlash.setEnabled(true);
				}

				Vector3 flashPos = Vector3.obtain();
				this.muzzleFlash.getWorldMatrix().getTranslation(flashPos);
				float x = flashPos.x;
				float y = flashPos.y;
				float z = flashPos.z;
				Matrix4f rotMatrix = Matrix4f.obtain();
				rotMatrix.set(this.muzzleFlash.getWorldMatrix());
				// Zeroing elements 12 to 14, the translation part, leaves only the muzzle's
				// rotation for turning velocities.
				rotMatrix.matrixArray[12] = 0.0f;
				rotMatrix.matrixArray[13] = 0.0f;
				rotMatrix.matrixArray[14] = 0.0f;

				for (int i = 0; i < this.muzzleOffsets.length; ++i) {
					this.muzzleOffsets[i] = Vector3.obtain();
				}

				// Levels 0 and 1 fire from the flash point. Levels 2 to 7 place that many points
				// around it in x and y, between 50 and about 95 units out, at the same z.
				switch (this.game.getWeaponLevel()) {
					case 0:
					case 1:
						this.muzzleOffsets[0].set(flashPos);
						break;
					default:
						break;
					case 2:
						this.muzzleOffsets[0].set(x, y - 50.0F, z);
						this.muzzleOffsets[1].set(x, y + 50.0F, z);
						break;
					case 3:
						this.muzzleOffsets[0].set(30.0F + x, y - 60.0F, z);
						this.muzzleOffsets[1].set(x - 60.0F, y, z);
						this.muzzleOffsets[2].set(x + 30.0F, y + 60.0F, z);
						break;
					case 4:
						this.muzzleOffsets[0].set(x - 60.0F, y - 60.0F, z);
						this.muzzleOffsets[1].set(x - 60.0F, y + 60.0F, z);
						this.muzzleOffsets[2].set(x + 60.0F, y - 60.0F, z);
						this.muzzleOffsets[3].set(x + 60.0F, y + 60.0F, z);
						break;
					case 5:
						this.muzzleOffsets[0].set(x - 27.0F, y + 90.0F, z);
						this.muzzleOffsets[1].set(72.0F + x, 45.0F + y, z);
						this.muzzleOffsets[2].set(x - 90.0F, y, z);
						this.muzzleOffsets[3].set(72.0F + x, y - 45.0F, z);
						this.muzzleOffsets[4].set(x - 27.0F, y - 90.0F, z);
						break;
					case 6:
						this.muzzleOffsets[0].set(x - 76.0F, y - 45.0F, z);
						this.muzzleOffsets[1].set(x, y - 90.0F, z);
						this.muzzleOffsets[2].set(76.0F + x, y - 45.0F, z);
						this.muzzleOffsets[3].set(76.0F + x, y + 45.0F, z);
						this.muzzleOffsets[4].set(x, y + 90.0F, z);
						this.muzzleOffsets[5].set(x - 76.0F, y + 45.0F, z);
						break;
					case 7:
						this.muzzleOffsets[0].set(x - 54.0F, y - 68.0F, z);
						this.muzzleOffsets[1].set(18.0F + x, y - 90.0F, z);
						this.muzzleOffsets[2].set(80.0F + x, y - 38.0F, z);
						this.muzzleOffsets[3].set(80.0F + x, 38.0F + y, z);
						this.muzzleOffsets[4].set(18.0F + x, y + 90.0F, z);
						this.muzzleOffsets[5].set(x - 54.0F, 68.0F + y, z);
						this.muzzleOffsets[6].set(x - 90.0F, y, z);
				}

				int bulletsToFire = this.game.getWeaponLevel() > 0 ? this.game.getWeaponLevel() : 1;
				for (int i = 0; i < bulletsToFire; ++i) {
					// The first bullet takes the current slot, and each later one advances first.
					// From bulletIndex 8 at level 3, bullets use slots 8, 9 and 0, a gun 2
					// cartridge also uses slot 0, and the index ends at 1.
					if (i > 0) {
						++this.bulletIndex;
						if (this.bulletIndex >= 10) {
							this.bulletIndex = 0;
						}
					}

					// Clears the reused node's old sprite instance before attaching a fresh one.
					this.bulletNodes[this.bulletIndex].clearChildren();
					this.bulletNodes[this.bulletIndex].addChild(this.effectLayer.createInstance());
					this.bulletPool[this.bulletIndex].node = this.bulletNodes[this.bulletIndex];
					this.bulletsNode.addChild(this.bulletNodes[this.bulletIndex]);
					this.activeBullets.add(this.bulletPool[this.bulletIndex]);
					this.bulletPool[this.bulletIndex].node.setPosition(this.muzzleOffsets[i]);
					this.bulletPool[this.bulletIndex].node.setRotation(this.muzzleTransform.setFromMatrix(this.muzzleFlash.getWorldMatrix()));
					// muzzleOffsets[i] has already supplied the position, so it is reused here to
					// receive farPoint rotated into the muzzle's frame, which becomes the
					// velocity.
					rotMatrix.transformPoint(this.farPoint, this.muzzleOffsets[i]);
					this.bulletPool[this.bulletIndex].velocity.set(this.muzzleOffsets[i]);
				}

				Matrix4f.release(rotMatrix);
				Vector3.release(flashPos);

				for (int i = 0; i < this.muzzleOffsets.length; ++i) {
					Vector3.release(this.muzzleOffsets[i]);
				}

				this.game.useRound();
				this.fireRequested = false;
				// Clearing hasFired lets the check below re-enable dragging in this same frame.
				this.game.hasFired = false;
				GameActivity.playSound(SoundEffect.Fire);

				if (this.gunIndex == 2) {
					// A new copy of the cartridge model is made for every shot, while its
					// controller comes from the slot of the last bullet fired.
					this.cartridgePool[this.bulletIndex].node = this.cartridgeModel.copyTree();
					this.cartridgesNode.addChild(this.cartridgePool[this.bulletIndex].node);
					this.activeCartridges.add(this.cartridgePool[this.bulletIndex]);
					Vector3 cartridgePos = Vector3.obtain();
					this.secondaryMuzzle.getWorldMatrix().getTranslation(cartridgePos);
					this.cartridgePool[this.bulletIndex].node.setPosition(cartridgePos);
					this.cartridgePool[this.bulletIndex].node.setRotation(this.muzzleTransform.setFromMatrix(this.secondaryMuzzle.getWorldMatrix()));
					Matrix4f secondaryRotMatrix = Matrix4f.obtain();
					secondaryRotMatrix.set(this.secondaryMuzzle.getWorldMatrix());
					secondaryRotMatrix.matrixArray[12] = 0.0f;
					secondaryRotMatrix.matrixArray[13] = 0.0f;
					secondaryRotMatrix.matrixArray[14] = 0.0f;
					// The eject vector, rotated into the ejection point's frame, is the
					// cartridge's start velocity. The controller's default acceleration of (0, 0,
					// -180) then accelerates it in z.
					secondaryRotMatrix.transformPoint(this.ejectVector, cartridgePos);
					this.cartridgePool[this.bulletIndex].velocity.set(cartridgePos);
					Matrix4f.release(secondaryRotMatrix);
					Vector3.release(cartridgePos);
					this.secondaryActive = true;
					this.secondaryFrames = 10;
				}

				++this.bulletIndex;
				if (this.bulletIndex >= 10) {
					this.bulletIndex = 0;
				}

				this.game.shotPending = false;
			}

			if (!this.game.hasFired) {
				this.canDrag = true;
			}

			// Only gun 2 sets secondaryActive. recoilAngle grows by 0.2 on each of 10 frames, 2.0
			// per shot, and keeps accumulating across shots while child 1 of the gun model turns
			// about X.
			if (this.secondaryActive) {
				if (this.secondaryFrames > 0) {
					--this.secondaryFrames;
					this.recoilAngle += 0.2F;
					this.recoilRotation.setFromAxisAngle(this.recoilAngle, this.recoilAxis);
					if (this.gunIndex == 2) {
						Actor body = (Actor) this.gunModel.getChild(1);
						body.setRotation(this.recoilRotation);
					}
				} else {
					this.secondaryActive = false;
					this.secondaryFrames = 10;
				}
			}
		}

		Engine.gl.glDisable(GL10.GL_CULL_FACE);
		this.sceneRoot.getRenderQueue().flush();
		this.sceneRoot.update();
		this.sceneRoot.getRenderQueue().flush();
		// The depth testing enabled at the top of onDraw is switched off again after drawing,
		// along with the color array client state.
		Engine.gl.glDisable(GL10.GL_DEPTH_TEST);
		Engine.gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);
	}
}
