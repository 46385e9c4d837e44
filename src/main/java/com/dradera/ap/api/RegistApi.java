/*
 * Sends registration and password-recovery calls, building a small JSON argument object where
 * needed and passing it with a method name to AbsApi's request overloads. JSON building and the
 * request share one try, so a JSONException skips the request and is reported through
 * listener.onException wrapped in an HttpException. The last three methods send a method name with
 * no argument object.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.bean.RegistBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistApi extends AbsApi {

    public RegistApi(Activity context) {
        super(context);
    }

    public void retrievePassword(HttpRequestListener listener, String name) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("UserName", name);
            request(listener, "ap.Retrieve", jsonObj.toString());
        } catch (JSONException e) {
            listener.onException(new HttpException(e.toString()));
        }
    }

    public void changePassword(HttpRequestListener listener, String mobile, String newPassword) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Mobile", mobile);
            jsonObj.put("Password", newPassword);
            request(listener, "ap.ChangePassword", jsonObj.toString());
        } catch (JSONException e) {
            listener.onException(new HttpException(e.toString()));
        }
    }

    public void registeredVerificationSendMobile(HttpRequestListener listener, String mobile, String guid) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Mobile", mobile);
            // guid is lower-case while Mobile is capitalised; keys are sent exactly as written.
            jsonObj.put("guid", guid);
            request(listener, "ap.RegisteredVerificationSendMobile", jsonObj.toString());
        } catch (JSONException e) {
            listener.onException(new HttpException(e.toString()));
        }
    }

    public void retrievePwdSendMobile(HttpRequestListener listener, String mobile) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Mobile", mobile);
            request(listener, "ap.RetrievePwdSendMobile", jsonObj.toString());
        } catch (JSONException e) {
            listener.onException(new HttpException(e.toString()));
        }
    }

    public void CheckMobileAndEmail(HttpRequestListener listener) {
        // Sends the same method name as retrievePwdSendMobile but without a Mobile argument.
        request(listener, "ap.RetrievePwdSendMobile");
    }

    public void submitRegister(HttpRequestListener listener, RegistBean bean) {
        try {
            // Gson serialises the RegistBean fields directly as args; any exception, including one
            // thrown by request, is wrapped in an HttpException and passed to the listener.
            request(listener, "ap.SubmitRegister", new Gson().toJson(bean), null);
        } catch (Exception e) {
            listener.onException(new HttpException(e));
        }
    }

    public void getCompany(HttpRequestListener listener) {
        // The method name is passed again as the last argument, as the tagged calls in
        // ProductDetailApi do.
        request(listener, "channel.GetPersonalCompanyType", null, "channel.GetPersonalCompanyType");
    }

    public void getCity(HttpRequestListener listener) {
        request(listener, "channel.GetArea");
    }
}
