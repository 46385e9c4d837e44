/*
 * Runtime method annotation marked EventBase; placing it on a field or class fails to compile,
 * since the target is METHOD.
 */
package com.dradera.ap.annotation.view.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * event注解
 */
@EventBase
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnTouch {
    int[] value();//ids
}
