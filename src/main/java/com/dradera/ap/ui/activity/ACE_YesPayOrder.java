/*
 * Shows paid orders in six tabs, each a FMC_YesPayOrder fragment for one order status.
 * createViewed only configures the pager and builds the adapter. onResume attaches the adapter to
 * the pager and the tab strip once isCheckPermission and isInitData are both true. It then clears
 * isInitData, so later resumes do not reset the pager.
 */
package com.dradera.ap.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.fragment.FMC_YesPayOrder;
import com.dradera.widget.PagerSlidingTabStrip;

/**
 * 有支付的所有订单界面
 *
 */
public class ACE_YesPayOrder extends ACE_Base implements DerivedMarker {

    @ViewInject(value = R.id.pager)
    ViewPager pager;

    @ViewInject(value = R.id.indicator)
    PagerSlidingTabStrip indicator;

    MyPagerAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.ace_yespay_order;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // With six pages, a limit of 6 keeps every created page alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(6);
        // setOverScrollMode exists from API level 9, so the edge glow is turned off only where the
        // call is available.
        if (Build.VERSION.SDK_INT >= 9) {
            pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pages load once, after the login check passed, as in ACE_AllOrder.
        if (isCheckPermission && isInitData) {
            isInitData = false;
            pager.setAdapter(mAdapter);

            indicator.setViewPager(pager);
        }
    }

    /**
     * Maps each tab position to a fragment built for one order status.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles follow the same order as the positions in getItem, and their count sets the
         * number of pages.
         */
        private final String[] TITLES = {"全部订单", "待出单", "已出单", "退保中", "已退保", "已过期"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0–5, which is exactly the range handled below, so null
            // is never returned in practice.
            Fragment fragment = null;

            if (position == 0) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.ALL_ORDER);
            } else if (position == 1) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.SLEEP_ORDER);
            } else if (position == 2) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.YES_ORDER);
            } else if (position == 3) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.EXIT_ORDER);
            } else if (position == 4) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.EXITOK_ORDER);
            } else if (position == 5) {
                fragment = FMC_YesPayOrder.newInstance(FMC_YesPayOrder.YESPAY_TYPE.DEPRECATED_ORDER);
            }

            return fragment;
        }
    }


}
