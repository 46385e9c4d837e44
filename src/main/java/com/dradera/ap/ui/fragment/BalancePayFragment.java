/*
 * Shows the account balance for a payment. When the balance is below the total, it also shows the
 * shortfall to top up and an Alipay/WeChat choice for paying it. Inputs and results share the
 * fragment's arguments Bundle: onCreate reads "pay_way", and initData reads "alance" and
 * "total_price" and writes "alipay", "alipay_checked" and "alipay_pay". onCheckedChanged writes
 * "pay_type" and posts the chosen type on the default EventBus. The host reads the Bundle back
 * through getData, and the activity must implement InsuranceBayFragment.PayFragmentCallback.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;

import de.greenrobot.event.EventBus;

public class BalancePayFragment extends YunFragment implements RadioGroup.OnCheckedChangeListener {
    private TextView mBalanceTV;
    private TextView mAddAlipayMoneyTV;
    private TextView mPayWayTV;
    private RadioGroup mPayGroup;
    private RelativeLayout mAlipayBarLayout;
    private RelativeLayout mAddMoneyBarLayout;
    private Bundle mBundle;
    private InsuranceBayFragment.PayFragmentCallback mCallback;
    /**
     * 0 for Alipay, 1 for WeChat, taken from "pay_way" with 0 when the key is missing.
     */
    int saveType = 0;
    /**
     * The first checked-change callback is dropped, so the programmatic checks made while building
     * the view do not post an event.
     */
    boolean isInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        saveType=mBundle.getInt("pay_way",0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof InsuranceBayFragment.PayFragmentCallback)) {
            throw new ClassCastException( "Activity must implement PayFragmentCallback" );
        }
        mCallback = (InsuranceBayFragment.PayFragmentCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_balance, null, false);
        initView(view);
        initData();
        initListener();
        return view;
    }
    @Override
    protected void initView(View view) {
        mBalanceTV=(TextView)view.findViewById(R.id.tv_balance);
        mAddAlipayMoneyTV=(TextView)view.findViewById(R.id.tv_add_money);
        mPayWayTV=(TextView)view.findViewById(R.id.tv_pay_way);
        mAlipayBarLayout=(RelativeLayout)view.findViewById(R.id.alipay_bar);
        mAddMoneyBarLayout=(RelativeLayout)view.findViewById(R.id.add_money_bar);
        mPayGroup=(RadioGroup)view.findViewById(R.id.pay_group);
        mPayGroup.setOnCheckedChangeListener(this);
        if(saveType==0){
            RadioButton apCb =(RadioButton)mPayGroup.findViewById(R.id.ch_alipay);
            apCb.setChecked(true);
        }else{
            RadioButton wxCb =(RadioButton)mPayGroup.findViewById(R.id.ch_wx);
            wxCb.setChecked(true);
        }
        // Records the starting method up front so getData has a "pay_type" even when the user
        // never changes the radio group.
        mBundle.putInt("pay_type",saveType);
        super.initView(view);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the key "alance"; a missing key gives 0, so the whole total becomes the shortfall.
        double balance =mBundle.getDouble("alance",0);
        double totalPrice =mBundle.getDouble("total_price",0);
        double toAlipayPay=0.0;
        // Shortfall example: balance 30 and total 100 give 70, while balance 120 and total 100
        // leave it at 0.
        if(balance<totalPrice)
            toAlipayPay=totalPrice-balance;

        mBalanceTV.setText(getResources().getString(R.string.money,balance+""));
        // With a shortfall, the Alipay and top-up bars are shown and the radio choice is applied
        // again; without one, only the pay-way text is shown.
        if(toAlipayPay>0){
            mAlipayBarLayout.setVisibility(View.VISIBLE);
            mAddMoneyBarLayout.setVisibility(View.VISIBLE);

            if(saveType==0){
                RadioButton apCb =(RadioButton)mPayGroup.findViewById(R.id.ch_alipay);
                apCb.setChecked(true);
            }else{
                RadioButton wxCb =(RadioButton)mPayGroup.findViewById(R.id.ch_wx);
                wxCb.setChecked(true);
            }

            // Rounded to two decimals for display, so 70 shows as "70.00", while the unrounded
            // amount goes into "alipay_pay".
            mAddAlipayMoneyTV.setText(getResources().getString(R.string.money, String.format("%.2f",toAlipayPay)));
            mBundle.putBoolean("alipay",true);
            mBundle.putBoolean("alipay_checked",true);
            mBundle.putDouble("alipay_pay",toAlipayPay);
        }else {
            mPayWayTV.setVisibility(View.VISIBLE);
            // Only "alipay" is written in this branch, so "alipay_checked" and "alipay_pay" keep
            // whatever the arguments already held.
            mBundle.putBoolean("alipay",false);
        }
    }

    @Override
    public Bundle getData() {
        return mBundle;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(isInit) {
            isInit=false;
            return;
        }
        int type = 0;
        switch (checkedId){
            case R.id.ch_alipay:
                type=0;
                break;
            case R.id.ch_wx:
                type=1;
                break;
            // Other ids, such as -1 when the group is cleared, change nothing and post nothing.
            default:
                return;
        }
        mBundle.putInt("pay_type",type);
        EventBus.getDefault().post(type);
    }
}
