package com.lorvalin.banvit.scene;

import com.app.engine.behavior.Behavior;
import com.app.math.Vector3;
import com.a.e.scene.Actor;

/**
 * Moves a node by its velocity, which its acceleration changes over time.
 */
public final class CameraController extends Behavior
{
   public Actor   node;
   public Vector3 velocity = new Vector3( 0.0f, 260.0f, 0.0f );
   public Vector3 acceleration = new Vector3( 0.0f, 0.0f, -180.0f );

   // Integrates the acceleration into the velocity, then moves the node by the velocity
   @Override
   public final void update( float deltaTime )
   {

      // Both vectors come from the pool and must be released below. tmpPos is reused for both
      // scaled values.
      Vector3 tmpPos = Vector3.obtain();
      Vector3 tmpPos1 = Vector3.obtain();

      // With deltaTime 0.016 and the default acceleration, the z velocity drops by 2.88 each frame.
      velocity.add( acceleration.scaleTo( deltaTime, tmpPos ) );
      tmpPos1.set(node.getPosition());
      tmpPos1.add( velocity.scaleTo( deltaTime, tmpPos ) );
      node.setPosition( tmpPos1 );

      Vector3.release( tmpPos );
      Vector3.release( tmpPos1 );

   }

}
