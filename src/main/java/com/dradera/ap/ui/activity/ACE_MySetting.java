/*
 * Settings screen that clears the cache, opens the notification, feedback and about screens,
 * shares the app, and logs in or out. The version check runs silently from createViewed and again
 * when the update row is tapped. isClickCheckVersion decides whether loading, toasts and the
 * permission request happen. The isDownApp flag in AccountConfig stops checks from overlapping. A
 * user-started check that finds a newer version asks for storage permission, and only a grant with
 * request code 1024 opens the update dialog. onResume refreshes the cache size and the login
 * button. The share callbacks show or hide loading and send a statistic when a share completes.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RpsCheckVersion;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.AppUpdater;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.ap.common.ShareHelper;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.ap.pop.SharePopupWindow;
import com.dradera.ap.request.TextRequest;
import com.dradera.ap.values.BoolFlag;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.request.RequestManager;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CacheUtils;
import com.tencent.tauth.UiError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class ACE_MySetting extends ACE_Base implements View.OnClickListener, ShareInfoBean.QQShareListener, ShareInfoBean.ShareProgress {
    /**
     * Created in checkPermissionHelper; onRequestPermissionsResult forwards every permission
     * result to it.
     */
    PermissionRequester mPermissionHelper;
    @ViewInject(value = R.id.setting_rl_clearCache)
    RelativeLayout setting_rl_clearCache;
    @ViewInject(value = R.id.setting_rl_checkUpdate)
    RelativeLayout setting_rl_checkUpdate;
    @ViewInject(value = R.id.setting_tv_msgAlert)
    TextView setting_tv_msgAlert;
    @ViewInject(value = R.id.setting_tv_share)
    TextView setting_tv_share;
    @ViewInject(value = R.id.setting_tv_feedBack)
    TextView setting_tv_feedBack;
    @ViewInject(value = R.id.setting_tv_about)
    TextView setting_tv_about;
    @ViewInject(value = R.id.setting_tv_cacheSize)
    TextView setting_tv_cacheSize;
    @ViewInject(value = R.id.setting_tv_version)
    TextView setting_tv_version;
    @ViewInject(value = R.id.setting_bt_loginOrexit)
    Button setting_bt_loginOrexit;
    /**
     * Holds the persistent isDownApp flag that checkVersion, updateView and the permission
     * callbacks set and clear.
     */
    AccountConfig config;
    /**
     * False for the automatic check in createViewed. It is set true on tap and never reset, so
     * every later check on this screen counts as user-started.
     */
    boolean isClickCheckVersion;
    /**
     * Mirrors ApApplication.isLoggedIn() as of the last onResume. It decides whether the button
     * logs out with a confirmation or opens login.
     */
    boolean isLogin;
    private SharePopupWindow sharePop;
    private ShareInfoBean shareBean;
    /**
     * Kept so that repeated ask-again callbacks do not stack a second tip dialog over one already
     * showing.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_my_setting;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        config = new AccountConfig(this);
        setting_rl_clearCache.setOnClickListener(this);
        setting_tv_msgAlert.setOnClickListener(this);
        setting_rl_checkUpdate.setOnClickListener(this);
        setting_tv_share.setOnClickListener(this);
        setting_tv_feedBack.setOnClickListener(this);
        setting_tv_about.setOnClickListener(this);
        setting_bt_loginOrexit.setOnClickListener(this);
        // The current version is shown first, so a silent check can swap it for the update badge
        // or leave it unchanged.
        setVersion("v" + AndroidUtils.getCurrentAppVersionName(ACE_MySetting.this));
        checkVersion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void checkPermissionHelper(final RpsCheckVersion rpsCheckVersion) {
        mPermissionHelper = PermissionRequester.forActivity(this, new PermissionRequester.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Matches the request code used below; a grant for any other code does nothing.
                if (requestCode == 1024) {
                    new AppUpdater(getActivity()).showUpdateDialog(rpsCheckVersion);
                }
            }

            @Override
            public void onPermissionsDenied(PermissionRetry retry) {
                // Clearing the busy flag on denial lets a later tap run the check again.
                config.setDownApp(false);
                PermissionRequester.showRetryDialog(ACE_MySetting.this.getActivity(), retry, R.string.ask_save, null);
            }

            @Override
            public void onPermissionsAskAgain(int requestCode) {
                config.setDownApp(false);
                if (mAlertDialog == null || !mAlertDialog.isShowing()) {
                    mAlertDialog = PermissionRequester.showPermissionTipDialog((Activity) getActivity(), null);
                }
            }
        });
        mPermissionHelper.requestPermissions(1024, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 是否已经登录
     */
    private void isLogin() {
        if (ApApplication.isLoggedIn()) {
            isLogin = true;
            setting_bt_loginOrexit.setText(R.string.exitCurAccount);
        } else {
            isLogin = false;
            setting_bt_loginOrexit.setText(R.string.login);
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        Logger.log("下载状态-->" + config.isDownApp());
        // isDownApp acts as a busy flag. It is set before the request and cleared on error, on an
        // empty response, when there is no new version, or when a silent check finds one. It stays
        // set after a user-started check finds an update, unless storage permission is denied.
        // While it is set, another check only shows the
        // DOWN_CONTENT toast, and only if the user started it.
        if (!config.isDownApp()) {
            config.setDownApp(true);
            int versionCode = AndroidUtils.getCurrentAppVersionCode(this);
            // Sent as the second check parameter, next to the installed version code.
            int checkType = Integer.parseInt("3");
            PartnerApi.getInstance(this).checkVersion(new RequestCallback<RpsCheckVersion>() {
                @Override
                public void onPreExecute() {
                    // Loading is shown only for user-started checks, and isRequestFlag is set here
                    // and cleared again in onFinished.
                    if (isClickCheckVersion) {
                        isRequestFlag = true;
                        showLoadingView();
                    }
                }

                @Override
                public TypeToken<RpsCheckVersion> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    if (isClickCheckVersion) {
                        isRequestFlag = false;
                        hideLoadingAndEmptyView();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    if (isClickCheckVersion) {
                        showShortToast(error.getMessage());
                    }
                    config.setDownApp(false);
                }

                @Override
                public void onResponse(RpsCheckVersion response) {
                    updateView(response);
                }
            }, new String[]{String.valueOf(versionCode), String.valueOf(checkType)});
        } else {
            if (isClickCheckVersion) {
                showShortToast(R.string.DOWN_CONTENT);
            }
        }
    }

    /**
     * 检查升级结果更新状态
     */
    private void updateView(RpsCheckVersion response) {
        if (response != null) {
            // checkVersionCode returning false is the branch treated as a newer version being
            // available; true leads to NO_NEW_VERSION.
            if (!response.checkVersionCode(AndroidUtils.getCurrentAppVersionCode(ACE_MySetting.this))) {
                if (isClickCheckVersion) {
                    // The busy flag stays set here; it is cleared only if permission is denied or
                    // asked again.
                    checkPermissionHelper(response);
                } else {
                    config.setDownApp(false);
                    // On a silent check the version text is removed and replaced by the news badge
                    // drawable.
                    setting_tv_version.setText("");
                    AppUtils.setLeftDrawable(this, setting_tv_version, R.drawable.bg_news);
                }
            } else {
                config.setDownApp(false);
                if (isClickCheckVersion) {
                    showShortToast(R.string.NO_NEW_VERSION);
                } else {
                    // Removes any badge left by an earlier check and restores the version text.
                    AppUtils.clearDrawables(setting_tv_version);
                    setVersion("v" + AndroidUtils.getCurrentAppVersionName(ACE_MySetting.this));
                }
            }
        } else {
            // A null response counts as a failed check: the busy flag is cleared, and only a
            // user-started check shows an error.
            config.setDownApp(false);
            if (isClickCheckVersion) {
                showShortToast(R.string.CHECK_VERSION_ERROR);
            }
        }
    }

    private void setVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            setting_tv_version.setText(version);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_rl_clearCache:
                File cacheDirectory = AppUtils.getCacheDirectory(this);
                long folderSize = AppUtils.getFolderSize(cacheDirectory);
                // Deletes and toasts only when the cache holds something. The size is measured
                // again after deletion rather than set to zero, so files that remain are still
                // counted.
                if (folderSize > 0) {
                    CacheUtils.delCacheDataAll(cacheDirectory);
                    setting_tv_cacheSize.setText(AppUtils.formatFileSize(
                            AppUtils.getFolderSize(cacheDirectory)));
                    showShortToast("清除成功!");
                }
                break;
            case R.id.setting_tv_msgAlert:
                startActivity(ACE_MsgNotify.class);
                break;
            case R.id.setting_rl_checkUpdate:
                // Set before the call so this check, and all later ones, show loading and result
                // toasts.
                isClickCheckVersion = true;
                checkVersion();
                break;
            case R.id.setting_tv_share:
                share();
                break;
            case R.id.setting_tv_feedBack:
                startActivity(ACE_FeedBack.class);
                break;
            case R.id.setting_tv_about:
                startActivity(ACE_About.class);
                break;
            case R.id.setting_bt_loginOrexit:
                loginOrExit();
                break;
        }
    }

    /**
     * 登录/退出登录
     */
    private void loginOrExit() {
        if (isLogin) {
            // Of the two listeners, the first does nothing. The second calls logoutH5, zeroes the
            // partner id, empties session and password, posts BoolFlag.FALSE on EventBus and opens
            // login. isLogin is recomputed by onResume when the screen returns.
            new ConfirmDialog(this).showConfirmWithButtons(
                    "", getString(R.string.affrim_exit_account),
                    getString(R.string.cancel),
                    getString(R.string.commit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutH5();
                            ApApplication.setPartnerId(0);
                            ApApplication.setSession("");
                            ApApplication.setPassword("");
                            EventBus.getDefault().post(BoolFlag.FALSE);
                            //切换账号退出登录时自动跳转到登录页面
                            startActivity(ACE_Login.class);
                        }
                    });
        } else {
            startActivity(ACE_Login.class);
        }
    }

    private void logoutH5() {
        // Fire-and-forget GET: both listeners are empty, so its result and any failure are
        // ignored. It is queued under the tag "logoutH5".
        TextRequest request = new TextRequest(Request.Method.GET, "http://ap.insurer.example/m/u/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestManager.getInstance().addRequest(request, "logoutH5");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measured on every resume, so the size stays current after clearing or after returning
        // from other screens.
        setting_tv_cacheSize.setText(AppUtils.formatFileSize(
                AppUtils.getFolderSize(AppUtils.getCacheDirectory(this))));
        isLogin();
    }

    /**
     * 分享
     */
    private void share() {
        // The popup and its listener are built once and reused for later shares.
        if (sharePop == null) {
            sharePop = new SharePopupWindow(this, getWindow(), new SharePopupWindow.ShareListener() {
                @Override
                public void onOKClickListener(SharePopupWindow.ShareTarget target) {
                    // The bean is built on the first share and reused. Fields set for one target
                    // are not cleared for another; for example, qqListener stays set after a QQ
                    // share is followed by a WeChat share.
                    if (shareBean == null) {
                        shareBean = new ShareInfoBean();
                        shareBean.title = "行业保险解决方案我推荐安保汇";
                        shareBean.content = "收益高，理赔稳，成本低，投保易，让我的事业“舞台”更广阔。";
                        shareBean.clickUrl = "http://api.insurer.example/download/ap";
                    }
                    if (SharePopupWindow.ShareTarget.TENCENT_QQ == target) {
                        // QQ gets the launcher icon saved as a local file and flagged for local
                        // reading; WeChat targets get a decoded bitmap and a progress callback.
                        shareBean.image = AppUtils.saveResourceAsImage(R.drawable.ic_launcher, ACE_MySetting.this, "/shareLogo.jpg");
                        shareBean.qqListener = ACE_MySetting.this;
                        shareBean.isReadeLocalImage = true;
                    } else if (SharePopupWindow.ShareTarget.TENCENT_WECHAT == target || SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND == target) {
                        shareBean.image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        shareBean.openID = ShareInfoBean.WXOpenID.APPSHARE;
                        shareBean.mProgress = ACE_MySetting.this;
                    }
                    ShareHelper.create(getActivity())
                            .share(target, shareBean);
                }
            });
        }
        // The popup drops down below the action bar's custom view.
        sharePop.showAsDropDown(getSupportActionBar().getCustomView());
    }

    @Override
    public void onComplete(Object response) {
        // Called through qqListener after a QQ share; it toasts and sends one statistics record of
        // type APP_SHARE.
        showShortToast(R.string.share_success);
        RqsStatis statis = new RqsStatis(this);
        statis.statisticsShareInfoType = RqsStatis.STATIS_TYPE.APP_SHARE.type;
        StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addStatisticsShareInfo", new RqsStatis[]{statis});
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShowProgress() {
        // Blocks the back key and shows loading until onHideProgress reverses all three.
        isAllowBack = false;
        isRequestFlag = true;
        showLoadingView();
    }

    @Override
    public void onHideProgress() {
        isAllowBack = true;
        isRequestFlag = false;
        hideLoadingAndEmptyView();
    }
}
