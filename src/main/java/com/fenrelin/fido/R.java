package com.fenrelin.fido;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int img_finger = 0x78070045;
		public static final int authTitle_top = 0x78070004;
		public static final int btn_cancel = 0x78070006;
		public static final int vertical_line = 0x78070226;
		public static final int change_login_mode = 0x78070013;
		public static final int user_scan_text = 0x78070223;
		public static final int exit_layout = 0x7807003c;
    }
    
    public static final class layout {
        private layout() {}

        public static final int activity_finger_alliance_dark = 0x78080000;
		public static final int activity_finger_alliance_light = 0x78080001;
    }

    public static final class color {
        private color() {}

		public static final int finger_cancel_color_light = 0x78040042;
		public static final int finger_authTitle_color_dark = 0x7804003b;
		public static final int finger_authTitle_color_light = 0x7804003c;
		public static final int finger_background_color_dark = 0x7804003d;
		public static final int finger_background_color_light = 0x7804003e;
		public static final int finger_cancel_color_dark = 0x78040041;
		public static final int finger_line_color_dark = 0x78040043;
		public static final int finger_line_color_light = 0x78040044;
		public static final int finger_cancel2_color_dark = 0x7804003f;
		public static final int finger_cancel2_color_light = 0x78040040;
    }

    public static final class drawable {
        private drawable() {}

        public static final int finger = 0x78060002;
		public static final int finger_background_dark = 0x78060003;
		public static final int finger_background_light = 0x78060004;
    }

    public static final class string {
        private string() {}

        public static final int finger_cancel = 0x780a0077;
		public static final int finger_title = 0x780a0079;
		public static final int finger_change_mode = 0x780a0078;
		public static final int finger_tryagin = 0x780a007a;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x780b0001;
    }
    
}
