package com.dradera.ap.models;

import android.util.Log;

import com.google.gson.Gson;

public abstract class AbsBean {
    /**
     * 解析字符串
     *
     * @param <T>      Bean
     * @param jsonStr  json字符串
     * @param classOfT Bean的类信息
     * @return 返回结果，错误时，null
     */
    protected static <T> T parse(String jsonStr, Class<T> classOfT) {
        T data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(jsonStr, classOfT);
        } catch (Exception e) {
            Log.e(AbsBean.class.getSimpleName(), e.toString());
        }
        return data;
    }
}
