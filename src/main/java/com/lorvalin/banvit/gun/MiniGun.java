/*
 * Defines the tier-1 gun, with a level cap of 20. It is locked when built with a level of 0 or
 * less, and its stats scale with the level.
 */
package com.lorvalin.banvit.gun;

public final class MiniGun extends Gun
{

   public MiniGun(int level)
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
      this.damage = 105 + (20 * this.level);
      this.range = 505;
      this.upgradePrice = 660 + (140 * this.level);
      this.unlockPrice = 2500;
   }

   @Override
   final public int getDamageStep()
   {
      return 20;
   }

   @Override
   final public int getSightId()
   {
      return 1;
   }

   @Override
   final public int getMaxAmmo()
   {
      // Gives 6 plus level/3, capped at 11: level 1 gives 6, and level 15 and above give 11.
      // getReloadTime halves this value.
      return 11 < (6 + this.getLevel() / 3) ? 11 : 6 + this.getLevel() / 3;
   }

   @Override
   final public int getMaxLevel()
   {
      return 20;
   }

   @Override
   final public int getReloadTime()
   {
      return this.getMaxAmmo() / 2;
   }

   @Override
   final public int getTier()
   {
      return 1;
   }
}
