package com.lorvalin.banvit;

public final class R {

    public static final class drawable {
        public static final int icon = 2130837504;
    }

    public static final class id {
        public static final int ad_area = 2130968576;
        public static final int game_view = 2130968577;
    }

    public static final class raw {
        public static final int music_background = 2130903040;
        public static final int sound_button_click = 2130903041;
        public static final int sound_fire = 2130903042;
        public static final int sound_fire_empty = 2130903043;
        public static final int sound_game_begin = 2130903044;
        public static final int sound_game_over = 2130903045;
        public static final int sound_reolad = 2130903046;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }
}
