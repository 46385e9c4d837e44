/*
 * Wraps a WebView in a vertical layout with a progress bar, configures it, loads a URL or raw
 * HTML, and connects the page to native code. loadData applies the settings, registers the
 * "basics" and "dradera" JavaScript bridges and installs the WebViewClient and WebChromeClient, so
 * pages only get this behaviour once it has run. Navigation, bridge calls and progress are
 * forwarded to the JsCallNative, OnWebClientLisenter and OnCounselorStatusChange listeners when
 * they are set. The isCallBackFun flag, set by the page, makes goBack call the page's
 * callBackClick() instead of popping history.
 */
package com.dradera.ap.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class HWebView extends LinearLayout {
    private final static String TAG = "HWebView";

    WebView mWebView;
    private Context mContext;
    private WebSettings wstt;
    private String mReloadUrl;
    private String upload;
    private boolean isCallBackFun;
    private FrameLayout mWebRoot;
    private TextView mTitleTextView;
    private TextView mAddSaveEvaluateTextView;
    private ValueCallback<Uri> mUploadMessage;
    private String imageType;
    private final int FILECHOOSER_RESULTCODE = 1;
    private static final int TAKE_PICTURE = 0x000000;
    private static final int CHOOSE_PICTURE = 1;
    private static final int SCALE = 2;
    private Uri takeImageUri;
    private JsCallNative mJsCallNative;//js与instance交互的接口
    ProgressBar mLoadingPb;
    private OnCounselorStatusChange mOnCounselorStatusChange;
    private OnWebClientLisenter mWebClientLisenter;
    private ImageView mShareImageView;

    /**
     * Extra HTTP headers for URL loads from loadData and from intercepted link clicks; while
     * empty, the plain loadUrl overload is used.
     */
    private Map<String, String> mHeaders = new HashMap<String, String>();

    public HWebView(Context context) {
        // Delegates to the two-argument constructor, so each constructor path runs init exactly
        // once.
        this(context, null);
    }

    public HWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        //父容器
        LayoutInflater.from(mContext).inflate(R.layout.hwebview, this, true);
        mLoadingPb = (ProgressBar) findViewById(R.id.progressBar);
        mWebRoot = (FrameLayout) findViewById(R.id.web_root);
        // The WebView is built in code and added to web_root so destroy can detach it and null the
        // field. Methods that use mWebView without a null check, such as getUrl, loadJavaScript
        // and loadData, must not be called after destroy.
        mWebView = new WebView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebRoot.addView(mWebView);
    }


    public void setJsCallNative(JsCallNative jsCallNative) {
        this.mJsCallNative = jsCallNative;
    }

    public void setWebClientLisenter(OnWebClientLisenter webClientLisenter) {
        this.mWebClientLisenter = webClientLisenter;
    }

    /**
     * 获取当前url
     *
     * @return
     */
    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * 执行js
     *
     * @param javascript
     */
    public void loadJavaScript(String javascript) {
        // Runs the script by loading a javascript: URL, which executes it in the current page
        // instead of navigating away.
        mWebView.loadUrl("javascript:" + javascript);
        // Right after the script is queued, a synthetic tap at (0,0) is sent to the WebView:
        // ACTION_DOWN, then ACTION_UP, both stamped with the current uptime.
        mWebView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 0, 0));
        mWebView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 0, 0));
    }

    /**
     * Treats the argument as a URL.
     */
    public void loadData(String url) {
        loadData(url, true);
    }

    /**
     * Each call re-applies the settings, re-registers both bridges and replaces both clients, so
     * it may be called again to show another page in the same view.
     */
    public void loadData(String urlOrData, boolean isurl) {
        //获取webview属性设置
        wstt = mWebView.getSettings();
        wstt.setJavaScriptEnabled(true);  // js 可用
        wstt.setJavaScriptCanOpenWindowsAutomatically(true);  // 可以打开 js window 窗口
        wstt.setAllowFileAccess(true);  // 可访问文件
        wstt.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  // 动态改变页面
        wstt.setSupportZoom(true);  // 支持缩放
        wstt.setBuiltInZoomControls(false);
        wstt.setUseWideViewPort(true);  //两者合用，手机页面自适应，宽度由屏幕的大小决定
        wstt.setSupportMultipleWindows(true);
        wstt.setAppCacheEnabled(true);
        wstt.setDomStorageEnabled(true);
        wstt.setGeolocationEnabled(true);
        wstt.setAppCacheMaxSize(Long.MAX_VALUE);
        wstt.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network, ignoring cached copies, even though the app
        // cache is enabled above.
        wstt.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //user agent
        if (!wstt.getUserAgentString().contains("openapiApp;"))
            wstt.setUserAgentString(wstt.getUserAgentString() + "openapiApp;"
                    + "app_version=" + AndroidUtils.getCurrentAppVersionCode(getContext()) + ";");

        // URL mode fits the page to the screen width through wide viewport plus overview mode.
        // HTML mode switches to SINGLE_COLUMN layout instead.
        if (isurl) {
            wstt.setUseWideViewPort(true);
            wstt.setLoadWithOverviewMode(true);
            if (mHeaders.isEmpty()) {
                mWebView.loadUrl(urlOrData);
            } else {
                mWebView.loadUrl(urlOrData, mHeaders);
            }
        } else {
            //设置适合手机的宽度的单位列
            wstt.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // With a null base URL the page's base is about:blank, so relative links inside the
            // HTML string do not resolve to any site.
            mWebView.loadDataWithBaseURL(null, urlOrData, "text/html", "UTF-8", null);
        }

        // Page scripts reach these objects as window.basics and window.dradera. Only methods
        // marked @JavascriptInterface are callable, and they run on a background bridge thread
        // rather than the UI thread.
        mWebView.addJavascriptInterface(new BasicsWebviewAndJsMutual(), "basics");
        mWebView.addJavascriptInterface(new DraderaWebviewAndJsMutual(), "dradera");

        mWebView.setWebViewClient(new WebViewClient() {

            // Every navigation is taken over: the listener is told, the back-callback flag is
            // cleared, tel: links dial, and all other URLs reload in this same WebView with the
            // custom headers. Returning true stops the WebView from handling the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mJsCallNative != null)
                    mJsCallNative.shouldOverrideUrlLoading(url);
                isCallBackFun = false;
                if (url != null && url.startsWith("tel:")) {
                    // For "tel:12345", indexOf gives 0 and the prefix length is 4, so the number
                    // passed on is "12345".
                    int index = url.indexOf("tel:") + "tel:".length();
                    AndroidUtils.call(mContext, url.substring(index));
                } else {
                    cleanRightBtn();
                    isCallBackFun = false;
                    // Clears the whole WebView cache, including disk files, before each
                    // intercepted load.
                    view.clearCache(true);
                    if (mHeaders.isEmpty()) {
                        view.loadUrl(url);
                    } else {
                        view.loadUrl(url, mHeaders);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is only logged; the error display itself is left to the superclass.
                Log.d(TAG, "onReceivedError: " + description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener is told only after the superclass has handled the event.
                if (mWebClientLisenter != null)
                    mWebClientLisenter.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title is pushed on every progress tick, so the host's title updates as soon
                // as the page has one.
                if (mJsCallNative != null)
                    mJsCallNative.setActivityTitle(view.getTitle());
                // Progress 40 cancels any pending completion and shows the bar at 40 at once.
                // Progress 100 posts 100 after 100 ms, which then queues -1 a further 100 ms later
                // to hide the bar. removeMessages(100) keeps a late completion from firing if
                // loading resumes.
                if (newProgress >= 100) {
                    mLoadingHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    mLoadingHandler.removeMessages(100);
                    mLoadingHandler.sendEmptyMessage(newProgress);
                }
                if (mWebClientLisenter != null) {
                    mWebClientLisenter.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A listener that returns true takes over the alert and must confirm or cancel the
                // JsResult itself, or the page's script stays blocked.
                if (mWebClientLisenter != null) {
                    return mWebClientLisenter.onJsAlert(view, url, message, result);
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }
        });
    }

    /**
     * Returns this so calls can be chained. A repeated key overwrites the earlier value, and only
     * loads made after the call carry the header.
     */
    public HWebView addHeader(String key, String value) {
        mHeaders.put(key, value);
        return HWebView.this;
    }

    public void removeHeaders() {
        if (!mHeaders.isEmpty()) mHeaders.clear();
    }

    /**
     * js传唤native 对象接口
     */
    public final class DraderaWebviewAndJsMutual {
        /**
         * Arguments for historyStep. goBack writes them on the bridge thread and historyStep reads
         * them on the UI thread, so a second goBack before the Runnable runs overwrites them.
         */
        boolean isTmpCallBack = false;
        int tmpSteps = 0;

        // Bridge calls come on a background thread: the stored step and flag reach the WebView on
        // its UI thread.
        private final Runnable historyStep = new Runnable() {
            @Override
            public void run() {
                isCallBackFun = isTmpCallBack;
                // Null check because destroy may clear mWebView before the posted Runnable runs.
                if (mWebView != null) mWebView.goBackOrForward(tmpSteps);
            }
        };

        /**
         * Status 0 maps to OFFlINE and any other value, negatives included, to ONLINE. The
         * listener is called on the bridge thread.
         */
        @JavascriptInterface
        public void updateAdvisorStatus(int status) {
            if (mOnCounselorStatusChange != null) {
                OnCounselorStatusChange.STATUS s;
                if (status == 0) {
                    s = OnCounselorStatusChange.STATUS.OFFlINE;
                } else {
                    s = OnCounselorStatusChange.STATUS.ONLINE;
                }
                mOnCounselorStatusChange.undateStatus(s);
            }
        }

        @JavascriptInterface
        public void initLogin(String data) {
            // Code 1 carries the page's login data unchanged.
            if (mJsCallNative != null)
                mJsCallNative.onCall(1, data, null);
        }

        @JavascriptInterface
        public void editTitleText(String title) {
        }

        @JavascriptInterface
        public void initTitle(String pageTitle) {
        }


        @JavascriptInterface
        public void callShare(String dataJson, String title, String imgShareUrl, String link) {
            if (mJsCallNative != null) {
                // Packs the four share arguments into a JSON object under the keys url, title,
                // summary and pic, then passes it as code 2 with no extra object.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("url", dataJson);
                dataMap.put("title", title);
                dataMap.put("summary", imgShareUrl);
                dataMap.put("pic", link);
                mJsCallNative.onCall(2, GsonUtil.toJson(dataMap), null);
            }
        }

        @JavascriptInterface
        public void initShareInfo(String data, String title, String imgShareUrl, String link) {
        }

        @JavascriptInterface
        public void toInsDetail(String value) {
        }

        @JavascriptInterface
        public void callLogin(String loginJson) {
        }


        @JavascriptInterface
        public void historyGo(int steps, boolean isCallBack) {
            final boolean callBack = isCallBack;
            final int stepCount = steps;
            post(new Runnable() {
                @Override
                public void run() {
                    isCallBackFun = callBack;
                    if (mWebView != null) mWebView.goBackOrForward(stepCount);
                }
            });
        }


        @JavascriptInterface
        public void callInViteRebate() {
        }

        @JavascriptInterface
        public void callThirdIE(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            String scheme = content_url.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return;
            intent.setData(content_url);
            try {
                // If no app can open the URL, the exception is logged and nothing else happens.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "callThirdIE: " + e.getMessage());
            }
        }

        @JavascriptInterface
        public String getUserAvatar() {
            return "";
        }

        @JavascriptInterface
        public void callEvaluationList() {
        }

        @JavascriptInterface
        public void callOnlineServicePage(String value) {

        }

        @JavascriptInterface
        public void sendNative(String data) {//H5向native发送数据
            // Code 4 passes the page's data string through unchanged.
            if (mJsCallNative != null)
                mJsCallNative.onCall(4, data, null);
        }

        @JavascriptInterface
        public void callRepPhone() {
        }

        @JavascriptInterface
        public void callProDetail(int proType, int productDetailId) {
        }

        @JavascriptInterface
        public void callAdviserComnentList(String advisorConstant, String value) {
        }

        @JavascriptInterface
        public void callAdviserBindState(boolean value, String advisorId, String advisorName, String userName) {
        }

        @JavascriptInterface
        public void addSaveEvaluateBtn(String value) {
        }

        /**
         * Lets the page turn on or off whether back presses go to its callBackClick(); canGoBack
         * and goBack read the flag.
         */
        @JavascriptInterface
        public void isCallBackFun(boolean value) {
            isCallBackFun = value;
        }

        @JavascriptInterface
        public void getPicData(String value, String imgType) {
            // Code 5 passes the image type as the extra object argument.
            if (mJsCallNative != null)
                mJsCallNative.onCall(5, value, imgType);
        }

        /**
         * Same effect as historyGo(-1, value), but it reuses one stored Runnable through the
         * shared fields instead of creating a new one.
         */
        @JavascriptInterface
        public void goBack(boolean value) {
            isTmpCallBack = value;
            tmpSteps = -1;
            post(historyStep);
        }

        @JavascriptInterface
        public void toDraderaWallet() {
        }

        @JavascriptInterface
        public void aliPay(String value) {
            // Code 3 passes the payment data string through unchanged.
            if (mJsCallNative != null)
                mJsCallNative.onCall(3, value, null);
        }
    }

    private void cleanRightBtn() {
    }

    /**
     * js传唤native 对象接口
     */
    public final class BasicsWebviewAndJsMutual {//app和基础设施的交互接口

        @JavascriptInterface
        public void jsClose() {//js调用native的关闭界面方法
            // Requires the view to have been built with an Activity context; any other Context
            // fails this cast with ClassCastException.
            Activity activity = (Activity) mContext;
            activity.finish();
        }

        @JavascriptInterface
        public void callPhone(String phoneNum) {
            AndroidUtils.call(mContext, phoneNum);
        }

        @JavascriptInterface
        public int getAppVersion() {//获取app版本号
            // Returns the same version code that loadData appends to the user agent.
            return AndroidUtils.getCurrentAppVersionCode(mContext);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread building HWebView, normally the UI
     * thread. msg.what is either a progress value from 0 to 100 or -1 to hide the bar.
     */
    Handler mLoadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                mLoadingPb.setVisibility(GONE);
            } else {
                if (msg.what == 100) {
                    // At 100 the bar still shows full progress, and the hide message is queued 100
                    // ms later.
                    mLoadingHandler.sendEmptyMessageDelayed(-1, 100);
                }
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(VISIBLE);
                    mLoadingPb.setProgress(msg.what);
                }
            }
        }
    };

    public void setCounselorStatusChangeListener(OnCounselorStatusChange statusChange) {
        this.mOnCounselorStatusChange = statusChange;
    }

    /**
     * Also true when history is empty but the page asked for the callback, so a host should route
     * the back key to goBack rather than closing.
     */
    public boolean canGoBack() {
        if (mWebView != null) return mWebView.canGoBack() || isCallBackFun;
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            if (isCallBackFun) {
                // Calls the page's global callBackClick(). The flag stays set until the page
                // clears it or an intercepted navigation resets it.
                mWebView.loadUrl("javascript:callBackClick()");
            } else {
                mWebView.goBack();
            }
        }
    }

    public void destroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent first, since WebView.destroy expects a view
            // already removed from the view system. Later calls find mWebView null and do nothing.
            mWebRoot.removeView(mWebView);
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("MMM", "finalize: ");
        super.finalize();
    }

    /**
     * Called from updateAdvisorStatus on the JavaScript bridge thread.
     */
    public interface OnCounselorStatusChange {
        enum STATUS {
            ONLINE,
            OFFlINE
        }

        void undateStatus(STATUS s);
    }

    /**
     * These callbacks come from the WebViewClient and WebChromeClient installed in loadData.
     */
    public interface OnWebClientLisenter {
        void onProgressChanged(WebView view, int progress);

        void onPageFinished(WebView view, String url);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    /**
     * js与instance的交互接口
     */
    public interface JsCallNative {
        /**
         * Called on every progress change with the WebView's current title.
         */
        void setActivityTitle(CharSequence title);

        /**
         * Told about each intercepted link before it is dialled or loaded; it has no way to cancel
         * the navigation.
         */
        void shouldOverrideUrlLoading(String url);

        /**
         * The code names the bridge call: 1 initLogin, 2 callShare, 3 aliPay, 4 sendNative, 5
         * getPicData. Only code 5 passes a non-null obj, the image type.
         */
        void onCall(int code, String data, Object obj);
    }

    private void showPictureDialog(String name, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void getImageType(Uri picUri) {
    }

    private void uploadAvatar(byte[] paramArrayOfByte) {
    }
}
