/*
 * Product search screen: a search bar replaces the action bar title, and the container first shows
 * FG_SearchProduct. A keyword of two or more characters, submitted from the keyboard or the menu
 * item, is handed to that fragment, and then FG_ProductList is swapped into the container. The
 * list fragment reports its result count back through onCallback to fill the message line. A
 * String reported by another fragment is put into the box and searched. createViewed relies on
 * mClearEditText, which initActionBar assigns only when a support action bar exists.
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
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.ui.fragment.FG_ProductList;
import com.dradera.ap.ui.fragment.FG_SearchProduct;
import com.dradera.app.BaseFragment;
import com.dradera.common.bean.product.RqsProductList;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.view.ClearableEditText;

/**
 * 搜索产品
 */
public class ACT_SearchProduct extends ACT_Base implements BaseFragment.CallbackListener {

	private ClearableEditText mClearEditText;
	private FG_SearchProduct mFG_searchProduct;
	@ViewInject(id = android.R.id.message)
	private TextView mMessageTV;
	/**
	 * Last searched keyword, kept for the result-count message.
	 */
	private String mKeyWord;

	@Override
	protected int getLayoutId() {
		return R.layout.act_search_product;
	}

	@Override
	protected void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			View customView = LayoutInflater.from(this).inflate(R.layout.search_bar, null);
			getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams
					(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
			mClearEditText = (ClearableEditText) customView.findViewById(R.id.et_search);
			// Zeroing the toolbar insets lets the custom search bar span the full width.
			if (customView.getParent() instanceof Toolbar) {
				Toolbar parent = (Toolbar) customView.getParent();
				parent.setContentInsetsAbsolute(0, 0);
				parent.setContentInsetsRelative(0, 0);
			}
			customView.findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		mFG_searchProduct = new FG_SearchProduct();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_layout, mFG_searchProduct, FG_SearchProduct.class.getSimpleName())
				.commit();

		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					String keyWord = mClearEditText.getText().toString();
					// Single characters are ignored: "a" does nothing but "ab" searches. A null
					// event is a soft-keyboard action; otherwise only ACTION_DOWN counts, so a
					// hardware Enter's down/up pair searches once.
					if (!TextUtils.isEmpty(keyWord) && keyWord.length() > 1 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
						AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
						mFG_searchProduct.onChangeData(keyWord);
						search(keyWord);
					}
					// Reported as handled for search and unspecified actions even when the keyword
					// was too short.
					return true;
				}
				return false;
			}
		});
	}

	private void search(String keyWord) {
		// Stored before the list fragment reports back, so the count message can include the
		// keyword.
		mKeyWord = keyWord;
		RqsProductList rqsProductList = new RqsProductList();
		rqsProductList.keyWords = keyWord;
		mMessageTV.setVisibility(View.VISIBLE);
		FG_ProductList fg = FG_ProductList.getInstance(rqsProductList, -1);
		fg.onEnter(null);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_layout, fg, FG_SearchProduct.class.getSimpleName())
				.commit();
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Item id 1 is handled in onOptionsItemSelected with the same two-character check as the
		// keyboard path.
		MenuItem menuItem = menu.add(0, 1, 0, "");
		MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null) {
			return false;
		}
		int id = item.getItemId();
		if (id == 1) {
			String keyword = mClearEditText.getText().toString();
			if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
				AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
				mFG_searchProduct.onChangeData(keyword);
				search(keyword);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCallback(BaseFragment fragment, Object result, String... args) {
		if (fragment instanceof FG_ProductList) {
			if (result instanceof Integer) {
				int size = (Integer) result;
				// The Integer result is the list size. The formatted string passes through
				// Html.fromHtml, so the resource may wrap the keyword and count in markup.
				mMessageTV.setText(Html.fromHtml(getResources().getString(R.string.search_result_msg, mKeyWord, size)));
			}

		} else if (result instanceof String) {
			String keyword = (String) result;
			mClearEditText.setText(keyword);
			search(keyword);
		}
	}

}
