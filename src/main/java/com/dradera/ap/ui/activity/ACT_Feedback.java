/*
 * Shows a feedback form and submits its text, the optional contact number and a device detail
 * string through MyModuleApi. The screen closes once the server accepts the feedback. init wires
 * the submit button, and submit shows the progress message itself and relies on onFinished to
 * close it.
 */
package com.dradera.ap.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.FeedbackBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.StringUtils;

public class ACT_Feedback extends YunActivity {

    @ViewInject(R.id.et_feedback_content)
    EditText et_feedback_content;
    @ViewInject(R.id.et_feedback_mobile)
    EditText et_feedback_mobile;

    @ViewInject(R.id.btn_feedback)
    Button btn_feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    public void init() {
        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("意见反馈");

        btn_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = et_feedback_content.getText().toString();
                // Only the content is required; an empty contact field still submits.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈信息！");
                } else {
                    FeedbackBean bean = new FeedbackBean();
                    // The contact number is appended to the suggestion text and is also sent on
                    // its own through setMobile.
                    bean.setSuggest(content+", 联系方式:"+et_feedback_mobile.getText().toString());
                    bean.setMobile(et_feedback_mobile.getText().toString());
                    // Device details come from StringUtils.getFeedbackDetail for the current
                    // activity.
                    bean.setMobileDetail(StringUtils.getFeedbackDetail(getActivity()));
                    submit(bean);
                }
            }
        });
    }

    /**
     * Progress is shown before the request because onPreExecute does nothing here. On failure the
     * server message is toasted and the form stays open so the user can retry.
     */
    private void submit(FeedbackBean bean) {
        toShowProgressMsg("正在加载...");
        MyModuleApi.getInstance(this).submitFeedback(bean, new NetCallBack() {

            @Override
            public void onSuccess(BaseBean bBean) {
                showToast("提交成功，谢谢您的反馈！");
                finish();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                showToast(bBean.getMsg());
            }
        });
    }

}
