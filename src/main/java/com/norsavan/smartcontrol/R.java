package com.norsavan.smartcontrol;

/**
 * 应用资源ID定义
 */
public final class R {
    private R() {
    }

    /**
     * 颜色资源
     */
    public static final class color {
        private color() {
        }

        public static int ic_launcher_background = 2131034275;
    }

    /**
     * 图片资源
     */
    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 2131165428;
        public static int ic_launcher_foreground = 2131165429;
        public static int splash = 2131165814;
    }

    /**
     * 布局文件
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131427356;
    }

    /**
     * 应用图标
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
    }

    /**
     * 字符串资源
     */
    public static final class string {
        private string() {
        }

        public static int app_name = 2131755036;
        public static int custom_url_scheme = 2131755055;
        public static int package_name = 2131755221;
        public static int title_activity_main = 2131755236;
    }

    /**
     * 主题和样式
     */
    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131820557;
        public static int AppTheme_NoActionBar = 2131820558;
        public static int AppTheme_NoActionBarLaunch = 2131820559;
    }

    /**
     * XML 配置文件
     */
    public static final class xml {
        private xml() {
        }

        public static int config = 2131951617;
        public static int file_paths = 2131951618;
    }
}
