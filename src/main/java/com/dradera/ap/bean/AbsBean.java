/*
 * Gives beans a JSON parse helper using the shared Gson; on any exception it logs the error and
 * returns null.
 */
package com.dradera.ap.bean;

import android.util.Log;

import com.dradera.ap.util.GsonUtil;

public abstract class AbsBean {

    protected static <T> T parse(String jsonData, Class<T> clazz) {
        T entity = null;
        try {
            entity = GsonUtil.getGson().fromJson(jsonData, clazz);
        } catch (Exception ex) {
            Log.e("AbsBean", ex.toString());
        }
        return entity;
    }
}
