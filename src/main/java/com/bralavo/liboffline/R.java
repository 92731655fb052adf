package com.bralavo.liboffline;

public final class R {
    private R() {}

    public static final class style {
        public static final int jcButtonStyle=0x7f0c0008;
        public static final int jcNormalDialogStyle = 0x7f0c0009;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0b0000;

        private string() {}
    }

    public static final class layout {
        public static final int jc_dialog_normal = 0x7f080004;

        private layout() {}
    }

    public static final class id {

            public static final int jc_dialog_cancel_btn = 0x7f06001a;
            public static final int jc_dialog_confirm_btn = 0x7f06001b;
            public static final int jc_dialog_container = 0x7f06001c;
            public static final int jc_dialog_message = 0x7f06001d;
            public static final int jc_dialog_title = 0x7f06001e;

        private id() {}
    }

    public static final class drawable {
            public static final int jc_dialog_bg = 0x7f05000a;
            public static final int jc_dialog_btn_bg = 0x7f05000b;
        private drawable() {}
    }
}
