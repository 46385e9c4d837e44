/*
 * Final registration step: the user picks an individual or company account, chooses a location
 * from a two-level area dialog and fills in contact, card and company fields. The form is
 * submitted with the guid carried in the RqsRegist bean from the earlier steps. Area data is
 * fetched from PartnerApi and then cached, and one DialogList shows the top level and then a
 * chosen entry's children. The back key and home both ask for confirmation, and a successful
 * submit opens the login screen with the mobile number.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsArea;
import com.dradera.ap.bean.RqsRegist;
import com.dradera.ap.bean.RqsSubmitRegister;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.ap.ui.adapter.AreaAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.dialog.DialogList;

import java.util.List;

/**
 * 注册信息
 */
public class ACE_Regist3 extends ACE_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.rb_myThis)
    RadioButton rb_myThis;
    @ViewInject(R.id.rb_company)
    RadioButton rb_company;

    @ViewInject(R.id.ll_location)
    LinearLayout ll_location;

    @ViewInject(R.id.tv_location)
    TextView tv_location;

    @ViewInject(R.id.et_cardNumber)
    EditText et_cardNumber;

    @ViewInject(R.id.et_contactsName)
    EditText et_contactsName;

    @ViewInject(R.id.ll_company)
    LinearLayout ll_company;

    @ViewInject(R.id.et_companyCode)
    EditText et_companyCode;

    @ViewInject(R.id.et_companyName)
    EditText et_companyName;

    RqsRegist registBean;

    /**
     * Sent as accountType: isShowCompany sets 1 for the company option and 0 for the individual
     * option.
     */
    int REGIST_TYPE;

    DialogList mCommonListview;

    AreaAdapter mAdapter;

    /**
     * Top-level area list, cached by showAreaDialog when it first builds the dialog; while it is
     * non-null, getArea makes no request.
     */
    List<RpsArea> rpsAreas;
    /**
     * Last chosen parent area; city holds the leaf area, and together they form the location text.
     */
    String province;
    String city;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_regist3;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        registBean = (RqsRegist) getIntent().getSerializableExtra("data");

        rb_myThis.setOnClickListener(this);
        rb_company.setOnClickListener(this);
        ll_location.setOnClickListener(this);


        // Starts in individual mode, with company fields hidden and REGIST_TYPE set to 0.
        isShowCompany(false);
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.over)), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean myOnOptionsItemSelected(int item) {
        boolean myOK = true;
        // Home and the back key both go through exit() instead of closing directly.
        if (android.R.id.home == item) {
            exit();
        } else if (1 == item) {
            next();
        } else {
            myOK = false;
        }
        return myOK;
    }

    private void exit() {
        // The first (no) button has an empty listener; only the second (leave) button finishes the
        // activity.
        new ConfirmDialog(this).showWaiting(getString(R.string.alert), getString(R.string.regist_exit_alert), getString(R.string.no), getString(R.string.leave), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean myOK;
        // Returning true consumes the back key, so the screen stays until leave is pressed in the
        // dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            myOK = true;
        } else {
            myOK = super.onKeyDown(keyCode, event);
        }
        return myOK;
    }

    private void next() {
        final RqsSubmitRegister bean = new RqsSubmitRegister();
        // Company name and code are read in both modes, though the company block is hidden in
        // individual mode.
        bean.accountType = REGIST_TYPE;
        bean.guId = registBean.guid;
        bean.companyName = AppUtils.getTrimmedText(et_companyName);
        bean.companyCode = AppUtils.getTrimmedText(et_companyCode);
        bean.contactName = AppUtils.getTrimmedText(et_contactsName);
        bean.cardNumber = AppUtils.getTrimmedText(et_cardNumber);
        // The whole location text, "province-city" or only the city, goes into the province field.
        bean.province = AppUtils.getTrimmedText(tv_location);
        String check = bean.check(this);
        if (!TextUtils.isEmpty(check)) {
            showShortToast(check);
            return;
        }
        Logger.log(bean.toString());
        PartnerApi.getInstance(this).submitRegister(new RequestCallback<Void>() {
            @Override
            public void onPreExecute() {
                AppUtils.hideKeyboard(ACE_Regist3.this);
                isRequestFlag = true;
                // isAllowBack is cleared for the duration of the submit and restored in
                // onFinished.
                isAllowBack = false;
                toShowProgressMsg("正在注册...", false);
            }

            @Override
            public void onError(ApiError mApiError) {
                showShortToast(mApiError.getMessage());
            }

            @Override
            public void onResponse(Void mDatas) {
                registSuccess();
            }

            @Override
            public void onFinished() {
                isRequestFlag = false;
                isAllowBack = true;
                toCloseProgressMsg();
            }

            @Override
            public TypeToken<Void> getTypeToken() {
                return null;
            }
        }, bean);
    }

    private void registSuccess() {
        Intent intent = new Intent(ACE_Regist3.this, ACE_Login.class);
        intent.putExtra("data", registBean.mobileNumber);
        intent.putExtra("intent_source", "regist_success");
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing login screen in the
        // task, so the registration steps are not left behind it. The mobile number and the
        // regist_success marker go under data and intent_source.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafety(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_company:
                isShowCompany(true);
                break;
            case R.id.rb_myThis:
                isShowCompany(false);
                break;
            case R.id.ll_location:
                getArea();
                break;
        }
    }

    /**
     * The first tap fetches the area list and later taps reuse the cache. If the request fails,
     * the cache stays null, so the next tap tries again.
     */
    private void getArea() {
        if (rpsAreas==null){
            PartnerApi.getInstance(this).getArea(new RequestCallback<List<RpsArea>>() {
                @Override
                public void onPreExecute() {
                    isRequestFlag = true;
                    showLoadingView();
                }

                @Override
                public void onError(ApiError mApiError) {
                    showShortToast(mApiError.getMessage());
                }

                @Override
                public void onResponse(List<RpsArea> mDatas) {
                    showAreaDialog(mDatas);
                }

                @Override
                public void onFinished() {
                    isRequestFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public TypeToken<List<RpsArea>> getTypeToken() {
                    // An anonymous TypeToken subclass keeps the generic List<RpsArea> type at
                    // runtime, which Gson needs to parse a list.
                    return new TypeToken<List<RpsArea>>(){};
                }
            });
        }else {
            showAreaDialog(rpsAreas);
        }
    }

    private void showAreaDialog(List<RpsArea> rpsAreas) {
        // The dialog, adapter, listener and cache are set up on the first call only. Later calls
        // just reset the title and contents.
        if (null == mCommonListview) {
            this.rpsAreas=rpsAreas;
            // 初始化
            mCommonListview = new DialogList(this);
            mCommonListview.init();

            // 设置Adapter
            mAdapter = new AreaAdapter(this);
            mCommonListview.setAdapter(mAdapter);

            // 监听ListView的Item
            mCommonListview.setOnItemClickListener(this);
        }
        // The title is reset on each opening because onItemClick replaces it with the chosen
        // province.
        mCommonListview.setTitleText("请选择");

        _showAreaDialog(rpsAreas);
    }

    /**
     * Replaces the adapter contents with the given level and shows the dialog only if it is
     * hidden, so moving from provinces to cities reuses the open dialog.
     */
    public void _showAreaDialog(List<RpsArea> input) {
        // 设置ListView的显示数据
        mAdapter.replaceAll(input);
        // 显示对话框
        if (!mCommonListview.isShowing()) {
            mCommonListview.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 传递显示的数据
        RpsArea item = mAdapter.getItem(position);
        // An entry with children is a province: its name becomes the title and its children
        // replace the list. A leaf is the city. For example, picking province "A" and then leaf
        // "B" gives "A-B", while a leaf picked while province is still null gives just the city.
        if (item.children != null && item.children.size() > 0) {
            province = item.text;
            mCommonListview.setTitleText(province);
            _showAreaDialog(item.children);
        } else {
            city = item.text;
            tv_location.setText(province == null ? city : province + "-" + city);
            mCommonListview.dismiss();
        }
    }

    private void isShowCompany(boolean isShowCompany) {
        // Selected state is set on both radio buttons so that exactly one shows as chosen.
        rb_company.setSelected(isShowCompany);
        rb_myThis.setSelected(!isShowCompany);
        if (isShowCompany) {
            REGIST_TYPE = 1;
            ll_company.setVisibility(View.VISIBLE);
        } else {
            REGIST_TYPE = 0;
            ll_company.setVisibility(View.GONE);
        }
    }

}
