/*
 * Shows a product list for one insurance category, with a title-bar drop-down for its subtypes and
 * a radio group for sort order. Creation fixes the category, the preselected subtype and the
 * title. init then fetches the subtype list, and once that arrives the drop-down is filled and the
 * first list load starts. Picking a subtype, changing the order, pulling to refresh and loading
 * more all call getInsuranceListDate with mStubCategoryId, a page number and mOrder. These paths
 * share the paging fields mCurrentPage, mDataTotal and mIsStart with the base class.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.GetInsuranceSubTypeApi;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsuranceSubTypeBean;
import com.dradera.ap.models.args.GetInsuranceSubTypeBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.fragment.ActionbarListNavigation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListActivity extends InsuranceBaseListActivity {

    /**
     * Parent category whose subtypes fill the drop-down; it is sent to the subtype request as a
     * string.
     */
    private int categoryId = 0;
    /**
     * Subtype whose products are listed; it starts from the caller's value and is replaced
     * whenever a drop-down entry is chosen.
     */
    private int mStubCategoryId = 0;
    private String mTitle = "";
    private ActionbarListNavigation mListNavi;
    private ArrayList<InsuranceSubTypeBean> mList;
    private Order mOrder = Order.HOT;

    @ViewInject(R.id.pro_list_order_rd_g)
    private RadioGroup mOrderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A saved state takes precedence over the intent, so after a restore the last chosen
        // subtype is shown rather than the launch one. All three fields are read before
        // super.onCreate, so they are set before the base class's creation runs.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getInt("categoryId", 0);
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
    public void init() {
        super.init();
        // 左
        showBackBtn(this);

        // TitleText
        showTitleText(mTitle);

        // 右
        showRightImage(R.drawable.an_order_sousuo).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        startActivity(SearchActivity.class);
                    }
                });
        // navigation
        mListNavi = new ActionbarListNavigation(this);
        // 数据
        getInsuranceSubTypeData();
        mOrderGroup.setVisibility(View.VISIBLE);

        mOrderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGrouop, int id) {

                // Any checked id other than the three buttons leaves HOT as the order.
                Order temp = Order.HOT;
                switch (id) {
                    case R.id.order_hot:
                        temp = Order.HOT;
                        break;
                    case R.id.order_new:
                        temp = Order.NEW;
                        break;
                    case R.id.order_price:
                        temp = Order.PRICE;
                        break;
                }
                // Because it reloads only on a real change, re-checking the current button does
                // not trigger a refresh.
                if (mOrder != temp) {
                    mOrder = temp;
                    autoRefresh();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("categoryId", categoryId);
        outState.putInt("stubCategoryId", mStubCategoryId);
        outState.putString("title", mTitle);
        super.onSaveInstanceState(outState);
    }

    private void getInsuranceSubTypeData() {

        showLoadingDialog();

        GetInsuranceSubTypeBean paramsBean = new GetInsuranceSubTypeBean();
        paramsBean.setCategoryId("" + categoryId);

        GetInsuranceSubTypeApi api = new GetInsuranceSubTypeApi(this);

        api.getInsuranceSubType(paramsBean, new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {

            }

            @Override
            public void onCompeled(String result) {

                Common comm = Common.parse(result);

                // On a server error the list is marked empty, the dialog is closed and the
                // server's message is shown. On a first load mList stays unset, so a tap on the
                // empty view retries the subtype fetch.
                if (comm.IsError) {
                    noDataRefresh();
                    hideLoadingDialog();
                    showToast(comm.ErrMsg);

                } else {

                    String data = comm.Data;

                    // mList and the adapter are filled in the same loop, so a drop-down position
                    // is also an index into mList.
                    mList = new ArrayList<InsuranceSubTypeBean>();

                    try {

                        JSONObject json = new JSONObject(data);

                        String subTypeData = json.optString("Childs");

                        JSONArray subTypeArray = new JSONArray(subTypeData);

                        // Stays 0 unless an Id matches mStubCategoryId. For example, Ids "3", "7",
                        // "9" with mStubCategoryId 7 give position 1, so the second name is
                        // labelled and selected.
                        int selectedPos = 0;

                        int size = subTypeArray.length();

                        final ArrayAdapter<String> adapter = new
                                ArrayAdapter<String>
                                (InsuranceListActivity.this.getApplicationContext(), R.layout
                                        .list_item_text1);

                        for (int i = 0; i < size; i++) {

                            JSONObject sub = subTypeArray.optJSONObject(i);

                            String Id = sub.optString("Id").trim();

                            String Name = sub.optString("Name");

                            adapter.add(Name);

                            int ProductCount = sub.optInt("ProductCount");

                            mList.add(new InsuranceSubTypeBean(Id, Name, ProductCount));

                            if (mStubCategoryId == Integer.parseInt(Id)) {
                                selectedPos = i;
                            }
                        }

                        adapter.setDropDownViewResource(R.layout.list_item_text1);

                        setCustomView(mListNavi.getContentView());

                        // With no subtypes there is no entry to label, but position 0 is still
                        // set.
                        if (adapter.getCount() > 0) {
                            mListNavi.setText(adapter.getItem(selectedPos));
                        }
                        mListNavi.setPosition(selectedPos);

                        mListNavi.setListNavigationCallbacks(adapter, new ActionbarListNavigation
                                .OnNavigationListener() {

                            @Override
                            public boolean onNavigationItemSelected(int itemPosition, long itemId) {

                                // Reloads for the picked subtype, then copies that subtype's name
                                // into the drop-down label.
                                InsuranceListActivity.this.onItemSelected(itemPosition, itemId);
                                mListNavi.setText(mListNavi.getAdapter().getItem(itemPosition)
                                        .toString());
                                return false;
                            }
                        });

                        // First list load, for the preselected subtype and the current order.
                        autoRefresh();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts a fresh page-1 load for the subtype at itemPosition. It returns false without loading
     * when no subtypes are known.
     */
    public boolean onItemSelected(int itemPosition, long itemId) {
        boolean hasFound = false;
        if (mList != null && !mList.isEmpty()) {

            mCurrentPage = 1;
            mDataTotal = 0;
            mStubCategoryId = Integer.parseInt(mList.get(itemPosition).getSubId());

            mIsStart = true;

            autoRefresh();
            hasFound = true;
        }
        return hasFound;

    }

    @Override
    protected void refreadComplete() {
        // mIsStart is cleared before the base class finishes. The empty view with a not-found
        // message appears only when the load counted no products.
        mIsStart = false;
        super.refreadComplete();
        if (mDataTotal == 0) {
            showNothingView(R.drawable.ic_no_all_insure, "没有找到相关产品");
        }

    }

    @Override
    protected boolean nothingViewTouch() {

        // Once subtypes are known, a tap reloads page 1 of the products; otherwise the subtype
        // fetch itself is retried.
        if (null != mList && !mList.isEmpty()) {

            getInsuranceListDate(mStubCategoryId, 1, mOrder);
        } else {

            getInsuranceSubTypeData();

        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging to page 1 with no counted items before reloading.
        mCurrentPage = 1;
        mDataTotal = 0;
        mIsStart = true;

        getInsuranceListDate(mStubCategoryId, mCurrentPage, mOrder);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the next page is fetched for the same
        // subtype and order.
        mCurrentPage++;
        getInsuranceListDate(mStubCategoryId, mCurrentPage, mOrder);
    }
}
