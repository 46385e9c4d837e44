/*
 * Reports the display width in pixels without needing a Context.
 */
package com.dradera.util;

import android.content.res.Resources;

public class DisplayMetricsUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
