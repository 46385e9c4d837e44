/*
 * Shows a health-notice web page in a WebView and turns the page's JavaScript callbacks into a
 * result for the calling screen. The page calls methods on the object registered as "toast". These
 * post a Message carrying PASS, NO_PASS or ERROR to a Handler, which closes the progress message
 * and hands the code to submitHealthHold. PASS submits the page's URL through
 * ProductFacade.addNotifyAnswer and returns the received id under INTENT_HEALTH_ID. NO_PASS and
 * ERROR show warning dialogs and leave the screen open. Back navigation walks the WebView history
 * first and returns the id only if one was received.
 */
package com.dradera.ap.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.config.AppConfig;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.utils.Logcat;
import com.dradera.request.ApiError;
import com.dradera.common.utils.AndroidUtils;

public class ACT_HealthHold extends ACT_Base {
    @ViewInject(R.id.healthtold_webview)
    private WebView healthtold_webview;
    @ViewInject(R.id.web_root_layout)
    LinearLayout web_root_layout;
    public static final String INTENT_HEALTH_ID = "intent_health_id";
    /**
     * A value of 0 means no id has been received yet; back() uses it to decide whether to set a
     * result.
     */
    private int mHealthId = 0;
    private Dialog mDialog;
    /**
     * Codes carried in Message.arg1 from the JavaScript bridge to the handler.
     */
    private static final int PASS = 100;
    private static final int NO_PASS = 200;
    private static final int ERROR = 300;


    public static void startActivityForResult(BaseActivity activity, String url, int requestCode) {
        Intent startIntent = new Intent(activity, ACT_HealthHold.class);
        // Read back in createViewed as the page to load and as the allowed host for navigation.
        startIntent.putExtra("url", url);
        activity.startActivityForResultSafety(startIntent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_health_hold;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        setHeaderTitle("健康告知");
        final String health_url = getIntent().getStringExtra("url");
        healthtold_webview.setVerticalScrollBarEnabled(false);//滚动条设置成不显示
        WebSettings webSettings = healthtold_webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//可使用JS代码
        // The bridge is added before loadUrl so the first page can call it as the JavaScript
        // object "toast".
        healthtold_webview.addJavascriptInterface(new runToastJavaScript(), "toast");//JS调用方法
        healthtold_webview.loadUrl(health_url);
        healthtold_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = health_url == null ? null : Uri.parse(health_url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return true;
                }
                view.loadUrl(url);  // 使用当前WebView处理跳转
                return true;        //true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                toCloseProgressMsg();
            }
        });
        healthtold_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress at or below 50 shows the loading message, 51 to 99 leaves it unchanged,
                // and 100 closes it; load errors close it too.
                if (newProgress == 100) {
                    toCloseProgressMsg();
                } else if (newProgress <= 50) {
                    toShowProgressMsg("正在加载...");
                }
            }
        });
    }

    /**
     * 错误提示框
     */
    public void showErrorDialog(String errorMsg, final boolean hasOneBt) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        Resources res = getResources();
        // With one button, only a "got it" button is shown and it just dismisses; otherwise there
        // is a continue button and a hotline button that dials AppConfig.servicePhone.
        if (hasOneBt) {
            confirmDialog.showWarningWithButtons(res.getString(R.string.health_error_title), errorMsg, "知道了", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();

                }
            }, null);
        } else {
            confirmDialog.showWarningWithButtons(res.getString(R.string.health_error_title), errorMsg, res.getString(R.string.continue_input), res.getString(R.string.hotline), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtils.call(getActivity(), AppConfig.servicePhone);
                    confirmDialog.dismiss();

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProductFacade.getInstance().setTag(this);
    }

    /**
     * 获取告知后的健告id
     */
    private void getHealthToldId(String health_url) {
        ProductFacade.getInstance().addNotifyAnswer(health_url, new LoadingCallback<Integer>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                toShowProgressMsg("加载中...");

            }

            @Override
            public void onResponse(Integer response) {
                // The returned id is stored, sent back with RESULT_OK and the screen finishes at
                // once; errors only show a toast and keep the page open.
                mHealthId = response;
                Intent intent = new Intent();
                intent.putExtra(INTENT_HEALTH_ID, mHealthId);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(ApiError e) {
                super.onError(e);
                showShortToast(e.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }
        });
    }

    /**
     * 提交健康告知
     */
    public void submitHealthHold(int state, String url) {
        // For ERROR the url argument carries the text the page sent, which is shown as the dialog
        // body; codes other than the three are ignored.
        switch (state) {
            case PASS:
                getHealthToldId(url);
                break;
            case NO_PASS:
                showErrorDialog(getString(R.string.health_error_insure), false);
                break;
            case ERROR:
                showErrorDialog(url, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回事件
     */
    private void back() {
        // WebView history is consumed before leaving; a nonzero mHealthId is returned with
        // RESULT_OK, otherwise the screen closes without a result.
        if (healthtold_webview.canGoBack()) {
            healthtold_webview.goBack();
        } else {
            if (mHealthId == 0) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra(INTENT_HEALTH_ID, mHealthId);
                setResult(RESULT_OK, intent);
                Logcat.d(TAG, "back --> mHealthId --> " + mHealthId);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its layout and emptied before destroy() so the hierarchy no
        // longer holds the destroyed view.
        web_root_layout.removeView(healthtold_webview);
        healthtold_webview.removeAllViews();
        healthtold_webview.destroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            toCloseProgressMsg();
            submitHealthHold(msg.arg1, (String)msg.obj);
        }

    };

    /**
     * JS 调 android
     */
    final class runToastJavaScript {
        @JavascriptInterface
        public void fitnessNotifyCallBack(String passStr, String url) {
            // Boolean.parseBoolean treats only "true", in any case, as a pass; any other text,
            // including null, becomes NO_PASS.
            boolean isHealthHold = Boolean.parseBoolean(passStr);
            Message message = new Message();
            message.arg1 = isHealthHold ? PASS : NO_PASS;
            message.obj = url;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void fitnessErrorDialog(String url) {
            Logcat.d(TAG, "fitnessErrorDialog");
            Message message = new Message();
            // Here url is the message text for the error dialog, not an address.
            message.arg1 = ERROR;
            message.obj = url;
            handler.sendMessage(message);
        }

    }
}
