/*
 * Base fragment that must be hosted by a BaseActionBarFragmentActivity and wraps the subclass
 * layout in a FrameLayout with a shared loading/empty overlay drawn on top. onCreateView,
 * onViewCreated and onCreateOptionsMenu are final, so subclasses take part through getLayoutId,
 * viewCreated and the menu hooks. The host captured in onAttach receives the calls for toasts,
 * progress dialogs, navigation, analytics events and login callbacks, so these need the fragment
 * to be attached. The loading and empty helpers reuse one overlay view and switch its background
 * and child visibility between the two states.
 */
package com.dradera.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.Resources2;
import com.dradera.inject.ViewInjector;
import com.dradera.request.LoginListener;
import com.dradera.common.utils.Logcat;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements LoginListener {

    protected final String TAG = Logcat.makeLogTag(getClass());
    /**
     * Each subclass reports its own page name, e.g. "FG_Home_Screen".
     */
    private String mPageName = getClass().getSimpleName() + "_Screen"; //统计页面标题

    /**
     * Set only when the host also implements CallbackListener; otherwise it stays null and
     * onCallback does nothing.
     */
    private CallbackListener mCallbackLisenter;
    /**
     * Created in onCreateView, so the loading and empty helpers must not be called before the view
     * exists.
     */
    private View mLoadingAndEmptyView; //loading和空视图
    /**
     * Null until onAttach; every delegating method dereferences it directly.
     */
    private BaseActionBarFragmentActivity mActivity = null;

    @Override
    public void onAttach(Activity activity) {
        // The host type is checked before any field is stored, so a failed attach leaves the
        // fragment unchanged.
        if (!(activity instanceof BaseActionBarFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a BaseActionBarFragmentActivity.");
        }
        mActivity = (BaseActionBarFragmentActivity) activity;

        if (activity instanceof CallbackListener) {
            mCallbackLisenter = (CallbackListener) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content is added before the overlay, so the overlay is drawn above it when shown.
        FrameLayout flRoot = new FrameLayout(getActivity());
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A layout id of 0 or less gives a root that holds only the overlay; content is inflated
        // without a parent, so its size comes from the MATCH_PARENT params.
        if (getLayoutId() > 0) {
            View view = inflater.inflate(getLayoutId(), null, false);
            flRoot.addView(view, fl);
        }

        //PRE loadingView and empty view.
        mLoadingAndEmptyView = inflater.inflate(Resources2.Layout2.loading_empty_layout, null, false);
        // The overlay starts hidden and is revealed only by the show methods.
        mLoadingAndEmptyView.setVisibility(View.GONE);
        flRoot.addView(mLoadingAndEmptyView, fl);

        return flRoot;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection runs on the root before viewCreated, so whatever it sets up on this fragment
        // is already in place when the subclass initializes.
        ViewInjector.inject(this, getView());
        viewCreated(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * 在视图创建之后，作为初始化方法调用（包括findViewById和init方法）
     */
    protected abstract void viewCreated(View view, Bundle savedInstanceState);

    protected void setHeaderTitle(int titleResId) {
        // Both title setters dereference the host's action bar without a check.
        getSupportActionBar().setTitle(titleResId);
    }

    protected void setHeaderTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from an earlier pass being duplicated when the menu is
        // rebuilt.
        menu.clear();
        if (getMenuResId() > 0) {
            inflater.inflate(getMenuResId(), menu);

            // Only listed ids that exist and are SupportMenuItem reach onInitSupportMenuItem; for
            // example, with ids {a, b} where b is absent from the inflated menu, only a is
            // initialized.
            int[] menuItemResIds = getMenuItemResIds();
            if (menuItemResIds != null) {
                for (int resId : menuItemResIds) {
                    final MenuItem findItem = menu.findItem(resId);
                    if (findItem != null) {
                        if (findItem instanceof SupportMenuItem) {
                            SupportMenuItem item = (SupportMenuItem) findItem;
                            onInitSupportMenuItem(item);
                        }
                    }
                }
            }

            super.onCreateOptionsMenu(menu, inflater);
        } else {
            // With no menu resource, building the menu is left to onCreateSupportOptionsMenu,
            // which by default just calls the Fragment implementation.
            onCreateSupportOptionsMenu(menu, inflater);
        }
    }

    /**
     * Override point for menus built in code; used only when getMenuResId returns 0 or less.
     */
    public void onCreateSupportOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected int getMenuResId() {
        return 0;
    }

    /**
     * Returning null skips the per-item initialization loop.
     */
    protected int[] getMenuItemResIds() {
        return null;
    }

    protected void onInitSupportMenuItem(SupportMenuItem findItem) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Loading和空的显示
    ///////////////////////////////////////////////////////////////////////////
    protected void showLoadingView() {
        showLoadingView(true);
    }

    protected void showLoadingView(boolean enableCancel) {
        RelativeLayout loadingLayout = (RelativeLayout) mLoadingAndEmptyView.findViewById(Resources2.Id.loading_layout);
        // Loading and empty states share this layout, so the background is reset to the
        // translucent dark tone each time; showEmptyView sets a light one.
        loadingLayout.setBackgroundColor(Color.parseColor("#af333333"));

        LinearLayout emptyLayout = (LinearLayout) mLoadingAndEmptyView.findViewById(Resources2.Id.empty_layout);
        // The empty message is hidden so only the loading indicator is visible.
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            mLoadingAndEmptyView.findViewById(Resources2.Id.ll_load).setVisibility(View.VISIBLE);
            // Consuming every touch keeps the content underneath from reacting. Calls with true
            // remove the listener, so touches reach the content again.
            if (!enableCancel) {
                loadingLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                loadingLayout.setOnTouchListener(null);
            }
        }
        // The overlay container itself is made visible last, after its children are arranged.
        mLoadingAndEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingAndEmptyView() {
        hideLoadingAndEmptyView(true);
    }

    protected void hideLoadingAndEmptyView(boolean withAnimation) {
        if (withAnimation) {
            // The fade is started before the overlay is set to GONE; without animation,
            // clearAnimation stops any fade still running so the hide is immediate.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            mLoadingAndEmptyView.startAnimation(animation);
        } else {
            mLoadingAndEmptyView.clearAnimation();
        }
        mLoadingAndEmptyView.setVisibility(View.GONE);
    }

    protected void showEmptyView(String tipMessage, boolean withAnimation) {
        try {
            // The shared layout gets the light background that marks the empty state.
            RelativeLayout emptyLayout = (RelativeLayout) getView().findViewById(Resources2.Id.loading_layout);
            emptyLayout.setBackgroundColor(Color.parseColor("#efefef"));
            LinearLayout llEmptyLayout = (LinearLayout) mLoadingAndEmptyView.findViewById(Resources2.Id.empty_layout);
            // Records whether the overlay was already showing before it is forced visible below.
            boolean overlayShown = mLoadingAndEmptyView.getVisibility() == View.VISIBLE;
            mLoadingAndEmptyView.setVisibility(View.VISIBLE);
            mLoadingAndEmptyView.findViewById(Resources2.Id.ll_load).setVisibility(View.GONE);
            // The empty view is revealed and its text set only when it was not already showing;
            // for example, a second call while the empty view is up neither replays the fade nor
            // changes the message.
            if (llEmptyLayout != null && (!overlayShown || llEmptyLayout.getVisibility() != View.VISIBLE)) {
                if (withAnimation) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                    llEmptyLayout.startAnimation(animation);
                } else {
                    llEmptyLayout.clearAnimation();
                }
                llEmptyLayout.setVisibility(View.VISIBLE);
                TextView tvEmptyMessage = (TextView) llEmptyLayout.findViewById(Resources2.Id.empty_message);
                // A null or empty message shows blank text.
                tvEmptyMessage.setText(TextUtils.isEmpty(tipMessage) ? "" : tipMessage);
            }
        } catch (Exception e) {

        }
    }

    protected void showEmptyView(int tipMessageResId, boolean withAnimation) {
        // A resource id of 0 or less shows nothing.
        if (tipMessageResId > 0) {
            showEmptyView(getResources().getString(tipMessageResId), withAnimation);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Context和ActionBar
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public BaseActionBarFragmentActivity getContext() {
        // Narrows the return type to the host captured in onAttach; returns null before attach.
        return mActivity;
    }

    public ActionBar getSupportActionBar() {
        return mActivity.getSupportActionBar();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面跳转
    ///////////////////////////////////////////////////////////////////////////
    protected void startActivity(Class<?> cls) {
        mActivity.startActivity(cls);
    }

    protected void myStartActivity(Intent intent) {
        mActivity.startActivitySafety(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Does not call the Fragment implementation; the request goes through the host's
        // startActivityForResultSafety.
        mActivity.startActivityForResultSafety(intent, requestCode);
    }

    @Override
    public void onLogined(String flag, Object obj) {
        // Login results are forwarded to the host.
        if (mActivity instanceof LoginListener) {
            mActivity.onLogined(flag, obj);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //  可覆写的Fragment生命周期
    //////////////////////////////////////////////////////////////////////////

    /**
     * 当进入Fragment时调用
     */
    public void onEnter(Object args) {
    }

    /**
     * 当刷新Fragment数据时调用
     */
    public void onChangeData(Object args) {
    }

    /**
     * 当离开Fragment时调用
     */
    public void onLeave() {

    }

    /**
     * 退回到当前Fragment时调用
     */
    public void onBack() {

    }

    /**
     * 退回到当前Fragment并携带数据时调用
     *
     * @param args 当前Fragment返回的数据
     */
    public void onBackWithData(Object args) {

    }

    /**
     * 处理back键按下事件
     *
     * @return 如果已经处理，则返回true，否则返回false
     */
    public boolean processBackPressed() {
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    // 友盟统计
    //////////////////////////////////////////////////////////////////////////
    public final void mobClickEvent(String event) {
        // Analytics events are recorded through the host activity.
        getContext().mobClickEvent(event);
    }

    public final void mobClickEvent(String event, Map<String, String> properties) {
        getContext().mobClickEvent(event, properties);
    }

    //////////////////////////////////////////////////////////////////////////
    // 数据对接
    //////////////////////////////////////////////////////////////////////////
    protected final void onCallback(Object callbackData) {
        // Without a listening host the data is silently dropped.
        if (mCallbackLisenter != null) {
            mCallbackLisenter.onCallback(this, callbackData);
        }
    }

    /**
     * Extra strings are passed through to the listener unchanged.
     */
    protected final void onCallback(Object callbackData, String... extraData) {
        if (mCallbackLisenter != null) {
            mCallbackLisenter.onCallback(this, callbackData, extraData);
        }
    }

    public interface CallbackListener {
        /**
         * Receives the sending fragment, so one host can tell apart callbacks from several
         * fragments.
         */
        void onCallback(BaseFragment fragment, Object callbackData, String... extraData);
    }

    //////////////////////////////////////////////////////////////////////////
    // 消息提示
    //////////////////////////////////////////////////////////////////////////
    protected final void showShortToast(CharSequence text) {
        // Toast and progress helpers all forward to the host and need the fragment to be attached.
        mActivity.showShortToast(text);
    }

    protected final void showLongToast(CharSequence text) {
        mActivity.showLongToast(text);
    }

    protected final void showShortToast(int textResId) {
        mActivity.showShortToast(textResId);
    }

    protected final void showLongToast(int textResId) {
        mActivity.showLongToast(textResId);
    }

    protected final void toShowProgressMsg(String message) {
        mActivity.toShowProgressMsg(message);
    }

    protected final void toShowProgressMsg(String message, boolean cancelable) {
        mActivity.toShowProgressMsg(message, cancelable);
    }

    protected final void toCloseProgressMsg() {
        mActivity.toCloseProgressMsg();
    }

}
