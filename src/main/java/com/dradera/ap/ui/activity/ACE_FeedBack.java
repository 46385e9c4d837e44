/*
 * Feedback form with a contact field, a content field and a live remaining-characters counter.
 * Each edit to the content updates the counter from a 140-character limit and shows a toast once
 * the limit is reached. The counter label also clears the content when tapped. Submitting builds a
 * request whose own check validates the trimmed content. Contact and partner id are added only
 * after the check passes, and the screen closes once the server accepts the request.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RqsCommitFeedBack;
import com.dradera.ap.common.AppUtils;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.widget.WithEmailHintEditText;

/**
 * 意见反馈
 */
public class ACE_FeedBack extends ACE_Base implements TextWatcher,View.OnClickListener{
    /**
     * Limit the counter counts down from; for example, 100 characters shows "40".
     */
    final int MAX_LENGTH = 140;

    @ViewInject(id = R.id.et_contactMethod)
    WithEmailHintEditText et_contactMethod;

    @ViewInject(id = R.id.et_content)
    EditText et_content;
    @ViewInject(id = R.id.bt_commit)
    Button bt_commit;
    @ViewInject(id = R.id.tv_del)
    TextView tv_del;
    @Override
    protected int getLayoutId() {
        return R.layout.ace_feedback;
    }

    /**
     * setText("") fires afterTextChanged with length 0, which makes the counter INVISIBLE; the
     * next line then sets it to GONE.
     */
    private void clearContent() {
        et_content.setText("");
        tv_del.setVisibility(View.GONE);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        et_contactMethod.sethintText(getString(R.string.contactMethod));
        et_content.addTextChangedListener(this);
        tv_del.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit:
                commitContent();
                break;
            case R.id.tv_del:
                clearContent();
                break;
        }
    }

    /**
     * 提交内容
     */
    private void commitContent() {
        RqsCommitFeedBack rqsCommitFeedBack = new RqsCommitFeedBack();
        rqsCommitFeedBack.content = AppUtils.getTrimmedText(et_content);
        // An empty message means the content passed; otherwise the returned text is shown as a
        // toast.
        String checkMsg = rqsCommitFeedBack.check(this);
        if (TextUtils.isEmpty(checkMsg)) {
            // Contact is trimmed and sent as typed; the shown code applies no check to it.
            rqsCommitFeedBack.contact = AppUtils.getTrimmedText(et_contactMethod);
            rqsCommitFeedBack.partnerId = ApApplication.getPartnerId();
            PartnerApi.getInstance(this).addFeedBackDetail(new RequestCallback<Void>() {
                @Override
                public void onPreExecute() {
                    isRequestFlag = true;
                    showLoadingView();
                }

                @Override
                public TypeToken<Void> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    isRequestFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(Void result) {
                    showShortToast(R.string.commitSuccess);
                    finish();
                }
            }, rqsCommitFeedBack);
        } else {
            showShortToast(checkMsg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        tv_del.setText(String.valueOf(MAX_LENGTH - length));
        // At or above the limit only the toast is shown and the counter keeps its current
        // visibility. Any length from 1 to 139 makes the counter visible, and 0 hides it while
        // keeping its space.
        if (length >= MAX_LENGTH) {
            showShortToast(R.string.feedback_outmax_length);
        }else if(length>0){
            tv_del.setVisibility(View.VISIBLE);
        } else {
            tv_del.setVisibility(View.INVISIBLE);
        }
    }


}
