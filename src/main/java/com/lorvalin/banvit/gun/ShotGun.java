/*
 * Defines the tier-0 starter gun, which costs nothing to unlock and has a level cap of 15. Damage,
 * upgrade price and magazine size all grow with the level.
 */
package com.lorvalin.banvit.gun;

public final class ShotGun extends Gun
{

   public ShotGun(int level)
   {
      if (level > 0)
      {
         this.locked = false;
      }
      else
      {
         level = 1;
         this.locked = true;
      }
      this.level = level;
      // Level 1 gives damage 32 and an upgrade price of 200. getMaxAmmo gives 3 rounds at level 1
      // and 8 at level 15.
      this.damage = 16 + (16 * this.level);
      this.range = 256;
      this.upgradePrice = 100 + (100 * this.level);
      this.unlockPrice = 0;
   }

   @Override
   final public int getDamageStep()
   {
      return 16;
   }

   @Override
   final public int getSightId()
   {
      return 0;
   }

   @Override
   final public int getMaxAmmo()
   {
      return 3 + this.getLevel() / 3;
   }

   @Override
   final public int getMaxLevel()
   {
      return 15;
   }

   @Override
   final public int getReloadTime()
   {
      return this.getMaxAmmo() / 2;
   }

   @Override
   final public int getTier()
   {
      return 0;
   }

}
