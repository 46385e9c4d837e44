/*
 * Shows a four-page swipe guide whose start button slides in only on the last page. The "show"
 * extra picks one of two modes. Opened directly, the guide records the first launch and the
 * current version code in default preferences, and its button opens ACT_Home. Opened through
 * start(), it only returns RESULT_OK to the caller. The pages are inflated once in mFillDate, and
 * the adapter reuses those same view instances.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseNoBarActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ACT_Splash extends BaseNoBarActivity implements View.OnClickListener {

    @ViewInject(R.id.vp)
    private ViewPager viewpaper;

    private List<View> views;

    private MyPageadapter mAdapter;

    @ViewInject(R.id.circlePageIndicator1)
    private CirclePageIndicator mIndicator;
    /***
     * 开始按钮
     */
    @ViewInject(R.id.splash_bt_ok)
    Button mStartBtn;

    /**
     * True only when opened through start(); it decides both the preference write and what the
     * start button does.
     */
    private boolean reShow = false;

    private Handler mHandler = new Handler();

    /**
     * Marks this as a re-show, so no preferences are written and the start button returns
     * RESULT_OK instead of opening home.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, ACT_Splash.class);
        intent.putExtra("show", true);
        activity.startActivitySafety(intent);
        activity.overridePendingTransition(R.anim.from_right_in, R.anim.none);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        // Defaults to false, so a launch without the extra counts as the first-run guide.
        reShow = getIntent().getBooleanExtra("show", false);
        mFillDate();
        if (!reShow) {
            // The preferences are written when the guide opens, not when the button is pressed, so
            // leaving the guide early still clears the first-launch state.
            statisticsFristOpen();
        }
    }

    /**
     * 记录已首次启动及当前版本号
     */
    private void statisticsFristOpen() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ACT_Splash.this);
        SharedPreferences.Editor editor = preferences.edit();
        int version_code = AndroidUtils.getCurrentAppVersionCode(getApplicationContext());
        // Writes the same keys that ACT_Welcome.checkIsUsedAndNewVersion reads; that check then
        // returns false until the version code rises. commit writes synchronously.
        editor.putBoolean(ACT_Welcome.KEY_FIRST, false);
        editor.putInt(ACT_Welcome.KEY_VERSION_CODE, version_code);
        editor.commit();
    }

    private void mFillDate() {
        views = new ArrayList<View>();
        View fourthView = View.inflate(this, R.layout.guide_four, null);
        views.add(View.inflate(this, R.layout.guide_one, null));
        views.add(View.inflate(this, R.layout.guide_two, null));
        views.add(View.inflate(this, R.layout.guide_three, null));
        // Added at index 3, which is the number onPageSelected treats as the last page; adding or
        // reordering pages means changing that index.
        views.add(fourthView);
        mStartBtn.setOnClickListener(this);
        mAdapter = new MyPageadapter();
        viewpaper.setAdapter(mAdapter);
        mIndicator.setViewPager(viewpaper);
        //具体监控代码
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // On the fourth page the button slides in from the bottom 300 ms after the page is
                // selected.
                if (i == 3) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(
                                    getApplicationContext(), R.anim.slide_in_bottom);
                            mStartBtn.startAnimation(animation);
                            mStartBtn.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                } else {
                    // Cancels a slide-in still waiting from a quick pass over the last page. The
                    // slide-out runs only if the button is showing, so swiping between earlier
                    // pages replays nothing.
                    mHandler.removeCallbacksAndMessages(null);
                    if (mStartBtn.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.slide_out_bottom);
                        mStartBtn.startAnimation(animation);
                        mStartBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // pager适配器
    private class MyPageadapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Detaches the stored view but keeps it in the list, so instantiateItem can add the
            // same instance back.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_bt_ok:
                // A first-run guide moves on to ACT_Home, while a re-shown guide reports RESULT_OK
                // to its opener; both then close.
                if (!reShow) {
                    Intent intent = new Intent(this, ACT_Home.class);
                    startActivitySafety(intent);
                } else {
                    this.setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @Override
    protected boolean isFinishAinm() {
        return reShow;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
