/*
 * Shows the order total and an Alipay/WeChat radio choice, and keeps that choice in the fragment's
 * arguments Bundle so the host can read it through getData. onCreate reads the starting method
 * from "pay_way", and onCreateView runs initView, initData and initListener in that order. Later
 * user changes go to "pay_type" and are posted on the default EventBus. The hosting activity must
 * implement InsuranceBayFragment.PayFragmentCallback.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradera.ap.R;

import de.greenrobot.event.EventBus;

public class AlipayPayFragment extends YunFragment implements RadioGroup.OnCheckedChangeListener {
    private Bundle mBundle;
    private InsuranceBayFragment.PayFragmentCallback mCallback;
    private TextView mPalanceTV;
    private RadioGroup mPayGroup;
    /**
     * 0 means Alipay and 1 means WeChat; it starts from "pay_way" (0 when missing) and follows
     * each user change.
     */
    int saveType = 0;
    /**
     * Makes onCheckedChanged swallow its first callback, so the programmatic check in initView is
     * not posted as a user choice.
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
            // Attaching to any other activity fails here, at attach time.
            throw new ClassCastException( "Activity must implement PayFragmentCallback" );
        }
        mCallback = (InsuranceBayFragment.PayFragmentCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_alipay, null, false);
        initView(view);
        initData();
        initListener();
        return view;
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        mPalanceTV=(TextView)view.findViewById(R.id.tv_balance);
        mPayGroup=(RadioGroup)view.findViewById(R.id.pay_group);
        isInit = true;
        mPayGroup.setOnCheckedChangeListener(this);
        if(saveType==0){
            RadioButton apCb =(RadioButton)mPayGroup.findViewById(R.id.ch_alipay);
            apCb.setChecked(true);
        }else{
            RadioButton wxCb =(RadioButton)mPayGroup.findViewById(R.id.ch_wx);
            wxCb.setChecked(true);
        }
        // Written before any interaction, so getData reports a "pay_type" even if the user never
        // touches the group.
        mBundle.putInt("pay_type",saveType);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        double price =mBundle.getDouble("total_price",0);
        // The price becomes text by string concatenation, so 100 shows as "100.0" and 99.5 as
        // "99.5" inside the money format.
        mPalanceTV.setText(getResources().getString(R.string.money,price+""));
        mBundle.putBoolean("alipay_checked",true);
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
            // Any other id, such as -1 when the group is cleared, leaves the stored type unchanged
            // and posts nothing.
            default:
                return;
        }
        saveType=type;
        mBundle.putInt("pay_type",type);
        // Subscribers receive the autoboxed Integer 0 or 1.
        EventBus.getDefault().post(type);
    }
}
