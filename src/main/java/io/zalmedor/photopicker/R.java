package io.zalmedor.photopicker;

public final class R {
    private R() {}

    public static final class dimen {

        public static final int album_cover_size = 2131165266;
        public static final int badge_corners_radius = 2131165268;
        public static final int badge_size_height = 2131165269;
        public static final int badge_size_width = 2131165270;
        public static final int badge_stroke_width = 2131165271;
        public static final int grid_horizontal_spacing = 2131165357;
        public static final int grid_vertical_spacing = 2131165358;

        private dimen() {}
    }

    public static final class drawable {

        public static final int ic_arrow_drop_up_black_24dp = 2131230959;
        public static final int ic_badge_checked_24dp = 2131230961;
        public static final int ic_badge_unchecked_24dp = 2131230962;
        public static final int ic_check_box_black_24dp = 2131230972;
        public static final int ic_check_box_outline_blank_black_24dp = 2131230973;
        public static final int ic_radio_button_checked_black_24dp = 2131231012;

        private drawable() {}
    }

    public static final class id {

        public static final int contentFrame = 2131296439;
        public static final int gridView = 2131296563;
        public static final int group_menu_photo_picker_select_done = 2131296565;
        public static final int iv_photo_picker_album_checkbox = 2131296622;
        public static final int iv_photo_picker_album_cover = 2131296623;
        public static final int iv_photo_picker_photo_checkbox = 2131296624;
        public static final int iv_photo_picker_photo_checked_order = 2131296625;
        public static final int iv_photo_picker_photo_thumb = 2131296626;
        public static final int iv_photo_view_checkbox = 2131296627;
        public static final int ll_photo_picker_bottom_bar = 2131296656;
        public static final int loadingIndicator = 2131296665;
        public static final int menu_photo_picker_select_done = 2131296695;
        public static final int popup_anchor = 2131296776;
        public static final int requestPermissionBtn = 2131296796;
        public static final int rl_photo_picker_album_container = 2131296804;
        public static final int rv_photo_picker_indicator = 2131296813;
        public static final int statusIndicator = 2131296892;
        public static final int toolbar = 2131296955;
        public static final int tv_photo_picker_album_name = 2131296998;
        public static final int tv_photo_picker_photo_count = 2131296999;
        public static final int tv_photo_picker_preview = 2131297000;
        public static final int tv_photo_picker_selected_album_label = 2131297001;
        public static final int tv_photo_picker_selected_toggle = 2131297002;
        public static final int tv_photo_view_checkbox = 2131297003;
        public static final int vp_photo_view_gallery = 2131297037;

        private id() {}
    }

    public static final class integer {

        public static final int grid_num_columns = 2131361802;

        private integer() {}
    }

    public static final class layout {

        public static final int activity_photo_picker = 2131492901;
        public static final int activity_photo_view = 2131492902;
        public static final int fragment_photo_picker = 2131492939;
        public static final int grid_item_ordered_photo = 2131492943;
        public static final int grid_item_photo = 2131492944;
        public static final int list_item_album = 2131492956;

        private layout() {}
    }

    public static final class string {

        public static final int module_photo_picker_album_checkbox = 2131755356;
        public static final int module_photo_picker_album_cover = 2131755357;
        public static final int module_photo_picker_all_photos = 2131755358;
        public static final int module_photo_picker_error_open_failed_no_apps = 2131755359;
        public static final int module_photo_picker_max_limit = 2131755360;
        public static final int module_photo_picker_negative = 2131755361;
        public static final int module_photo_picker_neutral = 2131755362;
        public static final int module_photo_picker_photo_checkbox = 2131755363;
        public static final int module_photo_picker_photo_thumb = 2131755364;
        public static final int module_photo_picker_positive = 2131755365;
        public static final int module_photo_picker_preview = 2131755366;
        public static final int module_photo_picker_read_external_storage_denied = 2131755367;
        public static final int module_photo_picker_read_external_storage_rationale = 2131755368;
        public static final int module_photo_picker_request_permission = 2131755369;
        public static final int module_photo_picker_select_all = 2131755370;
        public static final int module_photo_picker_select_done = 2131755371;
        public static final int module_photo_picker_select_no_images = 2131755372;
        public static final int module_photo_picker_select_photo_count = 2131755373;
        public static final int module_photo_picker_unselected_all = 2131755374;
        public static final int module_photo_view_checkbox_desc = 2131755375;
        public static final int module_photo_view_checked = 2131755376;
        public static final int module_photo_view_preview = 2131755377;

        private string() {}
    }

    public static final class style {

        public static final int BottomBarTextView = 2131820781;

        private style() {}
    }
}
