/*
 * Maps the whole response envelope through Gson, keeping Data as text.
 */
package com.dradera.ap.models;

import android.util.Log;

import com.google.gson.Gson;

public class Common extends AbsCommon {
    public String Data;

    public static Common parse(String jsonStr) {
        Common res = null;
        try {
            Gson gson = new Gson();
            res = gson.fromJson(jsonStr, Common.class);
        } catch (Exception e) {
            Log.e(Common.class.getSimpleName(), e.toString(), e);
            res = new Common();
            res.IsError = true;
            res.ErrMsg = e.toString();
        }
        return res;
    }
}
