package com.jc.lib360;

public final class R {
    private R() {}

    public static final class xml {
        public static final int file_paths = 2131623937;
        public static final int qihoo_game_sdk_authenticator = 2131623938;
        public static final int qihoo_game_sdk_sync_adapter = 2131623939;

        private xml() {}
    }

    public static final class style {
        public static final int jcButtonStyle = 2131492872;
        public static final int jcNormalDialogStyle = 2131492873;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131427328;

        private string() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131296256;
        public static final int ic_launcher_round = 2131296257;

        private mipmap() {}
    }

    public static final class layout {
        public static final int jc_dialog_normal = 2131230724;
        public static final int push_sdk_big_img_headup_view = 2131230751;
        public static final int push_sdk_big_img_view = 2131230752;
        public static final int push_sdk_icon_text_headup_view = 2131230753;
        public static final int push_sdk_icon_text_view = 2131230754;

        private layout() {}
    }

    public static final class id {
        public static final int FrameLayout1 = 2131099648;
        public static final int headup2 = 2131099668;
        public static final int headup_line = 2131099669;
        public static final int jc_dialog_cancel_btn = 2131099674;
        public static final int jc_dialog_confirm_btn = 2131099675;
        public static final int jc_dialog_container = 2131099676;
        public static final int jc_dialog_message = 2131099677;
        public static final int jc_dialog_title = 2131099678;
        public static final int puchBigImg = 2131099798;
        public static final int puchIconImg = 2131099799;
        public static final int pushContentTV = 2131099800;
        public static final int pushTitleTV = 2131099801;
        public static final int pushTsTv = 2131099802;
        public static final int titleLayout = 2131099812;
        public static final int welfare_itemLayout = 2131099931;
        public static final int welfare_linearLayout = 2131099932;
        public static final int welfareframelayout_root = 2131099933;

        private id() {}
    }

    public static final class drawable {
        public static final int jc_dialog_bg = 2131034122;
        public static final int jc_dialog_btn_bg = 2131034123;
        public static final int qihoo360_a_bg = 2131034219;
        public static final int qihoo360_a_orange_icon = 2131034220;
        public static final int qihoo360_a_upglide = 2131034221;

        private drawable() {}
    }
}
