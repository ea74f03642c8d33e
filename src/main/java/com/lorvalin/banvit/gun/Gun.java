/*
 * Holds the state that every gun type shares. Subclass constructors fill in the level, damage,
 * range and prices, and the abstract getters give each type's ammo, reload, sight, tier and level
 * cap. The purchase checks compare coins with the stored prices. upgrade and unlock change only
 * level and locked, so damage and upgradePrice keep their built values until the gun is
 * constructed again.
 */
package com.lorvalin.banvit.gun;

public abstract class Gun
{
   protected int    level;
   protected int    damage;
   protected int    range;
   /**
    * The FlameGun, MachineGun, MiniGun and ShotGun constructors leave ammo unset, so it starts at
    * 0 and hasAmmo is false until reload sets it to getMaxAmmo.
    */
   protected int    ammo;
   protected int    upgradePrice;
   protected int    unlockPrice;
   protected boolean locked;

   abstract public int getDamageStep();

   abstract public int getSightId();

   abstract public int getMaxAmmo();

   abstract public int getMaxLevel();

   abstract public int getReloadTime();

   abstract public int getTier();

   public final boolean canUnlock(int coins)
   {
      return coins >= this.unlockPrice;
   }

   // Tier 3 guns can be upgraded past their maximum level
   public final boolean canUpgrade(int coins)
   {
      return coins >= this.upgradePrice && ( this.level < this.getMaxLevel() || this.getTier() == 3 );
   }

   public final boolean hasAmmo()
   {
      return this.ammo > 0;
   }

   public final void consumeAmmo()
   {
      this.ammo -= 1;
      if (this.ammo < 0)
      {
         this.ammo = 0;
      }
   }

   public final int getAmmo()
   {
      return this.ammo > 0 ? this.ammo : 0;
   }

   public final int getDamage()
   {
      return this.damage;
   }

   public final int getLevel()
   {
      return this.level;
   }

   public final int getRange()
   {
      return this.range;
   }

   public final int getUnlockPrice()
   {
      return this.unlockPrice;
   }

   public final int getUpgradePrice()
   {
      return this.upgradePrice;
   }

   public final boolean isLocked()
   {
      return this.locked;
   }

   public final void reload()
   {
      this.ammo = this.getMaxAmmo();
   }

   public final void unlock()
   {
      this.locked = false;
   }

   public final void upgrade()
   {
      this.level += 1;
   }
}
