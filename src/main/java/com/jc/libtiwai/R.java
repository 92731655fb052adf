package com.jc.libtiwai;

public final class R {
    private R() {}

    public static final class style {
        public static final int jcButtonStyle = 2131492872;
        public static final int jcNormalDialogStyle = 2131492873;
        public static final int keep_live_act_style = 2131492874;
        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131427328;
        private string() {}
    }

    public static final class raw {
        public static final int jc_no_notice = 2131361792;
        private raw() {}
    }

    public static final class layout {
        public static final int jc_dialog_normal = 2131230724;
        private layout() {}
    }

    public static final class id {
        public static final int jc_dialog_cancel_btn = 2131099674;
        public static final int jc_dialog_confirm_btn = 2131099675;
        public static final int jc_dialog_container = 2131099676;
        public static final int jc_dialog_message = 2131099677;
        public static final int jc_dialog_title = 2131099678;
        private id() {}
    }

    public static final class drawable {
        public static final int jc_dialog_bg = 2131034122;
        public static final int jc_dialog_btn_bg = 2131034123;

        private drawable() {}
    }
}
