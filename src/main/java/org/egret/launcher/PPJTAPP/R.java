package org.egret.launcher.PPJTAPP;

public final class R {
    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int qk_game_style_loading = 2131165185;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class layout {
        public static final int activity_main = 2131034112;
        public static final int qk_game_view_loading = 2131034113;
    }

    public static final class id {
        public static final int activity_main = 2130968576;
        public static final int qk_img_loading = 2130968577;
        public static final int rootLayout = 2130968578;
    }

    public static final class drawable {
        public static final int bg = 2130903040;
        public static final int icon = 2130903041;
        public static final int qk_game_load01 = 2130903042;
        public static final int qk_game_load02 = 2130903043;
        public static final int qk_game_load03 = 2130903044;
        public static final int qk_game_load04 = 2130903045;
        public static final int qk_game_load05 = 2130903046;
        public static final int qk_game_load06 = 2130903047;
        public static final int qk_game_load07 = 2130903048;
        public static final int qk_game_load08 = 2130903049;
        public static final int qk_game_loadbg = 2130903050;
        public static final int qk_game_loading = 2130903051;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;
    }

    public static final class color {
        public static final int colorAccent = 2130771968;
        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;
    }
}
