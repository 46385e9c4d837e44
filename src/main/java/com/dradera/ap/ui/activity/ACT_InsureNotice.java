/*
 * Shows two tabs for one product: the insure notice text and the claim guide. start() packs the
 * product id, plan id and more-info into the intent, and createViewed reads them back, using -1
 * for a missing id. The pager's two pages are both FG_InsureNotice: the first gets the notice text
 * and no ids, the second no text and the ids. titles gives both the tab labels and the page count.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.ui.fragment.FG_InsureNotice;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.product.ProductDealMoreInfo;
import com.dradera.widget.PagerSlidingTabStrip;

/**
 * A product's insure notice (from its more-info) and its claim guide (fetched by product id), one
 * tab each.
 */
public class ACT_InsureNotice extends ACT_Base {

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip mTabs;
    @ViewInject(R.id.pager)
    private ViewPager mPager;

    /**
     * Callers open the screen through this method, so the extra keys match the ones createViewed
     * reads.
     */
    public static void start(BaseActivity activity, int proId, int planId, ProductDealMoreInfo moreInfo) {
        Intent intent = new Intent(activity, ACT_InsureNotice.class);
        intent.putExtra("pro_id", proId);
        intent.putExtra("plan_id", planId);
        intent.putExtra("more_info", moreInfo);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_notice;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        final int proId = getIntent().getIntExtra("pro_id", -1);
        final int planId = getIntent().getIntExtra("plan_id", -1);
        ProductDealMoreInfo moreInfo = (ProductDealMoreInfo) getIntent().getSerializableExtra("more_info");
        // Without more-info the first tab gets a null notice.
        final String notice = moreInfo == null ? null : moreInfo.DradeRaTips;
        final String[] titles = {getString(R.string.insure_notice), getString(R.string.claim_guide)};

        // FragmentStatePagerAdapter can destroy pages and ask for them again, so getItem builds a
        // new fragment on each call from the captured final values.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Without HTML and with a product id, the fragment fetches the claim guide.
                return position == 0 ? FG_InsureNotice.newInstance(notice, -1, -1)
                        : FG_InsureNotice.newInstance(null, proId, planId);
            }

            @Override
            public int getCount() {
                // The page count follows titles, so adding a tab needs both a title and a getItem
                // case.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs are bound after the adapter is set, and they take their labels from
        // getPageTitle.
        mTabs.setViewPager(mPager);
    }
}
