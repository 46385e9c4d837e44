package com.dradera.ap.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dradera.widget.PagerSlidingTabStrip;

/**
 * The tab strip of a ViewPager, which may be attached before the pager has its adapter: the tabs
 * are then built when the adapter is set.
 */
public class TabPagerIndicator extends PagerSlidingTabStrip {

    public TabPagerIndicator(Context context) {
        super(context);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() != null) {
            super.setViewPager(pager);
            return;
        }
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (newAdapter != null) {
                    viewPager.removeOnAdapterChangeListener(this);
                    TabPagerIndicator.super.setViewPager(viewPager);
                }
            }
        });
    }
}
