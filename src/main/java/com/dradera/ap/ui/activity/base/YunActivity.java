/*
 * Abstract base for screens: onCreate fixes portrait, drops the title, and inflates the subclass
 * layout from getLayoutId. It wraps that layout inside the shared yun_activity frame, then finds
 * titleLayout, runs ViewUtils.inject and init, and shows the back button. Subclasses supply
 * getLayoutId and init and may use titleLayout inside init. The class also offers activity starts
 * that allow one launch per resume through isStartActivity, slide transitions on every start and
 * on finish, reused toasts, and a progress dialog shown or updated on the UI thread.
 * Swipe-to-finish is optional, and Umeng pause/resume tracking runs on every pause and resume.
 */
package com.dradera.ap.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.annotation.view.ViewUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.widget.DradeRaProgressDialog;
import com.dradera.ap.widget.TitleBarWidget;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Method;

public abstract class YunActivity extends FragmentActivity {

    View contentView;
    /**
     * Built by toShowProgressMsg and closed in onDestroy or through toCloseProgressMsg.
     */
    protected Dialog progressDialog;
    protected LayoutInflater mInflater = null;

    /**
     * 是否右滑关闭
     */
    private boolean mSlideFinish = false;
    /**
     * 手指按下时的X值
     */
    private int mDownX = 0;

    /**
     * 自定义的标题栏左右按钮view
     */
    protected TitleBarWidget titleLayout;

    /**
     * finish only checks that this is non-zero and then plays a fixed reverse slide; the resource
     * stored here is not passed on.
     */
    protected int finishAnimId = 0;
    /**
     * Built by initIntent, filled by putExtra and sent by startActivity() or
     * startActivityForResult(int).
     */
    Intent mIntent;

    /**
     * Set by the start helpers to block a second launch, and reset to false in onResume.
     */
    boolean isStartActivity = false;

    Toast mSToast = null;
    Toast mLToast = null;
    public Toast mCenterToast;
    protected Context mContext;
    /**
     * Root of the subclass layout, always given id 1 in setContentView(int).
     */
    private View mContaintView;
    OnBackPressedListener mBackPressListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null); 
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mContext = this;
        mInflater = LayoutInflater.from(this);
        // Calls the overridden setContentView(int), which wraps the subclass layout in the shared
        // frame.
        setContentView(getLayoutId());
        // Looked up after the content is set; showBackBtn and every title-bar helper dereference
        // this, so it must be found.
        titleLayout = (TitleBarWidget) findViewById(R.id.yun_title_bar_view);
        // inject and init run after the content and title bar exist; showBackBtn then runs after
        // init.
        ViewUtils.inject(this);
        init();
        showBackBtn(this);
        // Makes finishAnimId non-zero, so every finish plays the reverse slide unless a subclass
        // sets it back to 0.
        finishWithLeftAnim();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the content take the space the root LinearLayout has left after its other
        // children.
        layoutParms.weight = 1;
        // A getLayoutId of 0 or less yields an empty LinearLayout, so a subclass can build its
        // views in code.
        if (0 >= layoutResID) {
            mContaintView = new LinearLayout(this.mContext);
        } else {
            mContaintView = View.inflate(this.mContext, layoutResID, null);
            mContaintView.setLayoutParams(layoutParms);
        }
        mContaintView.setId(1);
        // Hands over to the two-argument overload, which adds the view to toot_layout inside
        // yun_activity.
        setContentView(mContaintView, layoutParms);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // A view set directly still goes inside the shared frame, but mContaintView is not updated
        // on this path.
        View menuView = View.inflate(mContext, R.layout.yun_activity, null);
        LinearLayout rootLayout = (LinearLayout) menuView.findViewById(R.id.toot_layout);
        rootLayout.addView(view);
        super.setContentView(menuView);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(android.view.View,
     * android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View menuView = View.inflate(this.mContext, R.layout.yun_activity, null);
        LinearLayout rootLayout = (LinearLayout) menuView.findViewById(R.id.toot_layout);
        rootLayout.addView(view, params);
        // -1 is MATCH_PARENT for both width and height.
        super.setContentView(menuView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Resource passed to setContentView in onCreate; 0 or less gives an empty container.
     */
    abstract protected int getLayoutId();

    /**
     * Called once from onCreate after the content, title bar and inject step are ready.
     */
    abstract public void init();

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away.
        closeProgressDialog();
        super.onDestroy();
    }

    protected int getContentViewResId() {
        // Always 1 after setContentView(int), and throws if called before it.
        return mContaintView.getId();
    }

    protected View getContentView() {
        return mContaintView;
    }

    /**
     * 是否设置右滑关闭该activity
     *
     * @param isOpen
     */
    public void setSlide2Finish(boolean isOpen) {
        mSlideFinish = isOpen;
    }

    /*
     * 开启右滑关闭时，横向滑动超过屏幕宽度的三分之一则关闭
     *
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always dispatched first; the swipe check only watches it and returns the
        // same result.
        boolean res = super.dispatchTouchEvent(ev);
        if (mSlideFinish) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-relative, so the distance is unaffected by which
                    // child got the touch.
                    mDownX = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    Window window = this.getWindow();
                    DisplayMetrics dm = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Works in both directions, with integer division; with widthPixels 1080 the
                    // limit is 360, so a 400 px move from the down point finishes.
                    if (Math.abs(ev.getRawX() - mDownX) > dm.widthPixels / 3) {
                        finish();
                    }
                    break;
            }
        }
        return res;
    }

    public void finishWithLeftAnim() {
        // finish does not read the chosen id; setting it here only makes finishAnimId non-zero.
        finishAnimId = R.anim.from_left_out;
    }

    public void finishWithDownAnim() {
        finishAnimId = R.anim.from_up_out;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // 动画设置
        super.finish();
        if (finishAnimId != 0) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * 该 activity跳转到另一个activity
     *
     * @param activityClass
     */
    public void startActivity(Class<? extends Activity> activityClass) {
        // A second call before the next onResume returns silently, so a double tap opens one
        // screen.
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        initIntent(activityClass);
        startActivity();
    }

    public void startActivity(String key, Object obj, Class<? extends Activity> activityClass) {
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        initIntent(activityClass);
        putExtra(key, obj);
        startActivity();
    }

    public void initIntent(Class<? extends Activity> activityClass) {
        mIntent = new Intent(this, activityClass);
    }

    /**
     * Returns false without changing anything when a start is already in progress; otherwise
     * stores b and returns true.
     */
    public boolean setStartActivity(boolean b) {
        if (isStartActivity) {
            return false;
        }
        isStartActivity = b;
        return true;
    }

    public void putExtra(String key, Object obj) {
        // Does nothing when initIntent has not run or the key or value is null; values of types
        // not listed below are dropped silently.
        if (mIntent != null && key != null && obj != null) {
            if (obj instanceof Integer) {
                mIntent.putExtra(key, (Integer) obj);
            } else if (obj instanceof String) {
                mIntent.putExtra(key, (String) obj);
            } else if (obj instanceof Serializable) {
                mIntent.putExtra(key, (Serializable) obj);
            } else if (obj instanceof Boolean) {
                mIntent.putExtra(key, (Boolean) obj);
            } else if (obj instanceof Long) {
                mIntent.putExtra(key, (Long) obj);
            } else if (obj instanceof Double) {
                mIntent.putExtra(key, (Double) obj);
            }
        }
    }

    public void startActivity() {
        // Without a prior initIntent this sends nothing.
        if (mIntent != null) {
            startActivity(mIntent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start, including a plain startActivity(Intent) from a subclass, gets the forward
        // slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void startActivityForResult(String key, Object obj, Class<? extends Activity> activityClass, int requestCode) {
        // Uses the same guard as startActivity, so a result start also waits for onResume before
        // another is allowed.
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        initIntent(activityClass);
        putExtra(key, obj);
        startActivityForResult(requestCode);
    }

    public void startActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        initIntent(activityClass);
        startActivityForResult(requestCode);
    }

    public void startActivityForResult(int requestCode) {
        if (mIntent != null) {
            startActivityForResult(mIntent, requestCode);
        }
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 短显示
     *
     * @param msg
     */
    public void showToastShort(String msg) {
        // Empty messages are ignored; the single short Toast is reused with new text, so quick
        // calls replace the message instead of queuing.
        if (!TextUtils.isEmpty(msg)) {
            if (mSToast == null) {
                mSToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            }
            mSToast.setText(msg);
            mSToast.show();
        }
    }

    /**
     * 短显示
     *
     * @param strResID
     */
    public void showToastShort(int strResID) {
        // Unlike the String version, there is no empty check for a resource id.
        if (mSToast == null) {
            mSToast = Toast.makeText(this, strResID, Toast.LENGTH_SHORT);
        }
        mSToast.setText(strResID);
        mSToast.show();
    }

    /**
     * 长显示
     *
     * @param msg
     */
    public void showToastLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (mLToast == null) {
                mLToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            }
            mLToast.setText(msg);
            mLToast.show();
        }
    }

    public void showToast(int strResID) {
        // A resource id gives a long toast, while showToast(String) below gives a short one.
        String msgStr = getResources().getString(strResID);
        showToastLong(msgStr);
    }

    public void showToast(String msg) {
        showToastShort(msg);
    }

    /**
     * 显示在中间
     *
     * @param strResID
     */
    public void showToastInCenter(int strResID) {
        String msgStr = getResources().getString(strResID);
        showToastInCenter(msgStr);
    }

    /**
     * 显示在中间
     *
     * @param msg
     */
    public void showToastInCenter(String msg) {
        // Created once with centre gravity; later calls only swap the text, and no empty check is
        // made.
        if (mCenterToast == null) {
            mCenterToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mCenterToast.setText(msg);
        mCenterToast.show();
    }

    /**
     * 安全的获取Activity对象
     *
     * @return
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * 安全的在Activity中执行Runnable的run方法
     *
     * @param r
     */
    protected void runOnUiThreadSafety(Runnable r) {
        // Delegates to AndroidUtils with this activity.
        AndroidUtils.runOnUiThreadSafety(getActivity(), r);
    }

    public void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
            }
        });
    }

    protected Dialog getProgressDialog(String msg) {
        DradeRaProgressDialog fddProgressDialog = new DradeRaProgressDialog(getActivity());
        // Only a listener set before this dialog is built reaches it; a later
        // setOnBackPressedListener does not change a dialog already created.
        if (mBackPressListener != null) {
            fddProgressDialog.setOnBackPressedListener(mBackPressListener);
        }
        fddProgressDialog.setMessage(msg);
        return fddProgressDialog;
    }

    private void closeProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    public void toShowProgressMsg(int strResId) {
        String msgStr = getResources().getString(strResId);
        toShowProgressMsg(msgStr);
    }

    public void toShowProgressMsg(String msg) {
        toShowProgressMsg(msg, true);
    }

    public void toShowProgressMsg(int strResId, final boolean cancel) {
        String msgStr = getResources().getString(strResId);
        toShowProgressMsg(msgStr, cancel);
    }



    public void toShowProgressMsg(final String msg, final boolean cancel) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                // Nothing happens once the activity is finishing.
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // 进度条已经显示，则修改进度条上的文字信息
                        if (progressDialog instanceof ProgressDialog) {
                            ((ProgressDialog) progressDialog).setMessage(msg);
                        } else {
                            // For other dialog types the text is set through a public
                            // setMessage(String) found by reflection; when none exists, getMethod
                            // throws and the exception is only printed.
                            try {
                                Method dereflect = progressDialog.getClass().getMethod("setMessage", String.class);
                                if (dereflect != null) {
                                    dereflect.invoke(progressDialog, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 进度条没显示，即新建进度条
                        progressDialog = getProgressDialog(msg);
                        // cancel is applied only when a new dialog is created, not when a shown
                        // one gets new text.
                        progressDialog.setCancelable(cancel);
                        progressDialog.show();
                    }
                }
            }
        });
    }

    public void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored, so repeated calls are harmless.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Registered with AppManager on every resume, before super.onResume.
        AppManager.getInstance().addActivity(this);
        super.onResume();
        // Cleared on each resume, so returning to this screen allows the start helpers to launch
        // again.
        isStartActivity = false;
        MobclickAgent.onResume(this);// 添加友盟统计
    }

    /**
     * 友盟统计事件
     *
     * @param id
     */
    protected void mobClickEvent(String id) {

    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mBackPressListener = listener;
    }

    /**
     * Handed to progress dialogs built by getProgressDialog once set through
     * setOnBackPressedListener.
     */
    public static interface OnBackPressedListener {
        public void onBackPressedListener();
    }

    // -----------------------------------* 动作栏方法
    // *---------------------------------------------------
    /**
     * 显示返回按钮
     *
     * @param activity
     *            当前activity
     *
     * @return 返回按钮
     */
    public ImageButton showBackBtn(final Activity activity) {
        // This and the title-bar helpers below delegate to titleLayout and fail if the layout has
        // no yun_title_bar_view.
        return titleLayout.showBackBtn(activity);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackBtn() {
        titleLayout.hideBackBtn();
    }

    /**
     * 添加标题
     *
     * @param object
     *
     * @return 添加的控件
     */
    public View showTitleText(Object object) {
        return titleLayout.showTitleText(object);
    }

    public View showTitleText(String object, Integer iconResId) {
        return titleLayout.showTitleText(object, iconResId);
    }

    /**
     * 设置标题是否显示
     * @param showTitle true显示，false不显示
     */
    public void setDisplayTitleEnabled(boolean showTitle) {
        titleLayout.setDisplayTitleEnabled(showTitle);
    }

    /**
     * 添加右边控件
     *
     * @param object
     *
     * @return 添加的控件
     */
    public View showRightText(Object object) {
        return titleLayout.showRightText(object);
    }
    /**
     * 添加右边图片
     * @param iconResId 图片ID
     */
    public View showRightImage(int iconResId) {
        return titleLayout.showRightImage(iconResId);
    }
    public View showRightText(String object, Integer iconResId) {
        return titleLayout.showRightText(object, iconResId);
    }

    /**
     * 自定义titleView 的样式
     */
    public void setCustomView(View customView) {
        titleLayout.setCustomView(customView);
    }
    // -----------------------------------* 动作栏方法
    // *---------------------------------------------------
}
