/*
 * Re-exports the library's resource ids from com.dradera.R as int constants, grouped into nested
 * classes by resource type: animations, colors, drawables, view ids, layouts, strings and a dialog
 * style. Callers read a value such as Resources2.Id.loading_layout, and each constant holds the
 * same value as the R field it copies.
 */
package com.dradera;

/**
 * 基础库使用的资源 id
 */
public final class Resources2 {

    /**
     * Animation resource ids.
     */
    public static final class Anim {
        public static final int from_right_in = com.dradera.R.anim.from_right_in;
        public static final int from_right_out = com.dradera.R.anim.from_right_out;
        public static final int none = com.dradera.R.anim.none;
    }

    public static final class Color {
        public static final int button_text_color_red_light = com.dradera.R.color.button_text_color_red_light;
        public static final int text_color_gray_light = com.dradera.R.color.text_color_gray_light;
    }

    /**
     * Drawable resource ids.
     */
    public static final class Drawable {
        public static final int an_bzc_shapi = com.dradera.R.drawable.an_bzc_shapi;
        public static final int btn_white_bg = com.dradera.R.drawable.btn_white_bg;
        public static final int load2 = com.dradera.R.drawable.load2;
    }

    /**
     * View ids looked up inside the layouts listed in Layout2.
     */
    public static final class Id {
        public static final int alert_web = com.dradera.R.id.alert_web;
        public static final int empty_layout = com.dradera.R.id.empty_layout;
        public static final int empty_message = com.dradera.R.id.empty_message;
        public static final int fragment_root = com.dradera.R.id.fragment_root;
        public static final int iv_progress = com.dradera.R.id.iv_progress;
        public static final int ll_load = com.dradera.R.id.ll_load;
        public static final int loading_layout = com.dradera.R.id.loading_layout;
        public static final int title_layout = com.dradera.R.id.title_layout;
    }

    /**
     * Layout resource ids.
     */
    public static final class Layout2 {
        public static final int dialog_common = com.dradera.R.layout.dialog_common;
        public static final int dialog_menu_common = com.dradera.R.layout.dialog_menu_common;
        public static final int dialog_web_alert = com.dradera.R.layout.dialog_web_alert;
        public static final int list_item_text1 = com.dradera.R.layout.list_item_text1;
        public static final int loading_empty_layout = com.dradera.R.layout.loading_empty_layout;
    }

    /**
     * Inside Resources2 the simple name String means this nested class and not java.lang.String,
     * so a text field added anywhere in Resources2 must spell out java.lang.String.
     */
    public static final class String {
        public static final int canel = com.dradera.R.string.canel;
        public static final int confirm = com.dradera.R.string.confirm;
    }

    /**
     * Also reads from R.string, like the String group above; both groups draw on the same string
     * table.
     */
    public static final class Strings {
        public static final int other_login_hint = com.dradera.R.string.other_login_hint;
    }

    /**
     * Style resource id.
     */
    public static final class Style {
        public static final int DradeRaDialog = com.dradera.R.style.DradeRaDialog;
    }
}
