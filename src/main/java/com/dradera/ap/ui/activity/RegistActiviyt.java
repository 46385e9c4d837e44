/*
 * Runs a three-step registration flow in one screen: credentials and agreement, then SMS code
 * verification, then personal or company details. Three fragments from the layout are shown or
 * hidden by fragment transactions, and currentSelectPage records which step is visible. Network
 * callbacks post result codes to handler, which closes the loading dialog and performs the step
 * change, so a page only advances after its request succeeds. A shared RegistBean collects the
 * guid from the code request, the province and city from the region pickers, and the identity and
 * company fields before submission. Back from the key, the title button and onBackPressed all go
 * through onItemSelected(0).
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.GetRegistMobileCodeApi;
import com.dradera.ap.api.RegistApi;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.api.VerifyRegistMobileCodeApi;
import com.dradera.ap.bean.City;
import com.dradera.ap.bean.Companys;
import com.dradera.ap.bean.Department;
import com.dradera.ap.bean.Province;
import com.dradera.ap.bean.RegistBean;
import com.dradera.ap.bean.StaRegisterBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.GetRegistCodeArgs;
import com.dradera.ap.models.args.VerifyRegistMobileCode;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.BaseUtils;
import com.dradera.util.CommonUtils;
import com.dradera.common.utils.IDCardVerify;
import com.dradera.ap.util.ShowDialog;
import com.dradera.ap.util.ShowToast;
import com.dradera.ap.util.StringUtils;
import com.dradera.view.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegistActiviyt extends YunActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Also mirrored as the tag of the right-hand title view; onItemSelected and the bt_next case
     * both choose their action from this value.
     */
    private int currentSelectPage = 0;//0为第一页，1为第二页，2为第三页

    /**
     * Codes carried in Message.what to handler: negative for failures, positive for successes.
     * Callbacks also post 100, which matches no case in handleMessage, so such a message only
     * closes the loading dialog.
     */
    private final int SERVER_ERROR = -1;// 服务器错误
    private final int GET_MOBILE_CODE_SUCCESS = 3;//获取手机验证码成功
    private final int GET_MOBILE_CODE_FAILURE = -3;//获取手机验证码失败
    private final int REGIST_FAILURE = -4;//注册失败
    private final int REGIST_SUCCESS = 4;//注册成功
    private final int VERIFY_MOBILE_CODE_SUCCESS = 5;//校验验证码成功
    private final int VERIFY_MOBILE_CODE_FAILURE = -5;//校验验证码失败

    // 获取验证码剩余时间控件
    private Button bt_timer;

    // 获取验证码时使用的手机号码
    private String mMobile;

    private String guid;

    // 加载对话框
    private Dialog loadingDialog;

    // 用户输入的手机号码
    private ClearableEditText et_mobile;

    // 用户输入的邮箱
    private ClearableEditText et_email;

    // 用户的姓名
    private ClearableEditText et_IDName;

    // 用户的身份证号
    private ClearableEditText et_IDNum;

    // 公司名称
    private ClearableEditText et_compayName;

    // 公司代码
    private ClearableEditText et_companyNum;

    // 用户名包括手机号码、用户输入的邮箱、密码
    private Fragment fragment_userName;

    // 手机验证码页面
    private Fragment fragment_mobileCode;

    // 填写详细信息页面
    private Fragment fragment_info;

    // 时间计时器
    private TimeCount timer;

    // 输入手机验证码控件
    private ClearableEditText et_mobileCode;

    // 注册下一步右上角
    private View mRightView;

    // 用户输入的密码
    private ClearableEditText et_password;

    // 地区选择1级
    private Dialog ssdq_dialog;

    // 地区选择2级
    private Dialog ssdq_dialog_2;

    // 公司选择1级
    private Dialog ssgs_dialog;

    // 公司选择2级
    private Dialog ssgs_dialog_2;

    //省份
    private List<Province> provinces;

    // 选中的省份名称
    private String areaName;

    // 公司
    private List<Companys> companys;

    //公司级别一的数据封装
    private Map<Integer, Object> ssgsMap_1;

    //公司级别二的数据封装
    private Map<Integer, Object> ssgsMap_2;

    //省市级别一的数据封装
    private Map<Integer, Object> ssdqMap_1;

    //省市级别二的数据封装
    private Map<Integer, Object> ssdqMap_2;

    private int companyId, companyTypeId;

    /**
     * Name of the company picked at the first company level; shown as the header of the department
     * dialog.
     */
    private String dq_name;

    /**
     * These views are reassigned each time a picker dialog is built, so they refer to the most
     * recently inflated dialog; onClick reads tv_content from the city dialog when it builds the
     * area label.
     */
    private LinearLayout ll_body;
    private TextView tv_title, tv_content;
    private Button bt_delete;


    private RadioGroup rg_group;
    private RadioButton rb_info_type_personal;
    private RadioButton rb_info_type_company;
    private LinearLayout layout_info_type_personal;
    private LinearLayout layout_info_type_compay;

    /**
     * Shows the formatted notice that a code was sent to the entered number; filled in when
     * GET_MOBILE_CODE_SUCCESS is handled.
     */
    private TextView tv_mobile;

    //同意协议
    private CheckBox cb_notice;

    // 个人地址
    private TextView tv_IDArea;

    // 注册对象
    private RegistBean mRegistBean = new RegistBean();

    // 加载布局
    private RelativeLayout mLoadingLayout;

    // 密码明文显示标志
    private boolean mPwdDisplayFlg = false;

    // 注册Api接口类
    private RegistApi mRegistApi = new RegistApi(this);

    /**
     * Routes the system back action through the page logic: it steps back one page, or finishes
     * the activity on the first page.
     */
    @Override
    public void onBackPressed() {
        onItemSelected(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout holding the three registration fragments, the loading ViewStub and every view id
     * looked up in this class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    /**
     * findViewsAndSetListener must run before initFragmentShows so the fields are bound before any
     * page change. The right view's tag holds the page its click should act on.
     */
    @Override
    public void init() {
        showTitleText(getResources().getString(R.string.regist_step_one));
        mRightView = showRightText(R.string.next);
        mRightView.setTag(0);
        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is reset whenever a step is shown, so reading it here resynchronises
                // currentSelectPage before advancing.
                currentSelectPage = (Integer)v.getTag();
                onItemSelected(1);
            }
        });
        findViewsAndSetListener();
        initFragmentShows();
    }

    /**
     * type 0 means back; any other value means forward. Back finishes on page 0, goes from page 1
     * to page 0, and goes from page 2 to page 1. Forward only validates and sends the current
     * page's request; the visible page changes later in handler when the request succeeds. Returns
     * true in every case.
     */
    public boolean onItemSelected(int type) {
        if (type == 0) {
            if (currentSelectPage <= 0) {
                finish();
            } else {
                if (currentSelectPage == 1) {
                    // Stops the countdown so its ticks no longer update the button while page 0 is
                    // visible; a new timer starts after the next successful code request.
                    if (timer != null) timer.cancel();
                    showTitleText(getResources().getString(R.string.regist_step_one));
                    showRightText(R.string.next).setTag(0);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(fragment_userName);
                    ft.hide(fragment_mobileCode);
                    ft.hide(fragment_info);
                    currentSelectPage = 0;
                    ft.commit();
                } else {
                    // The timer was cancelled when verification succeeded, so the button is
                    // re-enabled here and the user can request a new code from page 1.
                    resetTimerBtn();
                    showTitleText(getResources().getString(R.string.regist_step_two));
                    showRightText(R.string.next).setTag(1);
                    supportInvalidateOptionsMenu();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(fragment_userName);
                    ft.show(fragment_mobileCode);
                    ft.hide(fragment_info);
                    currentSelectPage = 1;
                    ft.commit();
                }
                // Keeps the right view's tag equal to the page just shown, so its next click acts
                // on that page.
                mRightView.setTag(currentSelectPage);
            }
        } else {
            // Forward action per page: request a code, verify the entered code, or submit the
            // details.
            if (currentSelectPage == 0) {
                next_username();
            } else if (currentSelectPage == 1) {
                next_mobileCode(et_mobileCode.getText().toString().trim());
            } else if (currentSelectPage == 2) {
                commitInfo();
            }
        }
        return true;
    }

    /**
     * 初始化显示的fragment
     */
    private void initFragmentShows() {
        // The fragments are declared in the activity layout and looked up by id. Only the username
        // fragment stays visible, matching page 0.
        FragmentManager fm = getSupportFragmentManager();
        fragment_userName = fm.findFragmentById(R.id.regist_fragment_username);
        fragment_mobileCode = fm.findFragmentById(R.id.regist_fragment_mobileCode);
        fragment_info = fm.findFragmentById(R.id.regist_fragment_detailsInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment_mobileCode);
        ft.hide(fragment_info);
        currentSelectPage = 0;
        ft.commit();
    }

    /**
     * 查找View并设置监听器
     */
    private void findViewsAndSetListener() {

        // fragment_username初始化控件
        et_mobile = (ClearableEditText) findViewById(R.id.et_username);
        // Views from all three fragments are looked up on the activity. This works because the
        // fragments sit inside its layout, and those on hidden pages keep their values, which the
        // resend button reuses.
        et_email = (ClearableEditText) findViewById(R.id.et_email);
        et_password = (ClearableEditText) findViewById(R.id.et_password);
        cb_notice = (CheckBox) findViewById(R.id.cb_checkbox);
        TextView tv_notice = (TextView) findViewById(R.id.notice);
        tv_notice.setOnClickListener(this);

        // fragment_mobileCode初始化控件
        tv_mobile = (TextView) findViewById(R.id.tv_mobile_receiveCode);
        bt_timer = (Button) findViewById(R.id.bt_mobileCode_timeCounts);
        bt_timer.setOnClickListener(this);
        et_mobileCode = (ClearableEditText) findViewById(R.id.et_mobileCode);

        // fragment_info初始控件
        rb_info_type_personal = (RadioButton) findViewById(R.id.regist_info_type_personal);
        rb_info_type_company = (RadioButton) findViewById(R.id.regist_info_type_company);
        et_IDName = (ClearableEditText) findViewById(R.id.regist_info_idName);
        et_IDNum = (ClearableEditText) findViewById(R.id.regist_info_idNum);
        tv_IDArea = (TextView) findViewById(R.id.regist_info_idArea);
        et_compayName = (ClearableEditText) findViewById(R.id.regist_info_companyName);
        et_companyNum = (ClearableEditText) findViewById(R.id.regist_info_companyNum);
        layout_info_type_personal = (LinearLayout) findViewById(R.id.regist_layout_personalInfo);
        layout_info_type_compay = (LinearLayout) findViewById(R.id.regist_layout_companyInfo);

        rg_group = (RadioGroup) findViewById(R.id.regist_radiogroup);
        rg_group.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.regist_layout_person_area).setOnClickListener(this);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Picker rows are given ids equal to their list index plus 0, 100, 1000 or 10000, and each
        // map is keyed by those ids. A map hit therefore selects both the picker level and the
        // entry. Only ids found in none of the four maps reach the switch on fixed view ids.
        final int id = v.getId();
        // RegistBean.Province is set as soon as a province is chosen, before any city is picked;
        // commitInfo checks only this field for the region.
        if (ssdqMap_1!=null&&ssdqMap_1.get(id)!=null) {
            ssdq_dialog.dismiss();
            Province bean=(Province) ssdqMap_1.get(id);
            Province province=bean;
            areaName = province.getAreaName();
            mRegistBean.Province = areaName;
            List<City> citys = province.getCitys();
            bt_delete.setVisibility(View.VISIBLE);
            ssdq_2(citys);
        }  else if (ssdqMap_2!=null&&ssdqMap_2.get(id)!=null) {
            City bean=(City) ssdqMap_2.get(id);
            City city = bean;
            // At this point tv_content belongs to the city dialog, whose header holds the province
            // name. Picking city "B" under province "A" gives the label "A-B".
            tv_IDArea.setText(tv_content.getText().toString().trim() + "-" + city.getAreaName());
            mRegistBean.City = city.getAreaName();
            ssdq_dialog_2.dismiss();
        } else if (ssgsMap_1!=null&&ssgsMap_1.get(id)!=null) {
            // Keeps the company name for the department dialog header, then opens the second level
            // with that company's departments.
            ssgs_dialog.dismiss();
            Companys data = (Companys) ssgsMap_1.get(id);
            dq_name = data.getName();
            List<Department> departments = data.getDepartments();
            bt_delete.setVisibility(View.VISIBLE);
            ssgs_2(departments);
        } else if (ssgsMap_2!=null&&ssgsMap_2.get(id)!=null) {
            Department data = (Department) ssgsMap_2.get(id);
            ssgs_dialog_2.dismiss();
        } else {
            switch (v.getId()) {
                case R.id.title_btn_back:
                    onItemSelected(0);
                    break;
                // Same forward dispatch as onItemSelected with a non-zero type.
                case R.id.bt_next://按钮下一步
                    if (currentSelectPage == 0) {
                        next_username();
                    } else if (currentSelectPage == 1) {
                        next_mobileCode(et_mobileCode.getText().toString().trim());
                    } else if (currentSelectPage == 2) {
                        commitInfo();
                    }
                    break;
                // Resends the code using the page 0 fields, which still hold their text while that
                // fragment is hidden.
                case R.id.bt_mobileCode_timeCounts://手机验证码重新获取按钮
                    GetMobileCode(et_mobile.getText().toString().trim(),
                            et_email.getText().toString().trim(),
                            et_password.getText().toString().trim());
                    break;
                case R.id.regist_layout_person_area:
                    getPersonArea();
                    break;
                case R.id.btn_password:
                    // mPwdDisplayFlg records which transformation is active, so each click
                    // switches between plain text and masked text.
                    if(!mPwdDisplayFlg) {
                        // 设置EditText文本为可见的
                        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        // 设置EditText文本为隐藏的
                        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    mPwdDisplayFlg = !mPwdDisplayFlg;
                    et_password.postInvalidate();
                    // 切换后将EditText光标置于末尾
                    et_password.setSelection(et_password.getText().length());
                    break;
                case R.id.notice:
                    // Opens the registration agreement in ACT_Browse, passing title, address and
                    // type extras.
                    startActivity(new Intent(this, ACT_Browse.class).putExtra("title", "注册协议").putExtra("data", "http://app.example/Help/protocol.htm").putExtra("type", 0));
                    break;
            }
        }
    }

    /**
     * 功能描述: 判断输入的信息对错
     *
     * @param mobile:手机号
     * @param email:邮箱
     * @param password:密码
     * @return
     */
    private boolean checkInputUserCommonInfo(String mobile, String email, String password) {
        // Checks the mobile, then the email, then the password, stopping at the first failure with
        // a single toast. The emptiness checks trim the input; the format checks get the raw
        // string. isEmpty ends true only when every check passes, so it signals valid input.
        // Callers pass EditText text, which is never null.
        boolean isEmpty = false;
        if (TextUtils.isEmpty(mobile.trim())) {
            ShowToast.showToastShort(this, "手机号码不能为空");
        } else if (!StringUtils.checkMobile(mobile)) {
            ShowToast.showToastShort(this, getResources().getString(R.string.mobile_error));
        } else if (TextUtils.isEmpty(email.trim())) {
            ShowToast.showToastShort(this, "邮箱不能为空");
        } else if (!StringUtils.checkEmail(email)) {
            ShowToast.showToastShort(this, getResources().getString(R.string.email_error));
        } else if (TextUtils.isEmpty(password.trim())) {
            ShowToast.showToastShort(this, "密码不能为空");
        } else if (!StringUtils.checkNumAndString(password)) {
            ShowToast.showToastShort(this, getResources().getString(R.string.password_error));
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 下一步用户信息
     */
    private void next_username() {
        // The agreement checkbox is checked only after the field checks pass, so the agreement
        // toast appears only for otherwise valid input. Success here only sends the code request;
        // page 1 is shown by handler when GET_MOBILE_CODE_SUCCESS arrives.
        String mobile = et_mobile.getText().toString();
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();
        boolean checkResult = checkInputUserCommonInfo(mobile, email, password);
        if(checkResult) {
            if(cb_notice.isChecked()) {
                GetMobileCode(mobile, email, password);
            } else {
                ShowToast.showToastShort(RegistActiviyt.this,
                        getResources().getString(R.string.notice_aggree_regist));
            }
        }
    }

    /**
     * 功能描述: 验证手机验证码
     *
     * @param mobileCode 手机验证码
     */
    private void next_mobileCode(String mobileCode) {
        // Shows a toast if StringUtils.checkIsNull rejects the code; otherwise
        // verifyRegistMobileCode reads and trims the field again itself.
        if (StringUtils.checkIsNull(mobileCode)) {
            ShowToast.showToastShort(this,
                    getResources().getString(R.string.notice_et_null));
        } else {
            verifyRegistMobileCode(); // 验证验证码
        }
    }

    /**
     * 校验输入的验证码
     */
    private void verifyRegistMobileCode() {
        // Sends mMobile, the number used for the last code request, rather than the current field
        // text, together with the guid that request returned. On an error result or exception it
        // posts 100 to close the loading dialog and shows a toast; for error code 1006 neither
        // happens. Success posts VERIFY_MOBILE_CODE_SUCCESS, which shows page 2.
        loadingDialog = ShowDialog.showLoadingDialog(this, loadingDialog);
        String mobileCode = et_mobileCode.getText().toString().trim();
        VerifyRegistMobileCodeApi verifyApi = new VerifyRegistMobileCodeApi(this);
        VerifyRegistMobileCode bean = new VerifyRegistMobileCode(mMobile, mobileCode, mRegistBean.guid);
        verifyApi.verify(bean, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                if(e.getErrorCode() != 1006) {
                    handler.sendEmptyMessage(100);
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onCompeled(String result) {
                Common resultBean = Common.parse(result);
                if (resultBean.IsError) { // 错误
                    handler.sendEmptyMessage(100);
                    showToastLong(resultBean.Data);
                } else { // 成功 显示第三步
                    Message message = new Message();
                    message.what = VERIFY_MOBILE_CODE_SUCCESS;
                    handler.sendMessage(message);
                    // timer is set by the time this runs, because page 1, the only page that sends
                    // verification, is reached only through GET_MOBILE_CODE_SUCCESS, which calls
                    // showTimer.
                    timer.cancel();
                }
            }
        });
    }

    /**
     * 获取注册短信验证码
     *
     * @param mobile 手机号码
     * @param email 邮箱
     * @param password 密码
     */
    private void GetMobileCode(String mobile, String email, String password) {
        // Clears any previously typed code and remembers the number for later verification. The
        // result is turned into a handler message: SERVER_ERROR if the parse gives null,
        // GET_MOBILE_CODE_FAILURE carrying ErrMsg if IsError is set, otherwise
        // GET_MOBILE_CODE_SUCCESS. Every branch reaches handler, so the loading dialog is closed.
        et_mobileCode.setText("");
        mMobile = mobile;
        loadingDialog = ShowDialog.showLoadingDialog(this, loadingDialog);
        GetRegistMobileCodeApi sendEmail = new GetRegistMobileCodeApi(this);
        GetRegistCodeArgs bean = new GetRegistCodeArgs(mobile, email, password);
        sendEmail.getCode(bean, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                if(e.getErrorCode() != 1006) {
                    handler.sendEmptyMessage(100);
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onCompeled(String result) {
                Common resultBean = Common.parse(result);
                if (resultBean == null) {
                    handler.sendEmptyMessage(SERVER_ERROR);
                } else {
                    Message message = new Message();
                    if (resultBean.IsError) {
                        message.what = GET_MOBILE_CODE_FAILURE;
                        message.obj = resultBean.ErrMsg;
                    } else {
                        message.what = GET_MOBILE_CODE_SUCCESS;
                        try {
                            // Data is expected to be a JSON object with a guid. optString yields
                            // an empty string when the key is absent. If Data is not valid JSON
                            // the exception is swallowed and RegistBean keeps its earlier guid,
                            // while the success message is still sent.
                            JSONObject json = new JSONObject(resultBean.Data);
                            String guid = json.optString("guid");
                            mRegistBean.guid = guid;
                        } catch (Exception e) {
                        }
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 功能描述: 设置获取验证码计时器
     */
    private void showTimer() {
        // 60000 ms in total with a tick every 1000 ms. Each tick shows the whole seconds left:
        // 42500 ms remaining shows 42.
        timer = new TimeCount(60000, 1000);
        timer.start();
    }

    /**
     * 获取验证码倒计时类
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Arguments pass straight to CountDownTimer: total duration, then tick interval, both in
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetTimerBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled on each tick, so the resend click cannot fire until onFinish
            // or resetTimerBtn enables it again.
            bt_timer.setEnabled(false);
            bt_timer.setText("重新获取验证码(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * 恢复获取验证码按钮样式
     */
    private void resetTimerBtn() {
        // Restores the idle resend label and enables the button; called when the countdown ends
        // and when returning from page 2 to page 1.
        bt_timer.setText("重新获取验证码");
        bt_timer.setEnabled(true);
    }

    /**
     * 监听视图，消息处理
     */
    Handler handler = new Handler() {
        // The loading dialog is closed first for every message, including codes with no case such
        // as 100, and the field is cleared so the next showLoadingDialog call starts fresh.
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            switch (msg.what) {
                case SERVER_ERROR://服务器错误
                    ShowToast.showToastShort(RegistActiviyt.this,
                            getResources().getString(R.string.server_error));
                    break;
                case VERIFY_MOBILE_CODE_FAILURE://校验验证码错误
                    ShowToast.showToastShort(RegistActiviyt.this,
                            getResources().getString(R.string.notice_mobilecode_error));
                    break;
                case VERIFY_MOBILE_CODE_SUCCESS:
                    // Shows page 2. The right view becomes the complete action, tagged 2, so its
                    // next click calls commitInfo.
                    showTitleText(getResources().getString(R.string.regist_step_three));
                    showRightText(R.string.complete).setTag(2);
                    supportInvalidateOptionsMenu();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(fragment_userName);
                    ft.hide(fragment_mobileCode);
                    ft.show(fragment_info);
                    currentSelectPage = 2;
                    ft.commit();
                    break;
                case GET_MOBILE_CODE_FAILURE://获取手机验证失败
                    // obj is the ErrMsg placed in the message by GetMobileCode.
                    ShowToast.showToastShort(RegistActiviyt.this, msg.obj.toString());
                    break;
                case GET_MOBILE_CODE_SUCCESS://获取手机验证成功
                    showTitleText(getResources().getString(R.string.regist_step_two));
                    showRightText(R.string.next).setTag(1);
                    FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                    ft1.hide(fragment_userName);
                    ft1.show(fragment_mobileCode);
                    ft1.hide(fragment_info);
                    currentSelectPage = 1;
                    ft1.commit();
                    // message_to_mobile is a format string that takes the entered number and is
                    // rendered as HTML.
                    tv_mobile.setText(Html.fromHtml(getResources().getString(
                            R.string.message_to_mobile, et_mobile.getText().toString().trim())));
                    // Each successful code request starts a new 60-second countdown that locks the
                    // resend button.
                    showTimer();//显示获取验证码倒计时器
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 监听键盘返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled like every other back path. Other keys return false
        // without calling super.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onItemSelected(0);
            handled = true;
        }
        return handled;
    }

    /**
     * 个人和公司信息切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the company section is toggled; the personal section stays visible in both modes,
        // and commitInfo validates those fields for both account types.
        if(checkedId == R.id.regist_info_type_personal) {
            layout_info_type_compay.setVisibility(View.GONE);
        } else {
            layout_info_type_compay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a company account, the name and the code must each be 2 to 20 characters after trimming:
     * length 1 fails, 20 passes and 21 fails. Any failure shows a toast and returns. The company
     * fields and AccountType are written to RegistBean before the personal checks, and a personal
     * account sets AccountType 0 and blanks both company fields. The name, ID number and chosen
     * province are then checked in that order, each failure ending with a toast.
     */
    private void commitInfo() {
        if (rb_info_type_company.isChecked()) {
            String companyName = et_compayName.getText().toString().trim();
            String companyNum = et_companyNum.getText().toString().trim();
            if (TextUtils.isEmpty(companyName)) {
                showToast("企业名称不能为空");
                return;
            } else if (companyName.length() <= 1
                    || companyName.length() > 20) {
                showToast("企业名称必须是2-20个字符");
                return;
            } else if (TextUtils.isEmpty(companyNum)) {
                showToast("企业代码不能为空");
                return;
            } else if (companyNum.length() <= 1
                    || companyNum.length() > 20) {
                showToast("企业代码必须是2-20个字符");
                return;
            }
            mRegistBean.CompanyName = companyName;
            mRegistBean.CompanyCode = companyNum;
            mRegistBean.AccountType = 1;
        } else {
            mRegistBean.AccountType = 0;
            mRegistBean.CompanyName = "";
            mRegistBean.CompanyCode = "";
        }


        String IDName = et_IDName.getText().toString().trim();
        String IDNum = et_IDNum.getText().toString().trim();
        if (TextUtils.isEmpty(IDName)) {
            showToast("姓名不能为空");
        } else if (!checkCName(IDName)) {
            showToast("请输入2-20位中/英文");
        } else if (TextUtils.isEmpty(IDNum)) {
            showToast("身份证不能为空");
        } else if(!(new IDCardVerify().verify(IDNum))){
            showToast("请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(mRegistBean.Province)) {
            showToast("请选择地区");
        } else {
            mRegistBean.ContactName = IDName;
            mRegistBean.CardNumber = IDNum;

            // 显示注册进度对话框
            toShowProgressMsg("正在注册");
            // Returning true for every key means the back key cannot dismiss the progress dialog
            // while the request runs.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return true;
                }
            });
            // On success the mobile number is recorded for statistics and returned to the caller
            // as the "user_name" extra with result code 100, and the activity finishes. An IsError
            // result only closes the progress dialog and shows the server's ErrMsg.
            mRegistApi.submitRegister(new HttpRequestListener() {
                @Override
                public void onException(HttpException e) {
                    toCloseProgressMsg();
                    if(e.getErrorCode() != 1006) {
                        handler.sendEmptyMessage(100);
                        showToast(e.getMessage());
                    }
                }

                @Override
                public void onCompeled(String result) {
                    Common common = Common.parse(result);
                    toCloseProgressMsg();
                    if (common.IsError) {
                        showToast(common.ErrMsg);
                    } else {
                        final String mobile = et_mobile.getText().toString().trim();
                        StatisticsApi.getDefault().addRegisterInfo(new StaRegisterBean(mobile));
                        Intent intent = new Intent();
                        intent.putExtra("user_name", mobile);
                        setResult(100, intent);
                        finish();
                    }
                }
            }, mRegistBean);
        }

    }

    /**
     * @return 姓名是否为2-20位中/英文
     * @Description: 判断姓名是否只包含中文和英文且长度符合要求
     */
    public static boolean checkCName(String str){
        boolean temp = false;
        temp = Pattern.matches("[\u4e00-\u9fa5a-zA-Z]+",
                str);
        if (temp) {
            try{
                byte[] nameByte = str.getBytes("GBK");
                // 判断姓名的正则表达式是否符合
                if (Pattern.matches("[a-zA-Z]{2,20}", str)
                        || Pattern.matches("[\u4e00-\u9fa5]{2,10}", str)
                        || nameByte.length > 3 && nameByte.length <= 30) {
                    return true;
                } else {
                    return false;
                }

            }catch(UnsupportedEncodingException e){

            }
        }
        return false;
    }

    /**
     * 获取相关地区数据信息
     */
    private void getPersonArea() {
        // Provinces are cached in the field after the first successful load, so later calls open
        // the picker without a request. The response is parsed in an AsyncTask so the JSON work
        // runs off the main thread; onPostExecute stores the result and opens the picker on the
        // main thread.
        if(provinces!=null&&!provinces.isEmpty()){
            ssdq();
            return;
        }
        showLoadingView();
        mRegistApi.getCity(new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                hideLoadingView();
                if(e.getErrorCode() != 1006) {
                    handler.sendEmptyMessage(100);
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onCompeled(String result) {
                Common common = Common.parse(result);
                if (common.IsError) {
                    hideLoadingView();
                    showToast(common.ErrMsg);
                } else {
                    // 解析城市
                    CommonUtils.executeAsyncTask(new AsyncTask<String, Void, List<Province>>() {
                        @Override
                        protected List<Province> doInBackground(String... params) {
                            // Each array element is expected to hold a "Model" object with AreaNum
                            // and AreaName, plus an "AreaList" array of cities. A JSON error stops
                            // the loop and is swallowed, so the list keeps only the provinces
                            // parsed before it.
                            List<Province> provices = null;
                            try {
                                provices = new ArrayList<Province>();
                                JSONArray array = new JSONArray(params[0]);
                                Province provice = null;
                                JSONObject obj, obj2;
                                int length = array.length();
                                for (int x = 0; x < length; x++) {
                                    provice = new Province();
                                    obj = array.getJSONObject(x);
                                    obj2 = obj.getJSONObject("Model");
                                    provice.setAreaNum(obj2.getString("AreaNum"));
                                    provice.setAreaName(obj2.getString("AreaName"));
                                    provice.setCitys(parser(obj.getJSONArray("AreaList")));
                                    provices.add(provice);
                                }
                            } catch (Exception e) {
                            }
                            return provices;
                        }

                        @Override
                        protected void onPostExecute(List<Province> result) {
                            hideLoadingView();
                            // An empty result, from an empty array or from a failure on the first
                            // element, shows a toast and leaves provinces unset, so the next click
                            // fetches again.
                            if (result == null || result.isEmpty()) showToast("网络错误");
                            else {
                                hideLoadingView();
                                provinces = result;
                                ssdq();
                            }
                        }

                        private List<City> parser(JSONArray jsonArray) throws JSONException {
                            List<City> citys = new ArrayList<>();
                            City city;
                            int length = jsonArray.length();
                            JSONObject obj;
                            for (int x = 0; x < length; x++) {
                                city = new City();
                                obj = jsonArray.getJSONObject(x);
                                city.setAreaNum(obj.getString("AreaNum"));
                                city.setAreaName(obj.getString("AreaName"));
                                citys.add(city);
                            }
                            return citys;
                        }
                    },common.Data);
                }

            }
        });
    }

    /**
     * 获取相关公司数据信息
     */
    private void getCompanyArea() {
        // Same load, parse and cache pattern as getPersonArea, for companies: each element has a
        // "Model" with Id and Name, plus a "CompanyList" of departments. Inside doInBackground the
        // local companys list shadows the field; only onPostExecute assigns the field, on the main
        // thread.
        if(companys==null||companys.isEmpty()){
            showLoadingView();
            mRegistApi.getCompany(new HttpRequestListener() {
                @Override
                public void onException(HttpException e) {
                    if(e.getErrorCode() != 1006) {
                        handler.sendEmptyMessage(100);
                        showToast(e.getMessage());
                    }
                    hideLoadingView();
                }

                @Override
                public void onCompeled(String str) {
                    Common common = Common.parse(str);
                    if (common.IsError) {
                        hideLoadingView();
                        showToast(common.ErrMsg);
                    } else {
                        // 解析公司
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, List<Companys>>() {
                            @Override
                            protected List<Companys> doInBackground(String... params) {
                                List<Companys> companys = null;
                                try {
                                    companys = new ArrayList<>();
                                    JSONArray array = new JSONArray(
                                            params[0]);
                                    Companys company = null;
                                    JSONObject obj, obj2;
                                    int length = array.length();
                                    for (int x = 0; x < length; x++) {
                                        company = new Companys();
                                        obj = array.getJSONObject(x);
                                        obj2 = obj.getJSONObject("Model");
                                        company.setId(obj2.getInt("Id"));
                                        company.setName(obj2.getString("Name"));
                                        company.setDepartments(parser(obj
                                                .getJSONArray("CompanyList")));
                                        companys.add(company);
                                    }
                                } catch (Exception e) {
                                }
                                return companys;
                            }

                            @Override
                            protected void onPostExecute(
                                    List<Companys> result) {
                                hideLoadingView();
                                if (result == null || result.isEmpty())
                                    showToast("网络错误");
                                else {
                                    companys = result;
                                    ssgs();
                                }
                            }

                            private List<Department> parser(
                                    JSONArray jsonArray)
                                    throws JSONException {
                                List<Department> departments = new ArrayList<>();
                                Department department = null;
                                int length = jsonArray.length();
                                for (int x = 0; x < length; x++) {
                                    department = new Department();
                                    JSONObject obj = jsonArray
                                            .getJSONObject(x);
                                    department.setId(obj.getInt("Id"));
                                    department.setName(obj.getString("Name"));
                                    departments.add(department);
                                }
                                return departments;
                            }

                        }, common.Data);
                    }
                }
            });
        } else {
            ssgs();
        }
    }

    /**
     * 功能描述: 个人选择城市页面
     *
     * @return void
     */
    private void ssdq() {
        // Builds a new province dialog with a fresh ssdqMap_1 on each call. Each row's id and map
        // key equal its index. The last row's divider is hidden and the dialog is 300dp wide.
        // provinces must already be loaded; getPersonArea calls this only then.
        ssdqMap_1 = new HashMap<>();
        View v = View.inflate(this, R.layout.dialog_regist, null);
        ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
        View sv = v.findViewById(R.id.sv);
        viewMeasured(sv, provinces.size());
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        bt_delete = (Button) v.findViewById(R.id.bt_delete);
        tv_title.setText("所在城市");
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        int size = provinces.size();
        View view;
        TextView tv;
        Province province;
        for (int x = 0; x < size; x++) {
            province = provinces.get(x);
            view = View.inflate(this, R.layout.province_item, null);
            tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(province.getAreaName());
            view.setId(x);
            ssdqMap_1.put(x, province);
            view.setOnClickListener(RegistActiviyt.this);
            if (x == size - 1)
                view.findViewById(R.id.div).setVisibility(View.INVISIBLE);
            ll_body.addView(view);
        }
        ssdq_dialog = new Dialog(this, R.style.dialog);
        ssdq_dialog.setContentView(v, new LinearLayout.LayoutParams(BaseUtils.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
        ssdq_dialog.show();
    }

    /**
     * 功能描述: 个人市省界面第2级
     *
     * @param citys
     * @return void
     */
    private void ssdq_2(List<City> citys) {
        // The header shows the chosen province name. Both the delete button and the back key
        // return to a rebuilt province dialog. City rows get ids of index plus 100, so the fourth
        // city is 103.
        ssdqMap_2 = new HashMap<>();
        View v = View.inflate(this, R.layout.dialog_regist, null);
        ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
        View sv = v.findViewById(R.id.sv);
        viewMeasured(sv, citys.size());
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        bt_delete = (Button) v.findViewById(R.id.bt_delete);
        tv_title.setText("所在城市");
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setText(areaName);
        bt_delete.setVisibility(View.VISIBLE);
        v.findViewById(R.id.bt_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ssdq_dialog_2.dismiss();
                        ssdq();
                    }
                });
        int size = citys.size();
        View view;
        City city;
        TextView tv;
        for (int x = 0; x < size; x++) {
            city = citys.get(x);
            view = View.inflate(this, R.layout.province_item, null);
            tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(city.getAreaName());
            view.setId(x + 100);
            ssdqMap_2.put((x + 100), city);
            view.setOnClickListener(RegistActiviyt.this);
            if (x == size - 1)
                view.findViewById(R.id.div).setVisibility(View.INVISIBLE);
            ll_body.addView(view);
        }
        ssdq_dialog_2 = new Dialog(this, R.style.dialog);
        ssdq_dialog_2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The province dialog is rebuilt before this dialog closes, so going back
                    // lands on level one instead of closing the picker.
                    ssdq();
                    ssdq_dialog_2.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        ssdq_dialog_2.setContentView(v, new LinearLayout.LayoutParams(BaseUtils.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
        ssdq_dialog_2.show();
    }

    /**
     * 功能描述: 公司选择的第一页
     *
     * @return void
     */
    private void ssgs() {
        // Company rows get ids of index plus 1000, so the first company is 1000; this keeps them
        // apart from region rows in onClick. companys must already be loaded.
        ssgsMap_1 = new HashMap<>();
        View v = View.inflate(this, R.layout.dialog_regist, null);
        ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
        View sv = v.findViewById(R.id.sv);
        viewMeasured(sv, companys.size());
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        bt_delete = (Button) v.findViewById(R.id.bt_delete);
        tv_title.setText("所属公司");
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        int size = companys.size();
        View view;
        Companys company;
        TextView tv;
        for (int x = 0; x < size; x++) {
            company = companys.get(x);
            view = View.inflate(this, R.layout.province_item, null);
            tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(company.getName());
            view.setId(x + 1000);
            ssgsMap_1.put(x + 1000, company);
            view.setOnClickListener(RegistActiviyt.this);
            if (x == size - 1)
                view.findViewById(R.id.div).setVisibility(View.INVISIBLE);
            ll_body.addView(view);
        }
        ssgs_dialog = new Dialog(this, R.style.dialog);
        ssgs_dialog.setContentView(v, new LinearLayout.LayoutParams(BaseUtils.dip2px(this,300), LinearLayout.LayoutParams.WRAP_CONTENT));
        ssgs_dialog.show();
    }

    /**
     * 功能描述:公司选择的第二页
     *
     * @param departments
     * @return void
     */
    private void ssgs_2(List<Department> departments) {
        // The header shows dq_name. Delete and back both reopen the company list. Department rows
        // get ids of index plus 10000.
        ssgsMap_2 = new HashMap<>();
        View v = View.inflate(this, R.layout.dialog_regist, null);
        ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
        View sv = v.findViewById(R.id.sv);
        viewMeasured(sv, departments.size());
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        bt_delete = (Button) v.findViewById(R.id.bt_delete);
        tv_title.setText("所属公司");
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setText(dq_name);
        bt_delete.setVisibility(View.VISIBLE);
        v.findViewById(R.id.bt_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ssgs_dialog_2.dismiss();
                        ssgs();
                    }
                });
        int size = departments.size();
        View view;
        Department department;
        TextView tv;
        for (int x = 0; x < size; x++) {
            department = departments.get(x);
            view = View.inflate(this, R.layout.province_item, null);
            tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(department.getName());
            view.setId(x + 10000);
            ssgsMap_2.put((x + 10000), department);
            view.setOnClickListener(RegistActiviyt.this);
            if (x == size - 1)
                view.findViewById(R.id.div).setVisibility(View.INVISIBLE);
            ll_body.addView(view);
        }
        ssgs_dialog_2 = new Dialog(this, R.style.dialog);
        ssgs_dialog_2.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ssgs();
                    ssgs_dialog_2.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        ssgs_dialog_2.setContentView(v, new LinearLayout.LayoutParams(BaseUtils.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
        ssgs_dialog_2.show();
    }

    /**
     * @param view 设置View的高度
     * @param size
     */
    public void viewMeasured(final View view, final int size) {
        // Height is set once, on the first pre-draw, and the listener removes itself so later
        // draws leave it alone. Four or more rows give 200dp; fewer give 50dp per row, so 3 rows
        // give 150dp and 0 rows give 0. The view's layout params must be LinearLayout params for
        // the cast to succeed.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (size >= 4)
                    params.height = BaseUtils.dip2px(view.getContext(), 200);
                else
                    params.height = BaseUtils.dip2px(view.getContext(), (50 * size));
                view.setLayoutParams(params);
                return true;
            }
        });

    }

    /**
     * 显示加载布局
     */
    private void showLoadingView() {
        // The ViewStub is inflated on first use only; after that it is replaced in the hierarchy,
        // so later calls reuse mLoadingLayout and only change its visibility.
        if(mLoadingLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.layout_loading_stub);
            stub.inflate();
            mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        }
        if (mLoadingLayout.getVisibility() == View.GONE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载布局
     */
    private void hideLoadingView() {
        // Does nothing until showLoadingView has inflated the layout at least once.
        if(mLoadingLayout != null) {
            if(mLoadingLayout.getVisibility() == View.VISIBLE) {
                mLoadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
