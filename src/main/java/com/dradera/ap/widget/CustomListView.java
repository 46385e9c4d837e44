package com.dradera.ap.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fully expanded list (com.dradera.common.widget.CustomListView) that also tells a listener
 * each time it has laid out its rows anew, so a screen can size around it.
 */
public class CustomListView extends com.dradera.common.widget.CustomListView {

    public interface OnRefreshCompletedLisenter {
        void onCompleted();
    }

    private OnRefreshCompletedLisenter refreshCompletedLisenter;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshCompletedLisenter(OnRefreshCompletedLisenter lisenter) {
        this.refreshCompletedLisenter = lisenter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (refreshCompletedLisenter != null) {
            refreshCompletedLisenter.onCompleted();
        }
    }
}
