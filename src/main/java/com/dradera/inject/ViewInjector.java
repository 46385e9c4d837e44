package com.dradera.inject;

import android.view.View;

import com.dradera.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Binds the {@link ViewInject} fields of an object to the views found under a root view.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    /**
     * Sets every {@link ViewInject} field of the target, including those declared in its own
     * superclasses, to the view with the annotated id under root. A field whose view is not in
     * the hierarchy is set to null.
     *
     * @throws IllegalStateException if a field is not a View field, has no id, or the view found
     *                               is not of the field's type
     */
    public static void inject(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls);
                cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    injectField(target, root, field, inject);
                }
            }
        }
    }

    private static void injectField(Object target, View root, Field field, ViewInject inject) {
        final int id = inject.id() != View.NO_ID ? inject.id() : inject.value();
        if (id == View.NO_ID) {
            throw new IllegalStateException("@ViewInject without an id on " + describe(field));
        }
        if (!View.class.isAssignableFrom(field.getType())) {
            throw new IllegalStateException("@ViewInject on a field that is not a View: " + describe(field));
        }
        View view = root.findViewById(id);
        if (view != null && !field.getType().isInstance(view)) {
            throw new IllegalStateException("View " + idName(root, id) + " is a "
                    + view.getClass().getName() + ", not assignable to " + describe(field));
        }
        try {
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set " + describe(field), e);
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static String idName(View root, int id) {
        try {
            return root.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static String describe(Field field) {
        return field.getDeclaringClass().getName() + "." + field.getName();
    }
}
