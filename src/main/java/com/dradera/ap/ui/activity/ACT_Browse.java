/*
 * Shows either a page given by URL or an HTML string, based on the extras set by start. If login
 * is required and the user is logged out, onResume opens the login screen for a result.
 * onActivityResult then loads the data after a successful login, or leaves the screen, opening
 * ACT_Home when go_home was set. URL data is not rendered here: loadData passes it to
 * ACT_ProInsure and finishes. HTML strings render in the WebView, with a JavaScript bridge that
 * can place a call and hide the loading view.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.app.BaseActivity;
import com.dradera.common.utils.AndroidUtils;

/**
 * <浏览器页>
 *
 */
public class ACT_Browse extends ACT_Base {
    /**
     * Values for the "type" extra. Any value other than TYPE_URL is treated as HTML, since isUrl
     * compares only with TYPE_URL.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_HTML_STR = 1;

    private static final int WHAT_HIDE_PROGRESS = 0;

    @ViewInject(value = R.id.wb)
    private WebView mWebView;

    @ViewInject(value = R.id.web_root_layout)
    private RelativeLayout web_root_layout;
    private WebSettings mWebSettings;
    private final String mimeType = "text/html";
    private final String encoding = "utf-8";
    private boolean mIsGoHomePage = false;
    private boolean isUrl;
    private boolean mMustLogin = false;//是否需要登录

    /**
     * The shorter overloads default go_home and must_login to false.
     */
    public static void start(final BaseActivity activity, String title, String data, final int type) {
        start(activity, title, data, type, false);
    }

    public static void start(final BaseActivity activity, String title, String data, final int type, boolean goHomePage) {
        start(activity, title, data, type, goHomePage, false);
    }

    public static void start(final BaseActivity activity, String title, String data, final int type, boolean goHomePage, boolean mustLogin) {
        Intent intent = new Intent(activity, ACT_Browse.class);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("go_home", goHomePage);
        intent.putExtra("must_login", mustLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_browse;
    }

    String mData;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setHeaderTitle(intent.getStringExtra("title"));
        mData = intent.getStringExtra("data");
        int type = intent.getIntExtra("type", TYPE_URL);
        isUrl = (type == TYPE_URL);
        mIsGoHomePage = intent.getBooleanExtra("go_home", false);
        mMustLogin = intent.getBooleanExtra("must_login", false);

        // Loads at once unless login is required and missing; in that case onResume starts the
        // login screen.
        if (ApApplication.isLoggedIn() || !mMustLogin) {
            loadData(mData);
            mIsInit = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return from login, onActivityResult runs before onResume. A cancelled login has
        // therefore already called finish, and a successful one makes this check false, so the
        // login screen is not reopened.
        if (!ApApplication.isLoggedIn() && mMustLogin) {
            ACE_Login.startForResult(getActivity(), 0, REQUEST_CODE_LOGIN);
        }
    }

    public static final int REQUEST_CODE_LOGIN = 101;
    private boolean mIsInit = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                String loadData = mData;
                if (isUrl) {
                    // Only URLs loaded after login get the channel sign; the direct load in
                    // createViewed passes mData unchanged.
                    loadData = ValidationUtils.addChannelSign(loadData);
                }
                // The login screen was started through startActivityForResultSafety, whose flag
                // would block the start of the page.
                setStartActivity(false);
                loadData(loadData);
                mIsInit = true;
            } else {
                // Login was cancelled. With go_home set, ACT_Home is opened, using a plain Intent
                // when another start is already in progress. The screen finishes in both branches.
                if (mIsGoHomePage) {
                    if (!isStartingOtherActivity()) {
                        startActivity(ACT_Home.class);
                    } else {
                        startActivity(new Intent(getActivity(), ACT_Home.class));
                    }
                    finish();
                } else {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void init(WebView webview, Handler.Callback callback) {
    }

    public void loadData(String data) {
        // Null or empty data shows the empty view instead of loading.
        if (data != null && !TextUtils.isEmpty(data)) {
            mWebSettings = mWebView.getSettings();
            mWebSettings.setSupportZoom(true);
            mWebSettings.setJavaScriptEnabled(true);

            // A URL goes to ACT_ProInsure with the same title and this screen finishes, but the
            // WebView setup below still runs.
            if (isUrl) {
                ACT_ProInsure.start(this, data, getIntent().getStringExtra("title"));
                finish();
            } else {
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // HTML is rendered from the string with an "about:blank" base URL as UTF-8
                // text/html, in a single-column layout.
                mWebView.loadDataWithBaseURL("about:blank", data, mimeType, encoding, null);
            }
            // 将WebviewAndJsMutual的实例暴露给JS使用
            mWebView.addJavascriptInterface(new WebviewAndJsMutual(), "WebviewAndJsMutual");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.clearCache(true);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    toCloseProgressMsg();
                }
            });
            showLoadingView();
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The loading view hides when progress reaches 100; a JavaScript call to
                    // hideProgress can hide it sooner.
                    if (newProgress >= 100) {
                        hideLoadingAndEmptyView();
                    }
                }
            });
        } else {
            // 如果提供的数据为空.
            showEmptyView("", true);
        }
    }

    //js交互类
    final class WebviewAndJsMutual {

        @JavascriptInterface
        public void callPhone(String phoneNum) {
            AndroidUtils.call(getActivity(), phoneNum);
        }

        @JavascriptInterface
        public void hideProgress() {
            // JavaScript bridge methods run on a background thread, so the hide is posted to
            // mHandler rather than done here.
            mHandler.obtainMessage(WHAT_HIDE_PROGRESS).sendToTarget();
        }
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled there,
     * where views may be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_HIDE_PROGRESS:
                    hideLoadingAndEmptyView();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key goes through onBackPressed, so web history and go_home are respected.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first. When there is none, it opens ACT_Home if go_home
        // is set, or else leaves normally.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mIsGoHomePage) {
            startActivity(ACT_Home.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isStartActivityAnim() {
        // Turns off the start animation when the screen was opened with go_home.
        return mIsGoHomePage ? false : super.isStartActivityAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called on it.
        web_root_layout.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
