/*
 * A bare FrameLayout subclass whose three constructors just forward to the matching FrameLayout
 * constructors, adding no layout or drawing behaviour of its own.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IndicatorPageView extends FrameLayout {
    public IndicatorPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndicatorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorPageView(Context context) {
        super(context);
    }
}
