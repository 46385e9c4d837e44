/*
 * Screen where the user submits a name and a mobile number as an anonymous referral through
 * RecommendApi. Input is checked before anything is sent, and a successful send clears both
 * fields.
 */
package com.dradera.ap.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.RecommendApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.InsureUtils;
import com.dradera.ap.util.StringUtils;
import com.dradera.view.ClearableEditText;

public class ACT_RecommAnonymity extends YunActivity{
    @ViewInject(R.id.et_username)
    private ClearableEditText name_edit;
    @ViewInject(R.id.et_phone)
    private ClearableEditText phone_edit;
    @ViewInject(R.id.bt_commit)
    private Button commit;
    private RecommendApi mRecommendApi;
    @Override
    protected int getLayoutId() {
        return R.layout.act_recomm_anonymity;
    }

    @Override
    public void init() {
        showTitleText(R.string.recomm_anony_titile);
        mRecommendApi = new RecommendApi(getActivity());
        // Checks run in order and stop at the first failure with a toast: a name is present, the
        // name passes the txtInsureCName rule, a phone number is present, and the phone number is
        // a valid mobile number.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideKeyboardForCurrentFocus(ACT_RecommAnonymity.this);
                String name = name_edit.getText().toString().trim();
                String phone = phone_edit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    // An empty field shows its own hint text as the message.
                    showToastShort(name_edit.getHint().toString());
                    return;
                }
                // InsureUtils returns an error message for a bad name, or null when the name is
                // accepted.
                String name_err = InsureUtils.macthInputContent("txtInsureCName", name);
                if(name_err != null){
                    showToastShort(name_err);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToastShort(phone_edit.getHint().toString());
                    return;
                }
                if (!StringUtils.checkMobile(phone)) {
                    showToastShort(R.string.mobile_error);
                    return;
                }
                mRecommendApi.snedAnonRecommend(new NetCallBack() {
                    @Override
                    public void onPreExecute() {
                        // The progress indicator shown here is closed in onFinished.
                        toShowProgressMsg(R.string.pwd_updateing);
                    }

                    @Override
                    public void onSuccess(BaseBean bBean) {
                        showToastShort(R.string.commit_success);
                        // Fields are cleared only on success, so a failed send keeps the input for
                        // another try.
                        phone_edit.setText("");
                        name_edit.setText("");
                    }

                    @Override
                    public void onFailed(BaseBean bBean) {
                        showToastShort(bBean.getMsg());
                    }

                    @Override
                    public void onFinished() {
                        toCloseProgressMsg();
                    }
                }, name, phone);
            }
        });
    }
}
