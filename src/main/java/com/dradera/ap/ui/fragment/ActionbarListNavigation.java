/*
 * Imitates action-bar list navigation with a button that opens a drop-down PopupWindow holding a
 * ListView. The host places getContentView in its bar and must call setListNavigationCallbacks
 * before use, since that method wires the button, the list clicks and the dismiss handling.
 * Opening adds or reveals a translucent overlay over the activity content and switches the
 * button's arrow icon; dismissing hides the overlay and restores the icon. mSelectPosition is
 * shared between setPosition and the item click, so the listener fires only when the selection
 * changes.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dradera.ap.R;
import com.dradera.app.BaseActivity;

public class ActionbarListNavigation {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private ListView mNaviListView;
    /**
     * Index of the current item; setPosition updates it without notifying the listener.
     */
    private int mSelectPosition = 0;
    private OnNavigationListener mListener;
    private BaseAdapter mAdapter;
    private Button mButton;
    private View mContentView;
    /**
     * Created lazily by the first show. The dismiss listener relies on it existing, which holds
     * because the popup is shown only through show.
     */
    private View mBackgroudView;
    /**
     * Vertical drop-down offset; -1 means it has not been measured yet, so it is computed once on
     * the first show.
     */
    private int xPos = -1;

    public ActionbarListNavigation(Activity context) {
        mContext = context;
        LayoutInflater inflater = mContext.getLayoutInflater();
        mContentView = inflater.inflate(R.layout.actionbar_navi_button, null);
        mButton = (Button) mContentView.findViewById(R.id.navi_button);

        View view = inflater.inflate(R.layout.actionbar_list_navigation, null);
        mNaviListView = (ListView) view.findViewById(android.R.id.list);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setListNavigationCallbacks(BaseAdapter adapter, OnNavigationListener listener) {
        mListener = listener;
        mAdapter = adapter;

        mNaviListView.setAdapter(adapter);
        mNaviListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Picking the already selected item only closes the popup. The listener's boolean
                // result is ignored.
                if (mListener != null && mSelectPosition != position) {
                    mListener.onNavigationItemSelected(position, id);
                    mSelectPosition = position;
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                    show();
                    changeDrawble(R.drawable.ico_nav_sanjiao_dianji);
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBackgroudView.setVisibility(View.GONE);
                changeDrawble(R.drawable.ico_nav_sanjiao_moren);
            }
        });
    }

    private void changeDrawble(int resId) {
        Drawable drawable = mContext.getResources().getDrawable(
                resId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mButton.setCompoundDrawables(null, null, drawable, null);
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setText(String text) {
        // 每次截取6个字符
        String result = text;
        // Keeps the first six characters and appends an ellipsis, e.g. "abcdefgh" becomes
        // "abcdef...". Text of six or fewer characters, empty text and null pass through
        // unchanged.
        if (!TextUtils.isEmpty(text) && text.length() > 6) {
            result = text.substring(0, 6) + "...";

        }
        mButton.setText(result);
    }

    public void show() {

        if (mBackgroudView == null) {
            mBackgroudView = new View(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mBackgroudView.setLayoutParams(layoutParams);
            mBackgroudView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.translucence));

            // The overlay is added once on top of the activity content; later opens only make it
            // visible again.
            mContext.addContentView(mBackgroudView, layoutParams);
        } else {
            mBackgroudView.setVisibility(View.VISIBLE);
        }

        Drawable drawable = mContext.getResources().getDrawable(
                R.drawable.ico_nav_xialakuan);
        mPopupWindow.setBackgroundDrawable(drawable);
        // Popup width is the button width plus layout_padding on each side, then raised to at
        // least a third of the screen width by checkWidth.
        int width = mButton.getWidth()
                + (int) (mContext.getResources().getDimension(
                R.dimen.layout_padding) * 2);
        mPopupWindow.setWidth(checkWidth(width));
        if(xPos == -1){
            // Half the gap between action bar and button height: e.g. a 168px bar and a 120px
            // button give 24, so the list drops from the bar's bottom edge. This cast requires the
            // activity to be a BaseActivity.
            xPos = (((BaseActivity)mContext).getSupportActionBar().getHeight() - mButton.getHeight()) / 2;
        }

        mPopupWindow.showAsDropDown(mButton, 0,xPos);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }

    private int checkWidth(int width) {
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int w_3 = w / 3;

        // E.g. a 1080px screen gives a minimum of 360: a 232px request becomes 360, while a 432px
        // request is kept.
        if (width <= w_3) {
            return w_3;
        }

        return width;
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
