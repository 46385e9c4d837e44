package com.dradera.helper;

import android.app.Activity;

import com.dradera.inject.ViewInjector;

/**
 * Work done on an activity each time its content view is set.
 */
public final class ContentViewHelper {

    private ContentViewHelper() {
    }

    /**
     * Binds the activity's {@link com.dradera.annotation.ViewInject} fields to the views of its
     * window, so they follow the content view just set.
     */
    public static void apply(Activity activity) {
        ViewInjector.inject(activity, activity.getWindow().getDecorView());
    }
}
