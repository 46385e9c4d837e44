/*
 * onCreate checks the Application type, starts MobclickAgent and registers with AppManager, and
 * onDestroy releases windows and unregisters. Navigation goes through startActivitySafety and
 * startActivityForResultSafety, which share the isStartActivity flag; onResume resets it, so
 * further launches are ignored until this screen is back in the foreground. The toast, progress
 * dialog and loading/empty overlay are created lazily, reused, and posted to the main thread when
 * called from other threads. onLogined uses isShowing, kept by onResume and onPause, to alert only
 * while the screen is in front.
 */
package com.dradera.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.Resources2;
import com.dradera.helper.ContentViewHelper;
import com.dradera.common.widget.HToast;
import com.dradera.request.LoginListener;
import com.dradera.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.Logcat;
import com.dradera.widget.DradeRaProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base for all screens. It requires DraderaApplication, registers with AppManager, and allows only
 * one activity launch at a time. It also owns the toast, the progress dialog and the loading/empty
 * overlay.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoginListener {
    /**
     * Returns this instance; used as the Context when loading the overlay fade animations.
     */
    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * Built from the runtime class, so each subclass logs under its own name rather than
     * BaseActivity.
     */
    protected final String TAG = Logcat.makeLogTag(getClass());

    //是否正在启动其他Activity
    private boolean isStartActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any Application that is not a DraderaApplication aborts creation.
        if (!(getApplication() instanceof DraderaApplication)) {
            throw new IllegalStateException(getApplication().getClass().getSimpleName() +
                    " must be extends DraderaApplication.");
        }

        // Runs for every activity created, so debug mode and the online config refresh happen on
        // each screen, not once per process.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(this);
        // 添加activity到全局管理器
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls ContentViewHelper.apply only after the content is
        // set, so it sees the inflated views; BaseActionBarActivity reaches this through
        // setContentView(layoutId).
        ContentViewHelper.apply(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ContentViewHelper.apply(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ContentViewHelper.apply(this);
    }

    @Override
    protected void onResume() {
        // Returning to the foreground means any launched activity has come and gone, so the launch
        // guard is cleared and isShowing set before the rest of onResume.
        isStartActivity = false;
        isShowing = true;

        super.onResume();
        MobclickAgent.onResume(this);

        // Empty hook by default, called after super.onResume on every resume.
        addActivityToQueue();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so repeated menu invalidations do not add the inflated items twice.
        menu.clear();
        final int menuResId = getMenuResId();
        if (menuResId > 0) {
            getMenuInflater().inflate(menuResId, menu);

            final int[] menuItemResIds = getMenuItemResIds();
            if (menuItemResIds != null) {
                // Only ids present in the inflated menu whose items are SupportMenuItem instances
                // reach onInitSupportMenuItem; any other id is skipped without error.
                for (int menuItemResId : menuItemResIds) {
                    MenuItem menuItem = menu.findItem(menuItemResId);
                    if (menuItem != null) {
                        if (menuItem instanceof SupportMenuItem) {
                            onInitSupportMenuItem((SupportMenuItem) menuItem);
                        }
                    }
                }
            }
            return true;
        } else {
            // Zero, the default from getMenuResId, means no menu resource, and building the menu
            // is left to onCreateSupportOptionsMenu.
            return onCreateSupportOptionsMenu(menu);
        }
    }

    /**
     * 没有菜单资源时的默认处理
     */
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Keeps the superclass result; subclasses override this to build a menu in code.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 返回菜单资源id，大于0时加载该菜单
     */
    @MenuRes
    protected int getMenuResId() {
        return 0;
    }

    /**
     * 需要初始化的菜单项id
     */
    @IdRes
    protected int[] getMenuItemResIds() {
        return null;
    }

    protected void onInitSupportMenuItem(@NonNull SupportMenuItem menuItem) {
    }

    protected void addActivityToQueue() {
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cleared after super.onPause so onLogined stops showing alerts once the screen leaves the
        // foreground.
        isShowing = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Calls the private boolean overload below, not the platform two-int method; the slide-out
        // plays only when isFinishAinm returns true.
        overridePendingTransition(isFinishAinm());
    }

    /**
     * 设置是否正在启动其他Activity
     */
    public void setStartActivity(boolean isStartActivity) {
        this.isStartActivity = isStartActivity;
    }

    /**
     * Exit animation switch, true by default, changed through setExitAnim and read by
     * isFinishAinm.
     */
    private boolean isAnim = true;

    //默认显示退出的转场动画
    protected boolean isFinishAinm() {
        return isAnim;
    }

    public void setExitAnim(boolean isAnim) {
        this.isAnim = isAnim;
    }

    @Override
    protected void onDestroy() {
        // The toast and dialogs are released before super.onDestroy so no window outlives the
        // activity. Removal from AppManager happens last.
        cancelToast();
        closeProgressDialog();
        AndroidUtils.clossDialog(mDialog);
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 启动指定的activity
     */
    public void startActivity(Class<?> cls) {
        // Goes through startActivitySafety, so the same single-launch guard applies and a dropped
        // launch is not reported to the caller.
        startActivitySafety(new Intent(this, cls));
    }

    /**
     * 是否点击了其他activity，主要作为跳转中间处理
     */
    public boolean isStartingOtherActivity() {
        return isStartActivity;
    }

    /**
     * 安全地启动其他Activity
     */
    public boolean startActivitySafety(Intent intent) {
        // The flag is set before startActivity, so a second call, for example from a double tap,
        // returns false until onResume or setStartActivity(false) clears it.
        if (!isStartActivity) {
            isStartActivity = true;
            try {
                startActivity(intent);
                if (isStartActivityAnim()) {
                    // The new screen slides in from the right while this one does not animate.
                    overridePendingTransition(Resources2.Anim.from_right_in, Resources2.Anim.none);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException is caught; the flag is reset so a later launch
                // can still go through.
                isStartActivity = false;
                Logcat.i(TAG, e.toString(), e);
            }
        }
        return false;
    }

    /**
     * 开启Activity的过度动画，默认开启 子类可复写该方法，
     */
    protected boolean isStartActivityAnim() {
        return true;
    }

    /**
     * 安全地以startActivityForResult方式启动其他Activity
     */
    public boolean startActivityForResultSafety(Intent intent, int requestCode) {
        // Same guard, animation and failure handling as startActivitySafety, with requestCode
        // passed on to startActivityForResult.
        if (!isStartActivity) {
            isStartActivity = true;
            try {
                startActivityForResult(intent, requestCode);
                if (isStartActivityAnim()) {
                    overridePendingTransition(Resources2.Anim.from_right_in, Resources2.Anim.none);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                isStartActivity = false;
                Logcat.i(TAG, e.toString(), e);
            }
        }
        return false;
    }

    /**
     * 结束时的退出动画
     */
    private void overridePendingTransition(boolean isAnim) {
        if (isAnim) {
            // Mirror of the launch animation: this screen slides out to the right and the one
            // behind does not animate.
            overridePendingTransition(Resources2.Anim.none, Resources2.Anim.from_right_out);
        }
    }

    /**
     * One toast reused for every message, so a new message replaces the text of the current toast
     * instead of queuing behind it.
     */
    private HToast mToast;

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Nulled so the next showToast builds a fresh instance after cancellation.
            mToast = null;
        }
    }

    protected void showToast(final CharSequence text, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) return;
        // Off the main thread the call is posted through runOnUiThreadSafety, with text and
        // duration captured by the final parameters.
        if (isMainUiThread()) {
            showToast(this, text, duration);
        } else {
            runOnUiThreadSafety(new Runnable() {
                @Override
                public void run() {
                    showToast(BaseActivity.this, text, duration);
                }
            });
        }
    }

    private void showToast(Activity activity, CharSequence text, int duration) {
        if (mToast == null) {
            // Created on first use with this activity; later calls only update text and duration
            // before show.
            mToast = new HToast(activity, text);
        } else {
            mToast.setText(text);
        }
        mToast.setDuration(duration);
        mToast.show();
    }

    protected final boolean isMainUiThread() {
        // True only when the calling thread's looper is the main looper; a worker thread without a
        // looper gets null from myLooper and so false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    protected void showToast(@StringRes int resId, int duration) {
        // The resource is resolved on the calling thread before any thread switch; an unknown id
        // throws from getString.
        showToast(getResources().getString(resId), duration);
    }

    public void showShortToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public void showShortToast(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showLongToast(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * 运行指定的definedRunnable并保证其安全.系要求在界面上显示加载需要在主线程中执行
     */
    public void runOnUiThreadSafety(Runnable definedRunnable) {
        AndroidUtils.runOnUiThreadSafety(this, definedRunnable);
    }

    /**
     * Holds the dialog last shown; it is replaced on the next show whenever it is not currently
     * visible.
     */
    protected Dialog progressDialog;

    protected Dialog getProgressDialog(String message) {
        // Factory that subclasses may override; the result need not be a ProgressDialog, a case
        // showProgressDialog handles by reflection.
        DradeRaProgressDialog progressDialog = new DradeRaProgressDialog(this);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * 关闭进度对话框
     */
    private void closeProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    private void showProgressDialog(String msg, boolean isCanceledOnTouch) {
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            // A new dialog is built whenever none is visible; a visible one only gets its message
            // changed, so repeated calls never stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = getProgressDialog(msg);
                progressDialog.show();
            } else {
                if (progressDialog instanceof ProgressDialog) {
                    ((ProgressDialog) progressDialog).setMessage(msg);
                } else {
                    try {
                        // For other dialog types a public setMessage(String) is looked up by
                        // reflection; if it is missing the exception is printed and the old
                        // message stays.
                        Method setMsgMethod = progressDialog.getClass().getMethod("setMessage", String.class);
                        setMsgMethod.invoke(progressDialog, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //设置是否允许点击空白处取消对话框
            progressDialog.setCanceledOnTouchOutside(isCanceledOnTouch);
        }
    }

    public void toShowProgressMsg(@StringRes int msgId) {
        toShowProgressMsg(getResources().getString(msgId));
    }

    public void toShowProgressMsg(String msg) {
        // Defaults to not cancelable by touching outside.
        toShowProgressMsg(msg, false);
    }

    public void toShowProgressMsg(final String msg, final boolean isCanceledOnTouch) {
        if (isMainUiThread()) {
            showProgressDialog(msg, isCanceledOnTouch);
        } else {
            runOnUiThreadSafety(new Runnable() {
                public void run() {
                    showProgressDialog(msg, isCanceledOnTouch);
                }
            });
        }
    }

    /**
     * Callable from any thread; the close is posted to the UI thread when needed.
     */
    public void toCloseProgressMsg() {
        if (isMainUiThread()) {
            closeProgressDialog();
        } else {
            runOnUiThreadSafety(new Runnable() {
                public void run() {
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * 显示正在加载布局
     */
    protected void showLoadingView() {
        // Defaults to touchable, so no touch-consuming listener is installed on the loading
        // layout.
        showLoadingView(true);
    }

    /**
     * touchable：控制加载中的View区域是否可响应触摸事件
     */
    protected void showLoadingView(boolean touchable) {
        showLoadingView(touchable, null);
    }

    /**
     * touchable：控制加载中的View区域是否可响应触摸事件<br/>
     * 可以自定义提示消息<br/>
     */
    protected void showLoadingView(boolean touchable, String msg) {
        // Getting the overlay inflates and attaches it on first use and restarts the progress
        // animation on every call.
        View contentView = getLoadingAndEmptyView();

        RelativeLayout loadingLayout = (RelativeLayout) contentView.findViewById(Resources2.Id.loading_layout);//加载中的提示布局
        // Dark translucent backdrop; showEmptyView makes this layout transparent, so the color is
        // set again on every show.
        loadingLayout.setBackgroundColor(Color.parseColor("#af333333"));
        LinearLayout emptyLayout = (LinearLayout) getLoadingAndEmptyView().findViewById(Resources2.Id.empty_layout);//空的提示布局

        //如果空白布局正在显示，就隐藏
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }

        // Set before the visibility check below, so the indicator row reappears even when the
        // loading layout was already visible after showEmptyView hid it.
        contentView.findViewById(Resources2.Id.ll_load).setVisibility(View.VISIBLE);

        //如果不是显示状态就去显示
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            //显示出来
            loadingLayout.setVisibility(View.VISIBLE);
            //不允许触摸事件
            if (!touchable) {
                // Returning true consumes every touch on the loading layout, so views beneath
                // cannot be pressed while loading.
                loadingLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                loadingLayout.setOnTouchListener(null);
            }
            //显示文字
            TextView textView = (TextView) loadingLayout.findViewById(android.R.id.message);
            // Touch mode and message are set only when the layout turns visible; calling again
            // while it is shown keeps the earlier message and touch mode.
            textView.setText(TextUtils.isEmpty(msg) ? "正在加载..." : msg);
        }
    }

    private AnimationDrawable rocketAnimation;

    /**
     * private获得只有一处调用
     */
    private void loadProgress() {
        // The drawable is fetched once and later calls only restart it; mLoadingAndEmptyView must
        // already be inflated, which getLoadingAndEmptyView does before calling here.
        if (rocketAnimation == null) {
            if (iv_progress == null) {
                iv_progress = (ImageView) mLoadingAndEmptyView.findViewById(Resources2.Id.iv_progress);
            }
            iv_progress.setBackgroundResource(Resources2.Drawable.load2);
            rocketAnimation = (AnimationDrawable) iv_progress.getBackground();
        }
        //隐藏键盘
        AndroidUtils.hideKeyboardForCurrentFocus(this);
        // Also reached by the hide methods through getLoadingAndEmptyView, which then stop the
        // animation in hideLoadProgress.
        rocketAnimation.start();
    }

    private void hideLoadProgress() {
        if (rocketAnimation != null) {
            rocketAnimation.stop();
            // setVisible(false, false) hides the drawable without asking it to restart.
            rocketAnimation.setVisible(false, false);
        }
    }

    /**
     * 隐藏加载和空白布局
     */
    protected void hideLoadingAndEmptyView() {
        // Hides both layouts with no fade.
        hideLoadingAndEmptyView(false);
    }

    /**
     * 隐藏加载和空白布局
     *
     * @param isAnim 是否开启动画
     */
    protected void hideLoadingAndEmptyView(boolean isAnim) {
        hideLoadingAndEmptyView(true, true, isAnim);
    }

    /**
     * 隐藏加载提示
     *
     * @param isAnim 是否开启动画
     */
    protected void hideLoadingView(boolean isAnim) {
        hideLoadingAndEmptyView(true, false, isAnim);
    }

    /**
     * 隐藏空白提示
     *
     * @param isAnim 是否开启动画
     */
    protected void hideEmptyView(boolean isAnim) {
        hideLoadingAndEmptyView(false, true, isAnim);
    }

    /**
     * 全部隐藏 loading and empty view 通过不同参数，指定它的加载背景/空白背景 显示/隐藏
     */
    private void hideLoadingAndEmptyView(boolean isLoading, boolean isEmpty, boolean isAnim) {
        // The fade runs on the overlay root; clearAnimation cancels any fade still running from an
        // earlier call.
        if (isAnim) {
            getLoadingAndEmptyView().startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        } else {
            getLoadingAndEmptyView().clearAnimation();

        }

        // Only the flagged layouts become GONE; the root container keeps its visibility.
        if (isLoading) getLoadingAndEmptyView().findViewById(Resources2.Id.loading_layout).setVisibility(View.GONE);
        if (isEmpty) getLoadingAndEmptyView().findViewById(Resources2.Id.empty_layout).setVisibility(View.GONE);
        // Runs for every flag combination, so even hiding only the empty view stops the loading
        // animation.
        hideLoadProgress();
    }

    /**
     * 显示空白布局
     *
     * @param msg 提示内容
     * @param isAnim 是否允许过渡效果
     */
    protected void showEmptyView(String msg, boolean isAnim) {
        View rootView = getLoadingAndEmptyView();

        //加载中布局的背景设为透明
        RelativeLayout loadingLayout = (RelativeLayout) rootView.findViewById(Resources2.Id.loading_layout); //加载中布局
        // Clears the dark backdrop that showLoadingView sets on this layout.
        loadingLayout.setBackgroundColor(Color.parseColor("#00000000"));
        LinearLayout emptyLayout = (LinearLayout) getLoadingAndEmptyView().findViewById(Resources2.Id.empty_layout); //空白布局
        //不响应点击事件
        mLoadingAndEmptyView.setClickable(false);

        // The root is made visible and the indicator row ll_load hidden, so only the empty message
        // shows.
        mLoadingAndEmptyView.setVisibility(View.VISIBLE);//显示最外层的父容器
        mLoadingAndEmptyView.findViewById(Resources2.Id.ll_load).setVisibility(View.GONE);

        //空白布局未显示时才去显示
        if (emptyLayout != null && emptyLayout.getVisibility() != View.VISIBLE) {
            // Fade and text update happen only when the empty layout was not already visible; a
            // second call while shown keeps the earlier message.
            if (isAnim) {
                emptyLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                emptyLayout.clearAnimation();
            }

            //显示空白布局
            emptyLayout.setVisibility(View.VISIBLE);
            //找控件显示提示内容
            TextView ts = (TextView) emptyLayout.findViewById(Resources2.Id.empty_message);
            // Null or empty msg leaves the text blank.
            ts.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    protected void showEmptyView(@StringRes int msgId, boolean isAni) {
        // Ids of zero or less are ignored, so no empty view appears at all.
        if (msgId > 0) {
            showEmptyView(getResources().getString(msgId), isAni);
        }
    }

    private ImageView iv_progress;
    /**
     * Overlay root, inflated on first access and kept for the activity's life; the show and hide
     * methods toggle it and its children.
     */
    private View mLoadingAndEmptyView;

    private View getLoadingAndEmptyView() {
        if (mLoadingAndEmptyView == null) {
            // Inflated with no parent, then added over the existing content with addContentView,
            // filling the window above the layout from setContentView.
            mLoadingAndEmptyView = getLayoutInflater().inflate(Resources2.Layout2.loading_empty_layout, null);
            addContentView(mLoadingAndEmptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs on every access, so each show or hide restarts the progress animation and hides the
        // keyboard.
        loadProgress();
        return mLoadingAndEmptyView;
    }

    /**
     * True only between onResume and onPause.
     */
    private boolean isShowing = false;

    /**
     * Login alert, kept so another onLogined while it is showing does not open a second one.
     */
    private Dialog mDialog;

    @Override
    public void onLogined(String message, Object tag) {
        // Nothing happens while the screen is in the background.
        if (isShowing) {
            if (mDialog == null || !mDialog.isShowing()) {
                // The message argument is formatted into the other_login_hint string resource.
                mDialog = AlertUtils.showAlert(this, "账号登录提醒", getResources().getString(
                        Resources2.Strings.other_login_hint, message), -1, true, "确定", "联系客服", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first button passes false as the isCall extra and the second
                                // button passes true; both dismiss the dialog first.
                                gotoLoginActivity(dialog, false);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoLoginActivity(dialog, true);
                            }
                        }, null);
                mDialog.show();
            }
        }
    }

    private void gotoLoginActivity(DialogInterface dialog, boolean isShowCall) {
        dialog.dismiss();

        // Implicit intent by action; if nothing handles it, startActivityForResultSafety catches
        // the failure, and a launch already pending makes it drop this one.
        Intent intent = new Intent("com.dradera.app.ACTION_LOGINED");
        intent.putExtra("isCall", isShowCall);
        startActivityForResultSafety(intent, 10000);
    }

    //-----------------------UMeng eventID------------------------------

    /**
     * 是否允许fragment 使用umeng
     */
    protected boolean openUMengInFragment() {
        // Off by default; subclasses return true to enable it.
        return false;
    }

    /**
     * 统计点击事件
     */
    public final void mobClickEvent(String eventID) {
        // Events are recorded by MobclickAgent with this activity as the context.
        MobclickAgent.onEvent(this, eventID);
    }

    /**
     * 统计点击事件
     */
    public final void mobClickEvent(String eventID, Map<String, String> map) {
        MobclickAgent.onEvent(this, eventID, map);
    }

    /**
     * 子类在此初始化控件
     */
    protected abstract void createView(Bundle savedInstanceState);

    /**
     * 子类必须返回布局资源
     */
    protected abstract int getLayoutId();
}
