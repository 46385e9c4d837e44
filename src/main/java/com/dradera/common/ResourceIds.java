/*
 * Holds int constants in static nested classes, and each constant copies one field of
 * com.dradera.common.R, so code can name the library's resources through this one class. The
 * lower-case classes color, drawable, id, layout and styleable copy R's own nested class names,
 * while DrawableIds, LayoutIds, StringIds and ViewIds group further ids under other names. Nothing
 * is computed here: each constant only reads its R field, so a renamed or removed resource makes
 * this class fail to compile rather than fail at run time.
 */
package com.dradera.common;

/**
 * 控件库使用的资源 id
 */
public final class ResourceIds {

    /**
     * These are drawable resource ids, as passed to ImageView.setImageResource,
     * View.setBackgroundResource or Resources.getDrawable. The drawable class below holds more ids
     * from the same R.drawable class.
     */
    public static final class DrawableIds {
        public static final int an_load_over = com.dradera.common.R.drawable.an_load_over;
        public static final int load2 = com.dradera.common.R.drawable.load2;
        public static final int pull_left_ima3 = com.dradera.common.R.drawable.pull_left_ima3;
    }

    /**
     * These are layout resource ids for LayoutInflater.inflate or Activity.setContentView. The
     * views inside an inflated layout are then looked up by view id with findViewById.
     */
    public static final class LayoutIds {
        public static final int confirm_dialog = com.dradera.common.R.layout.confirm_dialog;
        public static final int dialog_picker_date = com.dradera.common.R.layout.dialog_picker_date;
        public static final int item_dialog_listview = com.dradera.common.R.layout.item_dialog_listview;
        public static final int pull_to_load_footer = com.dradera.common.R.layout.pull_to_load_footer;
        public static final int pull_to_refresh_header = com.dradera.common.R.layout.pull_to_refresh_header;
        public static final int view_item_layout = com.dradera.common.R.layout.view_item_layout;
    }

    /**
     * These are string resource ids, resolved at run time with Context.getString or
     * TextView.setText(int). The text therefore follows the resources chosen for the device's
     * current configuration, such as its locale.
     */
    public static final class StringIds {
        public static final int app_name = com.dradera.common.R.string.app_name;
        public static final int date_picker_is_error = com.dradera.common.R.string.date_picker_is_error;
        public static final int error_field_must_not_be_empty = com.dradera.common.R.string.error_field_must_not_be_empty;
        public static final int pull_to_refresh_header_hint_loading = com.dradera.common.R.string.pull_to_refresh_header_hint_loading;
        public static final int pull_to_refresh_header_hint_normal = com.dradera.common.R.string.pull_to_refresh_header_hint_normal;
        public static final int pull_to_refresh_header_hint_normal2 = com.dradera.common.R.string.pull_to_refresh_header_hint_normal2;
        public static final int pull_to_refresh_header_hint_ready = com.dradera.common.R.string.pull_to_refresh_header_hint_ready;
        public static final int pushmsg_center_load_more_ongoing_text = com.dradera.common.R.string.pushmsg_center_load_more_ongoing_text;
        public static final int xsearch_loading = com.dradera.common.R.string.xsearch_loading;
    }

    /**
     * These are view ids for findViewById on an inflated hierarchy. The lookup returns null when
     * the searched view holds no view with that id, so each id must be looked up in a hierarchy
     * that contains it.
     */
    public static final class ViewIds {
        public static final int arrow_remark_icon = com.dradera.common.R.id.arrow_remark_icon;
        public static final int btn_date_picker_cancel = com.dradera.common.R.id.btn_date_picker_cancel;
        public static final int btn_date_picker_ok = com.dradera.common.R.id.btn_date_picker_ok;
        public static final int confirm_content_bt_left = com.dradera.common.R.id.confirm_content_bt_left;
        public static final int confirm_content_bt_right = com.dradera.common.R.id.confirm_content_bt_right;
        public static final int confirm_content_div = com.dradera.common.R.id.confirm_content_div;
        public static final int confirm_content_ll_bottom_root = com.dradera.common.R.id.confirm_content_ll_bottom_root;
        public static final int confirm_content_tv_content = com.dradera.common.R.id.confirm_content_tv_content;
        public static final int confirm_content_tv_title = com.dradera.common.R.id.confirm_content_tv_title;
        public static final int confirm_iv_logo = com.dradera.common.R.id.confirm_iv_logo;
        public static final int confirm_ll_title = com.dradera.common.R.id.confirm_ll_title;
        public static final int confirm_tv_title_text = com.dradera.common.R.id.confirm_tv_title_text;
        public static final int div = com.dradera.common.R.id.div;
        public static final int dp_date_picker = com.dradera.common.R.id.dp_date_picker;
        public static final int err_message = com.dradera.common.R.id.err_message;
        public static final int iv_pull_to_load_footer_progressbar = com.dradera.common.R.id.iv_pull_to_load_footer_progressbar;
        public static final int pull_to_load_footer_content = com.dradera.common.R.id.pull_to_load_footer_content;
        public static final int pull_to_load_footer_hint_textview = com.dradera.common.R.id.pull_to_load_footer_hint_textview;
        public static final int pull_to_refresh_header_content = com.dradera.common.R.id.pull_to_refresh_header_content;
        public static final int pull_to_refresh_header_hint_textview = com.dradera.common.R.id.pull_to_refresh_header_hint_textview;
        public static final int pull_to_refresh_header_left_progress = com.dradera.common.R.id.pull_to_refresh_header_left_progress;
        public static final int pull_to_refresh_header_left_progress_content = com.dradera.common.R.id.pull_to_refresh_header_left_progress_content;
        public static final int pull_to_refresh_header_time = com.dradera.common.R.id.pull_to_refresh_header_time;
        public static final int pull_to_refresh_last_update_time_text = com.dradera.common.R.id.pull_to_refresh_last_update_time_text;
        public static final int remark = com.dradera.common.R.id.remark;
        public static final int title_layout = com.dradera.common.R.id.title_layout;
        public static final int tv_date_picker_title = com.dradera.common.R.id.tv_date_picker_title;
        public static final int tv_dialog_list = com.dradera.common.R.id.tv_dialog_list;
        public static final int v_dialog_line = com.dradera.common.R.id.v_dialog_line;
        public static final int view_line = com.dradera.common.R.id.view_line;
    }

    /**
     * These are color resource ids, not color values. They must be resolved, for example with
     * ContextCompat.getColor or Resources.getColor, before being used as a text or background
     * color; passing the id straight to setTextColor would set the wrong color.
     */
    public static final class color {
        public static final int bg_title_blue = com.dradera.common.R.color.bg_title_blue;
        public static final int font_gray_dark = com.dradera.common.R.color.font_gray_dark;
        public static final int font_green = com.dradera.common.R.color.font_green;
        public static final int font_red = com.dradera.common.R.color.font_red;
    }

    /**
     * More ids from R.drawable, used the same way as those in DrawableIds.
     */
    public static final class drawable {
        public static final int bt_delete_info = com.dradera.common.R.drawable.bt_delete_info;
        public static final int btn_dialog_standard = com.dradera.common.R.drawable.btn_dialog_standard;
        public static final int dradera_alert_pass = com.dradera.common.R.drawable.dradera_alert_pass;
        public static final int dradera_alert_wait = com.dradera.common.R.drawable.dradera_alert_wait;
        public static final int dradera_alert_warn = com.dradera.common.R.drawable.dradera_alert_warn;
    }

    /**
     * More view ids from R.id, looked up the same way as those in ViewIds.
     */
    public static final class id {
        public static final int et_number = com.dradera.common.R.id.et_number;
        public static final int iv_next = com.dradera.common.R.id.iv_next;
        public static final int iv_number_jia = com.dradera.common.R.id.iv_number_jia;
        public static final int iv_number_jian = com.dradera.common.R.id.iv_number_jian;
        public static final int tv_name = com.dradera.common.R.id.tv_name;
        public static final int tv_summary = com.dradera.common.R.id.tv_summary;
    }

    /**
     * More layout ids from R.layout, inflated the same way as those in LayoutIds.
     */
    public static final class layout {
        public static final int number_form_widget = com.dradera.common.R.layout.number_form_widget;
        public static final int summary_textview = com.dradera.common.R.layout.summary_textview;
        public static final int toast_content_view = com.dradera.common.R.layout.toast_content_view;
    }

    /**
     * This is the attribute set of a SummaryTextView element. The int[] goes to
     * Context.obtainStyledAttributes, and each SummaryTextView_* int is an index into the returned
     * TypedArray, not an attribute id.
     */
    public static final class styleable {
        /**
         * The array holds attribute ids in the order that the index constants refer to. The array
         * and the indexes must therefore come from the same R class, as they do here.
         */
        public static final int[] SummaryTextView = com.dradera.common.R.styleable.SummaryTextView;
        /**
         * For example, obtainStyledAttributes(attrs, SummaryTextView) followed by
         * getString(SummaryTextView_title_text) reads the title_text attribute from the layout
         * XML. The TypedArray should be recycled after reading.
         */
        public static final int SummaryTextView_icon_src = com.dradera.common.R.styleable.SummaryTextView_icon_src;
        public static final int SummaryTextView_icon_visible = com.dradera.common.R.styleable.SummaryTextView_icon_visible;
        public static final int SummaryTextView_summary_text = com.dradera.common.R.styleable.SummaryTextView_summary_text;
        public static final int SummaryTextView_summary_textColor = com.dradera.common.R.styleable.SummaryTextView_summary_textColor;
        public static final int SummaryTextView_summary_textSize = com.dradera.common.R.styleable.SummaryTextView_summary_textSize;
        public static final int SummaryTextView_title_text = com.dradera.common.R.styleable.SummaryTextView_title_text;
        public static final int SummaryTextView_title_textColor = com.dradera.common.R.styleable.SummaryTextView_title_textColor;
        public static final int SummaryTextView_title_textSize = com.dradera.common.R.styleable.SummaryTextView_title_textSize;
    }
}
