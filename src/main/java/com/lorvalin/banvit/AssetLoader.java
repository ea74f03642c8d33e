/*
 * Describes every texture the game uses and hands the descriptions to the TextureManager base
 * class. setup registers 13 sprite sheets, each an image paired with a plist, with the shared
 * PlistParser and collects them in a list. It then builds a one-row frame table that mixes frames
 * cut from those sheets with standalone images under data/. Both tables go to setFrames, so the
 * order of entries decides what the numbers other code passes to the load methods refer to.
 */
package com.lorvalin.banvit;

import com.app.texture.FrameConfig;
import com.app.texture.ImageInfo;
import com.app.texture.PlistParser;
import com.app.texture.PlistTexture;
import com.app.texture.TextureManager;

import java.util.ArrayList;

/**
 * Being a TextureManager, an AssetLoader can be passed to AchievementManager.switchGroup, which
 * calls its inherited getMode, loadTexture and loadPlistTexture.
 */
public final class AssetLoader extends TextureManager {

	/**
	 * Only forwards the screen to TextureManager; the tables are built in setup.
	 */
	public AssetLoader(GameScreen screen) {
		super(screen);
	}
	/**
	 * All tables are locals built on each call, so a second call creates new objects and registers
	 * every sheet with PlistParser again.
	 */
	@Override
	public final void setup() {
		
		// index is post-incremented as each ImageInfo is built, so the third constructor argument
		// runs 0, 1, ... 12 in array order and always equals the entry's position; after the array
		// it holds 13. Inserting a sheet anywhere shifts the number of every sheet after it.
		int index = 0;
		
		ArrayList<ImageInfo> textureInfoList = new ArrayList<ImageInfo>();
		// The sheet numbers 0 to 12 are exactly the ones AchievementManager passes to
		// loadPlistTexture across its groups and common set: group 0 uses 2, 3, 4, 5 and 9, group
		// 4 uses 0, and the common set uses 10. A sheet added here with no matching
		// loadPlistTexture call there is not requested by that class.
		ImageInfo[] texturePathInfos = new ImageInfo[]
		{
			new ImageInfo("wsxbmuzumwfj4d.png", "qvf6ihosnt5pp4.plist", index++),
			new ImageInfo("xjpcsjsdu7e.png", "pjmwurxolhc.plist", index++),
			new ImageInfo("bfumxlusrja5.png", "aq96dagtq3hl.plist", index++),
			new ImageInfo("czghqwehgbbl.png", "mjuevizfyjcp.plist", index++),
			new ImageInfo("3kngafkilwq3.png", "cpisbtxp3dx2.plist", index++),
			new ImageInfo("tezsduamtx67.png", "wddcpnjvhwxi.plist", index++),
			new ImageInfo("oit5tofkebw1s.png", "g4vekzopnwame.plist", index++),
			new ImageInfo("k1epwafrz0gws.png", "mhdcylwacbxbk.plist", index++),
			new ImageInfo("tanm1sfgg22br.png", "wgblwihaq2ewn.plist", index++),
			new ImageInfo("dtfauyx0mfzc.png", "amwlqflcdijs.plist", index++),
			new ImageInfo("gbimrh6mrfkk.png", "ckrhdssebvhx.plist", index++),
			new ImageInfo("vqzspsd1ovc.png", "zgerikfvcxx.plist", index++),
			new ImageInfo("tbar05zob2wcqn.png", "tgsyx16diksms0.plist", index++),
		};
		
		// Adds each sheet to the list and registers it with the parser in the same pass, so list
		// position i and the sheet numbered i stay the same entry.
		for(ImageInfo tpi : texturePathInfos)
		{
			textureInfoList.add(tpi);
			// Every argument is read back from the ImageInfo just built; registration of all 13
			// sheets finishes before setFrames runs below.
			PlistParser.instance.load(tpi.mode, tpi.format, tpi.imageName, tpi.plistName, tpi.sheetId);
		}
		
		// There is a single row holding every frame. Counted from 0, the FrameConfig entries sit
		// at 62, 63, 78 and 164. Those are the numbers AchievementManager passes to loadTexture.
		// Inserting or removing a frame ahead of one of them moves it off that number. FrameConfig
		// names a data/ file with an explicit width and height, while PlistTexture names only a
		// frame. Every *_number frame passes (byte) 0 as a second argument; a new number frame
		// should follow that pattern.
		FrameConfig[][] textureFrameInfos = 
		{
			{
				new PlistTexture("duck_low_fly_1.png"), new PlistTexture("duck_low_fly_2.png"), new PlistTexture("duck_low_fly_3.png"), new PlistTexture("duck_low_fly_4.png" ), 
				new PlistTexture("duck_low_hit_1.png" ), new PlistTexture("duck_low_hit_2.png" ), new PlistTexture("duck_low_hit_3.png" ), 
				
				new PlistTexture("duck_yellow_fly_1.png"), new PlistTexture("duck_yellow_fly_2.png"), new PlistTexture("duck_yellow_fly_3.png"), new PlistTexture("duck_yellow_fly_4.png"), 
				new PlistTexture("duck_yellow_hit_1.png" ), new PlistTexture("duck_yellow_hit_2.png" ), new PlistTexture("duck_yellow_hit_3.png" ), 
				
				new PlistTexture("duck_boss_fly_1.png"), new PlistTexture("duck_boss_fly_2.png"), new PlistTexture("duck_boss_fly_3.png"), new PlistTexture("duck_boss_fly_4.png" ), 
				new PlistTexture("duck_boss_hit_1.png" ), new PlistTexture("duck_boss_hit_2.png" ), new PlistTexture("duck_boss_hit_3.png" ), 
				new PlistTexture("duck_booter_fly_1.png"), new PlistTexture("duck_booter_fly_2.png"), new PlistTexture("duck_booter_fly_3.png"), new PlistTexture("duck_booter_fly_4.png" ), 
				new PlistTexture("duck_booter_hit_1.png" ), new PlistTexture("duck_booter_hit_2.png" ), new PlistTexture("duck_booter_hit_3.png" ), 
				
				new PlistTexture("duck_division_fly_1.png"), new PlistTexture("duck_division_fly_2.png"), new PlistTexture("duck_division_fly_3.png"), new PlistTexture("duck_division_fly_4.png" ), 
				new PlistTexture("duck_division_hit_1.png" ), new PlistTexture("duck_division_hit_2.png" ), new PlistTexture("duck_division_hit_3.png" ), 
				new PlistTexture("duck_armor_fly_1.png"), new PlistTexture("duck_armor_fly_2.png"), new PlistTexture("duck_armor_fly_3.png"), new PlistTexture("duck_armor_fly_4.png" ), 
				new PlistTexture("duck_armor_hit_1.png" ), new PlistTexture("duck_armor_hit_2.png" ), new PlistTexture("duck_armor_hit_3.png" ), 
				
				new PlistTexture("duck_death_1.png"), new PlistTexture("duck_death_2.png"), new PlistTexture("duck_death_3.png"), new PlistTexture("duck_death_4.png"), 
				new PlistTexture("duck_death_5.png"), new PlistTexture("duck_death_6.png"), new PlistTexture("duck_death_7.png"), new PlistTexture("duck_death_8.png"),
				
				new PlistTexture("duck_fast_1.png"), new PlistTexture("duck_fast_2.png"), new PlistTexture("duck_fast_3.png"), new PlistTexture("duck_fast_4.png"),
				
				
				new PlistTexture("duck_boss_effect_fly_1.png"), new PlistTexture("duck_boss_effect_fly_2.png"), new PlistTexture("duck_boss_effect_fly_3.png"), new PlistTexture("duck_boss_effect_fly_4.png" ), 
				new PlistTexture("duck_boss_effect_hit_1.png" ), new PlistTexture("duck_boss_effect_hit_2.png" ), new PlistTexture("duck_boss_effect_hit_3.png"), new PlistTexture("duck_boss_effect_hit_4.png"), 
				
				new FrameConfig("data/zjwppsjt.png", 128, 128), new FrameConfig("data/quosuwml.jpg", 1024, 512),
				new PlistTexture("bg_tree_one_night.png"), new PlistTexture("bg_tree_two_night.png" ), 
				
				new PlistTexture("complete_bg.png" ), 
				new PlistTexture("complete_bullet.png" ), 
				new PlistTexture("complete_button_down.png" ), 
				new PlistTexture("complete_button_up.png" ), 
				new PlistTexture("complete_coins_number.png", (byte) 0 ),
				new PlistTexture("complete_congrats.png" ),
				new PlistTexture("complete_gameover.png" ),
				new PlistTexture("complete_more.png" ), 
				new PlistTexture("complete_next.png" ), 
				new PlistTexture("complete_none.png" ), 
				new PlistTexture("complete_pumpkin.png" ),
				new PlistTexture("complete_stage_number.png", (byte) 0 ),
				new FrameConfig("data/6qbqccpz.jpg", 1024, 512),
				new PlistTexture("cover_button_down.png" ), 
				new PlistTexture("cover_button_music_down.png" ), 
				new PlistTexture("cover_button_music_up.png" ), 
				
				new PlistTexture("cover_button_up.png" ), 
				new PlistTexture("cover_help.png" ), 
				new PlistTexture("cover_more.png" ), 
				new PlistTexture("cover_music_off.png" ),
				new PlistTexture("cover_music_on.png" ),
				new PlistTexture("cover_play.png" ), 
				new PlistTexture("cover_rope.png" ), 
				new PlistTexture("cover_sound_off.png" ), 
				new PlistTexture("cover_sound_on.png" ), 
				
				new PlistTexture("equip_arraw_transparent_left.png" ), 
				new PlistTexture("equip_arraw_transparent_right.png" ), 
				new PlistTexture("equip_arrow_left_down.png" ), 
				new PlistTexture("equip_arrow_left_up.png" ), 
				new PlistTexture("equip_arrow_right_down.png" ), 
				
				new PlistTexture("equip_arrow_right_up.png" ), 
				new PlistTexture("equip_bg.png" ), 
				new PlistTexture("equip_btn_back.png" ),
				new PlistTexture("equip_btn_start.png" ),
				new PlistTexture("equip_btn_upgrade_down.png" ), 
				new PlistTexture("equip_btn_upgrade_up.png" ), 
				new PlistTexture("equip_buy.png" ),
				new PlistTexture("equip_coins.png" ),
				new PlistTexture("equip_damage_number.png", (byte) 0 ),
				new PlistTexture("equip_damage_plus_number.png", (byte) 0 ),
				new PlistTexture("equip_equipped.png" ), 
				new PlistTexture("equip_gun_flame.png" ), 
				new PlistTexture("equip_gun_flame_gray.png" ), 
				new PlistTexture("equip_gun_machine.png" ), 
				new PlistTexture("equip_gun_machine_gray.png" ), 
				
				new PlistTexture("equip_gun_machine_name.png" ), 
				new PlistTexture("equip_gun_mini.png" ), 
				new PlistTexture("equip_gun_mini_gray.png" ), 
				new PlistTexture("equip_gun_mini_name.png" ), 
				new PlistTexture("equip_gun_scatter_name.png" ), 
				
				new PlistTexture("equip_gun_shot.png" ), 
				new PlistTexture("equip_gun_shot_name.png" ), 
				new PlistTexture("equip_level_number.png", (byte) 0 ),
				new PlistTexture("equip_multi_bullets.png" ), 
				new PlistTexture("equip_next.png" ), 
				new PlistTexture("equip_normal_number.png", (byte) 0 ),
				new PlistTexture("equip_progressbar_bg.png" ),
				new PlistTexture("equip_progressbar_left.png" ),
				new PlistTexture("equip_progressbar_middle.png" ), 
				new PlistTexture("equip_progressbar_right.png" ), 
				new PlistTexture("equip_tap_gun.png" ), 
				new PlistTexture("equip_upgrade.png" ),
				
				new PlistTexture("game_bloodbar.png" ),
				new PlistTexture("game_bloodbar_bg.png" ), 
				new PlistTexture("game_bullet.png" ), 
				new PlistTexture("game_bullet_count.png" ), 
				new PlistTexture("game_bullet_number.png", (byte) 0 ),
				new PlistTexture("game_button_reload_down.png" ), 
				new PlistTexture("game_button_reload_up.png" ), 
				new PlistTexture("game_coins.png" ), 
				new PlistTexture("game_coins_number.png", (byte) 0 ),
				new PlistTexture("game_gunsight_max.png" ), 
				new PlistTexture("game_gunsight_medium.png" ),
				new PlistTexture("game_gunsight_min.png" ), 
				new PlistTexture("game_heart_off.png" ), 
				new PlistTexture("game_heart_on.png" ), 
				
				new PlistTexture("game_level_bg.png" ),
				new PlistTexture("game_level_number.png", (byte) 0 ),
				new PlistTexture("game_pause_button.png" ), 
				new PlistTexture("game_progressbar.png" ), 
				new PlistTexture("game_progressbar_duck.png" ), 
				new PlistTexture("game_pumpkin.png" ),
				new PlistTexture("game_pumpkin_shadow.png" ),
				new PlistTexture("game_reload.png" ), 
				new PlistTexture("game_reload_blue.png" ), 
				new PlistTexture("game_reload_red.png" ), 
				new PlistTexture("game_stage.png" ),
				
				new PlistTexture("pause_ball_button.png" ),
				new PlistTexture("pause_bg.png" ), 
				new PlistTexture("pause_button_down.png" ), 
				new PlistTexture("pause_button_up.png"), 
				new PlistTexture("pause_menu.png" ), 
				new PlistTexture("pause_music_off.png" ), 
				new PlistTexture("pause_music_on.png" ), 
				new PlistTexture("pause_resume.png" ),
				new PlistTexture("pause_retry.png" ),
				new PlistTexture("pause_sound_off.png" ), 
				new PlistTexture("pause_sound_on.png" ), 
				new FrameConfig("data/hffpgdxdpnu4lv8otqt0urc.jpg", 1024, 512),
				
				new PlistTexture("purchase_coins_store_btn_down.png" ), 
				new PlistTexture("purchase_coins_store_btn_up.png" ), 
				new PlistTexture("purchase_coins_store_shengzi.png" ),
				new PlistTexture("game_help_1.png" ),
				new PlistTexture("game_help_2.png" ),
				new PlistTexture("game_help_3.png" ),
				new PlistTexture("game_help_4.png" ),
				new PlistTexture("purchase_money_0_99.png" ),
				new PlistTexture("purchase_money_14_99.png" ), 
				new PlistTexture("purchase_money_19_99.png" ), 
				new PlistTexture("purchase_money_1_99.png" ), 
				new PlistTexture("purchase_money_4_99.png" ), 
				new PlistTexture("purchase_money_9_99.png" ),

				new PlistTexture("equip_ms.png" ),
				new PlistTexture("help.png" ),
				new PlistTexture("equip_button_down.png" ),
				new PlistTexture("equip_button_up.png" ),
				new PlistTexture("complete_menu.png" ),
				new PlistTexture("complete_retry.png" ), 
				new PlistTexture("complete_normal_number.png", (byte) 0 ), 
				new PlistTexture("purchase_number.png", (byte) 0 ),

				
			},
		};
		
		// Counting the row: 7 frames each for six duck kinds make 42, then 8 death frames reach
		// 50, 4 fast frames 54 and 8 boss effect frames 62, which is why the first data/ image
		// lands at 62. The two night trees and twelve complete_ frames then fill 64 to 77, placing
		// the next data/ image at 78.
		setFrames(textureFrameInfos, textureInfoList);
	}
	
	
}
