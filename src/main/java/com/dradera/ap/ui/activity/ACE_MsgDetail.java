/*
 * Shows one system message passed as a serialized RpsSysMsg in the "data" extra. The title and the
 * time from swapTime() go into text views, and the HTML body is rendered in a WebView with
 * JavaScript and zoom enabled, a single-column layout and no cache. The progress bar is hidden
 * once the WebView reports that loading is complete.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.RpsSysMsg;

/**
 * 消息详情
 * 
 */
public class ACE_MsgDetail extends ACT_Base {

    @ViewInject(id = R.id.msgDetail_webview)
    private WebView msgDetail_webview;

    @ViewInject(id = R.id.msgDetail_tv_time)
    private TextView msgDetail_tv_time;
    @ViewInject(id = R.id.msgDetail_tv_title)
    private TextView msgDetail_tv_title;
    @ViewInject(id = R.id.msgDetail_progressBar)
    private ProgressBar msgDetail_progressBar;

    private TextView tv_leftText;

    @Override
    protected void createViewed(Bundle bundle) {
        myInitData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_msgdetail;
    }

    private void myInitData() {

        // The extra must hold an RpsSysMsg; its content, title and swapTime() feed the views
        // below.
        RpsSysMsg bean = (RpsSysMsg) getIntent().getSerializableExtra("data");
        String htmlcontent = bean.content;

        msgDetail_tv_title.setText(bean.title);
        msgDetail_tv_time.setText(bean.swapTime());

        WebSettings webSettings = msgDetail_webview.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
        // The HTML string is loaded directly with no base URL, so it is not fetched from an
        // address.
        msgDetail_webview.loadDataWithBaseURL(null, htmlcontent, "text/html", "UTF-8", null);
        // 设置Web视图
        msgDetail_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 percent; any lower value leaves it visible.
                if (newProgress == 100) {
                    msgDetail_progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

}
