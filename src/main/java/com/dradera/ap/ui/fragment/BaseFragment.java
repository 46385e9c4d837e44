/*
 * Base class for the app's fragments. It adds screen size, view injection, page analytics, toasts,
 * a guarded activity launcher and a shared progress dialog. onCreate records the display size,
 * onViewCreated injects annotated views and then calls the viewCreated hook, and onResume and
 * onPause report page start and end to MobclickAgent. One isStartActivity flag blocks repeat
 * launches until the next onResume. Toast and dialog work is posted through runOnUiThreadSafety,
 * so callers may be on any thread.
 */
package com.dradera.ap.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradera.ap.R;
import com.dradera.ap.annotation.view.ViewUtils;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.widget.DradeRaProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public abstract class BaseFragment extends SherlockFragment {
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected Dialog progressDialog;
    /**
     * Default Bundle returned by getData; subclasses that keep their data elsewhere override
     * getData instead.
     */
    protected Bundle mData = new Bundle();

    /**
     * Set by each guarded launch and cleared only in onResume, so a double tap starts at most one
     * activity while the fragment stays resumed.
     */
    private boolean isStartActivity = false;
    protected YunActivity.OnBackPressedListener mBackPressListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached, since it reads the metrics of the activity's default
        // display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        Logcat.d(this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注入所有的View
        ViewUtils.inject(this, getView());

        // Runs after injection, so subclasses overriding viewCreated can already use injected
        // fields.
        viewCreated(view, savedInstanceState);
    }

    protected void viewCreated(View view,
                               Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        isStartActivity = false;
        super.onResume();
        // The page name is the class simple name plus "Screen", for example
        // "AlipayPayFragmentScreen", and onPause ends that same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName() + "Screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName() + "Screen");
    }

    protected void initView(View view) {

    }

    protected void initListener() {

    }

    protected void initData() {

    }

    protected final void showToast(final String msg) {
        // TextUtils.isEmpty also covers null, so a null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThreadSafety(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    protected final void showLongToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThreadSafety(new Runnable() {

                @Override
                public void run() {

                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }

            });
        }
    }

    protected void runOnUiThreadSafety(Runnable runnable) {
        AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
    }

    public Bundle getData() {
        return mData;
    }

    protected final void startActivity(Class<?> cls) {
        if (!isStartActivity) {
            isStartActivity = true;
            Intent intent = new Intent(getActivity(), cls);
            Logcat.d("startActivity(Class<?> cls)");
            // Dispatches to the overridden startActivity(Intent) below, which adds the slide
            // transition.
            startActivity(intent);
        }
    }

    protected final void startActivity(String key, Object value, Class<?> cls) {
        if (!isStartActivity) {
            isStartActivity = true;
            Intent intent = new Intent(getActivity(), cls);
            putExtra(intent, key, value);
            startActivity(intent);
        }
    }

    /**
     * Does nothing if any argument is null; a value of a type not listed here is not added to the
     * Intent.
     */
    private void putExtra(Intent intent, String key, Object value) {
        if (intent != null && key != null && value != null) {
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            }
        }
    }

    /**
     * Test-and-set on the launch flag: the first caller gets true and claims the launch, and later
     * callers get false until onResume.
     */
    protected boolean isCanStartActivity() {
        if (isStartActivity) {
            return false;
        } else {
            isStartActivity = true;
            return true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this method, guarded or not, uses the right-in/left-out slide
        // animation.
        overridePendingTransition();
    }

    protected final void overridePendingTransition() {
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Shares the launch guard but not the slide transition.
        if (!isStartActivity) {
            isStartActivity = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示默认的等待提示框，已显示时只更新提示文字
     *
     * @param msg 提示文字
     */
    public void toShowProgressMsg(final String msg) {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {

                // A dialog that is already showing is reused and only its text changes, so
                // repeated calls never stack dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {

                    if (progressDialog instanceof ProgressDialog) {
                        ProgressDialog d = (ProgressDialog) progressDialog;
                        d.setMessage(msg);
                    } else {
                        // 通过反射设置
                        try {
                            // A dialog that is not a ProgressDialog is updated through a public
                            // setMessage(String) found by reflection; if there is none, the
                            // exception is printed and the text stays as it was.
                            progressDialog.getClass().getMethod("setMessage", String.class).invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {

                    // A closed or never-created dialog is replaced by a new one from
                    // getProgressDialog, which subclasses can override.
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 获取自定义的等待提示框
     *
     * @param msg 提示文字
     * @return 等待提示框
     */
    protected Dialog getProgressDialog(String msg) {
        DradeRaProgressDialog fddProgressDialog = new DradeRaProgressDialog(getActivity());
        // The back listener is bound only when the dialog is created, so setOnBackPressedListener
        // affects only dialogs created after it is called.
        if (mBackPressListener != null) {
            fddProgressDialog.setOnBackPressedListener(mBackPressListener);
        }
        fddProgressDialog.setMessage(msg);
        return fddProgressDialog;
    }

    public void setOnBackPressedListener(YunActivity.OnBackPressedListener listener) {
        this.mBackPressListener = listener;

    }

    public void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                closeProgressDialog();
            }
        });
    }

    private void closeProgressDialog() {
        // The field still holds the closed dialog; the next toShowProgressMsg sees it is not
        // showing and creates a new one.
        AndroidUtils.clossDialog(progressDialog);
    }
}
