package com.dorlevel.refreshlistview;

public final class R {
    public static final class color {
        public static final int black=0x7f050010;
        public static final int blue=0x7f050023;
        public static final int common_bg=0x7f050017;
        public static final int darkorange=0x7f050024;
        public static final int dialog_btn=0x7f050020;
        public static final int dividing_line=0x7f050014;
        public static final int gray=0x7f05001d;
        public static final int info_menu_blue=0x7f05001b;
        public static final int info_menu_yellow=0x7f05001a;
        public static final int item_1=0x7f050027;
        public static final int item_2=0x7f050028;
        public static final int item_common=0x7f050026;
        public static final int light_black=0x7f050011;
        public static final int lightorange=0x7f050025;
        public static final int menu_bg=0x7f050018;
        public static final int menu_bg_start=0x7f050019;
        public static final int nav_title=0x7f050015;
        public static final int night_bg=0x7f050029;
        public static final int night_fg=0x7f05002a;
        public static final int orange=0x7f050022;
        public static final int pop_menu_bg=0x7f05001c;
        public static final int red=0x7f05001e;
        public static final int score_bg=0x7f05001f;
        public static final int sub_nav_bg=0x7f050016;
        public static final int transparent=0x7f050013;
        public static final int transparent_gray=0x7f050021;
        public static final int white=0x7f050012;
    }
    public static final class drawable {
        public static final int common_arrow=0x7f020024;
        public static final int ic_launcher=0x7f02005c;
    }
    public static final class id {
        public static final int xlistview_footer_content=0x7f0a016b;
        public static final int xlistview_footer_hint_textview=0x7f0a016d;
        public static final int xlistview_footer_progressbar=0x7f0a016c;
        public static final int xlistview_header_arrow=0x7f0a0171;
        public static final int xlistview_header_content=0x7f0a016e;
        public static final int xlistview_header_hint_textview=0x7f0a0170;
        public static final int xlistview_header_progressbar=0x7f0a0172;
        public static final int xlistview_header_text=0x7f0a016f;
    }
    public static final class layout {
        public static final int common_list_footer=0x7f030037;
        public static final int common_list_header=0x7f030038;
    }
    public static final class string {
        public static final int app_name=0x7f0b0062;
        public static final int common_load=0x7f0b0064;
        public static final int common_refresh=0x7f0b0063;
        public static final int xlistview_footer_hint_normal=0x7f0b0069;
        public static final int xlistview_footer_hint_ready=0x7f0b006a;
        public static final int xlistview_header_hint_loading=0x7f0b0067;
        public static final int xlistview_header_hint_normal=0x7f0b0065;
        public static final int xlistview_header_hint_ready=0x7f0b0066;
        public static final int xlistview_header_last_time=0x7f0b0068;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c000e;
        public static final int AppTheme=0x7f0c000f;
    }
}
