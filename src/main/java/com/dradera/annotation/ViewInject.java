package com.dradera.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be bound to the view with the given id. Activities are bound by
 * {@link com.dradera.helper.ContentViewHelper} after setContentView, fragments by
 * {@link com.dradera.inject.ViewInjector} once their view is created.
 * <p>
 * The id is given either as {@code @ViewInject(R.id.x)} / {@code @ViewInject(value = R.id.x)} or
 * as {@code @ViewInject(id = R.id.x)}; {@link #id()} wins when both are set.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int value() default View.NO_ID;

    int id() default View.NO_ID;
}
