package com.quatelin.camshare;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 0x7f080508;

        private drawable() {}
    }

    public static final class id {
        public static final int button1 = 0x7f0901b5;
        public static final int button2 = 0x7f0901b6;
        public static final int button3 = 0x7f0901b7;
        public static final int button4 = 0x7f0901b8;
        public static final int layoutButtons = 0x7f090686;
        public static final int layoutVideos = 0x7f0906b8;
        public static final int surfaceView = 0x7f090a2e;
        public static final int surfaceView3 = 0x7f090a2f;
        public static final int surfaceViewSend = 0x7f090a30;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c00aa;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110166;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f120008;
        public static final int AppTheme = 0x7f12000b;

        private style() {}
    }
}
