/*
 * A LinearLayout with only the two standard constructors, so it can be inflated from XML or built
 * in code.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoAttributeView extends LinearLayout {
    public AutoAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAttributeView(Context context) {
        super(context);
    }
}
