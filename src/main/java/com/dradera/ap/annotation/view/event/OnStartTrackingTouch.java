/*
 * Method annotation kept for reflection at runtime and marked EventBase; its value element is a
 * required int array.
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
public @interface OnStartTrackingTouch {
    int[] value();//ids
}
