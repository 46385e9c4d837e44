/*
 * Shows one insurance order: the order passed in as "data" supplies the number used to fetch its
 * detail, unless the "flag" extra is set, in which case the detail comes ready-made in "data2" and
 * the state is fixed to "待支付". updataView fills the views from that detail and sets the main
 * button's label and visibility from the state string. onClick sends the main button to bt(),
 * which uses the same state to either finish, open the service phone dialog or request payment and
 * open ACE_Pay. The second button, shown only for "已出单", asks the server to email the electronic
 * policy.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

public class ACE_OrderDetail extends ACE_Base implements View.OnClickListener,DerivedMarker {

    @ViewInject(R.id.order_detail_tv_title)
    TextView order_detail_tv_title;

    @ViewInject(R.id.order_detail_tv_proName)
    TextView order_detail_tv_proName;

    @ViewInject(R.id.order_detail_tv_insuranceNumber)
    TextView order_detail_tv_insuranceNumber;

    @ViewInject(R.id.order_detail_tv_sing_price)
    TextView order_detail_tv_sing_price;

    @ViewInject(R.id.order_detail_tv_count)
    TextView order_detail_tv_count;

    @ViewInject(R.id.order_detail_tv_sum_price)
    TextView order_detail_tv_sum_price;

    @ViewInject(R.id.order_detail_tv_state)
    TextView order_detail_tv_state;


    @ViewInject(R.id.bt)
    Button bt;

    @ViewInject(R.id.bt2)
    Button bt2;

    @ViewInject(R.id.order_item_ll_body)
    LinearLayout order_item_ll_body;

    @ViewInject(R.id.div)
    View div;

    @ViewInject(R.id.sv)
    View sv;

    /**
     * True when the intent carries "flag"; it selects the "data2" path in onResume, the "返回支付"
     * label, and makes bt() simply finish.
     */
    boolean stateFlag;
    /**
     * Collapse state of the detail body; false at start, so the first title tap hides the body.
     */
    boolean isUp;
    /**
     * Order state text that drives the buttons; taken from orderData.StateDesc only if nothing set
     * it earlier.
     */
    String state;
    /**
     * Order passed in under "data"; its InsureNum keys the detail, email and payment requests.
     */
    RpsOrder orderData;
    /**
     * Created on the first tap that needs it, then reused for later taps.
     */
    private ServiceTelDialog serviceTelUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_order_detail;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        orderData=(RpsOrder) getIntent().getSerializableExtra("data");

        order_detail_tv_title.setOnClickListener(this);
        bt.setOnClickListener(this);
        bt2.setOnClickListener(this);
    }

    @Override
    protected  void onResume() {
        super.onResume();
        // Clearing isInitData first keeps a later resume from loading again unless the flag is set
        // back to true.
        if(isCheckPermission&&isInitData){
            isInitData=false;
            Intent intent=getIntent();
            stateFlag=intent.getBooleanExtra("flag", false);
            if(stateFlag){
                state="待支付";
                // The state is set before updataView runs, so its fallback to orderData.StateDesc
                // is not taken on this path.
                updataView((RpsOrderDetail)intent.getSerializableExtra("data2"));
            }else{
                getData();
            }
        }
    }

    private void getData(){
        // Loads the detail by the insure number of the order passed in; the loading view is shown
        // until onFinished and errors only raise a toast.
        PartnerApi.getInstance(this).getInsureDetailByInsureNum(new RequestCallback<RpsOrderDetail>() {
            @Override
            public void onPreExecute() {
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public TypeToken<RpsOrderDetail> getTypeToken() {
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
            public void onResponse(RpsOrderDetail rpsOrderDetail) {
                updataView(rpsOrderDetail);
            }
        },orderData.InsureNum);

    }

    private void updataView(RpsOrderDetail rpsOrderDetail){
        // Skips a missing response, and skips work once the activity is closing, since the reply
        // can come back after the user has left.
        if(rpsOrderDetail==null||isFinishing()){
            return;
        }

        AppUtils.renderOrderDetails(rpsOrderDetail.OrderNumDetailResult.QueryOrderNumDetailContent, order_item_ll_body,this);
        order_detail_tv_proName.setText(rpsOrderDetail.OrderNumDetailResult.ProductName);
        String insureText = "投保单号：<font color=#0ba7ec>" + rpsOrderDetail.InsureNum + "</font>";
        order_detail_tv_insuranceNumber.setText(Html.fromHtml(insureText));
        order_detail_tv_sing_price.setText("￥" + AppUtils.formatMoney(rpsOrderDetail.BuySinglePrice));
        order_detail_tv_count.setText("" + rpsOrderDetail.BuyNum);
        // The total is computed here as count times unit price, e.g. BuyNum 3 and BuySinglePrice
        // 20 give 60 before formatMoney.
        order_detail_tv_sum_price.setText("￥" + AppUtils.formatMoney(rpsOrderDetail.BuyNum * rpsOrderDetail.BuySinglePrice));
        // Keeps a state set earlier (the "flag" path) and otherwise falls back to the state text
        // of the order passed in.
        state=TextUtils.isEmpty(state) ? orderData.StateDesc : state;
        order_detail_tv_state.setText(state);

        order_detail_tv_state.setTextColor(AppUtils.getStatusColor(state,rpsOrderDetail.isQHXXB));

        if("退保中".equals(state) || "待出单".equals(state)){
            bt.setText("致电客服");
        }else if("已出单".equals(state)){
            bt.setText("我要报案");
            bt2.setVisibility(View.VISIBLE);
        }else if("待支付".equals(state)){
            if(stateFlag){
                bt.setText("返回支付");
            }else{
                bt.setText("立即付款");
            }
            bt.setVisibility(View.VISIBLE);
            // With isQHXXB only the shown label changes to "待支付-核保中"; the state field stays "待支付"
            // and the pay button is hidden.
            if(rpsOrderDetail.isQHXXB){
                order_detail_tv_state.setText("待支付-核保中");
                bt.setVisibility(View.GONE);
            }

        }
        else{
            bt.setVisibility(View.GONE);
        }

        // sv is made visible only here, after a non-null detail has been applied.
        sv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_detail_tv_title:
            // Toggles the body and its divider together and swaps the title's arrow to match.
            if (isUp) {
                isUp = false;
                AppUtils.setRightDrawable(this, order_detail_tv_title, R.drawable.dradera_gral_jiantou_down);
                order_item_ll_body.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            } else {
                isUp = true;
                AppUtils.setRightDrawable(this, order_detail_tv_title, R.drawable.dradera_gral_jiantou_up);
                order_item_ll_body.setVisibility(View.GONE);
                div.setVisibility(View.GONE);

            }
            break;
        case R.id.bt:
            bt();
            break;
            case R.id.bt2:
                bt2();
                break;
        default:
            break;
        }
    }

    private void bt2(){
        // Requests the electronic policy email for this order's insure number and confirms success
        // with a string-resource toast.
        PartnerApi.getInstance(this).sendElectronPolicyEmail(new RequestCallback<Void>() {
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
            public void onResponse(Void aVoid) {
                showShortToast(R.string.send_email_success_title);
            }
        },orderData.InsureNum);
    }

    private void bt(){
        AppUtils.getTrimmedText(bt);
        // On the "flag" path the screen was opened with a ready detail, so the button just closes
        // it.
        if(stateFlag){
            finish();
        }else{
            // All three states open the service phone dialog, including "已出单" whose button reads
            // "我要报案".
            if("退保中".equals(state) || "待出单".equals(state) || "已出单".equals(state)){
                if (serviceTelUtil == null)
                    serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {
                        @Override
                        public void onPreExecute() {
                            isRequestFlag = true;
                            showLoadingView();
                        }

                        @Override
                        public void onFinished() {
                            isRequestFlag = false;
                            hideLoadingAndEmptyView();
                        }

                        @Override
                        public void onError(String result) {
                            showShortToast(result);
                        }

                        @Override
                        public void onItemClick(String title) {
                            // Dials using the title of the item chosen in the dialog.
                            AndroidUtils.call(ACE_OrderDetail.this, title);
                        }
                    }, this);

                serviceTelUtil.show();
            }else if("待支付".equals(state)){
                // Requests payment for this order under the current partner id and hands the
                // returned detail to ACE_Pay with true.
                PartnerApi.getInstance(ACE_OrderDetail.this).payOrder(new RequestCallback<RpsOrderDetail>() {
                    @Override
                    public void onPreExecute() {
                        isRequestFlag = true;
                        showLoadingView();
                    }

                    @Override
                    public TypeToken<RpsOrderDetail> getTypeToken() {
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
                    public void onResponse(RpsOrderDetail rpsOrderDetail) {
                        ACE_Pay.start(ACE_OrderDetail.this,rpsOrderDetail,true);

                    }
                },ApApplication.getPartnerId(),orderData.InsureNum);
            }
        }


    }
}
