package magic.wealth.plugins;

public final class R {
    private R() {}

    public static final class color {
        //颜色
        public static int fade_start = 0x7f05008f;
        public static int fade_end = 0x7f05008e;

        public static int fade_white=0x7f050090;

        public static int translucent = 0x7f050491;
        public static int fade_center = 0x7f05008d;
        public static int aliceblue = 0x7f05001b;
        public static int antiquewhite = 0x7f05001e;
        public static int aqua = 0x7f05001f;
        public static int aquamarine = 0x7f050020;
        public static int azure = 0x7f050021;
        public static int beige = 0x7f050026;
        public static int bg_gray = 0x7f050027;
        public static int bisque = 0x7f050028;
        public static int black = 0x7f050029;
        public static int blanchedalmond = 0x7f05002a;
        public static int blue = 0x7f05002b;
        public static int blueviolet = 0x7f05002c;
        public static int shallowBlue = 0x7f050477;
        public static int shallowGreen = 0x7f050478;
        public static int brown = 0x7f050033;
        public static int burlywood = 0x7f050034;
        public static int cadetblue = 0x7f050037;
        public static int chartreuse = 0x7f05003e;
        public static int chocolate = 0x7f05003f;
        public static int coral = 0x7f050043;
        public static int cornflowerblue = 0x7f050044;
        public static int cornsilk = 0x7f050045;
        public static int crimson = 0x7f050046;
        public static int cyan = 0x7f050047;
        public static int darkblue = 0x7f050048;
        public static int darkcyan = 0x7f050049;
        public static int darkgoldenrod = 0x7f05004a;
        public static int darkgray = 0x7f05004b;
        public static int darkgreen = 0x7f05004c;
        public static int darkgrey = 0x7f05004d;
        public static int darkkhaki = 0x7f05004e;
        public static int darkmagenta = 0x7f05004f;
        public static int darkolivegreen = 0x7f050050;
        public static int darkorange = 0x7f050051;
        public static int darkorchid = 0x7f050052;
        public static int darkred = 0x7f050053;
        public static int darksalmon = 0x7f050054;
        public static int darkseagreen = 0x7f050055;
        public static int darkslateblue = 0x7f050056;

        public static int darkslategray = 0x7f050057;
        public static int darkslategrey = 0x7f050058;
        public static int darkturquoise = 0x7f050059;
        public static int darkviolet = 0x7f05005a;
        public static int deeppink = 0x7f05005b;
        public static int deepskyblue = 0x7f05005c;
        public static int dimgray = 0x7f050087;
        public static int dimgrey = 0x7f050088;
        public static int dodgerblue = 0x7f050089;
        public static int firebrick = 0x7f050091;
        public static int floralwhite = 0x7f050092;
        public static int forestgreen = 0x7f050095;
        public static int fuchsia = 0x7f050096;
        public static int gainsboro = 0x7f050097;
        public static int ghostwhite = 0x7f050098;
        public static int gold = 0x7f050099;
        public static int goldenrod = 0x7f05009a;
        public static int gray = 0x7f05009b;
        public static int green = 0x7f05009c;
        public static int greenyellow = 0x7f05009d;
        public static int grey = 0x7f05009e;
        public static int honeydew = 0x7f0500a1;
        public static int hotpink = 0x7f0500a2;
        public static int indianred = 0x7f0500a4;
        public static int indigo = 0x7f0500a5;
        public static int ivory = 0x7f0500a6;
        public static int khaki = 0x7f0500a7;
        public static int lavender = 0x7f0500cb;
        public static int lavenderblush = 0x7f0500cc;
        public static int lawngreen = 0x7f0500cd;
        public static int lemonchiffon = 0x7f0500ce;
        public static int light_red = 0x7f0500cf;
        public static int light_translucent = 0x7f0500d0;
        public static int light_white = 0x7f0500d1;
        public static int lightblue = 0x7f0500d2;
        public static int lightcoral = 0x7f0500d3;
        public static int lightcyan = 0x7f0500d4;
        public static int lightgoldenrodyellow = 0x7f0500d5;
        public static int lightgray = 0x7f0500d6;
        public static int lightgreen = 0x7f0500d7;
        public static int lightgrey = 0x7f0500d8;
        public static int lightpink = 0x7f0500d9;
        public static int lightsalmon = 0x7f0500da;
        public static int lightseagreen = 0x7f0500db;
        public static int lightskyblue = 0x7f0500dc;
        public static int lightslategray = 0x7f0500dd;
        public static int lightslategrey = 0x7f0500de;
        public static int lightsteelblue = 0x7f0500df;
        public static int lightyellow = 0x7f0500e0;
        public static int lime = 0x7f0500e1;
        public static int limegreen = 0x7f0500e2;
        public static int linen = 0x7f0500e3;
        public static int magenta = 0x7f050342;
        public static int maroon = 0x7f050343;
        public static int mediumaquamarine = 0x7f0503e8;
        public static int mediumblue = 0x7f0503e9;
        public static int mediumorchid = 0x7f0503ea;
        public static int mediumpurple = 0x7f0503eb;
        public static int mediumseagreen = 0x7f0503ec;
        public static int mediumslateblue = 0x7f0503ed;
        public static int mediumspringgreen = 0x7f0503ee;

        public static int mediumturquoise = 0x7f0503ef;
        public static int mediumvioletred = 0x7f0503f0;
        public static int midnightblue = 0x7f0503f1;
        public static int mintcream = 0x7f0503f2;
        public static int mistyrose = 0x7f0503f3;
        public static int moccasin = 0x7f0503f4;

        public static int navajowhite = 0x7f050432;
        public static int navy = 0x7f050433;
        public static int nb_divider_common = 0x7f050434;
        public static int nb_divider_dash = 0x7f050435;
        public static int nb_divider_narrow = 0x7f050436;
        public static int nb_read_bg_night = 0x7f050437;
        public static int nb_read_bg_1 = 0x7f050438;
        public static int nb_read_bg_2 = 0x7f050439;
        public static int nb_read_bg_3 = 0x7f05043a;
        public static int nb_read_bg_4 = 0x7f05043b;
        public static int nb_read_bg_5 = 0x7f05043c;
        public static int nb_read_bg_6 = 0x7f05043d;
        public static int nb_read_font_night = 0x7f050443;
        public static int nb_read_font_1 = 0x7f05043e;
        public static int nb_read_font_2 = 0x7f05043f;
        public static int nb_read_font_3 = 0x7f050440;
        public static int nb_read_font_4 = 0x7f050441;
        public static int nb_read_font_5 = 0x7f050442;
        public static int nb_read_menu_bg = 0x7f050444;
        public static int nb_read_menu_text = 0x7f050445;
        public static int nb_text_default = 0x7f050446;
        public static int nb_theme_background = 0x7f050447;
        public static int nb_widget_button_normal = 0x7f050448;
        public static int nb_widget_button_selected = 0x7f050449;

        public static int oldlace = 0x7f05044c;
        public static int olive = 0x7f05044d;
        public static int olivedrab = 0x7f05044e;
        public static int orange = 0x7f05044f;
        public static int orangered = 0x7f050450;
        public static int orchid = 0x7f050451;
        public static int palegoldenrod = 0x7f050452;
        public static int palegreen = 0x7f050453;
        public static int paleturquoise = 0x7f050454;
        public static int palevioletred = 0x7f050455;
        public static int papayawhip = 0x7f050456;
        public static int peachpuff = 0x7f050457;
        public static int peru = 0x7f050458;
        public static int pink = 0x7f050459;
        public static int pinkRed = 0x7f05045a;
        public static int plum = 0x7f05045b;
        public static int powderblue = 0x7f05045c;
        public static int purple = 0x7f050465;
        public static int red = 0x7f050469;
        public static int rosybrown = 0x7f05046c;
        public static int royalblue = 0x7f05046d;
        public static int saddlebrown = 0x7f05046e;
        public static int salmon = 0x7f05046f;
        public static int sandybrown = 0x7f050470;
        public static int seagreen = 0x7f050471;
        public static int seashell = 0x7f050472;

        public static int sienna = 0x7f050479;
        public static int silver = 0x7f05047a;
        public static int skyblue = 0x7f05047b;
        public static int slateblue = 0x7f05047c;
        public static int slategray = 0x7f05047d;
        public static int slategrey = 0x7f05047e;
        public static int snow = 0x7f05047f;
        public static int springgreen = 0x7f050480;
        public static int steelblue = 0x7f050481;
        public static int tan = 0x7f050488;
        public static int teal = 0x7f050489;
        public static int thistle = 0x7f05048c;
        public static int tomato = 0x7f05048e;

        public static int turquoise = 0x7f0504dd;
        public static int violet = 0x7f0504de;
        public static int wheat = 0x7f0504df;
        public static int white = 0x7f0504e0;
        public static int whitesmoke = 0x7f0504e1;
        public static int yellow = 0x7f0504e8;
        public static int time_close_back = 0x7f05048d;
        public static int transparent = 0x7f050492;


        private color() {}
    }

    public static final class drawable {

        public static int wechat_login_btn = 0x7f07031a;
        public static int icon_x = 0x7f070102;
        public static int sms_login_btn = 0x7f070275;
        public static int fade_square_bg_top = 0x7f0700e3;

        public static int float_test_bg_rounded = 0x7f0700e4;
        public static int ic_ad_close = 0x7f0700e7;
        public static int rldownload_square_bg_gray = 0x7f070274;
        public static int ico_close_light=0x7f070100;

        private drawable() {}
    }


    public static final class layout {
        public static int feed_portrait_video = 0x7f0b0030; //信息流-竖版视频布局
        public static int feed_native_santu_item = 0x7f0b002f; //信息流广告 普通模版布局xml文件
        public static int mediation_activity_splash = 0x7f0b00f9;

        private layout() {}
    }




    public static final class  mipmap {
        public static int volume_close = 0x7f0d0007;  //播放界面关闭声音按钮
        public static int volume_open = 0x7f0d0008;  //播放界面打开声音按钮

        private mipmap() {}
    }


    public final static class id {
        public static int container = 0x7f080092;

        public static int coupon_float_view_container = 0x7f08009d;
        public static int flip_page_view_container = 0x7f0800e5;  //翻转页
        public static int bullet_view_container = 0x7f080074;


        
        public static int iv_icon = 0x7f080111;
        public static int iv_adlogo = 0x7f08010a;
        public static int iv_brandname = 0x7f08010d;


        public static int iv_main1 = 0x7f080112;
        public static int iv_main2 = 0x7f080113;
        public static int iv_main3 = 0x7f080114;

        public static int iv_title = 0x7f080116;
        public static int iv_desc = 0x7f08010f;
        public static int downloadBtn = 0x7f0800ba;
        public static int iv_baidulogo = 0x7f08010c;
        public static int close = 0x7f08008b;

        public static int test_volume = 0x7f080591;
        public static int refresh_container = 0x7f08052c;   //刷新容器


        public static int  bt_resume = 0x7f08006f;
        public static int  bt_pause = 0x7f08006d;
        public static int  bt_stop = 0x7f080070;

        public static int  bt_exit = 0x7f08006c;
        public static int  bt_replay = 0x7f08006e;

        public static int fl_content = 0x7f0800e3;
        public static int bottom_container = 0x7f080067; //底部container
        public static int top_container = 0x7f0805ad;




        public static int native_version = 0x7f0804e1;
        public static int native_function = 0x7f0804dd;
        public static int native_permission = 0x7f0804de;
        public static int native_privacy = 0x7f0804df;
        public static int native_publisher = 0x7f0804e0;

        public static int rlTemplate1 = 0x7f080534;

        public static int app_name = 0x7f080053;

        public static int app_download_container = 0x7f080052;

        public static int  feed_portrait_video = 0x7f0800d8;

        private id() {}
    }


    public final static class string {
        public static int title_activity_main = 0x7f1000e4;
        public static int app_name = 0x7f10001c;

        public static int package_name = 0x7f1000d5;
        public static int portrait_video = 0x7f1000db;

        public static int custom_url_scheme = 0x7f10002f;
        public static int splash_media_id = 0x7f1000e2;

        private string() {}
    }
    public final static class xml {
        public static int bd_file_paths = 2131951616;
        public static int config = 2131951617;
        public static int file_paths = 2131951618;
        public static int gdt_file_path = 2131951619;
        public static int network_security_config = 2131951626;
        public static int pangle_file_paths = 2131951627;

        private xml() {}
    }

}
