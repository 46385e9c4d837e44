/*
 * Interface with one method, setEventListener, taking a handler object, a ViewFinder, an
 * Annotation and a reflective Method.
 */
package com.dradera.ap.annotation.view.listener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Description : 自定义view的EventListener接口
 */
public interface ViewCustomEventListener {
    public void setEventListener(Object handler, ViewFinder finder, Annotation lastCheckedChangeAnn, Method method);
}
