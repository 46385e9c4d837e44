/*
 * Shows a paged list of insurance products fetched from a server, using a ProductListBean passed
 * in through the fragment arguments as the request parameters. Pull-to-refresh resets paging to
 * page 1 and load-more moves to the next page. Both send the bean through GetInsuranceListDataApi,
 * whose callback parses the JSON on an AsyncTask and hands the items to InsuranceListAdapter on
 * the UI thread. The inherited fields mCurrentPage, mDataTotal and mIsStart are shared by the
 * request, parse and completion steps. Tapping a row opens ProDetailActivity for that item.
 */
package com.dradera.ap.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.GetInsuranceListDataApi;
import com.dradera.ap.bean.ProductListBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.InsuranceListItemOfTypes;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.ProDetailActivity;
import com.dradera.ap.ui.adapter.InsuranceListAdapter;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险列表界面
 */
public class InsuranceListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Built in onActivityCreated, so no request can be sent before that callback has run.
	 */
	private GetInsuranceListDataApi api;
	private InsuranceListAdapter mAdapter;
	/**
	 * Request parameters whose page field is kept equal to mCurrentPage and whose rows field is
	 * fixed at 10.
	 */
	private ProductListBean mProListBean;

	/** Return a new instance of this fragment */
	public static InsuranceListFragment getInstance(ProductListBean bean) {
		// The bean is stored under "data", the key onActivityCreated reads back, so instances need
		// to come from here for the arguments to exist.
		InsuranceListFragment f = new InsuranceListFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", bean);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mProListBean = (ProductListBean) getArguments().getSerializable("data");
		api = new GetInsuranceListDataApi(getActivity(), ApApplication.getPartnered());
		// The first request starts at the base class's current page and asks for 10 rows per page.
		mProListBean.page = mCurrentPage;
		mProListBean.rows = 10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_insurance_list, null);
		initView(view);
		// Loads at once only if the page is already visible when its view is built; hidden pages
		// wait for setUserVisibleHint.
		if (getUserVisibleHint()) {
			if (mAdapter == null)
				autoRefresh();
		}
		getListView().setOnItemClickListener(this);
		// Returning true marks the long press as handled, so it triggers nothing further.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		// The adapter starts with no rows; data arrives later through addData.
		mAdapter = new InsuranceListAdapter(getActivity(), null);
		setAdapter(mAdapter);
		return view;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The getView check skips visibility changes that come before onCreateView has built
			// the list, and the count check avoids reloading a page that already has rows.
			if ((getView() != null)) {
				if (mAdapter != null && mAdapter.getCount() == 0) {
					autoRefresh();
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addData(List<InsuranceListItemBean> dataList) {
		// The adapter can be null here after refreadComplete dropped it, in which case a new one
		// is built from these rows.
		if (mAdapter == null) {
			mAdapter = new InsuranceListAdapter(getActivity(), dataList);
			setAdapter(mAdapter);
		} else {
			// mIsStart tells the adapter whether these rows belong to a first page after a
			// refresh.
			mAdapter.addData(dataList, mIsStart);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InsuranceListItemBean item = mAdapter.getItem(position);
		ProDetailActivity.start(getActivity(), item);

	}

	@Override
	public void onRefresh() {
		// A refresh resets the page to 1 in both the fragment and the bean, zeroes the total, and
		// sets mIsStart so the response is handled as a first page.
		mCurrentPage = mProListBean.page = 1;
		mDataTotal = 0;
		mIsStart = true;
		Log.i("AA", "onRefresh");
		getInsuranceListDate(mProListBean);
	}

	@Override
	public void onLoadMore() {
		// For example, after page 2 has loaded, this requests page 3.
		mCurrentPage += 1;
		Log.i("AA", "onLoadMore");
		mProListBean.page = mCurrentPage;
		getInsuranceListDate(mProListBean);
	}

	@Override
	protected void refreadComplete() {
		super.refreadComplete();
		// After a load that ended with no rows and a server total of 0, the adapter is dropped so
		// addData builds a fresh one next time.
		if (mDataTotal == 0 && mAdapter != null && mAdapter.getCount() == 0) {
			mAdapter = null;
		}
	}

	protected final void getInsuranceListDate(ProductListBean bean) {
		api.getSearchProductList(bean, new HttpRequestListener() {
			@Override
			public void onException(HttpException e) {
				Logcat.d(e.toString(), e);
				// A failed load-more rolls the page back so the next attempt asks for the same
				// page again, e.g. page 3 fails, mCurrentPage becomes 2, and the retry requests 3;
				// page 1 is never decremented.
				if (mCurrentPage > 1) {
					mCurrentPage -= 1;
					mProListBean.page = mCurrentPage;
				}
				// Every error code except 1006 ends the loading state through refreadComplete.
				if (e.getErrorCode() != 1006) {
					if (e.getErrorCode() >= 2000) {
						if (mDataTotal == 0) {
						}
					}
					refreadComplete();
				}
			}

			@Override
			public void onCompeled(String result) {
				// Parsing runs off the UI thread; onPostExecute runs on the UI thread, where the
				// adapter is touched.
				CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<InsuranceListItemBean>>() {
					@Override
					protected ArrayList<InsuranceListItemBean> doInBackground(String... params) {
						return parserListData(params[0]);
					}

					@Override
					protected void onPostExecute(ArrayList<InsuranceListItemBean> result) {
						// Non-empty results are added; an empty result on a refresh clears old
						// rows, while an empty load-more keeps the rows already shown.
						if (result != null && !result.isEmpty()) {
							updateListView(result);
						} else if (mAdapter != null && mIsStart) {
							mAdapter.clear();
						}
						mIsStart = false;
						refreadComplete();
					}
				}, result);
			}
		});
	}

	/**
	 * Returns null when the server marks an error, an empty list when Data is blank or has no
	 * rows, and one bean per row otherwise; a JSONException anywhere, even midway through the
	 * rows, discards the rows parsed so far and returns an empty list.
	 */
	protected final ArrayList<InsuranceListItemBean> parserListData(String resource) {
		ArrayList<InsuranceListItemBean> list = null;
		InsuranceListItemBean itemBean;
		try {
			final Common common = Common.parse(resource);
			if (common.IsError) {
				// This runs on the background thread, so the toast is posted to the UI thread.
				// Returning null makes onPostExecute clear the adapter on a refresh.
				final android.app.Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(common.ErrMsg);
						}
					});
				}
				return null;
			}
			String data = common.Data;
			// Data that is null, the literal text "null" or empty yields an empty list and leaves
			// mDataTotal unchanged.
			if (data == null || "null".equals(data) || "".equals(data)) {
				list = new ArrayList<InsuranceListItemBean>();
				return list;
			}
			JSONObject obj = new JSONObject(data);
			String rows = obj.optString("rows");
			// The rows array arrives as a string and is parsed a second time.
			JSONArray array = new JSONArray(rows);
			list = new ArrayList<InsuranceListItemBean>();
			if (array.length() == 0) {
				return list;
			}
			for (int i = 0, size = array.length(); i < size; i++) {
				itemBean = new InsuranceListItemBean();
				JSONObject itemObj = array.optJSONObject(i);
				String PlanId = itemObj.optString("PlanId");
				String ProductId = itemObj.optString("ProductId");
				String ProductName = itemObj.optString("ProductName");
				String PlanName = itemObj.optString("PlanName");
				String CompanyId = itemObj.optString("CompanyId");

				String SellCount = itemObj.optString("SellCount");
				String DefaultPrice = itemObj.optString("DefaultPrice");
				int limit;
				// A missing BuyQuota gives an empty string, which fails parseInt and becomes 0,
				// and the text "null" also gives 0; "5份" gives 5 once the unit character is
				// removed.
				String s_limit = itemObj.optString("BuyQuota");
				if (s_limit == null || "null".equals(s_limit)) {
					limit = 0;
				} else {
					try {
						limit = Integer.parseInt(itemObj.optString("BuyQuota").replace("份", ""));
					} catch (NumberFormatException nfe) {
						limit = 0;
					}
				}
				String ProductProperty = itemObj.optString("ProductProperty");
				String InsuranceContents = itemObj.optString("InsuranceContents");
				ArrayList<InsuranceListItemOfTypes> typesList = new ArrayList<InsuranceListItemOfTypes>();
				// Of the ProductProperty entries, only the three listed labels are kept, with
				// colons stripped from the label and values cut to 6 characters; keys and values
				// are joined by newlines, and the trailing newline is trimmed.
				if (ProductProperty.length() != 0) {
					JSONArray typesArray = new JSONArray(ProductProperty);
					if (typesArray.length() != 0) {
						StringBuilder keys = new StringBuilder();
						StringBuilder vals = new StringBuilder();
						for (int j = 0, typeSize = typesArray.length(); j < typeSize; j++) {
							JSONObject typeObj = typesArray.optJSONObject(j);
							String item = typeObj.optString("Item").replace(":", "");
							String value = typeObj.optString("Value");
							if (TextUtils.equals(item, "承保年龄")
									|| TextUtils.equals(item, "承保职业")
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
				ArrayList<InsuranceListItemOfTypes> detailsList = new ArrayList<InsuranceListItemOfTypes>();
				if (InsuranceContents.length() != 0) {
					JSONArray detailsArray = new JSONArray(InsuranceContents);
					InsuranceListItemOfTypes typesBean;
					StringBuilder keys = new StringBuilder();
					StringBuilder vals = new StringBuilder();
					// At most five entries, indices 0 to 4, are read; detailsList keeps the full
					// text, while the display strings cut labels over 15 characters to 15 plus
					// "..." and values over 7 to 7 plus "...".
					for (int k = 0, typeSize = detailsArray.length(); k < typeSize; k++) {
						if (k > 4) {
							break;
						}
						JSONObject typeObj = detailsArray.optJSONObject(k);

						String item = typeObj.optString("Item");
						String value = typeObj.optString("Value");
						typesBean = new InsuranceListItemOfTypes(item, value);
						detailsList.add(typesBean);
						if (item.length() > 15) {
							item = item.substring(0, 15) + "...";
						}
						if (value.length() > 7) {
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
				// For example, a DefaultPrice of "100" is shown as "￥100元起".
				itemBean.setDefaultPrice("￥" + DefaultPrice + "元起");
				itemBean.setDetailsList(detailsList);
				itemBean.setLimit(limit);
				itemBean.setPlanId(PlanId);
				itemBean.setPlanName(PlanName);
				itemBean.setProductId(ProductId);
				itemBean.setProductName(ProductName);
				itemBean.setSellCount(SellCount);
				itemBean.setTypesList(typesList);
				String logoUrl = "";
				if (itemObj.has("CompanyLogoUrl")) {
					logoUrl = itemObj.optString("CompanyLogoUrl");
				}
				// The logo falls back to CompanyShareUrl when CompanyLogoUrl is missing, empty or
				// "null", and the result is stored with setCompanyShareUrl.
				if ((TextUtils.isEmpty(logoUrl) || TextUtils.equals("null", logoUrl)) && itemObj.has("CompanyShareUrl")) {
					logoUrl = itemObj.optString("CompanyShareUrl");
				}
				itemBean.setCompanyShareUrl(logoUrl);
				list.add(itemBean);
			}
			// The server total is read by refreadComplete, which drops an empty adapter when it is 0.
			mDataTotal = obj.optInt("total");
		} catch (JSONException e) {
			list = new ArrayList<InsuranceListItemBean>();
		}
		return list;
	}

	/**
	 * Adds the parsed rows, clears the first-page flag and records the time of the last update.
	 */
	private void updateListView(ArrayList<InsuranceListItemBean> dataList) {
		addData(dataList);
		if (mIsStart) {
			mIsStart = false;
		}
		if (mDataTotal == mAdapter.getCount()) {
		}
		setLastUpdateTime();
	}
}
