package com.jalvirex.ifaas.open;

public final class R {
    public static final class xml {
        public static final int configuration = 2132017153;

        private xml() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820638;

        private string() {
        }
    }

    public static final class layout {
        public static final int fxc_kh_activity_apply_offline_video = 2131493219;
        public static final int fxc_kh_activity_apply_video = 2131493220;
        public static final int fxc_kh_activity_main = 2131493221;
        public static final int fxc_kh_control_photo_view = 2131493222;
        public static final int fxc_kh_face_photograph = 2131493223;
        public static final int fxc_kh_photograph = 2131493224;
        public static final int fxc_kh_uploadcard = 2131493225;
        public static final int fxc_kh_video_chat = 2131493226;

        private layout() {
        }
    }

    public static final class id {
        public static final int assist = 2131296627;
        public static final int btn_apply_video = 2131296829;
        public static final int btn_get_photo = 2131296841;
        public static final int btn_leave = 2131296852;
        public static final int btn_photo_cancel = 2131296869;
        public static final int btn_photo_ok = 2131296870;
        public static final int dialog_content = 2131297280;
        public static final int dialog_title = 2131297292;
        public static final int fragment_container = 2131297684;
        public static final int fxc_kh_btn_delete = 2131297762;
        public static final int fxc_kh_btn_play = 2131297763;
        public static final int fxc_kh_btn_upload = 2131297764;
        public static final int fxc_kh_btn_video = 2131297765;
        public static final int fxc_kh_btn_video_cancel = 2131297766;
        public static final int fxc_kh_linear_stop = 2131297767;
        public static final int fxc_kh_notice_text = 2131297768;
        public static final int fxc_kh_offline_surfaceview = 2131297769;
        public static final int fxc_kh_ok_layout = 2131297770;
        public static final int fxc_kh_progress_bar = 2131297771;
        public static final int fxc_kh_tv_record_time = 2131297772;
        public static final int image_delete = 2131297945;
        public static final int image_line1 = 2131297949;
        public static final int image_line2 = 2131297950;
        public static final int image_photo = 2131297951;
        public static final int image_ys = 2131297954;
        public static final int image_yx = 2131297955;
        public static final int image_zs = 2131297956;
        public static final int image_zx = 2131297957;
        public static final int img = 2131297958;
        public static final int img_video_photo = 2131297965;
        public static final int lay_video_notice = 2131298259;
        public static final int line = 2131298325;
        public static final int linear = 2131298333;
        public static final int ll_queue_hint = 2131298450;
        public static final int photo_view = 2131299122;
        public static final int picture_scan_line = 2131299124;
        public static final int pv_view = 2131299270;
        public static final int rela__queue_hint = 2131299397;
        public static final int rela_top = 2131299398;
        public static final int sfv_view = 2131299684;
        public static final int sign_notice = 2131299716;
        public static final int sv_local = 2131299887;
        public static final int sv_remote = 2131299888;
        public static final int textView = 2131299952;
        public static final int text_notice = 2131300026;
        public static final int tv = 2131300381;
        public static final int tv_alert = 2131300414;
        public static final int tv_count = 2131300451;
        public static final int tv_custId = 2131300453;
        public static final int tv_occupationNumber = 2131300545;
        public static final int tv_text_msg = 2131300626;
        public static final int tv_title = 2131300636;
        public static final int tv_upload = 2131300659;
        public static final int tv_video_notice = 2131300661;
        public static final int tv_witnessing_hint = 2131300664;
        public static final int tv_witnessing_staff = 2131300665;
        public static final int userdown_text = 2131300722;
        public static final int userup_text = 2131300724;

        private id() {
        }
    }

    public static final class drawable {
        public static final int fxc_kh_assist = 2131231270;
        public static final int fxc_kh_back_icon = 2131231271;
        public static final int fxc_kh_black_bg = 2131231272;
        public static final int fxc_kh_cancel_land_draw_normal = 2131231273;
        public static final int fxc_kh_cancel_land_draw_selector = 2131231274;
        public static final int fxc_kh_cancel_land_press = 2131231275;
        public static final int fxc_kh_close = 2131231276;
        public static final int fxc_kh_cornors_buttton = 2131231277;
        public static final int fxc_kh_iv_alert = 2131231278;
        public static final int fxc_kh_kakalib_scan_ray = 2131231279;
        public static final int fxc_kh_line = 2131231280;
        public static final int fxc_kh_ok = 2131231281;
        public static final int fxc_kh_ok_draw = 2131231282;
        public static final int fxc_kh_ok_land = 2131231283;
        public static final int fxc_kh_ok_land_draw = 2131231284;
        public static final int fxc_kh_ok_land_press = 2131231285;
        public static final int fxc_kh_ok_press = 2131231286;
        public static final int fxc_kh_photo_face = 2131231287;
        public static final int fxc_kh_progress_bar = 2131231288;
        public static final int fxc_kh_re = 2131231289;
        public static final int fxc_kh_record_success = 2131231290;
        public static final int fxc_kh_take_photo_draw = 2131231291;
        public static final int fxc_kh_take_photo_land_draw = 2131231292;
        public static final int fxc_kh_take_photo_paizhao_selector = 2131231293;
        public static final int fxc_kh_takephoto = 2131231294;
        public static final int fxc_kh_takephoto_land = 2131231295;
        public static final int fxc_kh_takephoto_land_press = 2131231296;
        public static final int fxc_kh_takephoto_paizhao_normal = 2131231297;
        public static final int fxc_kh_takephoto_paizhao_press = 2131231298;
        public static final int fxc_kh_takephoto_press = 2131231299;
        public static final int fxc_kh_upload = 2131231300;
        public static final int fxc_kh_video_btn = 2131231301;
        public static final int fxc_kh_video_cancel = 2131231302;
        public static final int fxc_kh_video_ok = 2131231303;
        public static final int fxc_kh_video_photo = 2131231304;
        public static final int fxc_kh_ys = 2131231305;
        public static final int fxc_kh_yx = 2131231306;
        public static final int fxc_kh_zs = 2131231307;
        public static final int fxc_kh_zx = 2131231308;

        private drawable() {
        }
    }

    public static final class color {
        public static final int blue = 2131099815;
        public static final int fxc_kh_common_btn_bg = 2131100164;
        public static final int fxc_kh_common_btn_text_color = 2131100165;

        private color() {
        }
    }

    public static final class attr {
        public static final int textColor = 2130969356;
        public static final int textSize = 2130969364;

        private attr() {
        }
    }

}
