/*
 * Picks and configures enemies for a level: a random type limited by the level, a movement
 * pattern, optional enlarged or boosted variants, then health and score. Each spawn acquires from
 * an enemy class pool, so those pools must be initialised first. Order matters: boost comes before
 * initHealth because the initHealth methods double health when boosted, and the pattern's speed
 * sign decides setTarget.
 */
package com.lorvalin.banvit.sprite;

import com.lorvalin.banvit.curve.Mover;
import com.lorvalin.banvit.curve.Pursuer;
import com.lorvalin.banvit.curve.SplinePath;
import com.lorvalin.banvit.curve.Wanderer;
import com.pelvovan.RandomUtil;

import java.util.ArrayList;

public final class Spawner {

	private ArrayList patterns = new ArrayList();

	private Mover pattern;

	private int level;

	private Enemy sprite;

	private int tier;

	public Spawner(final int level, final ArrayList patterns) {
		this(level);
		this.patterns = patterns;
	}

	private Spawner(final int level) {
		this.level = level;
		// tier grows by one every five levels and caps at 6 from level 25 on; level 12 gives 12 /
		// 5 + 1 = 3.
		tier = (level > 25 ? 6 : (level / 5) + 1);	
	}

	private Enemy createSprite() {
		Enemy temp = null;
		final int s = RandomUtil.nextInt(tier);
		switch(s) {
			case 0: {
				temp = Drone.acquire();
				break;
			}
			case 1: {
				temp = Bird.acquire();
				break;
			}
			case 2: {
				temp = Scout.acquire();
				break;
			}
			case 3: {
				temp = Gunship.acquire();
				break;
			}
			case 4: {
				temp = Cruiser.acquire();
				break;
			} 
			case 5: {
				temp = Fighter.acquire();
				break;
			}
			default: {
				temp = Drone.acquire();
			}
		}
		return temp;
	}

	public final Enemy spawnNext() {
		sprite = createSprite();
		if (level >= 7) {
			// chance of an enlarged enemy grows with the level, doubled on every tenth level
			int base = (int)(28 - (.5 * level));
			// Level 7 gives (int)(28 - 3.5) = 24; the floor of 8 is reached at level 40, where the
			// tenth-level halving makes it 4.
			if (base < 8) {
				base = 8;
			}
			if (level > 10 && level % 10 == 0) {
				base = base / 2;
			}
			final int n = RandomUtil.nextIntInRange(0, base);
			if (n == 1) { 
				sprite.enlarge();
				pattern = Wanderer.spawn(sprite, level, true);
			} else {
				pattern = (RandomUtil.nextInt(10) >= 0 ? Wanderer.spawn(sprite, level, false) : 
					Pursuer.spawn(sprite, level, 
							(SplinePath)patterns.get(RandomUtil.nextIntInRange(0, patterns.size()))));
			}
		} else {
			pattern = (RandomUtil.nextInt(10) >= 0 ? Wanderer.spawn(sprite, level, false) : 
				Pursuer.spawn(sprite, level, 
						(SplinePath)patterns.get(RandomUtil.nextIntInRange(0, patterns.size()))));
		}
		sprite.setBody(pattern);
		if (level >= 22) {
			// Level 30 gives 24 - 6 = 18, halved to 9; the floor of 10 is reached at level 70,
			// halved there to 5.
			int base = (int)(24 - (.2 * level));
			if (base < 10) {
				base = 10;
			}
			if (level > 20 && level % 10 == 0) {
				base = base / 2;
			}
			final int k = RandomUtil.nextInt(base);
			// An enlarged enemy is never also boosted.
			if (k == 2 && sprite.isEnlarged() == false) {
				sprite.boost();
			}
		}
		if (pattern.getSpeed() >= 0) {
			sprite.setTarget(true);
		} else {
			sprite.setTarget(false);
		}
		sprite.initHealth(level);
		sprite.setScore(level);
		return sprite;
	}

	public final Enemy spawnPattern(final int pathway) {
		sprite = createSprite();
		// pathway indexes patterns directly; an index outside the list makes ArrayList.get throw
		// IndexOutOfBoundsException.
		pattern = Pursuer.spawn(sprite, level, (SplinePath)patterns.get(pathway));
		sprite.setBody(pattern);
		if (pattern.getSpeed() >= 0) {
			sprite.setTarget(true);
		} else {
			sprite.setTarget(false);
		}
		sprite.initHealth(level);
		sprite.setScore(level);
		return sprite;
	}

	public final Enemy spawnBoss(final boolean first) {
		sprite = Drone.acquire();
		pattern = Wanderer.spawnFixed(sprite, level, first);
		sprite.setBody(pattern);
		sprite.setTarget(true);
		sprite.initHealth(level);
		sprite.setScore(level);
		return sprite;
	}
}
