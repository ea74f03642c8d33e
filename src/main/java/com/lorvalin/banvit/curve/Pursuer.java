/*
 * Moves a pooled enemy along a SplinePath by distance, bouncing between its ends. When the enemy
 * is thrown it moves by speedX/speedY set in setDirection. When it is launched it flies straight
 * toward a point further along the path, chosen in updateVelocity, then rejoins the path there.
 * spawn places it at distance 1; update then runs each frame and reads the enemy's thrown,
 * launched and caught flags to choose the mode.
 */
package com.lorvalin.banvit.curve;

import com.engine.core.ObjectPool;
import com.pelvovan.RandomUtil;
import com.lorvalin.banvit.sprite.Enemy;

public final class Pursuer extends Mover {
	private float pathSpeed;
	private float aimT;
	private float aimX;
	private float aimY;
	/**
	 * Distance along the path; 1 is the lower turning point used in update.
	 */
	public float progress = 1.0F;
	private static ObjectPool pool;
	public float scale = 1.0F;

	public static Pursuer spawn(Enemy enemy, int index, SplinePath path) {
		Pursuer pursuer = (Pursuer) pool.acquire();
		pursuer.setPath(path);
		pursuer.init(enemy, index, false);
		// Starts at distance 1, matching the lower bound that update turns around at.
		PathPoint pathPoint = pursuer.path.getMeasure().pointAt(1.0F);
		if (pathPoint != null) {
			pursuer.posX = pathPoint.x;
			pursuer.posY = pathPoint.y;
		}

		PathPoint.recycle(pathPoint);
		// Speed is 1.5 × base, shifted up or down by at most 0.05 so that enemies on one path spread
		// apart.
		pursuer.pathSpeed = pursuer.baseSpeed * 1.5F;
		float speedJitter = RandomUtil.nextFloatInRange(0.0F, 0.05F);
		// Draws above 4 choose minus, the rest plus.
		int signJitter = RandomUtil.nextInt(10) > 4 ? -1 : 1;
		pursuer.pathSpeed += signJitter * speedJitter;
		pursuer.speed = pursuer.pathSpeed;
		pursuer.progress = 1.0F;
		return pursuer;
	}

	public static void initPool() {
		Pursuer[] pursuers = new Pursuer[50];

		for (int i = 0; i < 50; ++i) {
			pursuers[i] = new Pursuer();
		}

		pool = new ObjectPool(pursuers);
	}

	public static void release(Pursuer pursuer) {
		// Parks the instance far off-screen before returning it to the pool.
		pursuer.posX = -800.0F;
		pursuer.posY = -480.0F;
		pool.release(pursuer);
	}

	@Override
	public final void update(float dt) {
		// Outside x in [−100, 900] the enemy is deactivated instead of moved.
		if (!(this.posX > 900.0F) && !(this.posX < -100.0F)) {
			if (this.path != null) {
				PathPoint p;
				if (this.enemy.isThrown()) {
					this.posX += this.speedX;
					this.posY += this.speedY;
					// Progress keeps advancing while thrown, so the path position moves on without
					// the enemy.
					this.progress += this.pathSpeed * dt;
				} else if (this.enemy.isLaunched()) {
					// A caught launched enemy flies on its velocity and skips the turnaround check
					// below.
					if (this.enemy.isCaught()) {
						this.posY += this.velocityY;
						this.posX += this.velocityX;
						return;
					}

					this.posY += this.velocityY;
					this.posX += this.velocityX;
					// Within 10 on both axes it snaps to the aim point and resumes the path at
					// aimT.
					if (Math.abs(this.posY - this.aimY) <= 10.0F
							&& Math.abs(this.posX - this.aimX) <= 10.0F) {
						this.posY = this.aimY;
						this.posX = this.aimX;
						this.progress = this.aimT;
						this.enemy.clearLaunch();
					}
				} else {
					this.progress += this.pathSpeed * dt;
					p = this.path.getMeasure().pointAt(this.progress);
					if (p != null) {
						// speed's sign follows the horizontal direction of travel and is left as
						// it is when x does not change.
						if (p.x < this.posX) {
							this.speed = -Math.abs(this.speed);
						} else if (p.x > this.posX) {
							this.speed = Math.abs(this.speed);
						}

						this.posX = p.x;
						this.posY = p.y;
						this.enemy.isCaught();
					}

					PathPoint.recycle(p);
				}

				// Bounce back and forth between the path's ends
				if (this.progress >= this.path.getMeasure().getLength()) {
					// For example, with length 500 and progress 502 pathSpeed turns negative, so
					// progress falls each frame until it reaches 1 or less and turns positive
					// again.
					this.pathSpeed = -Math.abs(this.pathSpeed);
					this.speed = -Math.abs(this.speed);
				} else if (this.progress <= 1.0F) {
					this.pathSpeed = Math.abs(this.pathSpeed);
					this.speed = Math.abs(this.speed);
				}
			}
		} else {
			this.enemy.setActive(false);
		}

	}

	@Override
	public final void setDirection(float dx, float dy) {
		// The share of |dx|+|dy| taken by dy, times |pathSpeed| and 2.2, gives speedY; speedX
		// keeps the dx:dy ratio. For example, pathSpeed 1, dx 3 and dy 1 give speedY 0.55 and
		// speedX 1.65.
		this.speedY = Math.abs(this.pathSpeed) * dy
				/ (Math.abs(dx) + Math.abs(dy));
		this.speedY *= 2.2F;
		this.speedX = this.speedY * dx / dy;
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final float getSpeed() {
		// Returns the horizontal speed of whichever mode is active.
		return this.enemy.isLaunched() ? (this.enemy.isCaught() ? this.speed
				: this.velocityX) : (this.enemy.isThrown() ? this.speedX : super
						.getSpeed());
	}

	@Override
	public final void updateVelocity() {
		if (!this.enemy.isCaught()) {
			// Aims 50 units further along the path; pointAt clamps past the end.
			this.aimT = this.progress + 50.0F;
			PathPoint p = this.path.getMeasure().pointAt(this.aimT);
			this.aimX = p.x;
			this.aimY = p.y;
			PathPoint.recycle(p);
			float xDiff = this.aimX - this.posX;
			float yDiff = this.aimY - this.posY;

			// Step back along the path until the target is close enough
			int attempts;
			// Each retry moves the aim 5 back, up to 10 times, so aimT never drops below progress;
			// it stops once both offsets are under 100.
			for (attempts = 0; (!(Math.abs(xDiff) < 100.0F)
					|| !(Math.abs(yDiff) < 100.0F))
					&& attempts < 10; ++attempts) {
				this.aimT -= 5.0F;
				PathPoint retry = this.path.getMeasure().pointAt(this.aimT);
				this.aimX = retry.x;
				this.aimY = retry.y;
				PathPoint.recycle(retry);
				xDiff = this.aimX - this.posX;
				yDiff = this.aimY - this.posY;
			}

			// The longer axis moves at 2 (1 if caught) and the other is scaled to keep the
			// direction. For example, xDiff 60 and yDiff −30 give velocityX 2 and velocityY −1.
			if (Math.abs(xDiff) > Math.abs(yDiff)) {
				float speed1 = (float) 2;
				if (this.enemy.isCaught()) {
					speed1 = (float) 1;
				}

				if (xDiff >= 0.0F) {
					this.velocityX = speed1;
				} else {
					this.velocityX = -speed1;
				}

				if (yDiff >= 0.0F) {
					this.velocityY = Math.abs(this.velocityX * yDiff / xDiff);
				} else {
					this.velocityY = -Math.abs(this.velocityX * yDiff / xDiff);
				}
			} else {
				float speed2 = (float) 2;
				if (this.enemy.isCaught()) {
					speed2 = (float) 1;
				}

				if (yDiff >= 0.0F) {
					this.velocityY = speed2;
				} else {
					this.velocityY = -speed2;
				}

				if (xDiff >= 0.0F) {
					this.velocityX = Math.abs(this.velocityY * xDiff / yDiff);
				} else {
					this.velocityX = -Math.abs(this.velocityY * xDiff / yDiff);
				}
			}
		} else {
			// Caught: heads for x 0 or 800 by current direction at 0.4 × speed, timed to reach a
			// random y on arrival. For example, speed 2 and posX 300 give velocityX 0.8 and 625
			// steps, so a rise from y 100 to 150 needs velocityY 0.08.
			this.velocityX = 0.4F * this.speed;
			int targetXClosest = 0;
			if (this.speed > 0.0F) {
				targetXClosest = 800;
			}

			int randomTargetY = RandomUtil.nextIntInRange(0, 200);
			float time = ((float) targetXClosest - this.posX) / this.velocityX;
			this.velocityY = (randomTargetY - this.posY) / Math.abs(time);
		}

	}
}
