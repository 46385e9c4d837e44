package com.dradera.inject;

import android.view.View;

import com.dradera.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Binds the {@link ViewInject} fields of an object, its own superclasses' included, to the views
 * found under a root view. A field whose view is not under the root keeps its value.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls.getName().startsWith("com.dradera.");
                cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id() != View.NO_ID ? inject.id() : inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
