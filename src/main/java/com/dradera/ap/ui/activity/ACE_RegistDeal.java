/*
 * Shows the registration agreement page in a WebView, with a progress bar that is hidden once
 * loading reaches 100. An optional "flag" extra replaces the action bar title.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;

/**
 * 注册协议页面
 */
public class ACE_RegistDeal extends ACE_Base {

    @ViewInject(R.id.msgDetail_progressBar)
    private ProgressBar msgDetail_progressBar;

    @ViewInject(R.id.msgDetail_webview)
    private WebView msgDetail_webview;
    public static final int USER_DEAL = 1;// 用户协议

    @Override
    protected int getLayoutId() {
        return R.layout.ace_regist_deal;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void createViewed(Bundle savedInstanceState) {

        // Without a flag extra, the action bar keeps its default title.
        String title = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(title)) {
            TextView actionbar_title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
            actionbar_title.setText(title);
        }

        // Zoom and JavaScript are on, the single-column layout fits content to the screen width,
        // and LOAD_NO_CACHE makes each opening fetch the page from the network instead of the
        // cache.
        WebSettings webSettings = msgDetail_webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);// 设置让网页填充整个屏幕
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // URL 链接
        msgDetail_webview.loadUrl("https://partner.example/Help/protocol.htm");

        // The progress bar stays visible until a progress callback reports exactly 100.
        msgDetail_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    msgDetail_progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

}
