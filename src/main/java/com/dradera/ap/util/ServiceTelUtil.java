/*
 * Fetches the partner's service phone numbers once, builds a list dialog titled with the advisor's
 * name and shows it. Later calls reuse the cached list and dialog without another request. Picking
 * a number dismisses the dialog and passes that number to the callback. cancel stops a pending
 * response from opening the dialog.
 */
package com.dradera.ap.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.RpsServiceTel;
import com.dradera.ap.interfaces.IServiceTelCallback;
import com.dradera.ap.ui.adapter.BusinessTypeAdapter;
import com.dradera.common.dialog.DialogList;
import com.dradera.http.HttpError;
import com.dradera.http.HttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务电话工具类
 */
public class ServiceTelUtil {
    private Context mContext;
    private IServiceTelCallback mCallback;
    private DialogList mCommonListview;
    private BusinessTypeAdapter mAdapter;
    private List<String> data;
    /**
     * Set by showServiceTelList and cleared by cancel. A response that arrives after cancel still
     * builds and caches the dialog but does not show it.
     */
    private boolean isShow;

    public ServiceTelUtil(IServiceTelCallback callback, Context context) {
        this.mCallback = callback;
        this.mContext = context;
    }

    /**
     * 显示专属顾问对话框
     */
    public void showServiceTelList() {
        isShow = true;
        getServiceTel();
    }

    /**
     * 获取服务信息
     */
    private void getServiceTel() {
        // data stays null until a non-null response arrives, so a failed or null reply leads to a
        // fresh request on the next call.
        if (null == data) {
            UserApi.getDefault(mContext).getServiceTel(new HttpListener<RpsServiceTel>() {
                @Override
                public void onPreExecute() {
                    if (null != mCallback) {
                        mCallback.onPreExecute();
                    }
                }

                @Override
                public TypeToken<RpsServiceTel> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    if (null != mCallback) {
                        mCallback.onFinished();
                    }
                }

                @Override
                public void onError(HttpError error) {
                    if (null != mCallback) {
                        mCallback.onError(error.getMessage());
                    }
                }

                @Override
                public void onResponse(RpsServiceTel rpsServiceTel) {
                    updateView(rpsServiceTel);
                }
            }, new int[] { ApApplication.getPartneredId() });
        } else {
            showJobDialog(data);
        }
    }

    private void updateView(RpsServiceTel rpsServiceTel) {
        if (null != rpsServiceTel) {
            // Only non-empty tel and mobile are added, tel first, so the list holds zero, one or
            // two numbers. The list is cached even when empty.
            data = new ArrayList<>();
            if (!TextUtils.isEmpty(rpsServiceTel.tel)) {
                data.add(rpsServiceTel.tel);
            }
            if (!TextUtils.isEmpty(rpsServiceTel.mobile)) {
                data.add(rpsServiceTel.mobile);
            }
            mCommonListview = new DialogList(mContext);
            mCommonListview.showTitle();
            mAdapter = new BusinessTypeAdapter(mContext);
            mCommonListview.setAdapter(mAdapter);
            mCommonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCommonListview.dismiss();
                    if (null != mCallback) {
                        // The adapter item at the clicked position is the number string that
                        // showJobDialog put there.
                        mCallback.onItemClick((String) mAdapter.getItem(position));
                    }
                }
            });
            mCommonListview.setTitle("您的专属客服是：" + rpsServiceTel.name);
        }
        if (isShow && null != data) {
            showJobDialog(data);
        }
    }

    /**
     * 显示客服电话对话框
     */
    private void showJobDialog(List<String> data) {
        mAdapter.replaceAll(data);
        // Skips show when the dialog is already visible and the list is only being refreshed.
        if (!mCommonListview.isShowing()) {
            mCommonListview.show();
        }
    }

    public void cancel() {
        isShow = false;
        // isShow is cleared first so that a response still in flight does not pop up the dialog.
        UserApi.getDefault(mContext).cancel(mContext);
    }
}
