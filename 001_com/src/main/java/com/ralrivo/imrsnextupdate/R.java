package com.ralrivo.imrsnextupdate;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int white = 0x7f05027e;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f07008b;
        public static int ic_launcher_foreground = 0x7f07008c;
    }

    public static final class id {
        private id() {}

        public static int UpdateState = 0x7f08000e;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001c;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;
        public static int app_update_checking = 0x7f0f001d;
        public static int app_update_err1 = 0x7f0f001e;
        public static int app_update_err2 = 0x7f0f001f;
        public static int app_update_err3 = 0x7f0f0020;
        public static int app_update_installing = 0x7f0f0021;
        public static int app_update_over = 0x7f0f0022;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_ImrsNextUpdate = 0x7f100057;
        public static int Theme_ImrsNextUpdate = 0x7f100219;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
