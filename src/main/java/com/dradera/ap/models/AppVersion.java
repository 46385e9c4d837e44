/*
 * Parses an update-check response into update text, a download address and a version number.
 */
package com.dradera.ap.models;

import com.google.gson.Gson;

import org.json.JSONObject;

public class AppVersion extends AbsCommon {

    public String UpdateContent;
    public String APPDownLoad;
    public String VersionNumber;


    public static AppVersion parse(String jsonStr) {
        AppVersion res = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject dataObj = jsonObj.optJSONObject("Data");
            Gson gson = new Gson();
            // Gson maps the fields of Data onto this class; a missing Data throws, and the method
            // then returns null.
            res = gson.fromJson(dataObj.toString(), AppVersion.class);
            if (res == null) {
                res = new AppVersion();
            }
            // This runs after Gson so that the envelope's error fields replace any values read
            // from Data.
            parse(res, jsonObj);
        } catch (Exception e) {
            res = null;
        }
        return res;

    }
}
