package com.jc.h5adlib;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int jc_dialog_bg = 0x7f05000a;
        public static final int jc_dialog_btn_bg = 0x7f05000b;
        public static final int melravia_main_close = 0x7f050016;
        public static final int melravia_main_default = 0x7f050017;
        public static final int melravia_main_shape = 0x7f050018;
    }

    public static final class id {
        private id() {
        }

        public static final int jc_dialog_cancel_btn = 0x7f06001a;
        public static final int jc_dialog_confirm_btn = 0x7f06001b;
        public static final int jc_dialog_container = 0x7f06001c;
        public static final int jc_dialog_message = 0x7f06001d;
        public static final int jc_dialog_title = 0x7f06001e;
        /**
         * 主界面按钮
         */
        public static final int melravia_main_button = 0x7f060027;

        /**
         * webView
         */
        public static final int melravia_main_webview = 0x7f060028;
    }


    public static final class layout {
        private layout() {
        }

        public static final int jc_dialog_normal = 0x7f080004;
        public static final int melravia_main_layout = 0x7f080008;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0b0000;
    }

    public static final class style {
        private style() {
        }

        public static final int jcButtonStyle = 0x7f0c0008;
        public static final int jcNormalDialogStyle = 0x7f0c0009;
    }

}
