/*
 * Searches policies by free text typed into a search box placed in the action bar, and shows
 * stored search history until the first search. search() checks the text, drops a repeat of the
 * last text, saves it to history, switches the history section for the result section and starts
 * the base list's refresh. requestNetData calls getData, which queries with the saved searchText
 * plus the base class's mRows and mCurrentPage and feeds the page and total back to the list.
 * Tapping a result opens ACE_OrderDetail with that order under "data".
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.ui.adapter.OrderAdapter;
import com.dradera.ap.ui.adapter.SearchHistoryAdapter;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.view.ClearableEditText;

import java.util.List;

public class ACE_OrderSearch extends APBaseListActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_search_content)
	LinearLayout ll_search_content;
	@ViewInject(R.id.tv_search_result)
	TextView tv_search_result;
	@ViewInject(R.id.llayout_history)
	LinearLayout llayout_history;
	@ViewInject(R.id.lv_history)
	ListView lv_history;
	@ViewInject(R.id.btn_clean_history)
	Button btn_clean_history;
	@ViewInject(R.id.pullListView)
	PullToRefreshListView pullListView;

	/**
	 * Search box from the custom action bar view; set only once initActionBar finds a support
	 * action bar.
	 */
	ClearableEditText mClearEditText;

	AccountConfig mAccountConfig;

	SearchHistoryAdapter mHistoryAdapter;

	OrderAdapter mAdapter;

	/**
	 * Text of the current search, kept so later page loads and the result count use the same
	 * query.
	 */
	String searchText;

	String lastSearchText;

	@Override
	protected void initActionBar() {
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		View mSearchViewLayout = LayoutInflater.from(this).inflate(R.layout.search_bar, null);
		getSupportActionBar().setCustomView(mSearchViewLayout);
		mClearEditText = (ClearableEditText) mSearchViewLayout.findViewById(R.id.et_search);
		mClearEditText.setHint("输入姓名、证件号、保单号");
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// IME_NULL covers the Enter key, so both the soft keyboard's search action and
				// Enter start a search.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)) {
					// 点击搜索的时候隐藏软键盘
					search(AppUtils.getTrimmedText((TextView) mClearEditText));
					handled = true;
				}
				return handled;
			}
		});

		if (mSearchViewLayout.getParent() instanceof Toolbar) {
			Toolbar parent = (Toolbar) mSearchViewLayout.getParent();
			// 设置子控件左右边距为0，使其填充父控件
			parent.setContentInsetsAbsolute(0, 0);
			parent.setContentInsetsRelative(0, 0);
		}
		// The close button inside the search bar acts as back rather than clearing the text.
		mSearchViewLayout.findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Item id 1 is matched in onOptionsItemSelected to run the search from the "确定" action.
		MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "确定");
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			search(AppUtils.getTrimmedText((TextView) mClearEditText));
		} else {
			// Other items, such as home-up, are left to the base class.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void search(String searchText) {

		if (TextUtils.isEmpty(searchText)) {
			showShortToast(R.string.search_text_null);
			return;
		}

		// Repeating the last search text does nothing. onError clears lastSearchText, so a failed
		// search can be retried with the same text.
		if (searchText.equals(this.lastSearchText)) {
			return;
		}

		// 记录搜索条件
		this.searchText = searchText;
		this.lastSearchText = searchText;

		// 隐藏软键盘
		AndroidUtils.hideKeyboardForCurrentFocus(getActivity());

		// 记录搜索历史内容
		mAccountConfig.addOrderSearchHistoryText(searchText);

		// 隐藏历史内容
		llayout_history.setVisibility(View.GONE);
		// 显示搜索内容
		ll_search_content.setVisibility(View.VISIBLE);
		tv_search_result.setVisibility(View.VISIBLE);

		// 执行搜索
		autoRefresh();
	}

	private void getData() {
		PartnerApi.getInstance(this).searchPolicys(new RequestCallback<ListBaseBean<RpsOrder>>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public TypeToken<ListBaseBean<RpsOrder>> getTypeToken() {
				return new TypeToken<ListBaseBean<RpsOrder>>() {
				};
			}

			@Override
			public void onFinished() {
				setPullOver();
			}

			@Override
			public void onError(ApiError error) {
				setPullFailed(error.getMessage());
				// 显示搜索结果
				setSerachNumber(searchText, 0);
				// Shows a count of 0 for the failed text.
				lastSearchText = "";
			}

			@Override
			public void onResponse(ListBaseBean<RpsOrder> response) {
				// A null response leaves the list and the result count unchanged.
				if (response == null) {
					return;
				}
				// 显示搜索结果
				setSerachNumber(searchText, response.total);

				notifyDataSetChanged(response.data, response.total);
			}
		}, ApApplication.getPartnerId(), searchText, mRows, mCurrentPage);
	}

	private void setSerachNumber(String searchText, int count) {
		// Builds the count line as HTML with the number colored, e.g. text "abc" and count 5 read
		// 与"abc"有5个相关信息.
		String content = "与\"" + searchText + "\"有<font color=#3db9f0>" + count + "</font>个相关信息";
		tv_search_result.setText(Html.fromHtml(content));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ace_order_search;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		super.createViewed(savedInstanceState);

		mAccountConfig = new AccountConfig(this);

		btn_clean_history.setOnClickListener(this);

		// 搜索历史
		final List<String> historys = mAccountConfig.getOrderSearchHistoryText();
		// Any non-null list shows the history section, even an empty one.
		if (historys != null) {
			llayout_history.setVisibility(View.VISIBLE);

			hideLoadingAndEmptyView();

			mHistoryAdapter = new SearchHistoryAdapter(this);

			mHistoryAdapter.replaceAll(historys);

			lv_history.setAdapter(mHistoryAdapter);
			lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Fills the box with the chosen entry so it matches the text being searched.
					mClearEditText.setText(historys.get(position));
					search(historys.get(position));

				}
			});
		} else {
			noHistory();
		}

		// 结果
		mAdapter = new OrderAdapter(this);
		setAdapter(mAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACE_OrderDetail reads this order under "data" and, without "flag", fetches its
				// detail by InsureNum.
				putExtra("data", mAdapter.getItem(position));
				myStartActivitySafety(ACE_OrderDetail.class);
			}
		});
	}

	private void noHistory() {
		llayout_history.setVisibility(View.GONE);
		tv_search_result.setVisibility(View.GONE);
		// INVISIBLE hides the result list but keeps its space in the layout.
		getPullListView().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clean_history:
			// Clears the stored history and then hides the history and result views.
			mAccountConfig.cleanOrderSearchHistoryText();
			noHistory();
			break;
		}
	}

	/**
	 * 网络请求数据
	 */
	@Override
	public void requestNetData() {
		getData();
	}

	@Override
	public View getPullListView() {
		return pullListView;
	}
}
