/*
 * Defines the tier-3 gun, locked and built at level 1 when given a level of 0 or less. Its
 * magazine holds 15 rounds, its reload time is 7 and its level cap is 30.
 */
package com.lorvalin.banvit.gun;

public final class FlameGun extends Gun
{

   public FlameGun(int level)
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
      // At level 1 this gives damage 500, and the next upgrade costs 6000.
      this.damage = 472 + (28 * this.level);
      this.range = 1312;
      this.upgradePrice = 4000 + (2000 * this.level);
      this.unlockPrice = 40000;
   }

   @Override
   final public int getDamageStep()
   {
      return 28;
   }

   @Override
   final public int getSightId()
   {
      return 0;
   }

   @Override
   final public int getMaxAmmo()
   {
      return 15;
   }

   @Override
   final public int getMaxLevel()
   {
      return 30;
   }


   @Override
   final public int getReloadTime()
   {
      return 7;
   }

   @Override
   final public int getTier()
   {
      return 3;
   }
}
