/*
 * Hosts an insurance product web page in an HWebView and connects it to native screens and
 * services. The page calls onCall with a numeric type, and the activity answers by starting login,
 * opening a share popup, paying through JsPayHelper, asking for camera permission before a photo
 * pick, or parsing a typed JSON message in parseH5Data. Results go back to the page either as
 * loadJavaScript calls (addGroupSuccess, paySuccess, the photo callback) or as reloads of signed
 * URLs in onActivityResult. Fields carry state between these steps: mGotoUrl spans a login round
 * trip, carupPicBean and upload span a photo request, and mShowActionMenu and isFinishAction steer
 * the menu and back handling.
 */
package com.dradera.ap.ui.activity.hybrid;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.alipay.AesCipher;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.CarupPicBean;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.JsPayInfoV2;
import com.dradera.ap.bean.JsPrePayInfo;
import com.dradera.ap.bean.JsResultBean;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.JsPayHelper;
import com.dradera.ap.common.PhotoUtils;
import com.dradera.ap.common.ShareHelper;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.dialog.PicPickDialog;
import com.dradera.ap.interfaces.TaskListener;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.ap.pop.SharePopupWindow;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_Pay;
import com.dradera.ap.ui.activity.ACE_PaySuccess;
import com.dradera.ap.ui.activity.ACT_Base;
import com.dradera.ap.ui.activity.ACT_GroupInsure;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.values.Marker;
import com.dradera.ap.values.TextValue;
import com.dradera.ap.widget.HWebView;
import com.dradera.app.BaseActionBarFragmentActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.util.CommonUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.tencent.tauth.UiError;

/**
 * Serves as click listener for the two toolbar icons, as QQ share and share progress listener for
 * ShareInfoBean, and as the page-to-native bridge through HWebView.JsCallNative.
 */
public class ACT_ProInsure extends ACT_Base implements View.OnClickListener, ShareInfoBean.QQShareListener, ShareInfoBean.ShareProgress, HWebView.JsCallNative {

    /**
     * Filled from the layout by ViewInject; every message from native code to the page goes
     * through its loadJavaScript or loadData.
     */
    @ViewInject(id = R.id.web_view)
    private HWebView mWebView;

    /**
     * Hidden at start and after any page that has no back history; tapping it finishes the
     * activity without walking back through web history.
     */
    @ViewInject(id = R.id.btn_close)
    private View mBtnClose;

    @ViewInject(id = R.id.action_bar)
    private Toolbar mToolbar;
    //标题title
    private String mDefaultTitle;

    /**
     * Assigned in onInitSupportMenuItem; its selected state is the only record of whether the
     * product is collected, and collect() reads it to decide which way to toggle.
     */
    private ImageView mActionBarCollectImg;
    /**
     * Read from the "pro_id" extra and defaults to 0 when the caller used a start variant without
     * ids.
     */
    private int mProId;
    /**
     * Read from the "plan_id" extra; 0 (the default) makes collect() do nothing.
     */
    private int mPlanId;

    /**
     * Starting page URL, possibly rewritten with the app's partner id; reloaded after a login
     * started from the collect icon.
     */
    private String mProductUrl;
    /**
     * Target page handed over by a type 1 call; kept until the login screen returns RESULT_OK for
     * REQUEST_CODE_INSURE, then loaded and cleared.
     */
    private String mGotoUrl;

    /**
     * Result codes for screens this activity starts; the photo picker results use 998 and 999 and
     * the camera permission request uses 88, so none of these may reuse those numbers.
     */
    private final static int REQUEST_CODE_LOGIN = 11;
    private final static int REQUEST_CODE_INSURE = 12;
    private final static int REQUEST_CODE_ADD_FROM_GROUP = 13;

    /**
     * True while the current URL is a product detail page; it shows the share and collect icons
     * and makes the back key leave the activity instead of going back in web history.
     */
    private boolean mShowActionMenu = true;

    /**
     * Replaced by a new popup on each share() call so its listener captures that call's title,
     * summary, URL and picture.
     */
    private SharePopupWindow sharePop;
    /**
     * Created lazily by getPayUtils and released in onDestroy when it exists.
     */
    private JsPayHelper mPayUtilsV2;

    private String mInsureNum;

    /**
     * Set when the page sends a close message; from then on the back key leaves the page instead
     * of navigating inside it.
     */
    private boolean isFinishAction = false;

    /**
     * Taken from the "from_order" extra; decides where the back key goes once isFinishAction is
     * set.
     */
    private boolean fromOrderList = false;

    /**
     * The URL goes in the "data" extra; an empty value or the text "null" makes createViewed
     * finish the activity at once.
     */
    public static void start(BaseActionBarFragmentActivity context, String url) {
        Intent intent = new Intent(context, ACT_ProInsure.class);
        intent.putExtra("data", url);
        context.startActivitySafety(intent);
    }

    //启动时指定默认标题
    public static void start(BaseActionBarFragmentActivity context, String url, String titl) {
        // The title passed here is shown in the header while the web view has no back history,
        // overriding the page's own title.
        Intent intent = new Intent(context, ACT_ProInsure.class);
        intent.putExtra("data", url);
        intent.putExtra("title", titl);
        context.startActivitySafety(intent);
    }

    //启动时是否来自订单列表
    public static void start(BaseActionBarFragmentActivity context, String url, boolean fromOrderList) {
        Intent intent = new Intent(context, ACT_ProInsure.class);
        intent.putExtra("data", url);
        intent.putExtra("from_order", fromOrderList);
        context.startActivitySafety(intent);
    }

    /**
     * Use this variant when the product can be collected, since collect() needs a non-zero plan
     * id.
     */
    public static void start(BaseActionBarFragmentActivity context, int proId, int planId, String url) {
        Intent intent = new Intent(context, ACT_ProInsure.class);
        intent.putExtra("data", url);
        intent.putExtra("pro_id", proId);
        intent.putExtra("plan_id", planId);
        context.startActivitySafety(intent);
    }

    @Override
    protected int[] getMenuItemResIds() {
        // Exactly two ids, which is why onInitSupportMenuItem can treat every item that is not
        // share as collect.
        return new int[]{R.id.share, R.id.collect};
    }


    @Override
    protected void onInitSupportMenuItem(SupportMenuItem item) {
        // Any item other than share is treated as the collect item, so adding a third id to
        // getMenuItemResIds would route it into the collect branch.
        if (item.getItemId() == R.id.share) {
            View shareView = item.getActionView();
            shareView.findViewById(R.id.iv_share).setOnClickListener(this);
        } else {
            View collectView = item.getActionView();
            mActionBarCollectImg = (ImageView) collectView.findViewById(R.id.iv_collect);
            mActionBarCollectImg.setOnClickListener(this);
        }
        super.onInitSupportMenuItem(item);
    }


    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // Intent extras are read first so the URL check below can end the activity before any view
        // or web setup happens.
        mProductUrl = getIntent().getStringExtra("data");
        fromOrderList = getIntent().getBooleanExtra("from_order", false);
        mDefaultTitle = getIntent().getStringExtra("title");
        // The "null" test trims and lower-cases first, so a value such as " NULL " also ends the
        // activity.
        if (TextUtils.isEmpty(mProductUrl) || TextUtils.equals(mProductUrl.trim().toLowerCase(), "null")) {
            finish();
            return;
        }
        mTitleView = (TextView) findViewById(R.id.actionbar_title);
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mBtnClose.setVisibility(View.GONE);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消按钮 直接关闭
                finish();
            }
        });
        setHeaderTitle(TextUtils.isEmpty(mDefaultTitle) ? "" : mDefaultTitle);

        // When the app has a partner id, the id captured from the URL path is swapped for it; for
        // example, with partner id 456, a URL containing "com/m/123/product" gives userId "123",
        // and every "123" in the URL becomes "456".
        if (ApApplication.getPartnerId() != 0) {
            String userId = getCompileData(mProductUrl, "com/m/(.*)/product");
            String appUserId = ApApplication.getPartnerId() + "";
            if (userId != null && !TextUtils.equals(appUserId, userId)) {
                mProductUrl = mProductUrl.replace(userId, appUserId);
            }
        }

        mWebView.addHeader("app_version", "" + AndroidUtils.getCurrentAppVersionCode(getApplicationContext()));
        mWebView.setJsCallNative(this);
        mWebView.setWebClientLisenter(new HWebView.OnWebClientLisenter() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The close button appears only when the loaded page has history to go back to,
                // giving a one-tap exit from deep pages.
                mBtnClose.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("js alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });
        // The first load uses the channel-signed form of the URL, as do the reloads in
        // onActivityResult.
        mWebView.loadData(ValidationUtils.addChannelSign(mProductUrl));
        mProId = getIntent().getIntExtra("pro_id", 0);
        mPlanId = getIntent().getIntExtra("plan_id", 0);

        //动态申请权限 1在Activity重写onRequestPermissionsResult  2创建相关实例 3在需要申请的地方执行相关逻辑
        mPermissionHelper = PermissionRequester.forActivity(this, new PermissionRequester.PermissionCallback() {
            // Code 88 is the camera request made for a type 5 call, so the photo picker opens only
            // once permission is granted.
            @Override
            public void onPermissionsGranted(int requestCode) {
                //获得权限回调
                if (requestCode == 88) {
                    showChoiceDialog();
                }
            }

            @Override
            public void onPermissionsDenied(PermissionRetry retry) {
                PermissionRequester.showRetryDialog(getActivity(), retry, R.string.ask_camera, null);
            }

            @Override
            public void onPermissionsAskAgain(final int requestCode) {
                PermissionRequester.showPermissionTipDialog(getActivity(), (DialogInterface.OnClickListener) null);
            }
        });
    }

    /**
     * Created in createViewed after the URL check; permission results are forwarded to it so its
     * callbacks fire.
     */
    private PermissionRequester mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //系统权限申请
        mPermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    //选择从群聊添加人员完成
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public synchronized void onSelectedGroupMember2Insure(TextValue key) {
        // As a sticky event it is also delivered on register in onResume, even if it was posted
        // while this screen was paused; removing it stops the same event from arriving again on
        // the next resume.
        String json = key.getText();
        EventBus.getDefault().removeStickyEvent(TextValue.class);
        if (!TextUtils.isEmpty(json)) {
            // The JSON text is placed unquoted as the argument, so it must already be a JavaScript
            // literal; for example {"id":1} becomes addGroupSuccess({"id":1}).
            mWebView.loadJavaScript(String.format("addGroupSuccess(%s)", json));
        }
    }

    /**
     * 匹配数据
     */
    private String getCompileData(String str, String regex) {
        // Returns capture group 1 of the first match or null; the loop body returns on its first
        // pass. For example, "a/com/m/77/product/b" with regex "com/m/(.*)/product" gives "77".
        final Pattern compile = Pattern.compile(regex);
        final Matcher matcher = compile.matcher(str);
        while (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_insure;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the pay helper is released and before the superclass
        // tears down the activity.
        mWebView.destroy();
        if (mPayUtilsV2 != null) {
            mPayUtilsV2.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After a close message, the back key leaves either to the previous screen (when opened
        // from the order list) or to the home screen with the product tab selected.
        if (isFinishAction) {
            if (fromOrderList) {
                super.onBackPressed();
            } else {
                //跳转home 指定tab为产品
                Intent intent = new Intent(this, ACT_Home.class);
                intent.putExtra("intent_source", "product");
                startActivity(intent);
                finish();
            }
        } else {
            // Off the product detail page, back first walks the web history; on the detail page,
            // or with no history, it leaves the activity.
            if (!mShowActionMenu && mWebView.canGoBack()) { //非产品详情页时在网页内返回
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share and collect are visible only on product detail pages; invalidateOptionsMenu calls
        // elsewhere re-run this check after the URL changes.
        menu.findItem(R.id.share).setVisible(mShowActionMenu);
        menu.findItem(R.id.collect).setVisible(mShowActionMenu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.product_detail_action_menu;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Runs the page's sendShareDataToApp function; the share popup itself can only be
            // reached through an onCall type 2 message.
            case R.id.iv_share:
                //调用未注机的产品详情分享按钮
                mWebView.loadJavaScript("sendShareDataToApp()");
                break;
            case R.id.iv_collect:
                // A logged-out tap starts login with REQUEST_CODE_LOGIN; a successful login
                // reloads the product page instead of collecting right away.
                if (!ApApplication.isLogin()) {
                    ACE_Login.startForResult(getActivity(), 2, REQUEST_CODE_LOGIN);
                } else {
                    collect();
                }
                break;
        }
    }

    /**
     * JS 调用本地代码回调接口
     *
     * @param type 类型 1 登录跳转回调 2 分享 3 支付 4 H5数据 5 上传图片
     */
    @Override
    public void onCall(int type, final String data, Object args) {
        // Calls may arrive off the main thread, so branches that touch views either check
        // isMainUiThread or post to the UI thread. Type 1 login redirect, 2 share, 3 pay, 4 typed
        // H5 data, 5 photo upload.
        switch (type) {
            case 1: { //登录之后跳转h5页面
                // Remembered until onActivityResult sees RESULT_OK for REQUEST_CODE_INSURE, then
                // loaded with a channel sign.
                mGotoUrl = data;
                ACE_Login.startForResult(this, 0, REQUEST_CODE_INSURE);
                break;
            }
            case 2: { //分享
                // Expects a JSON object with string values under title, summary, url and pic;
                // share() silently does nothing if any of the first three is empty.
                if (data != null) {
                    final Map<String, String> shareMap = GsonUtil.fromJson(data, new TypeToken<Map<String, String>>() {
                    });
                    if (shareMap != null) {
                        if (isMainUiThread()) {
                            share(shareMap.get("title"), shareMap.get("summary"), shareMap.get("url"), shareMap.get("pic"));
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    share(shareMap.get("title"), shareMap.get("summary"),
                                            shareMap.get("url"), shareMap.get("pic"));
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 3: { //支付
                if (!TextUtils.isEmpty(data)) {
                    Map<String, String> payMap = GsonUtil.fromJson(data, new TypeToken<Map<String, String>>() {
                    });
                    // Both "data" and "insureNum" must be present; the pay way is fixed to "1" and
                    // the raw "data" string becomes the pay info.
                    if (payMap != null && payMap.containsKey("data") && payMap.containsKey("insureNum")) {
                        final JsPayInfoV2 payInfo = new JsPayInfoV2();
                        payInfo.setPayway("1");
                        payInfo.setInsureNum(payMap.get("insureNum"));
                        payInfo.setPayInfo(payMap.get("data"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getPayUtils().pay(getActivity(), payInfo);
                            }
                        });
                    }
                }
                break;
            }
            case 4: { //H5返回数据
                parseH5Data(data);
                break;
            }
            case 5: {//上传图片
                // The bean and the optional upload tag are stored for uploadAvatar, which clears
                // them; the picker opens only after the camera permission callback for code 88.
                carupPicBean = GsonUtil.fromJson(data, CarupPicBean.class);
                if (args != null && args instanceof String) {
                    upload = (String) args;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //2.需要调用的地方申请权限
                        mPermissionHelper.requestPermissions(88, Manifest.permission.CAMERA);
                    }
                });
                break;
            }
        }
    }

    /**
     * The first call creates the image file and its Uri, using a FileProvider Uri on API 24 and
     * above because plain file Uris cannot be passed to other apps there; later calls reuse that
     * Uri and dialog, dismissing and re-showing it.
     */
    private void showChoiceDialog() {
        if (mChoicePicDialog == null) {
            if (Build.VERSION.SDK_INT >= 24) {
                mCamraUri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.dradera.ap.update.FileProvider", PhotoUtils.createImageFile(getApplicationContext()));
            } else {
                mCamraUri = Uri.fromFile(PhotoUtils.createImageFile(getApplicationContext()));
            }
            mChoicePicDialog = PicPickDialog.show(this, mCamraUri);
        } else {
            if (mChoicePicDialog.isShowing()) {
                mChoicePicDialog.dismiss();
            }
            mChoicePicDialog.show();
        }
    }

    @Override
    public void setActivityTitle(CharSequence title) {
        // Each title update also re-checks the current URL so the menu follows in-page navigation;
        // the default title wins only while there is no back history.
        shouldOverrideUrlLoading(mWebView.getUrl());
        //防止有跳转页面,网页没有title信息
        if (!mWebView.canGoBack() && !TextUtils.isEmpty(mDefaultTitle)) {
            setHeaderTitle(mDefaultTitle);
        } else {
            setHeaderTitle(title);
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        if (!TextUtils.isEmpty(url)) {
            mShowActionMenu = url.contains("/product/detail-");
            invalidateOptionsMenu();
        }
    }

    /**
     * 带参数返回H5页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled login, picker or group selection leaves
        // the page unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The target URL is cleared after loading so a later successful result for the same
            // code cannot load it a second time.
            if (requestCode == REQUEST_CODE_INSURE && !TextUtils.isEmpty(mGotoUrl)) {
                mWebView.loadData(ValidationUtils.addChannelSign(mGotoUrl));
                mGotoUrl = null;
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                //H5 登录成功会重新刷新一次页面
                mWebView.loadData(ValidationUtils.addChannelSign(mProductUrl));
            } else if (requestCode == REQUEST_CODE_ADD_FROM_GROUP) {
                // The group screen returns its selection under "data", which is passed to the page
                // the same way as the sticky group event.
                if (data != null) {
                    //添加被保险人回调
                    mWebView.loadJavaScript(String.format("addGroupSuccess(%s)", data.getStringExtra("data")));
                }
            } else if (requestCode == 998) {
                // 从相册选择的图片
                try {
                    // Gallery result: any failure while resolving, decoding or encoding, including
                    // picking a non-image file, ends in the same toast.
                    Uri uri = data.getData();
                    String realPathFromURI = PhotoUtils.getRealPathFromUri(getActivity(), uri);
                    byte[] bytes = PhotoUtils.loadScaledImageBytes(getApplicationContext(), realPathFromURI);
                    // The scaled bytes carry the image data, while the second argument is the data
                    // URI prefix placed before them.
                    uploadAvatar(bytes, PhotoUtils.getBase64DataUri(getApplicationContext(), uri));
                } catch (Exception e) {
                    showShortToast("您选择的文件类型不是图片文件");
                }
            } else if (requestCode == 999) {
                // 拍照得到的图片
                if (mCamraUri != null) {
                    // Camera result: the bytes are loaded from mCamraUri on a background thread,
                    // and the upload runs in onPostExecute with a fixed JPEG data URI prefix.
                    CommonUtils.executeAsyncTask(new AsyncTask<Uri, Void, byte[]>() {
                        @Override
                        protected byte[] doInBackground(Uri... params) {
                            return PhotoUtils.loadUriImageBytes(getApplicationContext(), mCamraUri);
                        }

                        @Override
                        protected void onPostExecute(byte[] bytes) {
                            super.onPostExecute(bytes);
                            Log.d(TAG, "onPostExecute: " + new String(bytes));
                            uploadAvatar(bytes, "data:image/jpeg;base64,");
                        }
                    }, mCamraUri);
                }
            }
        }
    }

    /**
     * The same camera target file and Uri serve every capture made through this activity's picker
     * dialog.
     */
    private Uri mCamraUri;
    private PicPickDialog mChoicePicDialog;
    /**
     * Set by a type 5 call and cleared in uploadAvatar's finally block, so each page request is
     * served by one upload.
     */
    private CarupPicBean carupPicBean;

    /**
     * Optional tag from the type 5 call, echoed back to the page as the second callback argument.
     */
    private String upload;

    /**
     * @param imgData 数据
     * @param dataUri 前缀
     */
    private void uploadAvatar(byte[] imgData, String dataUri) {
        // The size limit applies to the encoded string length; for example, with maxSize 100000
        // and a 150000-character result the page's maxMsg is shown, and a maxSize of 0 or less
        // turns the check off.
        try {
            String bytes = new String(AesCipher.encode(imgData));

            if (carupPicBean.maxSize > 0 && bytes.length() > carupPicBean.maxSize) {
                showShortToast(carupPicBean.maxMsg);
            } else {
                final String realData = dataUri + bytes;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MMM", "run: 我调用js了");
                        // The call takes the form functionName("prefix+data","upload"); string
                        // concatenation writes a null upload as the text null inside the quotes.
                        mWebView.loadJavaScript(carupPicBean.functionName + "(\"" + realData + "\",\"" + upload + "\")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared whether the upload succeeded, was too large or failed, so the next upload
            // needs a new type 5 call.
            carupPicBean = null;
            upload = null;
        }
    }

    /**
     * Built on the first target tap in a popup and reused for later taps in that same popup.
     */
    private ShareInfoBean shareBean;

    /**
     * 解析JS 提供的 JSON 数据
     *
     * @param data
     */
    private void parseH5Data(String data) {
        // Messages are dispatched by substring and the first match wins, so order matters;
        // "\"type\":\"toPay\"" does not match a toPay_v2 message because of the closing quote, so
        // toPay_v2 reaches its own branch.
        if (!TextUtils.isEmpty(data)) { //H5可能发送空数据
            if (data.contains("paySuccess")) { //支付成功
                final JsResultBean<String> payInfoJsResultBean = GsonUtil.fromJson(data, new TypeToken<JsResultBean<String>>() {
                });
                if (payInfoJsResultBean != null) {
                    paySuccess(payInfoJsResultBean.getData());
                }
            } else if (data.contains("collect")) { //收藏H5回调改变按钮样式
                JsResultBean<Boolean> booleanJsResultBean = GsonUtil.fromJson(data, new TypeToken<JsResultBean<Boolean>>() {
                });
                if (booleanJsResultBean != null) {
                    updateCollectState(booleanJsResultBean.getData());
                }
            } else if (data.contains("\"type\":\"toPay\"")) { //预支付
                // A Marker event is posted before the order is looked up, and again by
                // updateCollectState when the icon changes.
                EventBus.getDefault().post(Marker.getInstance());
                JsResultBean<JsPrePayInfo> prePayInfoJsResultBean = GsonUtil.fromJson(data, new TypeToken<JsResultBean<JsPrePayInfo>>() {
                });
                if (prePayInfoJsResultBean != null) {
                    // The encoded order id from the message is sent to prePay, which ignores an
                    // empty id.
                    prePay(prePayInfoJsResultBean.getData().getEncodeId());
                }
            } else if (data.contains("\"type\":\"toPay_v2\"")) { //支付
                final JsResultBean<JsPayInfoV2> payInfoJsResultBean = GsonUtil.fromJson(data, new TypeToken<JsResultBean<JsPayInfoV2>>() {
                });
                if (payInfoJsResultBean != null && payInfoJsResultBean.getData() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getPayUtils().pay(getActivity(), payInfoJsResultBean.getData());
                        }
                    });
                } else {
                    // A message that names toPay_v2 but parses to no data shows an error toast
                    // instead of starting payment.
                    showShortToast("支付数据错误");
                }
            } else if (data.contains("addFromGroup")) { //群聊添加
                JsResultBean<JsGroupSelectData> groupJsResultBean = GsonUtil.fromJson(data, new TypeToken<JsResultBean<JsGroupSelectData>>() {
                });
                if (groupJsResultBean != null) {
                    ACT_GroupInsure.start(getActivity(), groupJsResultBean.getData(), REQUEST_CODE_ADD_FROM_GROUP);
                }
            } else if (data.contains("\"type\":\"close\"")) { //关闭页面
                //延时结束
                isFinishAction = true;
            }
        }
    }

    /**
     * One helper serves both the type 3 call and toPay_v2 messages; its success callback passes
     * the result to the page as a quoted string argument to paySuccess.
     */
    private JsPayHelper getPayUtils() {
        if (mPayUtilsV2 == null) {
            mPayUtilsV2 = new JsPayHelper(getApplicationContext(), new TaskListener() {
                @Override
                public void onAlert(String text) {
                    showShortToast(text);
                }

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(String text) {

                }

                @Override
                public void onSuccess(String data) {
                    mWebView.loadJavaScript("paySuccess(\"" + data + "\")");
                }
            });
        }
        return mPayUtilsV2;
    }

    /**
     * Returns false without touching the icon when the activity is finishing or not on a detail
     * page; true means the icon update was posted to the UI thread.
     */
    private boolean updateCollectState(final boolean collect) {
        if (isFinishing() || !mShowActionMenu)
            return false;
        EventBus.getDefault().post(Marker.getInstance());
        AndroidUtils.runOnUiThreadSafety(getActivity(), new Runnable() {
            @Override
            public void run() {
                mActionBarCollectImg.setSelected(collect);
            }
        });
        return true;
    }

    /**
     * On success the payment screen opens and this activity finishes 500 ms later; loading views
     * are shown and hidden on the UI thread whichever thread the callback runs on.
     */
    private void prePay(String enId) {
        if (!TextUtils.isEmpty(enId)) {
            RequestCallback<RpsOrderDetail> requestCallback = new RequestCallback<RpsOrderDetail>() {

                @Override
                public void onPreExecute() {
                    if (isMainUiThread()) {
                        showLoadingView(false);
                    } else {
                        runOnUiThreadSafety(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingView(false);
                            }
                        });
                    }
                }

                @Override
                public TypeToken<RpsOrderDetail> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    if (isMainUiThread()) {
                        hideLoadingAndEmptyView();
                    } else {
                        runOnUiThreadSafety(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingAndEmptyView();
                            }
                        });
                    }
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(RpsOrderDetail response) {
                    Intent intent = new Intent(getActivity(), ACE_Pay.class);
                    intent.putExtra("data", response);
                    startActivitySafety(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            };
            // The request arguments are the partner id followed by the encoded order id.
            PartnerApi.getInstance(this).payOrder(requestCallback, new Object[]{ApApplication.getPartnerId(), enId});
        }
    }

    /**
     * The "data2" flag tells the success screen that the payment was confirmed by the page.
     */
    private void paySuccess(String orderNumber) {
        Intent intent = new Intent(getActivity(), ACE_PaySuccess.class);
        intent.putExtra("data", orderNumber);
        intent.putExtra("data2", true); //是否为h5调用成功
        startActivitySafety(intent);
    }

    /**
     * 收藏
     */
    private void collect() {
        // The request asks for the opposite of the icon's current state; on response, a selected
        // icon (collected) is flipped to unselected and the uncollect toast shown, or the reverse.
        if (mPlanId != 0) {
            ProductFacade.getInstance().collectProduct(mPlanId, !mActionBarCollectImg.isSelected(), new LoadingCallback<String>() {
                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    final boolean collect = mActionBarCollectImg.isSelected();
                    if (updateCollectState(!collect)) {
                        showShortToast(collect ? R.string.pro_uncollect : R.string.pro_collect);
                    }
                }
            });
        }
    }

    /**
     * Nothing is shown unless title, summary and URL are all non-empty; the picture URL may be
     * empty. Both fields are reset so the new popup and its bean use this call's values.
     */
    private void share(final String title, final String content, final String shareUrl, final String picUrl) {
        if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(shareUrl))) {

            sharePop = null;
            shareBean = null;
            if (null == sharePop) {
                sharePop = new SharePopupWindow(this, getWindow(), new SharePopupWindow.ShareListener() {
                    @Override
                    public void onOKClickListener(SharePopupWindow.ShareTarget shareTarget) {

                        if (shareBean == null) {
                            shareBean = new ShareInfoBean();
                            shareBean.title = title;
                            shareBean.content = content;
                            shareBean.clickUrl = shareUrl;
                        }
                        // QQ shares report completion through this activity as QQShareListener,
                        // while WeChat targets use it as the share progress callback; other
                        // targets use the bean as built.
                        if (SharePopupWindow.ShareTarget.TENCENT_QQ == shareTarget) {
                            shareBean.image = picUrl;
                            shareBean.qqListener = ACT_ProInsure.this;
                            shareBean.isReadeLocalImage = false;
                        } else if (SharePopupWindow.ShareTarget.TENCENT_WECHAT == shareTarget ||
                                SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND == shareTarget) {
                            shareBean.image = picUrl;

                            shareBean.openID = ShareInfoBean.WXOpenID.APPSHARE;
                            shareBean.mProgress = ACT_ProInsure.this;
                        }
                        ShareHelper.create(getActivity()).share(shareTarget, shareBean);
                    }
                });
            }
            sharePop.showAsDropDown(mToolbar);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onComplete(Object obj) {
        // Reached on a completed QQ share; besides the toast it sends a product share statistics
        // record.
        showShortToast(R.string.share_success);

        RqsStatis rqsStatis = new RqsStatis(this);
        rqsStatis.statisticsShareInfoType = RqsStatis.STATIS_TYPE.PRODECT_SHARE.type;
        StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addStatisticsShareInfo", rqsStatis);
    }


    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }
}
