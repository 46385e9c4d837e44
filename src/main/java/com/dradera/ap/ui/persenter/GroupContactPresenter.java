/*
 * Forwards three server operations on a group's members to the caller: a move from one group to
 * another, removal of all members of a group, and an export to an email address. Each method sends
 * the request through the inherited mApi and passes a LoadingCallback that relays the request's
 * start, response, finish and error to an optional ResultCallback, with a null first argument. The
 * presenter keeps no state of its own, so the view must reload after a change.
 */
package com.dradera.ap.ui.persenter;

import android.content.Context;

import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.request.ApiError;

public class GroupContactPresenter extends GroupContactBasePresenter {

    public GroupContactPresenter(Context context, ListDataCallback<GroupMemberInfo> view) {
        super(context, view);
    }

    /**
     * Sends from, groupId and to, in that order, to moveListGroupDetail. resultView is the raw
     * ResultCallback type, so the response string reaches onSuccess without a type check.
     */
    public void copyToOrherGroup(int from, int groupId, int to, final ResultCallback resultView) {
        mApi.moveListGroupDetail(from, groupId, to, new LoadingCallback<String>() {

            @Override
            public void onPreExecute(){
                // The base LoadingCallback runs before the view is told, so any work it does on
                // start happens first. The other overrides here follow the same order, except
                // onResponse.
                super.onPreExecute();
                if (resultView != null) {
                    resultView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String data) {
                if (resultView != null) {
                    resultView.onSuccess(data);
                }
            }

            @Override
            public void onFinished(){
                super.onFinished();
                if (resultView != null) {
                    resultView.onFinished(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (resultView != null) {
                    resultView.onError(null, error);
                }
            }
        });
    }

    /**
     * Nothing is cleared locally; the shown list stays stale until the caller reloads it after
     * onSuccess.
     */
    public void deleteAllListGroupDetail(int groupId, final ResultCallback<String> resultView) {
        mApi.deleteAllListGroupDetail(groupId, new LoadingCallback<String>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (resultView != null) {
                    resultView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String data) {
                if (resultView != null) {
                    resultView.onSuccess(data);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (resultView != null) {
                    resultView.onFinished(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (resultView != null) {
                    resultView.onError(null, error);
                }
            }
        });
    }

    /**
     * email is passed on unchanged, so an empty or null address is not caught here.
     */
    public void exportListGroupdetail(int groupId, String email, final ResultCallback<String> resultView) {
        mApi.exportListGroupDetail(groupId, email, new LoadingCallback<String>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (resultView != null) {
                    resultView.onPreExecute(null);
                }
            }

            @Override
            public void onResponse(String data) {
                if (resultView != null) {
                    resultView.onSuccess(data);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (resultView != null) {
                    resultView.onFinished(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (resultView != null) {
                    resultView.onError(null, error);
                }
            }
        });
    }

}
