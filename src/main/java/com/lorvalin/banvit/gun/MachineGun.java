/*
 * Defines the tier-2 gun, locked when built with a level of 0 or less. Damage and prices grow with
 * the level, and the magazine grows with it up to 15 rounds.
 */
package com.lorvalin.banvit.gun;

public final class MachineGun extends Gun
{

   public MachineGun(int level)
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
      this.damage = 226 + (24 * this.level);
      this.range = 946;
      this.upgradePrice = 2220 + (180 * this.level);
      this.unlockPrice = 10000;
   }

   @Override
   final public int getDamageStep()
   {
      return 24;
   }

   @Override
   final public int getSightId()
   {
      return 2;
   }

   @Override
   final public int getMaxAmmo()
   {

      // Gives 10 plus level/3, capped at 15: level 1 gives 10 and level 15 reaches the cap.
      // getReloadTime halves this value, so it is 5 at level 1.
      return 15 < (10 + this.getLevel() / 3) ? 15 : 10 + this.getLevel() / 3;
   }

   @Override
   final public int getMaxLevel()
   {
      return 30;
   }


   @Override
   final public int getReloadTime()
   {
      return this.getMaxAmmo() / 2;
   }

   @Override
   final public int getTier()
   {
      return 2;
   }
}
