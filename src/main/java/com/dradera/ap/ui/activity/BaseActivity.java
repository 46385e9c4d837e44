/*
 * Base activity that records the screen size in pixels when it is created and offers a short toast
 * helper and a loading or notice overlay that is created on demand. showLoadingView inflates the
 * overlay from a view stub on its first call and only updates its text afterwards. hideLoadingView
 * hides it.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.R;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * 屏幕宽度 *
     */
    protected int mScreenWidth;
    /**
     * 屏幕高度 *
     */
    protected int mScreenHeight;
    /**
     * 无网络或接口无数据显示的提示*
     */
    private RelativeLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取屏幕的长宽分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The default display's pixel size is captured once in onCreate and is not refreshed
        // afterwards.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 弹出Toast
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示“无网络、无数据、正在加载ing”等，在页面正常显示前，调用；页面正常显示后，不影响
     *
     * @param msg 无网络、无数据、正在加载... 的提示文本
     */
    public void showLoadingView(String msg) {
        // The stub is inflated only on the first call, and later calls reuse mLoadingLayout; a
        // layout without the stub shows nothing.
        if (mLoadingLayout == null) {
            ViewStub mViewStub = (ViewStub) findViewById(R.id.loading_stubt);
            if (mViewStub != null) {
                mViewStub.inflate();
                mViewStub.setTag("inflate");
                mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
                mLoadingLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        // Returning true consumes every touch, so views beneath the overlay cannot
                        // be tapped while it is visible.
                        return true;
                    }
                });
            }
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((TextView) mLoadingLayout.findViewById(R.id.tv_loadAlert_text)).setText(msg);
        }

    }

    /**
     * 隐藏“无网络、无数据、正在加载ing”等，在页面正常显示后，调用
     */
    public void hideLoadingView() {
        // Does nothing if the overlay was never shown.
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }
}
