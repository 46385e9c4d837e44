/*
 * Loads pages of insurance products for a list screen and shows them in a pull-to-refresh list,
 * leaving subclasses to start each load through one of the getInsuranceListDate overloads. Each
 * overload fills a ProductListBean and sends it through GetInsuranceListDataApi. The response text
 * is parsed by parserListData in an AsyncTask, and onPostExecute then calls either updateListView
 * or noDataRefresh, followed by refreadComplete. Two fields carry state between these steps:
 * mIsStart decides whether a page starts the list anew, and mDataTotal, set during parsing, is
 * compared with the adapter count to decide whether more pages can be pulled.
 */
package com.dradera.ap.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.GetInsuranceListDataApi;
import com.dradera.ap.bean.ProductListBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.InsuranceListItemOfTypes;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.InsuranceListAdapter;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.Logcat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class InsuranceBaseListActivity extends YunListActivity implements AdapterView.OnItemClickListener {

	protected int mCurrentPage = 1;

	/**
	 * When true, the next non-empty result goes to the adapter as a fresh start and the list
	 * scrolls to the top, after which updateListView resets it to false. An empty result clears
	 * the adapter but leaves the flag set.
	 */
	protected boolean mIsStart;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	private TextView mResultTV;

	private LinearLayout mSearchResultBar;

	protected Button mNothingBtn;

	/**
	 * Each constant carries the string that the three-argument getInsuranceListDate copies into
	 * ProductListBean.Order.
	 */
	protected enum Order {
		HOT("1_0"), NEW("4_0"), PRICE("2_1");

		private String val;

		Order(String val) {
			this.val = val;
		}

		String getValue() {
			return val;
		}

	}

	protected InsuranceListAdapter mAdapter;

	/**
	 * Written by parserListData on the background thread from the response's "total". It stays
	 * unchanged when the rows are empty or the parse fails.
	 */
	protected int mDataTotal;
	private GetInsuranceListDataApi api;

	private RelativeLayout mLoadingLayout;

	private RelativeLayout mNoDataBarLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per onCreate with the application's partner value, and every request below
		// goes through this instance.
		api = new GetInsuranceListDataApi(this, ApApplication.getPartnered());
		showBackBtn(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_insurance_list;
	}

	@Override
	public void init() {
		super.init();
		mAdapter = new InsuranceListAdapter(this, null);
		// The adapter and click listener are attached before autoRefresh, so the first result
		// already has a list to fill.
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(this);
		setLastUpdateTime();
		autoRefresh();
	}

	private void initLisenter() {
		mListview.setOnItemClickListener(this);
	}

	protected final void showLoadingDialog() {
	}

	protected final void hideLoadingDialog() {
		// Does nothing while mLoadingLayout is null or already hidden.
		if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreadComplete() {
		if (null != mAdapter) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			if (mDataTotal == mAdapter.getCount()) {
				mPullListView.setHasMoreData(false);
			} else {
				mPullListView.setHasMoreData(true);

			}
		}
	}

	protected void clearData() {
		mAdapter.clear();
		// Besides emptying the rows, this turns off pull-up loading.
		mPullListView.setPullLoadEnabled(false);
	}

	/**
	 * Fields the overloads leave unset keep the ProductListBean defaults. Category requests set
	 * CategoryId, keyword requests set KeyWords, and only the Order overload sets a sort.
	 */
	protected final void getInsuranceListDate(int categoryId, int page) {
		ProductListBean bean = new ProductListBean();
		bean.CategoryId = categoryId;
		bean.page = page;
		getInsuranceListDate(bean);
	}

	protected final void getInsuranceListDate(int categoryId, int page, Order order) {
		ProductListBean bean = new ProductListBean();
		bean.CategoryId = categoryId;
		bean.page = page;
		bean.Order = order.getValue();
		getInsuranceListDate(bean);
	}

	protected final void getInsuranceListDate(String keyWord, int page) {
		ProductListBean bean = new ProductListBean();
		bean.KeyWords = keyWord;
		bean.page = page;
		getInsuranceListDate(bean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InsuranceListItemBean item = mAdapter.getItem(position);
		ProDetailActivity.start(this, item);
	}

	protected final void getInsuranceListDate(ProductListBean bean) {
		hideNothingView();
		api.getSearchProductList(bean, new HttpRequestListener() {
			@Override
			public void onException(HttpException e) {
				Logcat.d(e.toString(), e);
				// For error code 1006 nothing further happens. For any other code, the loading
				// view is hidden and the pull indicators are closed on the UI thread, because
				// callbacks may arrive off it.
				if (e.getErrorCode() != 1006) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoadingDialog();
							refreadComplete();
						}
					});
				}
			}

			@Override
			public void onCompeled(String result) {
				// The JSON parsing runs in doInBackground. onPostExecute runs on the UI thread,
				// which is why it can touch the adapter directly.
				AsyncTask<String, Void, ArrayList<InsuranceListItemBean>> task = new AsyncTask<String, Void, ArrayList<InsuranceListItemBean>>() {
					@Override
					protected ArrayList<InsuranceListItemBean> doInBackground(String... params) {
						String res = params[0];
						return parserListData(res);
					}

					@Override
					protected void onPostExecute(ArrayList<InsuranceListItemBean> result) {
						// Null and empty results are handled alike: the adapter is cleared only
						// when a fresh start was requested, so rows already shown are kept.
						if (result == null || result.isEmpty()) {
							if (mIsStart) {
								mAdapter.clear();
							}
							noDataRefresh();
						} else {
							updateListView(result);
						}
						hideLoadingDialog();
						refreadComplete();
					}
				};
				CommonUtils.executeAsyncTask(task, result);
			}
		});
	}

	protected final void noDataRefresh() {
		setLastUpdateTime();
	}

	protected final void updateListView(ArrayList<InsuranceListItemBean> dataList) {
		hideLoadingDialog();
		// mIsStart is passed to addData, and only afterwards is it reset, so the scroll to row 0
		// happens once per fresh start.
		mAdapter.addData(dataList, mIsStart);
		// 重新定位
		if (mIsStart) {
			mListview.setSelection(0);
			mIsStart = false;
		}

		mPullListView.onPullDownRefreshComplete();// 关闭下拉
		mPullListView.onPullUpRefreshComplete();// 关闭上拉
		// Uses >=: with 25 rows against a total of 25, there are no more pages. refreadComplete
		// below then checks the count again with its own equality test.
		if (mAdapter.getCount() >= mDataTotal) {
			mPullListView.setHasMoreData(false);
		} else {
			mPullListView.setHasMoreData(true);
		}
		setLastUpdateTime();
		refreadComplete();
	}

	/**
	 * Returns null only when the wrapper reports an error, after showing its message as a toast on
	 * the UI thread. Missing data, the literal text "null", an empty "rows" array or a
	 * JSONException each give an empty list.
	 */
	protected final ArrayList<InsuranceListItemBean> parserListData(String resource) {
		ArrayList<InsuranceListItemBean> defaultList;
		try {
			final Common common = Common.parse(resource);
			if (common.IsError) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(common.ErrMsg);

					}
				});
				return null;
			}
			String data = common.Data;
			if (data == null || "null".equals(data) || "".equals(data)) {
				return new ArrayList<InsuranceListItemBean>();
			}
			JSONObject obj = new JSONObject(data);

			// "rows" holds the product array, which is read as a string and then parsed a second
			// time as a JSONArray.
			String responseData = obj.optString("rows");
			JSONArray jsonArray = new JSONArray(responseData);
			defaultList = new ArrayList<InsuranceListItemBean>();
			if (jsonArray.length() == 0) {
				return defaultList;
			}
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				InsuranceListItemBean itemBean = new InsuranceListItemBean();
				JSONObject itemObj = jsonArray.optJSONObject(i);
				String PlanId = itemObj.optString("PlanId");
				String ProductId = itemObj.optString("ProductId");
				String ProductName = itemObj.optString("ProductName");
				String PlanName = itemObj.optString("PlanName");
				String CompanyId = itemObj.optString("CompanyId");
				String SellCount = itemObj.optString("SellCount");

				String DefaultPrice = itemObj.optString("DefaultPrice");
				String s_limit = itemObj.optString("BuyQuota");
				// The limit defaults to 0 when BuyQuota is empty or the literal "null". Otherwise
				// every occurrence of one fixed character is removed and the rest is parsed as an
				// int.
				int limit = 0;
				if (!TextUtils.isEmpty(s_limit) && !"null".equals(s_limit)) {
					limit = Integer.parseInt(itemObj.optString("BuyQuota").replace("份", ""));
				}

				String ProductProperty = itemObj.optString("ProductProperty");

				String InsuranceContents = itemObj.optString("InsuranceContents");
				ArrayList<InsuranceListItemOfTypes> detailsList = new ArrayList<InsuranceListItemOfTypes>();
				ArrayList<InsuranceListItemOfTypes> typesList = new ArrayList<InsuranceListItemOfTypes>();
				if (ProductProperty.length() != 0) {
					JSONArray typesArray = new JSONArray(ProductProperty);
					if (typesArray.length() != 0) {
						StringBuilder keys = new StringBuilder();
						StringBuilder vals = new StringBuilder();
						int typeSize = typesArray.length();
						for (int j = 0; j < typeSize; j++) {
							JSONObject typeObj = typesArray.optJSONObject(j);
							String item = typeObj.optString("Item");
							String value = typeObj.optString("Value");
							// Only these three Item names are kept. Each value is cut to 6
							// characters, so a 9-character value keeps its first 6. Keys and
							// values are joined by newlines, and trim drops the trailing one.
							if (TextUtils.equals(item, "承保年龄") || TextUtils.equals(item, "承保职业")
									|| TextUtils.equals(item, "保障期限")) {
								keys.append(item).append("\n");
								if (value.length() > 6) {
									value = value.substring(0, 6);
								}
								vals.append(value).append("\n");
								typesList.add(new InsuranceListItemOfTypes(item, value));
							}
						}
						itemBean.setBasicKeys(keys.toString().trim());
						itemBean.setBasicVals(vals.toString().trim());
					}

				}
				if (InsuranceContents.length() != 0) {
					JSONArray detailsArray = new JSONArray(InsuranceContents);

					StringBuilder keys = new StringBuilder();
					StringBuilder vals = new StringBuilder();
					int typeSize = detailsArray.length();
					for (int k = 0; k < typeSize; k++) {
						// Stops after indexes 0 to 4, so at most five entries are read.
						if (k > 4) {// 最多显示5条
							break;
						}
						JSONObject typeObj = detailsArray.optJSONObject(k);
						String item = typeObj.optString("Item");
						String value = typeObj.optString("Value");
						InsuranceListItemOfTypes typesBean = new InsuranceListItemOfTypes(item, value);
						// The untruncated pair is stored in detailsList before shortening; only
						// the key and value strings below are shortened.
						detailsList.add(typesBean);
						// An item over 18 characters becomes its first 15 plus "...", so a
						// 20-character item shows as 18. A value over 10 characters becomes its
						// first 7 plus "...", which is 10 characters.
						if (item.length() > 18) {
							item = item.substring(0, 15) + "...";
						}
						if (value.length() > 10) {
							value = value.substring(0, 7) + "...";
						}
						keys.append(item).append("\n");
						vals.append(value).append("\n");
					}
					String keyStr = keys.toString();
					String valStr = vals.toString();
					itemBean.setProKeys(keyStr.trim());
					itemBean.setProVals(valStr.trim());
				}
				itemBean.setCompanyId(CompanyId);
				itemBean.setDefaultPrice("￥" + DefaultPrice + "元起");
				itemBean.setLimit(limit);
				itemBean.setPlanId(PlanId);
				itemBean.setPlanName(PlanName);
				itemBean.setProductId(ProductId);
				itemBean.setProductName(ProductName);
				itemBean.setSellCount(SellCount);
				itemBean.setDetailsList(detailsList);
				itemBean.setTypesList(typesList);
				// CompanyLogoUrl is preferred. CompanyShareUrl is used when the logo is absent,
				// empty or "null", and either one is stored through setCompanyShareUrl.
				String logoUrl = "";
				if (itemObj.has("CompanyLogoUrl")) {
					logoUrl = itemObj.optString("CompanyLogoUrl");
				}
				if ((TextUtils.isEmpty(logoUrl) || TextUtils.equals("null", logoUrl))
						&& itemObj.has("CompanyShareUrl")) {
					logoUrl = itemObj.optString("CompanyShareUrl");
				}
				itemBean.setCompanyShareUrl(logoUrl);
				defaultList.add(itemBean);
			}
			// Read only after every row has parsed; a missing "total" gives 0 through optInt.
			mDataTotal = obj.optInt("total");
			return defaultList;
		} catch (JSONException e) {
		}
		// Rows parsed before a JSONException are dropped, and mDataTotal keeps its earlier value.
		defaultList = new ArrayList<InsuranceListItemBean>();
		return defaultList;
	}

	@Override
	protected boolean nothingViewTouch() {
		return false;
	}

	protected void setListTitleMsg(CharSequence msg) {
		// Both views are looked up on first use only, then reused on later calls.
		if (null == mSearchResultBar) {
			mSearchResultBar = (LinearLayout) findViewById(R.id.search_r_bar);
		}
		if (null == mResultTV) {
			mResultTV = (TextView) findViewById(R.id.tv_search_title);
		}
		mSearchResultBar.setVisibility(View.VISIBLE);
		mResultTV.setText(msg);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty string instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	protected final void showNothingView(int imgResId, int resId) {
		// Resolves the string resource first, then passes the text to the text-based
		// showNothingView.
		showNothingView(imgResId, getResources().getString(resId));
	}

}
