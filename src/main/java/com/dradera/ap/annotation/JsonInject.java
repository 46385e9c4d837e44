package com.dradera.ap.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a key of the JSON that Hson injects: style is the type a value or list
 * element is read as (the field's own type when left at Object), isList reads a JSON array.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonInject {
    String key();

    Class<?> style() default Object.class;

    boolean isList() default false;
}
