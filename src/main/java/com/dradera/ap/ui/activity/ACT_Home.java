/*
 * Builds the home screen with three fragment tabs and starts the startup work: it fetches the
 * launch banner, sends open and activation statistics, and logs in again with the stored
 * credentials. createViewed sets up the FragmentTabHost with indicator views made by the
 * newTabSpec helpers, then fires these requests, and a successful login sends tab-changed notices.
 * Each onResume asks for the external storage permission, and a grant with request code 1024 leads
 * to a version check guarded by the config's download flag. Back must be pressed twice within two
 * seconds to exit. Fragments report a count through onCallback, which toggles the prompt marker on
 * the third tab.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.BannerFacade;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.Banner;
import com.dradera.ap.bean.RpsCheckVersion;
import com.dradera.ap.bean.RpsLogin;
import com.dradera.ap.bean.RqsStatis3;
import com.dradera.ap.common.AppUpdater;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.fragment.FG_Main;
import com.dradera.ap.ui.fragment.FG_Order;
import com.dradera.ap.ui.fragment.FG_User;
import com.dradera.app.AppManager;
import com.dradera.app.BaseFragment;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.common.widget.FragmentTabHost;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.utils.Logcat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ACT_Home extends ACT_CustomBase implements TabHost.OnTabChangeListener,
        BaseFragment.CallbackListener {

    private FragmentTabHost mTabHost;
    private int mKeyBackPressCount = 0;
    private Handler mHandler = new Handler();
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; it starts at
     * zero, so a first press falls outside the two-second window.
     */
    private long mLastBackPressedTimes;
    /**
     * Recreated on every onResume by checkPermissionHelper; onRequestPermissionsResult forwards to
     * whichever helper was created last, so results reach the current callback.
     */
    PermissionRequester mPermissionHelper;
    /**
     * Created in onCreate ahead of super.onCreate; checkUpdate and its callbacks read and write
     * the download flag through this instance.
     */
    private AccountConfig config;//配置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity on the shared task stack; onDestroy removes it again, so both
        // calls must stay paired.
        ACT_Base.addTastStack(this);
        config = new AccountConfig(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initActionBar() {
        // Home-as-up is enabled while the home logo is hidden, so the call icon set below takes
        // the place of the usual up arrow.
        super.initActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_call_actionbar);
        }
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        setHeaderTitle(R.string.home);

        // Tells local receivers of the FINISH_LOGIN action that the home screen has been built.
        ApApplication.sendLocalBroadcast(new Intent("com.dradera.ap.action.FINISH_LOGIN"));
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // setup must run before any addTab; tab fragments are placed into the realtabcontent
        // container through the support fragment manager.
        mTabHost.setup(this.getApplicationContext(),
                this.getSupportFragmentManager(), R.id.realtabcontent);

        // Tab order fixes the indexes used elsewhere: index 0 is product, which onNewIntent
        // switches to, and index 2 is mine, whose prompt marker setDiaplayTabItemPomp toggles.
        mTabHost.addTab(newTabSpec("product", R.drawable.tabs_product_bg, R.string.main_tab_product),
                FG_Main.class, null);
        mTabHost.addTab(newTabSpec("order", R.drawable.tabs_order_bg, R.string.main_tab_order),
                FG_Order.class, null);
        mTabHost.addTab(newTabSpec("mine", R.drawable.tabs_user_bg, R.string.main_tab_mine),
                FG_User.class, null);

        mTabHost.getTabWidget().setDividerDrawable(R.color.white);

        // Every tab switch rebuilds the options menu through onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        // These requests run on every creation of the screen, not only on first install.
        getOpenAppBanner();
        //激活和启动统计
        appActivity();
        appOpen();

        //自动登录
        autoLogin();

        // The mine tab's marker starts visible when the account config reports group not open;
        // onCallback can show it later for a positive count.
        setDiaplayTabItemPomp(2, !ApApplication.getAccountConfig().isOpenGroup());
    }

    /**
     * 开机banner图
     */
    private void getOpenAppBanner() {
        // Asks for banners with argument 0 and keeps only the first. A null or empty list clears
        // the stored banner; a null first entry leaves the stored value unchanged; otherwise the
        // banner is stored as JSON and its image is preloaded.
        BannerFacade.getInstance().getBannerList(0, new
                LoadingCallback<List<Banner>>() {
                    @Override
                    public void onResponse(final List<Banner> entity) {
                        if (entity == null || entity.isEmpty()) {
                            ApApplication.getAccountConfig().setOpenBanner("");
                            return;
                        }

                        Banner banner = entity.get(0);
                        if (banner == null) {
                            return;
                        }

                        ApApplication.getAccountConfig().setOpenBanner(GsonUtil.toJson(banner));
                        Logcat.d("AAA", "保存开机banner成功");
                        if (!TextUtils.isEmpty(banner.getImgurl())) {
                            // The image is cached in memory and on disk so it can be shown later
                            // without a download; RGB_565 uses 2 bytes per pixel instead of 4 for
                            // ARGB_8888. The empty listener ignores the load result.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565).build();
                            ImageLoaderSingleton.getInstance().loadImage(
                                    banner.getImgurl(), options, new SimpleImageLoadingListener() {
                                    });
                        }
                    }

                    @Override
                    public TypeToken<List<Banner>> getTypeToken() {
                        return new TypeToken<List<Banner>>() {
                        };
                    }
                });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Runs only when both the stored name and password are non-empty; otherwise no request is
        // made and no broadcast is sent.
        final String name = ApApplication.getUserName();
        final String psw = ApApplication.getPassword();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(psw)) {
            PartnerApi.getInstance(this).login(new RequestCallback<RpsLogin>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(ApiError error) {

                }

                @Override
                public void onResponse(RpsLogin entity) {
                    // On success the account is saved again with the fresh partner id and session.
                    // A settleType of 0 becomes true, and a parentId above 0 marks a sub-account,
                    // e.g. parentId 5 gives true and 0 gives false. onError does nothing, so a
                    // failed login leaves stored values as they were.
                    ApApplication.saveAccount(name, psw, entity.partner.partnerId, entity
                            .session, entity.partner.email);
                    ApApplication.getAccountConfig().setSettleType(entity.partner.settleType == 0);
                    ApApplication.getAccountConfig().setSubAccount(entity.partner.parentId > 0);
                    sendLoginResultBroadcast();
                }

                @Override
                public TypeToken<RpsLogin> getTypeToken() {
                    return null;
                }
            }, name, psw);
        }
    }


    /**
     * 设置Tab提示标记的显示
     */
    private void setDiaplayTabItemPomp(int index, boolean display) {
        // index is the tab position and must refer to an existing tab. The marker changes only
        // when that tab's layout contains tab_item_prompt.
        View tabView = mTabHost.getTabWidget().getChildTabViewAt(index);
        View prompView = tabView.findViewById(R.id.tab_item_prompt);
        if (prompView != null) {
            prompView.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发送登录结果广播
     */
    private void sendLoginResultBroadcast() {
        // Sends the tab-changed notices for the mine and order tabs after a successful login.
        AppUtils.sendMeTabChanged(this);
        AppUtils.sendOrderTabChanged((Context) this);
    }

    /**
     * 启动app统计
     */
    private void appOpen() {
        // Sent on each screen creation with isOpenApp set. appActivity uses the same method name
        // but leaves isOpenApp at its default, and it sends only while the config reports the app
        // as not activated.
        RqsStatis3 statisticsParam = new RqsStatis3(this);
        statisticsParam.isOpenApp = true;
        StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addAppStatisticsActivateInfo", statisticsParam);
    }

    /**
     * 激活统计
     */
    private void appActivity() {
        // Reads a new AccountConfig here rather than the config field.
        AccountConfig config = new AccountConfig(this);
        if (!config.isAppActivity()) {
            RqsStatis3 statisticsParam = new RqsStatis3(this);
            StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addAppStatisticsActivateInfo", statisticsParam);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the permission callback set in checkPermissionHelper can react.
        mPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private ServiceTelDialog serviceTelUtil;
    private boolean isRequesFlag;

    /**
     * 联系客服
     */
    private void contactService() {
        // The dialog is built once and reused. Its listener sets isRequesFlag and shows the
        // loading view around the dialog's request, shows errors as toasts, and a chosen item's id
        // is passed to AndroidUtils.call.
        if (serviceTelUtil == null) {
            serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {
                @Override
                public void onPreExecute() {
                    isRequesFlag = true;
                    showLoadingView();
                }

                @Override
                public void onFinished() {
                    isRequesFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(String error) {
                    showShortToast(error);
                }

                @Override
                public void onItemClick(String id) {
                    AndroidUtils.call(ACT_Home.this, id);
                }
            }, this);
        }
        serviceTelUtil.show();
    }

    /**
     * Keeps the last permission tip dialog so onPermissionsAskAgain does not open a second one
     * while it is still showing.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onTabChanged(String tabId) {
        invalidateOptionsMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.dradera.common.utils.Logcat.e(TAG, "Home onNewIntent");
        // The intent_source extra chooses the action: product switches to tab 0, while
        // un_pay_order_list and all_order_list open order screens on top. Any other value, or
        // none, does nothing.
        if (intent != null) {
            String actionName = intent.getStringExtra("intent_source");
            if (!TextUtils.isEmpty(actionName)) {
                if ("product".equals(actionName) && mTabHost != null) {
                    mTabHost.setCurrentTab(0);
                } else if ("un_pay_order_list".equals(actionName)) {
                    startActivity(new Intent(this, ACE_WaitPayOrder.class));
                } else if ("all_order_list".equals(actionName)) {
                    startActivity(new Intent(this, ACE_AllOrder.class));
                }
            }
        }
    }

    /**
     * Shortcut that uses the shared home_tab_item layout for the tab indicator.
     */
    private TabHost.TabSpec newTabSpec(String tag, int drawable, int label) {

        return newTabSpec(tag, R.layout.home_tab_item, drawable, label);
    }

    private TabHost.TabSpec newTabSpec(String tag, int layoutId, int drawable, int label) {

        return this.mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(layoutId, drawable, label));
    }

    private View createIndicatorView(int layoutId, int drawable, int label) {
        // Inflated without a parent. The layout must hold an ImageView with android.R.id.icon and
        // a TextView with android.R.id.content, or the casts below fail.
        final View tabIndicator = getLayoutInflater().inflate(layoutId, null, false);
        ((ImageView) tabIndicator.findViewById(android.R.id.icon)).setImageResource(drawable);
        ((TextView) tabIndicator.findViewById(android.R.id.content)).setText(label);
        return tabIndicator;
    }

    @Override
    protected void onDestroy() {
        ACT_Base.removeTaskStack(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Presses at 10000 and 11500 differ by 1500, so the
        // second finishes and exits the app; at 10000 and 12500 the second only shows the toast
        // again and restarts the window.
        long curTime = System.currentTimeMillis();
        if (curTime - mLastBackPressedTimes < 2000) {
            finish();
            AppManager.getInstance().exit();
        } else {
            showShortToast(R.string.two_black_exit);
            mLastBackPressedTimes = curTime;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the closing animation for every finish of this screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Called from every onResume, so the storage permission request, and on a grant the update
     * check, run each time the screen returns to the foreground.
     */
    private void checkPermissionHelper() {
        mPermissionHelper = PermissionRequester.forActivity(this, new PermissionRequester
                .PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Only request code 1024, the code used in the request below, leads to the update
                // check.
                if (requestCode == 1024) {
                    checkUpdate();
                }
            }

            @Override
            public void onPermissionsDenied(PermissionRetry retry) {
                PermissionRequester.showRetryDialog(getActivity(), retry,
                        R.string.ask_save, null);
            }

            @Override
            public void onPermissionsAskAgain(int requestCode) {
                if (mAlertDialog == null || !mAlertDialog.isShowing()) {
                    mAlertDialog = PermissionRequester.showPermissionTipDialog((Activity)
                            getActivity(), (DialogInterface.OnClickListener) null);
                }
            }
        });
        mPermissionHelper.requestPermissions(1024, "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The download flag works as a lock. It is set before the request and cleared on error or
        // when the installed version passes the check. It stays set while the update dialog is
        // shown, so later resumes skip the check.
        if (!config.isDownApp()) {
            config.setDownApp(true);
            int newVersion = AndroidUtils.getCurrentAppVersionCode(this);
            // The version code and app id are both sent to checkVersion as strings.
            int appId = Integer.parseInt("3");
            PartnerApi.getInstance(this).checkVersion(new RequestCallback<RpsCheckVersion>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(ApiError error) {
                    config.setDownApp(false);
                    Logger.log("检测更新失败-->" + error.getMessage());
                }

                @Override
                public void onResponse(RpsCheckVersion entity) {
                    if (entity != null) {
                        // When checkVersionCode rejects the current version code, the update
                        // dialog is shown; a null entity leaves the flag set.
                        if (!entity.checkVersionCode(AndroidUtils.getCurrentAppVersionCode(ACT_Home.this))) {
                            new AppUpdater(ACT_Home.this).showUpdateDialog(entity);//检查安装版本,更新
                        } else {
                            config.setDownApp(false);
                        }
                    }
                }

                @Override
                public TypeToken<RpsCheckVersion> getTypeToken() {
                    return null;
                }
            }, String.valueOf(newVersion), String.valueOf(appId));
        } else {
            Logger.log("正在更新应用或者出问题了，不去检测升级");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkPermissionHelper();
    }

    @Override
    public void onCallback(BaseFragment fragment, Object obj, String... param) {
        if ((obj != null) && (obj instanceof Integer)) {
            // Only Integer payloads count. The marker shows when group is not open or the count is
            // above 0; with group open, 3 shows it and 0 hides it.
            setDiaplayTabItemPomp(2, !ApApplication.getAccountConfig().isOpenGroup() || (((Integer) obj) > 0));
        }
    }

}
