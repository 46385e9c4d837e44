package com.dradera.ap.annotation.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Binds the {@link ViewInject} fields of the older screens: a View field to the view with the id,
 * a support Fragment field (of an activity) to the fragment the layout declares with the id. A
 * field whose view or fragment is not there is left null.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Binds the activity's fields to the content it set (below the window's content frame, so
     * that a view of its own with the id android.R.id.content is the one found).
     */
    public static void inject(Activity activity) {
        View frame = activity.findViewById(android.R.id.content);
        View root = frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() == 1
                ? ((ViewGroup) frame).getChildAt(0) : activity.getWindow().getDecorView();
        inject(activity, root);
    }

    /**
     * Binds the handler's fields to the views under root.
     *
     * @throws IllegalStateException when a field is neither a View nor a Fragment, or the view
     *                               found is not of the field's type
     */
    public static void inject(Object handler, View root) {
        if (handler == null || root == null) {
            return;
        }
        for (Class<?> cls = handler.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                int id = inject.id() != View.NO_ID ? inject.id() : inject.value();
                Object value;
                if (View.class.isAssignableFrom(field.getType())) {
                    View view = root.findViewById(id);
                    if (view != null && !field.getType().isInstance(view)) {
                        throw new IllegalStateException("View " + root.getResources().getResourceEntryName(id) + " is a "
                                + view.getClass().getName() + ", not assignable to " + cls.getName() + "." + field.getName());
                    }
                    value = view;
                } else if (Fragment.class.isAssignableFrom(field.getType()) && handler instanceof FragmentActivity) {
                    value = ((FragmentActivity) handler).getSupportFragmentManager().findFragmentById(id);
                } else {
                    throw new IllegalStateException("@ViewInject on " + cls.getName() + "." + field.getName()
                            + ", which is neither a View nor a Fragment");
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + field.getName(), e);
                }
            }
        }
    }
}
