/*
 * Owns one instance of each of the four gun types, built from the levels that GamePrefs stores,
 * and handles buying them. init creates the single instance. unlockGun and upgradeGun check the
 * price through Gun, pass the remaining coins to GameScreen's score and to GamePrefs, and store
 * the new level. A later refreshGuns therefore rebuilds every gun with stats that match its level.
 */
package com.lorvalin.banvit.gun;

import android.content.Context;

import com.engine.util.GamePrefs;
import com.lorvalin.banvit.GameScreen;

import java.util.HashMap;
import java.util.Map;

public class GunManager
{
   private Gun guns[];
   public static GunManager instance = null;
   private Map gunStats;

   private GunManager(Context context)
   {
      this.guns = new Gun[4];
      createGuns(context);
   }

   /**
    * Only the first call builds the manager; later calls keep the existing guns and ignore the
    * Context they pass.
    */
   public static void init(Context context)
   {
      if (instance == null)
      {
         synchronized (GunManager.class)
         {
            if (instance == null)
            {
               instance = new GunManager(context);
            }
         }
      }
   }

   /**
    * The array order fixes the ids that getGun, unlockGun and upgradeGun use: 0 ShotGun, 1
    * MiniGun, 2 MachineGun, 3 FlameGun. A stored level of 0 or less yields a locked gun at level
    * 1.
    */
   private void createGuns(Context context)
   {
      guns[0] = new ShotGun(GamePrefs.getGunLevel(context, 0));
      guns[1] = new MiniGun(GamePrefs.getGunLevel(context, 1));
      guns[2] = new MachineGun(GamePrefs.getGunLevel(context, 2));
      guns[3] = new FlameGun(GamePrefs.getGunLevel(context, 3));
   }

   /**
    * Clamps an out-of-range tier instead of failing: 7 returns the FlameGun and -2 returns the
    * ShotGun.
    */
   public final Gun getGun(int tier)
   {
      if (tier >= guns.length)
      {
         tier = guns.length - 1;
      }
      else if (tier < 0)
      {
         tier = 0;
      }
      return guns[tier];
   }

   public final boolean unlockGun(int gun_id, int coins, Context context)
   {
      boolean gunUnlocked = false;

      if (this.guns[gun_id].canUnlock(coins) && this.guns[gun_id].isLocked())
      {
         this.guns[gun_id].unlock();
         gunUnlocked = true;
         gunStats = new HashMap();
         gunStats.put("gunName", gunName(gun_id));
         GameScreen.instance.setScore(coins - this.guns[gun_id].getUnlockPrice());
         GamePrefs.setCoins(context, coins - this.guns[gun_id].getUnlockPrice());
         // Storing level 1 makes the next construction see a positive level, so the rebuilt gun
         // comes out unlocked.
         GamePrefs.setGunLevel(context, gun_id, 1);
      }

      return gunUnlocked;
   }
   private static String gunName(int gunId)
   {
      String gunName = "Shot Gun";
      switch (gunId)
      {
         case 0:
            gunName = "Shot Gun";
            break;
         case 1:
            gunName = "Mini Gun";
            break;
         case 2:
            gunName = "Machine Gun";
            break;
         case 3:
            gunName = "Flame Gun";
            break;
      }
      return gunName;
   }
   /**
    * The price deducted is the one canUpgrade checked, because upgrade() raises only the level and
    * leaves upgradePrice at its built value.
    */
   public final boolean upgradeGun(int gun_id, int coins, Context context)
   {

      boolean gunUpgraded = false;
      if (this.guns[gun_id].canUpgrade(coins))
      {
         this.guns[gun_id].upgrade();
         gunUpgraded = true;
         gunStats = new HashMap();
         gunStats.put("gunName", gunName(gun_id));
         gunStats.put("gunLevel", "" + this.guns[gun_id].getLevel());
         GameScreen.instance.setScore(coins - this.guns[gun_id].getUpgradePrice());
         GamePrefs.setCoins(context, coins - this.guns[gun_id].getUpgradePrice());
         GamePrefs.setGunLevel(context, gun_id, this.guns[gun_id].getLevel());
      }

      return gunUpgraded;
   }

    public final void refreshGuns(Context context)
    {
        createGuns(context);
    }
}
