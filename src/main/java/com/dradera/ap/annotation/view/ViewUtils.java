package com.dradera.ap.annotation.view;

import android.app.Activity;
import android.view.View;

import com.dradera.inject.ViewInjector;

/**
 * Binds the {@link com.dradera.annotation.ViewInject} fields of the older screens.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Binds the activity's fields to the views of its window.
     */
    public static void inject(Activity activity) {
        ViewInjector.inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Binds the handler's fields to the views under root.
     */
    public static void inject(Object handler, View root) {
        ViewInjector.inject(handler, root);
    }
}
