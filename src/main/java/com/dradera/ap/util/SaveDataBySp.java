/*
 * Stores a single "isUsed" flag in the private "tempData" preferences file. getInstance builds a
 * new wrapper on each call, but every instance reads and writes the same file.
 */
package com.dradera.ap.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences暂存数据
 */
public class SaveDataBySp {

    private SharedPreferences settings;// 用于暂存内容

    /**
     * Sp的构造
     * 
     * @param cxt
     *            参数
     */
    private SaveDataBySp(Context cxt) {
        settings = cxt.getSharedPreferences("tempData", Context.MODE_PRIVATE);
    }

    public static SaveDataBySp getInstance(Context cxt) {
        return new SaveDataBySp(cxt);
    }

    /**
     * 保存使用状态
     * @param is
     */
    public void saveUsed(boolean is) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isUsed", is);
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    /**
     * 获取使用状态
     * @return
     */
    public boolean getUsed(){
        // This returns false until saveUsed has stored a value.
        return settings.getBoolean("isUsed", false);
    }
}
