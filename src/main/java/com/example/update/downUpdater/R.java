package com.example.update.downUpdater;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int xupdate_app_window_in = 2130772015;
        public static int xupdate_app_window_out = 2130772016;

        private anim() {
        }
    }

    public static final class attr {
        public static int xnpb_current = 2130969039;
        public static int xnpb_max = 2130969040;
        public static int xnpb_reached_bar_height = 2130969041;
        public static int xnpb_reached_color = 2130969042;
        public static int xnpb_text_color = 2130969043;
        public static int xnpb_text_offset = 2130969044;
        public static int xnpb_text_size = 2130969045;
        public static int xnpb_text_visibility = 2130969046;
        public static int xnpb_unreached_bar_height = 2130969047;
        public static int xnpb_unreached_color = 2130969048;

        private attr() {
        }
    }

    public static final class drawable {
        public static int dialog_title_bg = 2131230948;
        public static int dialog_update_bg = 2131230949;
        public static int progressbar = 2131231024;
        public static int rounded_bg_white = 2131231026;
        public static int xupdate_bg_app_info = 2131231160;
        public static int xupdate_bg_app_top = 2131231161;
        public static int xupdate_icon_app_close = 2131231162;

        private drawable() {
        }
    }

    public static final class id {
        public static int bgview = 2131296371;
        public static int btn_update = 2131296401;
        public static int down_msg_tip = 2131296549;
        public static int goBacUpdate = 2131296665;
        public static int invisible = 2131296715;
        public static int iv_close = 2131296721;
        public static int iv_top = 2131296730;
        public static int line = 2131296773;
        public static int ll_close = 2131296816;
        public static int ll_top = 2131296819;
        public static int progress_bar_h = 2131296940;
        public static int progress_bg = 2131296941;
        public static int tv_title = 2131297192;
        public static int tv_update_info = 2131297193;
        public static int visible = 2131297252;

        private id() {
        }
    }

    public static final class layout {
        public static int xupdate_dialog_app = 2131493056;

        private layout() {
        }
    }

    public static final class string {
        public static int app_updater_error_notification_content = 2131755038;
        public static int app_updater_error_notification_content_re_download = 2131755039;
        public static int app_updater_error_notification_title = 2131755040;
        public static int app_updater_finish_notification_content = 2131755041;
        public static int app_updater_finish_notification_title = 2131755042;
        public static int app_updater_progress_notification_content = 2131755043;
        public static int app_updater_progress_notification_title = 2131755044;
        public static int app_updater_start_notification_content = 2131755045;
        public static int app_updater_start_notification_title = 2131755046;
        public static int xupdate_lab_background_update = 2131755766;
        public static int xupdate_lab_update = 2131755767;

        private string() {
        }
    }

    public static final class style {
        public static int update_theme_alert = 2131820956;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] XNumberProgressBar = new int[]{2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048};
        public static int XNumberProgressBar_xnpb_current = 0;
        public static int XNumberProgressBar_xnpb_max = 1;
        public static int XNumberProgressBar_xnpb_reached_bar_height = 2;
        public static int XNumberProgressBar_xnpb_reached_color = 3;
        public static int XNumberProgressBar_xnpb_text_color = 4;
        public static int XNumberProgressBar_xnpb_text_offset = 5;
        public static int XNumberProgressBar_xnpb_text_size = 6;
        public static int XNumberProgressBar_xnpb_text_visibility = 7;
        public static int XNumberProgressBar_xnpb_unreached_bar_height = 8;
        public static int XNumberProgressBar_xnpb_unreached_color = 9;

        private styleable() {
        }
    }

    public static final class xml {
        public static int app_updater_paths = 2131951616;

        private xml() {
        }
    }
}
