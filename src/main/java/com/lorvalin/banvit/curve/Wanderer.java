package com.lorvalin.banvit.curve;

import android.util.FloatMath;

import com.engine.core.ObjectPool;
import com.pelvovan.RandomUtil;
import com.lorvalin.banvit.sprite.Enemy;

/**
 * Flies across the screen on a wave around centerY and turns around at the edges.
 */
public final class Wanderer extends Mover {
	private float amplitude;
	private float angle;
	private float frequency;
	private static ObjectPool pool;
	private float prevY;
	private float aimX;
	private float aimY;

	public static Wanderer spawn(Enemy enemy, int index, boolean special) {
		Wanderer wanderer = (Wanderer) pool.acquire();
		wanderer.init(enemy, index, special);
		if (wanderer.special) {
			// Special enemies fly at 2.5 × base and others at 1.5 × base, each shifted by at most
			// 0.05.
			wanderer.speed = wanderer.baseSpeed * 2.5F;
			float jitter = RandomUtil.nextFloatInRange(0.0F, 0.05F);
			int signJitter = RandomUtil.nextInt(10) > 4 ? -1 : 1;
			wanderer.speed += signJitter * jitter;
		} else {
			wanderer.speed = wanderer.baseSpeed * 1.5F;
			float jitter = RandomUtil.nextFloatInRange(0.0F, 0.05F);
			int signJitter = RandomUtil.nextInt(10) > 4 ? -1 : 1;
			wanderer.speed += signJitter * jitter;
		}

		// Starts half a width off one side and heads for the other edge. Starting on the right
		// negates speed.
		if (RandomUtil.nextInt(10) > 4) {
			wanderer.startX = -wanderer.halfWidth;
			wanderer.targetX = 800.0F;
		} else {
			wanderer.startX = 800.0F + wanderer.halfWidth;
			wanderer.targetX = 0.0F;
			wanderer.speed = -wanderer.speed;
		}

		wanderer.posX = wanderer.startX;
		// Random wave shape: centre line, sine or cosine by mode, phase offset, and an amplitude
		// factor on the 80-unit swing.
		wanderer.centerY = (float) RandomUtil.nextIntInRange(120, 180);
		wanderer.mode = RandomUtil.nextInt(10) > 4 ? 1.0F : -1.0F;
		wanderer.angle = (float) RandomUtil.nextInt(720);
		wanderer.amplitude = RandomUtil.nextFloatInRange(0.5F, 1.0F);
		if (wanderer.special) {
			wanderer.frequency = RandomUtil.nextFloatInRange(1.5F, 3.0F);
		} else {
			wanderer.frequency = 1.0F;
		}
		wanderer.posY = wanderer.wobble(wanderer.posX);
		wanderer.prevY = wanderer.posY;

		return wanderer;
	}

	public static void initPool() {
		Wanderer[] wanderers = new Wanderer[50];

		for (int i = 0; i < 50; ++i) {
			wanderers[i] = new Wanderer();
		}

		pool = new ObjectPool(wanderers);
	}

	public static void release(Wanderer wanderer) {
		wanderer.posX = -800.0F;
		wanderer.posY = -480.0F;
		pool.release(wanderer);
	}

	/**
	 * Uses a fixed wave (centre 150, phase −90, amplitude 0.75). fromLeft forces a left start;
	 * otherwise the side is random.
	 */
	public static Wanderer spawnFixed(Enemy enemy, int index, boolean fromLeft) {
		Wanderer wanderer = (Wanderer) pool.acquire();
		wanderer.init(enemy, index, false);
		wanderer.speed = wanderer.baseSpeed;
		if (fromLeft) {
			wanderer.startX = -100.0F;
			wanderer.targetX = 800.0F;
		} else if (RandomUtil.nextInt(10) > 4) {
			wanderer.startX = -100.0F;
			wanderer.targetX = 800.0F;
		} else {
			wanderer.startX = 900.0F;
			wanderer.targetX = 0.0F;
			wanderer.speed = -wanderer.baseSpeed;
		}

		wanderer.posX = wanderer.startX;
		wanderer.centerY = 150.0F;
		wanderer.mode = 1.0F;
		wanderer.angle = -90.0F;
		wanderer.amplitude = 0.75F;
		wanderer.frequency = 1.0F;
		wanderer.posY = wanderer.wobble(wanderer.posX);
		wanderer.prevY = wanderer.posY;
		return wanderer;
	}

	/**
	 * Scaled by dt. Special enemies finish with a looser tolerance (10/20 against 5/10).
	 */
	private void moveToTarget(float dt) {
		this.posX += this.velocityX * dt;
		this.posY += this.velocityY * dt;
		if ((Math.abs(this.posY - this.aimY) < 5.0F
				&& Math.abs(this.posX - this.aimX) < 10.0F && !this.special)
				|| (Math.abs(this.posY - this.aimY) < 10.0F
						&& Math.abs(this.posX - this.aimX) < 20.0F && this.special)) {
			this.enemy.clearLaunch();
		}

	}

	// Wave height around centerY at the given x, sine or cosine depending on mode
	private float wobble(float p) {
		// The argument is (angle + x) × frequency × π / 360, so at frequency 1 one full wave spans
		// 720 x units and y swings ±80 × amplitude.
		return this.mode == 1.0F ? this.centerY
				+ FloatMath.sin((float) ((this.angle + p)
						* this.frequency * Math.PI / 360.0D)) * 80.0F
						* this.amplitude
						: this.centerY
						+ FloatMath
						.cos((float) ((this.angle + p)
								* this.frequency * Math.PI / 360.0D))
								* 80.0F * this.amplitude;
	}

	@Override
	public final void update(float dt) {
		if (this.enemy.isCaught()) {
			if (this.enemy.isLaunched()) {
				this.moveToTarget(dt);
			} else {
				// When caught, speed drops to 0.6 × in the middle band x 100..720. The enemy is
				// deactivated past −50 or 880.
				if (this.posX < 100.0F || this.posX > 720.0F) {
					this.posX += this.speed * dt;
				} else {
					this.posX += 0.6F * this.speed * dt;
				}

				this.posY = this.wobble(this.posX);
			}

			if (this.posX < -50.0F || this.posX > 880.0F) {
				this.enemy.setActive(false);
			}
		} else if (this.enemy.isThrown()) {
			this.posX += this.speedX * dt;
			this.posY += this.speedY * dt;
		} else if (this.enemy.isLaunched()) {
			this.moveToTarget(dt);
		} else if (this.speed * (this.targetX - this.posX) > 0.0F) {
			// Within 100 of the target the enemy moves at half speed. While y is increasing it
			// moves at 1.25 × speed.
			if (this.speed > 0.0F && this.targetX - this.posX < 100.0F
					|| this.speed < 0.0F && this.targetX - this.posX > -100.0F) {
				this.posX += 0.5F * this.speed * dt;
			} else if (this.posY > this.prevY) {
				this.posX += 1.25F * this.speed * dt;
			} else {
				this.posX += this.speed * dt;
			}

			this.prevY = this.posY;
			this.posY = this.wobble(this.posX);
		} else {
			// Once the target is reached or passed, the enemy aims for the far side according to
			// which half of the screen it is in, reverses, and updates its facing.
			if (this.posX >= 400.0F) {
				this.targetX = 0.0F;
			} else {
				this.targetX = 800.0F;
			}

			this.speed = -this.speed;
			this.enemy.setTarget(this.enemy.isFacingRight());
		}

	}

	@Override
	public final void setDirection(float dx, float dy) {
		// dy must be non-zero. 2.5 × |speed| is split between the axes in the ratio |dx| : |dy|.
		this.speedY = 2.5F * Math.abs(this.speed) * dy
				/ (Math.abs(dx) + Math.abs(dy));
		this.speedX = this.speedY * dx / dy;
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final void updateVelocity() {
		float dx;
		if (this.speed < 0.0F) {
			dx = -150.0F;
		} else {
			dx = 150.0F;
		}

		// Aims at the wave 150 units ahead in the travel direction.
		this.aimX = this.posX + dx;
		this.aimY = this.wobble(this.aimX);
		float dy = this.aimY - this.posY;
		// Example: speed 2 and dy 50 give vy = 2·50/200 = 0.5 and vx = 150·0.5/50 = 1.5. Being
		// caught halves vy, and vx follows it.
		this.velocityY = Math.abs(this.speed) * dy / (150.0F + Math.abs(dy));
		if (this.enemy.isCaught()) {
			this.velocityY *= 0.5F;
		}

		this.velocityX = dx * this.velocityY / dy;
	}
}
