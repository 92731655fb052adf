package com.melravia;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int melravia_main_layout = 2131230728;

        private layout() {
        }
    }

    public static final class id {
        public static final int melravia_main_button = 2131099687;
        public static final int melravia_main_webview = 2131099688;

        private id() {
        }
    }

    public static final class drawable {
        public static final int melravia_main_close = 2131034134;
        public static final int melravia_main_default = 2131034135;
        public static final int melravia_main_shape = 2131034136;

        private drawable() {
        }
    }
}
