/*
 * Shows the products of one parent category as tabbed pages, with one FG_ProductList per child
 * category that has products. getCateList fetches the children of mParentCateId, builds the
 * fragments and the pager adapter, and opens the page whose id matches mCateId, or the first page
 * when none matches. The sort buttons in the custom action bar set mCurOrder and pass it to the
 * current page, and changing page passes mCurOrder to the new page and records its category id. A
 * local login broadcast only sets isReLogin, and the next onResume rebuilds everything. Both
 * category ids survive recreation through the saved instance state.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.config.SortOrder;
import com.dradera.ap.bean.CategoryBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.fragment.FG_ProductList;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.product.RqsProductList;
import com.dradera.common.utils.Logcat;
import com.dradera.request.ApiError;
import com.dradera.widget.DradeRaViewPager;
import com.dradera.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Iterator;

public class ACT_ProductList extends ACT_Base {

    private int mParentCateId = -1;
    /**
     * -1 when no category was given; onPageSelected keeps it in step with the shown page, so saved
     * state restores the last page viewed.
     */
    private int mCateId = -1;

    @ViewInject(value = R.id.indicator)
    private PagerSlidingTabStrip mIndicator;
    @ViewInject(value = R.id.pager)
    private DradeRaViewPager mViewPager;
    /**
     * Index i holds the fragment for pager position i. getCateList fills it, and instantiateItem
     * swaps in the fragments the pager restores.
     */
    private final ArrayList<FG_ProductList> mProductLists = new ArrayList<>();
    private ProFragmentAdapter mProFragmentAdapter;

    public static void start(BaseActivity activity, int superCateId, int cateId) {
        Intent intent = new Intent(activity, ACT_ProductList.class);
        intent.putExtra("p_cate_id", superCateId);
        intent.putExtra("cate_id", cateId);
        activity.startActivitySafety(intent);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            View customView = getLayoutInflater().inflate(R.layout.actionbar_product_tab, null);
            bar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            ((RadioButton) customView.findViewById(R.id.pro_order_hot)).setChecked(true);
            ((RadioGroup) customView.findViewById(R.id.order_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        // Ids not listed keep the previous order but still pass it on to the page.
                        // An exception, such as an index error while mProductLists is still empty
                        // during loading, is only logged.
                        switch (checkedId) {
                            case R.id.pro_order_hot:
                                mCurOrder = SortOrder.HOT;
                                break;
                            case R.id.pro_order_new:
                                mCurOrder = SortOrder.NEW;
                                break;

                            case R.id.pro_order_price:
                                mCurOrder = SortOrder.PRICE;
                                break;

                            default:
                                break;
                        }
                        mProductLists.get(mViewPager.getCurrentItem()).onChangeData(mCurOrder);
                    } catch (Exception e) {
                        Logcat.e(TAG, e.toString(), e);
                    }
                }
            });
            // Zeroing the toolbar's content insets lets the custom view span the full bar width.
            if (customView.getParent() instanceof Toolbar) {
                Toolbar parent = (Toolbar) customView.getParent();
                parent.setContentInsetsAbsolute(0, 0);
                parent.setContentInsetsRelative(0, 0);
            }

            View closeBtn = customView.findViewById(android.R.id.closeButton);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_list;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated screen reopens the page
        // last selected rather than the one first requested.
        if (savedInstanceState != null) {
            mParentCateId = savedInstanceState.getInt("p_cate_id");
            mCateId = savedInstanceState.getInt("cate_id");
        } else {
            mParentCateId = getIntent().getIntExtra("p_cate_id", -1);
            mCateId = getIntent().getIntExtra("cate_id", -1);
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        ApApplication.registerLocalReceiver(mLoginRec, new IntentFilter("com.dradera.ap.ACTION_LOGIN"));
        getCateList();
    }

    @Override
    protected void onDestroy() {
        ApApplication.unregisterLocalReceiver(mLoginRec);
        super.onDestroy();
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected checks to open ACT_SearchProduct.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.search_product))
                        .setIcon(R.drawable.ic_search_actionbar),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 1) {
            startActivity(ACT_SearchProduct.class);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProductFacade.getInstance().setTag(this);
        // The reload happens here rather than in the receiver, so it runs when the screen is shown
        // again; clearing the flag afterwards stops repeated reloads.
        if (isReLogin) {
            getCateList();
            isReLogin = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both overloads write the same two keys, so either save path restores the same state.
        outState.putInt("p_cate_id", mParentCateId);
        outState.putInt("cate_id", mCateId);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("p_cate_id", mParentCateId);
        outState.putInt("cate_id", mCateId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by the sort listener and onPageSelected, so a page entered by swiping uses the last
     * chosen order.
     */
    SortOrder mCurOrder = SortOrder.HOT;

    private void getCateList() {
        ProductFacade.getInstance().getCategoryProduct(mParentCateId, new LoadingCallback<CategoryBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Clears the pager, adapter and fragment list before each request. Because the
                // adapter is set back to null, the check at the start of onResponse lets the new
                // result through.
                mIndicator.notifyDataSetChanged();
                mViewPager.removeAllViews();
                mProFragmentAdapter = null;
                mProductLists.clear();

                showLoadingView();
            }

            @Override
            public void onResponse(CategoryBean bean) {
                // A response that arrives while an adapter already exists is not applied and only
                // shows the empty view.
                if (mProFragmentAdapter != null) {
                    showEmptyView("没有找到更多产品", false);
                    return;
                }
                final ArrayList<CategoryBean> cates = bean.getChildren();
                if (cates == null) {
                    showEmptyView("没有找到更多产品", false);
                } else {
                    hideLoadingAndEmptyView();
                    // Children without products get no page, as the adapter gives them no title.
                    Iterator<CategoryBean> iterator = cates.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getProductCount() <= 0) iterator.remove();
                    }

                    mProFragmentAdapter = new ProFragmentAdapter(getSupportFragmentManager(), cates);
                    // Counted after the removal loop, so there is exactly one fragment and one tab
                    // for each child that has products.
                    final int size = cates.size();
                    int indexPos = 0;
                    boolean hasIndex = false;
                    for (int i = 0; i < size; i++) {
                        CategoryBean temp = cates.get(i);
                        String id = String.valueOf(temp.getId());
                        RqsProductList rqsProductList = new RqsProductList();
                        rqsProductList.categoryId = id;
                        rqsProductList.order = SortOrder.HOT.getValue();
                        // Page numbers start at 1, so the first page is 1 and the last is size.
                        FG_ProductList fg_productList = FG_ProductList.getInstance(rqsProductList, (i + 1));
                        mProductLists.add(fg_productList);
                        // The page whose id equals mCateId is entered first and opened. For
                        // example, with child ids 5, 7 and 9 and mCateId 7, indexPos becomes 1.
                        if (mCateId == cates.get(i).getId()) {
                            fg_productList.onEnter(SortOrder.HOT);
                            indexPos = i;
                            hasIndex = true;
                        }
                    }
                    // With no match, for instance when mCateId is -1, the first page is entered
                    // and indexPos stays 0.
                    if (!hasIndex && !mProductLists.isEmpty()) {
                        FG_ProductList fgPro = mProductLists.get(0);
                        fgPro.onEnter(SortOrder.HOT);
                    }
                    // New pages load in HOT order, so the sort buttons go back to HOT too; their
                    // listener resets mCurOrder.
                    ((RadioButton) getSupportActionBar().getCustomView().findViewById(R.id.pro_order_hot)).setChecked(true);
                    // A limit equal to the page count keeps every fragment alive, so mProductLists
                    // entries stay attached while swiping.
                    mViewPager.setOffscreenPageLimit(size);
                    mViewPager.setAdapter(mProFragmentAdapter);

                    mIndicator.setViewPager(mViewPager);
                    mViewPager.setCurrentItem(indexPos, true);

                    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Entering a page passes it the current sort order. If the page's
                            // categoryId does not parse as an integer, mCateId keeps its previous
                            // value.
                            FG_ProductList fgPro = mProductLists.get(position);
                            fgPro.onEnter(mCurOrder);
                            try {
                                mCateId = Integer.valueOf(fgPro.getRqsBean().categoryId);
                            } catch (Exception e) {// ignore exception
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                hideLoadingAndEmptyView();
                showShortToast(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Only sets a flag; the reload is deferred to onResume.
     */
    BroadcastReceiver mLoginRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isReLogin = true;
        }
    };
    private boolean isReLogin = false;

    class ProFragmentAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
        private int mSize;

        public ProFragmentAdapter(FragmentManager fm, ArrayList<CategoryBean> cates) {
            super(fm);
            if (cates == null) {
                mSize = 0;
            } else {
                // Skips children with no products. getCateList has already removed them, so
                // categoryBeans matches cates and mSize index for index.
                for (CategoryBean bean : cates) {
                    if (bean.getProductCount() > 0)
                        categoryBeans.add(bean);
                }
                mSize = cates.size();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the filtered list by position, so they line up with the fragments
            // in mProductLists.
            return categoryBeans == null ? null : categoryBeans.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in getCateList for this position, or null for a position
            // with no entry.
            if (mProductLists != null && position < mProductLists.size())
                return mProductLists.get(position);
            return null;
        }

        /**
         * After recreation the pager shows the fragments it restored, not those from getItem, so
         * they take their place in mProductLists for sorting and onEnter.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            mProductLists.set(position, (FG_ProductList) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mSize;
        }
    }
}
