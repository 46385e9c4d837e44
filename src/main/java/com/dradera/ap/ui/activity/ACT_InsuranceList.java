/*
 * Shows the insurance products of one sub-category in a three-tab pager, with one list each for
 * the HOT, PRICE and NEW orders, and lets the user switch sub-category through a dropdown in the
 * action bar. The parent categoryId and the selected sub-category id (mStubCategoryId) come from
 * the saved state or from the launching intent. init builds the pages for the starting
 * sub-category straight away, then asks the server for the parent's sub-categories. The reply
 * fills the dropdown and may move the selection and rebuild the pages. Every rebuild goes through
 * addPages, which reads mStubCategoryId, so that field must be set first.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.GetInsuranceSubTypeApi;
import com.dradera.ap.bean.ProductListBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsuranceSubTypeBean;
import com.dradera.ap.models.args.GetInsuranceSubTypeBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.ActionbarListNavigation;
import com.dradera.ap.ui.fragment.InsuranceListFragment;
import com.dradera.ap.view.TabPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_InsuranceList extends YunActivity {

    @ViewInject(R.id.pager)
    private ViewPager mPager;

    @ViewInject(R.id.pager_indicator)
    private TabPagerIndicator mIndicator;

    private ActionbarListNavigation mListNavi;

    private ArrayList<InsuranceSubTypeBean> mList;

    /**
     * Parent category sent to the server to fetch its sub-categories; it is 0 when neither the
     * saved state nor the intent has it.
     */
    private int categoryId = 0;

    /**
     * Sub-category whose products the pages show. Parsing sets it to -1 when it names a
     * sub-category with no products, which means the first listed one is used instead.
     */
    private int mStubCategoryId = 0;

    private String mTitle = "";

    private InsuranceBaseListActivity.Order mOrder = InsuranceBaseListActivity.Order.HOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored bundle wins over the intent, so a recreated activity keeps a sub-category the
        // user picked from the dropdown. The fields are read before super.onCreate runs.
        if(savedInstanceState!=null){
            categoryId = savedInstanceState.getInt("categoryId",0);
            mStubCategoryId = savedInstanceState.getInt("stubCategoryId", 0);
            mTitle = savedInstanceState.getString("title");
        } else {
            categoryId = getIntent().getIntExtra("categoryId", 0);
            mStubCategoryId = getIntent().getIntExtra("stubCategoryId", 0);
            mTitle = getIntent().getStringExtra("title");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("categoryId",categoryId);
        outState.putInt("stubCategoryId", mStubCategoryId);
        outState.putString("title", mTitle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_insurance_list;
    }

    @Override
    public void init() {
        showBackBtn(this);

        showTitleText(mTitle);

        showRightImage(R.drawable.an_order_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });

        // A limit of 3 is more than the two neighbours any of the three pages can have, so all
        // three fragments stay alive while the user swipes.
        mPager.setOffscreenPageLimit(3);

        mListNavi = new ActionbarListNavigation(this);

        // The reply arrives through the listener callback. In the meantime addPages below builds
        // the pages from the incoming sub-category id, and the reply may rebuild them.
        getInsuranceSubTypeData();

        mIndicator.setViewPager(mPager);

        initListener();

        addPages();
    }

    /**
     * Builds a new adapter holding three fresh list fragments for the current mStubCategoryId, in
     * tab order HOT, PRICE, NEW, and attaches it to the pager. It runs at start, when the reply
     * replaces the selection, and on each dropdown pick.
     */
    private void addPages() {
        ProPageAdapter adapter = new ProPageAdapter(getSupportFragmentManager());
        ProductListBean bean = new ProductListBean();
        bean.CategoryId = mStubCategoryId;
        bean.Order = InsuranceBaseListActivity.Order.HOT.getValue();

        adapter.addPages(InsuranceListFragment.getInstance(bean));

        bean = new ProductListBean();
        bean.CategoryId = mStubCategoryId;
        bean.Order = InsuranceBaseListActivity.Order.PRICE.getValue();

        adapter.addPages(InsuranceListFragment.getInstance(bean));

        bean = new ProductListBean();
        bean.CategoryId = mStubCategoryId;
        bean.Order = InsuranceBaseListActivity.Order.NEW.getValue();
        adapter.addPages(InsuranceListFragment.getInstance(bean));

        mPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
    }

    /**
     * 获取下拉列表数据
     */
    private void getInsuranceSubTypeData() {
        GetInsuranceSubTypeBean paramsBean = new GetInsuranceSubTypeBean();
        paramsBean.setCategoryId(categoryId + "");
        GetInsuranceSubTypeApi api = new GetInsuranceSubTypeApi(this);
        api.getInsuranceSubType(paramsBean, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
            }

            @Override
            public void onCompeled(String result) {
                Common comm = Common.parse(result);
                if (comm.IsError) {
                    showToast(comm.ErrMsg);
                } else {
                    String data = comm.Data;
                    mList = new ArrayList<InsuranceSubTypeBean>();
                    try {
                        // Data is expected to be a JSON object whose "Childs" field holds the
                        // sub-category array. A missing field gives an empty string, which the
                        // JSONArray constructor rejects with the JSONException caught below.
                        JSONObject dataObj = new JSONObject(data);
                        String subTypeData =dataObj.optString("Childs");
                        // 获取险种数据存到JSONArray中
                        JSONArray subTypeArray = new JSONArray(subTypeData);
                        final int size = subTypeArray.length();
                        // This is an index into mList, not into the raw array. It stays 0 when
                        // mStubCategoryId matches no listed sub-category.
                        int selectedPos = 0;
                        // 动态添加数据
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getApplicationContext(),R.layout.list_item_text1);
                        // 解析险种数据

                        for (int i = 0; i < size; i++) {
                            JSONObject sub = subTypeArray.optJSONObject(i);
                            int ProductCount = sub.optInt("ProductCount",0);
                            String Id = sub.optString("Id").trim();
                            String Name = sub.optString("Name");

                            // Sub-categories without products are left out of both mList and the
                            // dropdown. If the current one is among them, it is marked -1 so the
                            // first remaining entry takes its place.
                            if(ProductCount<=0){
                                if(mStubCategoryId == Integer.parseInt(Id)){
                                    mStubCategoryId = -1;
                                }
                                continue;
                            }

                            // Example: Childs with ids 5 (0 products), 7 (3) and 9 (2) give mList
                            // [7, 9]. If mStubCategoryId is 9, selectedPos becomes 1. If it is 5,
                            // it is set to -1, and the block below picks 7 at position 0 and
                            // rebuilds the pages.
                            if(mStubCategoryId == Integer.parseInt(Id)){
                                selectedPos = mList.size();
                            }

                            mList.add(new InsuranceSubTypeBean(Id,Name,ProductCount));
                            adapter.add(Name);
                        }

                        // When no sub-category has products, no dropdown is set up and the pages
                        // built in init stay.
                        if (mList.isEmpty()) {
                            return;
                        }

                        // 默认设置当选中第一页数据
                        if(mStubCategoryId==-1) {
                            selectedPos = 0;
                            mStubCategoryId = Integer.parseInt(mList.get(0).getSubId());
                            addPages();
                        }

                        adapter.setDropDownViewResource(R.layout.list_item_text1);

                        setCustomView(mListNavi.getContentView());
                        mListNavi.setText(adapter.getItem(selectedPos));
                        mListNavi.setPosition(selectedPos);

                        mListNavi.setListNavigationCallbacks(adapter,
                                new ActionbarListNavigation.OnNavigationListener() {
                                    @Override
                                    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                                        // The dropdown position indexes mList directly, because
                                        // the adapter received the same names in the same order.
                                        mStubCategoryId = Integer.parseInt(mList.get(itemPosition).getSubId());

                                        // The current tab index is kept so the user stays on the
                                        // same ordering after the pages are rebuilt for the new
                                        // sub-category.
                                        int index = mPager.getCurrentItem();
                                        mPager.removeAllViews();
                                        addPages();
                                        mPager.setCurrentItem(index);

                                        mListNavi.setText(mListNavi.getAdapter().getItem(itemPosition).toString());
                                        return false;
                                    }
                                });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Pager adapter over a list of ready-made fragments. getItem hands back the stored instance
     * instead of creating one, so all pages must be added before the adapter is attached.
     */
    private static class ProPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> pages = new ArrayList<Fragment>();
        public ProPageAdapter(FragmentManager fm) {
            super(fm);
        }


        public void addPages(Fragment fragment) {
            pages.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
