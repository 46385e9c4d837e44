/*
 * Each constructor installs the list's own scroll listener through super, and any listener set
 * from outside is kept as a delegate and called first. On every scroll, updatePinnedSection finds
 * the nearest header at or above the first visible row. It builds and lays out a detached copy of
 * that header and works out how far the next header pushes it up. dispatchDraw then paints the
 * copy over the rows. pinnedView, pinnedPosition and pinnedOffset carry this state between the
 * two.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section in view pinned at its top.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter that tells which view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The caller's listener is stored here, while the internal one stays registered with the list.
     */
    private OnScrollListener delegateOnScrollListener;
    private View pinnedView;
    /**
     * Adapter position of the header being pinned, or -1 when none.
     */
    private int pinnedPosition = -1;
    /**
     * Either zero or negative; a negative value shifts the pinned copy upward.
     */
    private int pinnedOffset;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Storing the listener instead of passing it to super keeps pinning working after a caller
        // sets a scroll listener.
        delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Pinned state refers to positions in the old adapter, so it is dropped.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // An adapter that does not implement PinnedSectionListAdapter never pins anything.
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = -1;
        // The search walks back from the first visible row, so its cost grows with the distance to
        // the previous header.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // Passing a null convertView gives a fresh view that no visible row shares. It is
            // rebuilt only when the pinned header changes.
            pinnedView = adapter.getView(section, null, this);
            // The copy gets the exact width inside the padding and whatever height it needs.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Child i is row firstVisibleItem+i, so getChildAt(i) below is that row's view.
        for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    // For example, with a pinned height of 40 and the next header's top at 25, the
                    // offset is -15, and the copy is drawn 15 px higher so it appears pushed up.
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                // Only the first header below the top row is considered.
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            // The copy is moved inside the padding and by the push-up offset, then clipped to its
            // own size.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            // Drawing after super puts the copy on top of the rows.
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }
}
