/*
 * Fetches the partner's customer-service numbers once and lists them in a dialog, passing the
 * tapped number to an ItemTaskListener. show() and preloadServiceTel() both go through
 * requestServiceTel, which calls the server only while no contacts are cached. The response builds
 * the contact list and the dialog. The showOnLoad flag decides whether the dialog opens as soon as
 * data arrives, so a preload fetches silently and a later show() reuses the cached list without
 * another request.
 */
package com.dradera.ap.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsServiceTel;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.ap.ui.adapter.BusinessTypeAdapter;
import com.dradera.common.dialog.DialogList;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class ServiceTelDialog {
    private DialogList dialog;
    private BusinessTypeAdapter adapter;
    private ItemTaskListener listener;
    private Context context;
    private List<String> contacts;
    private boolean showOnLoad;

    public ServiceTelDialog(ItemTaskListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * 显示可能联系到的电话列表
     */
    public void show() {
        showOnLoad = true;
        requestServiceTel();
    }

    private void requestServiceTel() {
        // contacts stays null until a non-null response arrives, so after an error or a null
        // response the next call requests again.
        if (contacts == null) {
            PartnerApi.getInstance().getApKefu(new RequestCallback<RpsServiceTel>() {
                @Override
                public void onResponse(RpsServiceTel response) {
                    handleServiceTel(response);
                }

                @Override
                public TypeToken<RpsServiceTel> getTypeToken() {
                    return null;
                }

                @Override
                public void onError(ApiError error) {
                    if (listener != null) listener.onError(error.getMessage());
                }

                @Override
                public void onPreExecute() {
                    if (listener != null) listener.onPreExecute();
                }

                @Override
                public void onFinished() {
                    if (listener != null) listener.onFinished();
                }
            }, new int[]{ApApplication.getPartnerId()});
        } else {
            updateDialog(contacts);
        }
    }

    private void handleServiceTel(RpsServiceTel data) {
        if (data != null) {
            // The landline goes first, then the mobile; blank values are skipped, so the list can
            // hold zero, one or two numbers.
            contacts = new ArrayList<String>();
            if (!TextUtils.isEmpty(data.tel)) {
                contacts.add(data.tel);
            }

            if (!TextUtils.isEmpty(data.mobile)) {
                contacts.add(data.mobile);
            }

            dialog = new DialogList(context);
            dialog.init();
            adapter = new BusinessTypeAdapter(context);
            dialog.setAdapter(adapter);

            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if (listener != null)
                        listener.onItemClick((String) adapter.getItem(position));
                }
            });

            dialog.setTitle("您的专属客服是：" + data.name);
        }

        // A preload only builds the dialog; it opens here only when show() asked for it. With a
        // null response and no earlier dialog, nothing is shown.
        if (showOnLoad && dialog != null) {
            updateDialog(contacts);
        }
    }

    private void updateDialog(List<String> contacts) {
        // The adapter is refreshed each time, but the dialog is shown only when it is not already
        // visible.
        adapter.replaceAll(contacts);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 预加载联系电话
     */
    public void preloadServiceTel() {
        // If a show() request is still pending when this is called, clearing the flag means that
        // response will not open the dialog.
        showOnLoad = false;
        requestServiceTel();
    }
}
