package com.bralavo.jinchansdk;

public final class R {
    private R() {}

    public static final class style {
        public static final int jcButtonStyle = 0x7f0c0008;
        public static final int jcNormalDialogStyle = 0x7f0c0009;
        public static final int keep_live_act_style = 0x7f0c000a;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0b0000;

        private string() {}
    }

    public static final class raw {
        public static final int jc_no_notice = 0x7f0a0000;

        private raw() {}
    }

    public static final class layout {
        public static final int jc_ballon_layout = 0x7f080003;
        public static final int jc_dialog_normal = 0x7f080004;
        public static final int jc_novice_layout = 0x7f080005;
        public static final int jc_widget_float_view = 0x7f080006;

        private layout() {}
    }

    public static final class id {
        public static final int jc_ads_tv = 0x7f060016;
        public static final int jc_ballon_iv = 0x7f060017;
        public static final int jc_bbs_tv = 0x7f060018;
        public static final int jc_close_button = 0x7f060019;
        public static final int jc_dialog_cancel_btn = 0x7f06001a;
        public static final int jc_dialog_confirm_btn = 0x7f06001b;
        public static final int jc_dialog_container = 0x7f06001c;
        public static final int jc_dialog_message = 0x7f06001d;
        public static final int jc_dialog_title = 0x7f06001e;
        public static final int jc_float_logo_iv = 0x7f06001f;
        public static final int jc_float_logo_loader_iv = 0x7f060020;
        public static final int jc_float_logo_view = 0x7f060021;
        public static final int jc_float_menu = 0x7f060022;
        public static final int jc_novice_webview = 0x7f060023;
        public static final int jc_quit_tv = 0x7f060024;

        private id() {}
    }

    public static final class drawable {
        public static final int jc_ballon = 0x7f050007;
        public static final int jc_close = 0x7f050008;
        public static final int jc_default = 0x7f050009;
        public static final int jc_dialog_bg = 0x7f05000a;
        public static final int jc_dialog_btn_bg = 0x7f05000b;
        public static final int jc_float_clip_left = 0x7f05000c;
        public static final int jc_float_menu_bg = 0x7f05000d;
        public static final int jc_icon_float_ads = 0x7f05000e;
        public static final int jc_icon_float_anim_background = 0x7f05000f;
        public static final int jc_icon_float_bbs = 0x7f050010;
        public static final int jc_icon_float_logo = 0x7f050011;
        public static final int jc_icon_float_logo_left = 0x7f050012;
        public static final int jc_icon_float_logo_right = 0x7f050013;
        public static final int jc_icon_float_quit = 0x7f050014;
        public static final int jc_novice_shape = 0x7f050015;

        private drawable() {}
    }

    public static final class anim {
        public static final int jc_float_hide_anim = 0x7f010000;
        public static final int jc_float_loading_anim = 0x7f010001;

        private anim() {}
    }
}
