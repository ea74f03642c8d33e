package com.lorvalin.banvit;

import com.engine.graphics.texture.AtlasFrame;
import com.engine.graphics.texture.AtlasRegistry;
import com.engine.graphics.texture.FrameConfig;
import com.engine.graphics.texture.TextureAtlasInfo;
import com.engine.graphics.texture.TextureManager;

import java.util.ArrayList;

/**
 * Texture manager for this game. It registers every atlas image and plist pair, then declares the
 * frames that loadFrames resolves against them.
 */
public final class AssetLoader extends TextureManager {

	public AssetLoader(GameScreen screen) {
		super(screen);
	}
	@Override
	public final void loadTextures() {
		
		// Gives each atlas its position in the array below, starting at 0.
		int index = 0;
		
		ArrayList<TextureAtlasInfo> textureInfoList = new ArrayList<TextureAtlasInfo>();
		// Because index++ is evaluated in array order, each atlas gets its position as its index,
		// 0 through 12. AchievementManager loads atlases by these numbers through loadTexture, so
		// reordering this list changes what those calls load. A new entry at the end gets index
		// 13.
		TextureAtlasInfo[] texturePathInfos = new TextureAtlasInfo[]
		{
			new TextureAtlasInfo("wsxbmuzumwfj4d.png", "qvf6ihosnt5pp4.plist", index++),
			new TextureAtlasInfo("xjpcsjsdu7e.png", "pjmwurxolhc.plist", index++),
			new TextureAtlasInfo("bfumxlusrja5.png", "aq96dagtq3hl.plist", index++),
			new TextureAtlasInfo("czghqwehgbbl.png", "mjuevizfyjcp.plist", index++),
			new TextureAtlasInfo("3kngafkilwq3.png", "cpisbtxp3dx2.plist", index++),
			new TextureAtlasInfo("tezsduamtx67.png", "wddcpnjvhwxi.plist", index++),
			new TextureAtlasInfo("oit5tofkebw1s.png", "g4vekzopnwame.plist", index++),
			new TextureAtlasInfo("k1epwafrz0gws.png", "mhdcylwacbxbk.plist", index++),
			new TextureAtlasInfo("tanm1sfgg22br.png", "wgblwihaq2ewn.plist", index++),
			new TextureAtlasInfo("dtfauyx0mfzc.png", "amwlqflcdijs.plist", index++),
			new TextureAtlasInfo("gbimrh6mrfkk.png", "ckrhdssebvhx.plist", index++),
			new TextureAtlasInfo("vqzspsd1ovc.png", "zgerikfvcxx.plist", index++),
			new TextureAtlasInfo("tbar05zob2wcqn.png", "tgsyx16diksms0.plist", index++),
		};
		
		// The list and the registry are filled in the same order, so textureInfoList.get(i) has
		// index i.
		for(TextureAtlasInfo tpi : texturePathInfos)
		{
			textureInfoList.add(tpi);
			// Every atlas is in the registry before loadFrames runs.
			AtlasRegistry.instance.register(tpi.index, tpi.imageFile, tpi.plistFile, tpi.imageKey, tpi.plistKey);
		}
		
		// There is a single row holding every frame. Counted from 0, the FrameConfig entries sit
		// at 62, 63, 78 and 164. Those are the numbers AchievementManager passes to loadRegion.
		// Inserting or removing a frame ahead of one of them moves it off that number. FrameConfig
		// names a data/ file with an explicit width and height, while AtlasFrame names only a
		// frame. Every *_number frame passes (byte) 0 as a second argument; a new number frame
		// should follow that pattern.
		FrameConfig[][] textureFrameInfos = 
		{
			{
				new AtlasFrame("duck_low_fly_1.png"), new AtlasFrame("duck_low_fly_2.png"), new AtlasFrame("duck_low_fly_3.png"), new AtlasFrame("duck_low_fly_4.png" ), 
				new AtlasFrame("duck_low_hit_1.png" ), new AtlasFrame("duck_low_hit_2.png" ), new AtlasFrame("duck_low_hit_3.png" ), 
				
				new AtlasFrame("duck_yellow_fly_1.png"), new AtlasFrame("duck_yellow_fly_2.png"), new AtlasFrame("duck_yellow_fly_3.png"), new AtlasFrame("duck_yellow_fly_4.png"), 
				new AtlasFrame("duck_yellow_hit_1.png" ), new AtlasFrame("duck_yellow_hit_2.png" ), new AtlasFrame("duck_yellow_hit_3.png" ), 
				
				new AtlasFrame("duck_boss_fly_1.png"), new AtlasFrame("duck_boss_fly_2.png"), new AtlasFrame("duck_boss_fly_3.png"), new AtlasFrame("duck_boss_fly_4.png" ), 
				new AtlasFrame("duck_boss_hit_1.png" ), new AtlasFrame("duck_boss_hit_2.png" ), new AtlasFrame("duck_boss_hit_3.png" ), 
				new AtlasFrame("duck_booter_fly_1.png"), new AtlasFrame("duck_booter_fly_2.png"), new AtlasFrame("duck_booter_fly_3.png"), new AtlasFrame("duck_booter_fly_4.png" ), 
				new AtlasFrame("duck_booter_hit_1.png" ), new AtlasFrame("duck_booter_hit_2.png" ), new AtlasFrame("duck_booter_hit_3.png" ), 
				
				new AtlasFrame("duck_division_fly_1.png"), new AtlasFrame("duck_division_fly_2.png"), new AtlasFrame("duck_division_fly_3.png"), new AtlasFrame("duck_division_fly_4.png" ), 
				new AtlasFrame("duck_division_hit_1.png" ), new AtlasFrame("duck_division_hit_2.png" ), new AtlasFrame("duck_division_hit_3.png" ), 
				new AtlasFrame("duck_armor_fly_1.png"), new AtlasFrame("duck_armor_fly_2.png"), new AtlasFrame("duck_armor_fly_3.png"), new AtlasFrame("duck_armor_fly_4.png" ), 
				new AtlasFrame("duck_armor_hit_1.png" ), new AtlasFrame("duck_armor_hit_2.png" ), new AtlasFrame("duck_armor_hit_3.png" ), 
				
				new AtlasFrame("duck_death_1.png"), new AtlasFrame("duck_death_2.png"), new AtlasFrame("duck_death_3.png"), new AtlasFrame("duck_death_4.png"), 
				new AtlasFrame("duck_death_5.png"), new AtlasFrame("duck_death_6.png"), new AtlasFrame("duck_death_7.png"), new AtlasFrame("duck_death_8.png"),
				
				new AtlasFrame("duck_fast_1.png"), new AtlasFrame("duck_fast_2.png"), new AtlasFrame("duck_fast_3.png"), new AtlasFrame("duck_fast_4.png"),
				
				
				new AtlasFrame("duck_boss_effect_fly_1.png"), new AtlasFrame("duck_boss_effect_fly_2.png"), new AtlasFrame("duck_boss_effect_fly_3.png"), new AtlasFrame("duck_boss_effect_fly_4.png" ), 
				new AtlasFrame("duck_boss_effect_hit_1.png" ), new AtlasFrame("duck_boss_effect_hit_2.png" ), new AtlasFrame("duck_boss_effect_hit_3.png"), new AtlasFrame("duck_boss_effect_hit_4.png"), 
				
				new FrameConfig("data/zjwppsjt.png", 128, 128), new FrameConfig("data/quosuwml.jpg", 1024, 512),
				new AtlasFrame("bg_tree_one_night.png"), new AtlasFrame("bg_tree_two_night.png" ), 
				
				new AtlasFrame("complete_bg.png" ), 
				new AtlasFrame("complete_bullet.png" ), 
				new AtlasFrame("complete_button_down.png" ), 
				new AtlasFrame("complete_button_up.png" ), 
				new AtlasFrame("complete_coins_number.png", (byte) 0 ),
				new AtlasFrame("complete_congrats.png" ),
				new AtlasFrame("complete_gameover.png" ),
				new AtlasFrame("complete_more.png" ), 
				new AtlasFrame("complete_next.png" ), 
				new AtlasFrame("complete_none.png" ), 
				new AtlasFrame("complete_pumpkin.png" ),
				new AtlasFrame("complete_stage_number.png", (byte) 0 ),
				new FrameConfig("data/6qbqccpz.jpg", 1024, 512),
				new AtlasFrame("cover_button_down.png" ), 
				new AtlasFrame("cover_button_music_down.png" ), 
				new AtlasFrame("cover_button_music_up.png" ), 
				
				new AtlasFrame("cover_button_up.png" ), 
				new AtlasFrame("cover_help.png" ), 
				new AtlasFrame("cover_more.png" ), 
				new AtlasFrame("cover_music_off.png" ),
				new AtlasFrame("cover_music_on.png" ),
				new AtlasFrame("cover_play.png" ), 
				new AtlasFrame("cover_rope.png" ), 
				new AtlasFrame("cover_sound_off.png" ), 
				new AtlasFrame("cover_sound_on.png" ), 
				
				new AtlasFrame("equip_arraw_transparent_left.png" ), 
				new AtlasFrame("equip_arraw_transparent_right.png" ), 
				new AtlasFrame("equip_arrow_left_down.png" ), 
				new AtlasFrame("equip_arrow_left_up.png" ), 
				new AtlasFrame("equip_arrow_right_down.png" ), 
				
				new AtlasFrame("equip_arrow_right_up.png" ), 
				new AtlasFrame("equip_bg.png" ), 
				new AtlasFrame("equip_btn_back.png" ),
				new AtlasFrame("equip_btn_start.png" ),
				new AtlasFrame("equip_btn_upgrade_down.png" ), 
				new AtlasFrame("equip_btn_upgrade_up.png" ), 
				new AtlasFrame("equip_buy.png" ),
				new AtlasFrame("equip_coins.png" ),
				new AtlasFrame("equip_damage_number.png", (byte) 0 ),
				new AtlasFrame("equip_damage_plus_number.png", (byte) 0 ),
				new AtlasFrame("equip_equipped.png" ), 
				new AtlasFrame("equip_gun_flame.png" ), 
				new AtlasFrame("equip_gun_flame_gray.png" ), 
				new AtlasFrame("equip_gun_machine.png" ), 
				new AtlasFrame("equip_gun_machine_gray.png" ), 
				
				new AtlasFrame("equip_gun_machine_name.png" ), 
				new AtlasFrame("equip_gun_mini.png" ), 
				new AtlasFrame("equip_gun_mini_gray.png" ), 
				new AtlasFrame("equip_gun_mini_name.png" ), 
				new AtlasFrame("equip_gun_scatter_name.png" ), 
				
				new AtlasFrame("equip_gun_shot.png" ), 
				new AtlasFrame("equip_gun_shot_name.png" ), 
				new AtlasFrame("equip_level_number.png", (byte) 0 ),
				new AtlasFrame("equip_multi_bullets.png" ), 
				new AtlasFrame("equip_next.png" ), 
				new AtlasFrame("equip_normal_number.png", (byte) 0 ),
				new AtlasFrame("equip_progressbar_bg.png" ),
				new AtlasFrame("equip_progressbar_left.png" ),
				new AtlasFrame("equip_progressbar_middle.png" ), 
				new AtlasFrame("equip_progressbar_right.png" ), 
				new AtlasFrame("equip_tap_gun.png" ), 
				new AtlasFrame("equip_upgrade.png" ),
				
				new AtlasFrame("game_bloodbar.png" ),
				new AtlasFrame("game_bloodbar_bg.png" ), 
				new AtlasFrame("game_bullet.png" ), 
				new AtlasFrame("game_bullet_count.png" ), 
				new AtlasFrame("game_bullet_number.png", (byte) 0 ),
				new AtlasFrame("game_button_reload_down.png" ), 
				new AtlasFrame("game_button_reload_up.png" ), 
				new AtlasFrame("game_coins.png" ), 
				new AtlasFrame("game_coins_number.png", (byte) 0 ),
				new AtlasFrame("game_gunsight_max.png" ), 
				new AtlasFrame("game_gunsight_medium.png" ),
				new AtlasFrame("game_gunsight_min.png" ), 
				new AtlasFrame("game_heart_off.png" ), 
				new AtlasFrame("game_heart_on.png" ), 
				
				new AtlasFrame("game_level_bg.png" ),
				new AtlasFrame("game_level_number.png", (byte) 0 ),
				new AtlasFrame("game_pause_button.png" ), 
				new AtlasFrame("game_progressbar.png" ), 
				new AtlasFrame("game_progressbar_duck.png" ), 
				new AtlasFrame("game_pumpkin.png" ),
				new AtlasFrame("game_pumpkin_shadow.png" ),
				new AtlasFrame("game_reload.png" ), 
				new AtlasFrame("game_reload_blue.png" ), 
				new AtlasFrame("game_reload_red.png" ), 
				new AtlasFrame("game_stage.png" ),
				
				new AtlasFrame("pause_ball_button.png" ),
				new AtlasFrame("pause_bg.png" ), 
				new AtlasFrame("pause_button_down.png" ), 
				new AtlasFrame("pause_button_up.png"), 
				new AtlasFrame("pause_menu.png" ), 
				new AtlasFrame("pause_music_off.png" ), 
				new AtlasFrame("pause_music_on.png" ), 
				new AtlasFrame("pause_resume.png" ),
				new AtlasFrame("pause_retry.png" ),
				new AtlasFrame("pause_sound_off.png" ), 
				new AtlasFrame("pause_sound_on.png" ), 
				new FrameConfig("data/hffpgdxdpnu4lv8otqt0urc.jpg", 1024, 512),
				
				new AtlasFrame("purchase_coins_store_btn_down.png" ), 
				new AtlasFrame("purchase_coins_store_btn_up.png" ), 
				new AtlasFrame("purchase_coins_store_shengzi.png" ),
				new AtlasFrame("game_help_1.png" ),
				new AtlasFrame("game_help_2.png" ),
				new AtlasFrame("game_help_3.png" ),
				new AtlasFrame("game_help_4.png" ),
				new AtlasFrame("purchase_money_0_99.png" ),
				new AtlasFrame("purchase_money_14_99.png" ), 
				new AtlasFrame("purchase_money_19_99.png" ), 
				new AtlasFrame("purchase_money_1_99.png" ), 
				new AtlasFrame("purchase_money_4_99.png" ), 
				new AtlasFrame("purchase_money_9_99.png" ),

				new AtlasFrame("equip_ms.png" ),
				new AtlasFrame("help.png" ),
				new AtlasFrame("equip_button_down.png" ),
				new AtlasFrame("equip_button_up.png" ),
				new AtlasFrame("complete_menu.png" ),
				new AtlasFrame("complete_retry.png" ), 
				new AtlasFrame("complete_normal_number.png", (byte) 0 ), 
				new AtlasFrame("purchase_number.png", (byte) 0 ),

				
			},
		};
		
		// Receives the atlases in index order, 0 to 12.
		loadFrames(textureFrameInfos, textureInfoList);
	}
	
	
}
