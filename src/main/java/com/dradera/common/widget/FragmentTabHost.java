package com.dradera.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost under the name the home screen and its layout use: each
 * tab shows a fragment in the container given to setup.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
