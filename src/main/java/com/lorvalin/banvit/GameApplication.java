/*
 * Fills the game's object pools once per process in Application.onCreate, which runs before any
 * activity. The shared sprite, effect and point pools come first, then one pool per sprite type,
 * then the curve pools.
 */
package com.lorvalin.banvit;

import android.app.Application;

import com.lorvalin.banvit.curve.Pursuer;
import com.lorvalin.banvit.curve.Wanderer;
import com.lorvalin.banvit.pool.EffectPool;
import com.lorvalin.banvit.pool.SpritePool;
import com.lorvalin.banvit.sprite.Bird;
import com.lorvalin.banvit.sprite.Cruiser;
import com.lorvalin.banvit.sprite.Drone;
import com.lorvalin.banvit.sprite.Fighter;
import com.lorvalin.banvit.sprite.Gunship;
import com.lorvalin.banvit.sprite.Scout;
import com.pelvovan.PointPool;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
	super.onCreate();
	
	//SpritePool
	SpritePool.initPool();
	EffectPool.initPool();

	PointPool.init();	
	
	//Sprite
	Drone.initPool();
	Bird.initPool();
	Scout.initPool();	
	Gunship.initPool();
	Cruiser.initPool();
	Fighter.initPool();	
	
	//Curve
	Wanderer.initPool();
	Pursuer.initPool();	
    }
}
