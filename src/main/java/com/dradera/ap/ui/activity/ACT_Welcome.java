/*
 * Launch screen that decides on a background thread where the app goes next. A first launch, or a
 * version code higher than the stored one, sends the user to the ACT_SplashOne guide. Otherwise a
 * banner stored as JSON in the account config is parsed. If there is one, it is shown with a
 * three-second countdown to ACT_Home; if not, ACT_Home opens at once. The countdown runs on
 * mHandler, so each early exit clears that handler to avoid a second jump home.
 */
package com.dradera.ap.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.Banner;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.app.BaseNoBarActivity;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.GsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 欢迎页面
 */
public class ACT_Welcome extends BaseNoBarActivity implements View.OnClickListener {

    @ViewInject(R.id.open_banner)
    RelativeLayout open_banner;

    @ViewInject(R.id.banner_image)
    ImageView banner_image;

    @ViewInject(R.id.iv_bg)
    private ImageView mWelcomeBg;

    @ViewInject(R.id.start_app)
    TextView start_app;

    private AlphaAnimation mAnimation;
    /**
     * Preference keys that ACT_Splash and ACT_SplashOne write after the guide; this class only
     * reads them.
     */
    public static final String KEY_FIRST = "isFirst";
    public static final String KEY_VERSION_CODE = "version_code";
    /**
     * Length in milliseconds of the opacity-neutral animation in autoToHomeActivity, which serves
     * only as a short delay before going home.
     */
    private static final long AUOT_TIMES = 100;

    /**
     * Seconds left on the banner countdown; mHandlerRun takes one off per second.
     */
    private int count = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        mWelcomeBg.setOnClickListener(this);
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Banner>() {

            @Override
            protected Banner doInBackground(Void... params) {
                Log.d("AAA", "doInBackground: ");
                Banner result = null;
                // Both branches return a Banner: either a marker whose handletype is "toSplash",
                // or the parsed stored banner. onPostExecute also handles that one being null.
                if (checkIsUsedAndNewVersion()) {
                    // 新版本或者是第一次启动APP
                    result = new Banner();
                    result.setHandletype("toSplash");
                } else {
                    // 老版本
                    result = getOpenBaner();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Banner banner) {
                super.onPostExecute(banner);
                if (banner != null && TextUtils.equals(banner.getHandletype(), "toSplash")) {
                    // 去新版本引导页
                    Log.e("AAA", "onPostExecute: toSplash");
                    startActivity(ACT_SplashOne.class);
                    finish();
                } else if (banner != null) {
                    // 显示第一次启动时的banner图
                    Log.e("AAA", "onPostExecute: 显示banner");
                    // Starts the countdown one second after the banner appears; the start_app
                    // label shows the remaining seconds and also works as a skip button.
                    mHandler.postDelayed(mHandlerRun, 1000);
                    start_app.setOnClickListener(ACT_Welcome.this);
                    open_banner.setVisibility(View.VISIBLE);
                    showBanner(banner);
                } else {
                    // 去首页
                    Log.e("AAA", "onPostExecute: 去首页");
                    gotoHomeActivity();
                }
            }
        });
    }

    final Handler mHandler = new Handler();
    final Runnable mHandlerRun = new Runnable() {

        @Override
        public void run() {
            // With count starting at 3, the first run shows 2 and the next shows 1. The third run
            // reaches 0 and goes home, about three seconds after the banner appeared.
            count--;
            if (count > 0) {
                start_app.setText(getString(R.string.enter_app, count));
                mHandler.postDelayed(this, 1000L);
            } else {
                gotoHomeActivity();
            }
        }
    };

    private class OutTime extends CountDownTimer {

        private boolean isFinish = false;

        public OutTime() {
            // Runs for three seconds with a tick each second. onTick shows whole seconds by
            // integer division, so 2999 ms remaining shows as 2.
            super(3000, 1000);
        }

        public boolean isFinished() {
            return isFinish;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            start_app.setText(getString(R.string.enter_app,
                    (int) (millisUntilFinished / 1000)));

        }

        @Override
        public void onFinish() {
            isFinish = true;
            gotoHomeActivity();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Banner getOpenBaner() {
        String bannerString = ApApplication.getAccountConfig()
                .getOpenBanner();
        return GsonUtil.fromJson(bannerString, Banner.class);
    }

    private void showBanner(Banner banner) {
        // Cached in memory and on disk; RGB_565 uses two bytes per pixel instead of four.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        banner_image.setOnClickListener(this);
        // The banner reaches onClick as the image's tag, where its handletype and location are
        // read back.
        banner_image.setTag(banner);
        ImageLoaderSingleton.getInstance().loadImage(banner.getImgurl(),
                mOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // If loading yields no bitmap, the image stays as laid out; the countdown
                        // continues either way.
                        if (loadedImage != null) {
                            banner_image.setImageBitmap(loadedImage);
                        }
                    }
                });
    }

    /**
     * 检查首次进入APP和新版本
     */
    private boolean checkIsUsedAndNewVersion() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The defaults, isFirst true and stored version 0, make a fresh install count as a first
        // launch. Example: stored 5 and current 6 also returns true, and so does isFirst alone.
        boolean isFirst = preferences.getBoolean(KEY_FIRST, true);
        int old_version_code = preferences.getInt(KEY_VERSION_CODE, 0);
        int new_version_code = AndroidUtils
                .getCurrentAppVersionCode(getApplicationContext());
        Log.e("AAA", "checkIsUsedAndNewVersion: ");
        return isFirst || new_version_code > old_version_code;
    }

    private void autoToHomeActivity() {
        mAnimation = new AlphaAnimation(1.f, 1.f);
        mAnimation.setDuration(AUOT_TIMES);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gotoHomeActivity();
            }
        });
        mWelcomeBg.startAnimation(mAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen cannot be left backwards while the
        // routing task or the countdown is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                gotoHomeActivity();
                break;
            case R.id.banner_image:
                Banner bannerEntity = (Banner) banner_image.getTag();
                // Only handletype "0" with a non-empty location reacts; for other banners the tap
                // does nothing and the countdown keeps running.
                if (TextUtils.equals(bannerEntity.getHandletype(), "0")) {// 跳转到H5页面
                    if (!TextUtils.isEmpty(bannerEntity.getLocation())) {
                        // Stops the countdown so it does not also open ACT_Home after this jump.
                        mHandler.removeCallbacksAndMessages(null);

                        String location;

                        // The channel sign is added unless the banner needs login and the user is
                        // not logged in; in that case the raw location is used.
                        if (bannerEntity.isNeedlogin()) {
                            if (ApApplication.isLoggedIn()) {
                                location = ValidationUtils.addChannelSign(bannerEntity.getLocation());
                            } else {
                                location = bannerEntity.getLocation();
                            }
                        } else {
                            location = ValidationUtils.addChannelSign(bannerEntity.getLocation());
                        }
                        // ACT_Home is started before the browser page, so closing the browser
                        // leads back to home.
                        startActivity(ACT_Home.class);
                        setStartActivity(false);
                        ACT_Browse.start(getActivity(),
                                bannerEntity.getDesc(), location,
                                0, true, bannerEntity.isNeedlogin());
                        finish();
                    }
                }
                break;
            case R.id.start_app:
                // Skip button: the pending countdown is cancelled first so that gotoHomeActivity
                // runs only once.
                mHandler.removeCallbacksAndMessages(null);
                gotoHomeActivity();
                break;

            default:
                break;
        }
    }

    /**
     * 跳转首页
     */
    private void gotoHomeActivity() {
        startActivity(ACT_Home.class);
        finish();
    }

    @Override
    protected boolean isFinishAinm() {
        return false;
    }
}
