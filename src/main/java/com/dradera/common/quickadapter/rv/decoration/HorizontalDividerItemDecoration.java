/*
 * Reserves a band below every row of a vertical RecyclerView except the last adapter position, and
 * paints the divider drawable into it. getItemOffsets and onDraw share hasDivider, so the space
 * and the painting agree row by row. The Builder must be given a drawable before build. The band
 * height comes from sizeResId or, without it, from the drawable.
 */
package com.dradera.common.quickadapter.rv.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的行间分割线: 每行下方留出 size 像素并画上 drawable, 最后一行下方不画.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.divider = builder.drawable;
        // Example: a color drawable reports an intrinsic height of -1, so without sizeResId the
        // band is 1 pixel.
        this.size = builder.size >= 0 ? builder.size : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            // Only the bottom edge is offset; the row's left, top and right are untouched.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's content width, inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding bottomMargin puts the band below the row's margin, and translationY lets it
            // follow a row while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + size);
            divider.draw(c);
        }
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // NO_POSITION covers rows without a current adapter position, such as ones being removed.
        // Position count - 1 is the last row, which gets no divider.
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1;
    }

    public static class Builder {

        private final Context context;

        private Drawable drawable;

        private int size = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(@DrawableRes int id) {
            this.drawable = ContextCompat.getDrawable(context, id);
            return this;
        }

        /**
         * Without a size, the drawable's own height is used.
         */
        public Builder sizeResId(@DimenRes int id) {
            this.size = context.getResources().getDimensionPixelSize(id);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            if (drawable == null) {
                throw new IllegalStateException("divider drawable is not set");
            }
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
