/*
 * Method-only annotation retained at runtime and marked by EventBase, with one int array element,
 * value.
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
public @interface OnFocusChange {
    int[] value();//ids
}
