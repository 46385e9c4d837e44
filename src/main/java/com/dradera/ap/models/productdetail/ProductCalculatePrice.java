/*
 * Parses a price-calculation response string: empty input, malformed JSON or a failing shared
 * parse gives null, and otherwise the price is read from Data.
 */
package com.dradera.ap.models.productdetail;

import android.text.TextUtils;
import android.util.Log;

import com.dradera.ap.models.AbsCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算价格
 */
public class ProductCalculatePrice extends AbsCommon {


    public double price;

    public static ProductCalculatePrice parse(String jsonStr) {
        ProductCalculatePrice price;
        if (TextUtils.isEmpty(jsonStr)) price = null;
        else {
            price = new ProductCalculatePrice();
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                Log.e(ProductCalculatePrice.class.getSimpleName(),e.toString(),e);
                return null;
            }
            try {
                parse(price,jsonObj);
            } catch (Exception e) {
                Log.e(ProductCalculatePrice.class.getSimpleName(),e.toString(),e);
                return null;
            }
            // The price is read whether or not the shared fields mark an error; a missing or
            // non-numeric Data gives NaN through optDouble.
            price.price = jsonObj.optDouble("Data");
        }
        return price;
    }

}
