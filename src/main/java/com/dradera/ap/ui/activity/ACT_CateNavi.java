/*
 * Shows product categories as one block per top-level category, each holding a two-column grid of
 * its sub-categories, and opens the product list for a tapped sub-category. getCate fetches the
 * tree, prunes categories without stocked children and hands the result to updateView, which keeps
 * it in mAllCate and builds the blocks. Each grid is tagged with its block index, so a click can
 * be mapped back through mAllCate to the group and child ids. A local login broadcast only sets a
 * flag, and the reload happens on the next onResume.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.bean.CategoryBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.request.ApiError;
import com.dradera.widget.DradeRaGridView;

import java.util.ArrayList;
import java.util.Iterator;

public class ACT_CateNavi extends ACT_Base {
	@ViewInject(value = R.id.cate_content)
	private LinearLayout mCateNaviContent;
	/**
	 * Last category tree drawn by updateView, padding children included; gotoProductList indexes
	 * into it by grid tag and cell position.
	 */
	private ArrayList<CategoryBean> mAllCate;
	private static final int NUM_COLUMNS = 2;
	/**
	 * Set by mLoginRec when a login broadcast arrives and cleared in onResume after reloading, so
	 * the list refreshes once per login.
	 */
	boolean isReLogin;

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		setHeaderTitle(R.string.cate_navi_title);
		// Registered here and unregistered in onDestroy, so the flag can only change while this
		// activity exists.
		ApApplication.registerLocalReceiver(mLoginRec, new IntentFilter("com.dradera.ap.ACTION_LOGIN"));
		getCate();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_cate_navi;
	}

	BroadcastReceiver mLoginRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isReLogin = true;
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Hands this activity to the shared facade on every resume, not only on creation.
		ProductFacade.getInstance().setTag(this);
		if (isReLogin) {
			getCate();
			isReLogin = false;
		}

	}

	@Override
	protected void onDestroy() {
		ApApplication.unregisterLocalReceiver(mLoginRec);
		super.onDestroy();
	}

	private void getCate() {
		ProductFacade.getInstance().getAllCategory(new LoadingCallback<ArrayList<CategoryBean>>() {

			@Override
			public void onResponse(ArrayList<CategoryBean> indexCate) {
				// A null or empty response leaves the cleared content as it is. Pruning drops a
				// parent with no children, drops children whose product count is zero or less, and
				// then drops a parent left with none. For example, a parent whose children count 3
				// and 0 keeps one child, while one with counts 0 and 0 disappears.
				if (indexCate != null && indexCate.size() > 0) {
					//过滤产品个数为0的产品
					Iterator<CategoryBean> iter = indexCate.iterator();
					while (iter.hasNext()) {
						CategoryBean categoryBean = iter.next();
						ArrayList<CategoryBean> children = categoryBean.getChildren();
						if (children == null || children.isEmpty() ) {
							iter.remove();
							continue;
						}
						Iterator<CategoryBean> iterator = children.iterator();
						while(iterator.hasNext()){
							CategoryBean child = iterator.next();
							if (child.getProductCount() <= 0) {
								iterator.remove();
							}
						}
						if (children.isEmpty()) {
							iter.remove();
						}
					}
					updateView(indexCate);
				}
			}

			@Override
			public void onError(ApiError apiError) {
				super.onError(apiError);
				showShortToast(apiError.getMessage());
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// Clears the previous blocks before loading, so a reload never shows stale and new
				// rows together.
				mCateNaviContent.removeAllViews();
				showLoadingView(true);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				hideLoadingAndEmptyView();
			}

			@Override
			public TypeToken<ArrayList<CategoryBean>> getTypeToken() {
				return new TypeToken<ArrayList<CategoryBean>>() {
				};
			}
		});
	}

	private void updateView(ArrayList<CategoryBean> indexCate) {
		if (indexCate == null || indexCate.isEmpty()) {
			return;
		}
		mAllCate = indexCate;
		mCateNaviContent.removeAllViews();
		// Each block's position i becomes its grid tag and equals its index in mAllCate.
		for (int i = 0; i < indexCate.size(); i++) {
			CategoryBean item = indexCate.get(i);
			ArrayList<CategoryBean> subCates = item.getChildren();
			View view = View.inflate(getActivity(), R.layout.cate_navi_black, null);
			ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
			TextView titleView = (TextView) view.findViewById(android.R.id.title);
			// The icon comes from the first keyword the category name contains, checked in this
			// order; a name with none of them gets the same icon as the third keyword.
			if (item.getName().contains("旅游")) {
				iconView.setImageResource(R.drawable.hot2);
			} else if (item.getName().contains("意外")) {
				iconView.setImageResource(R.drawable.hot3);
			} else if (item.getName().contains("健康")) {
				iconView.setImageResource(R.drawable.hot4);
			} else if (item.getName().contains("人寿")) {
				iconView.setImageResource(R.drawable.hot5);
			} else if (item.getName().contains("家财")) {
				iconView.setImageResource(R.drawable.hot6);
			} else {
				iconView.setImageResource(R.drawable.hot4);
			}
			titleView.setText(item.getName());
			DradeRaGridView gridView = (DradeRaGridView) view.findViewById(R.id.cate_navi_gridview);
			gridView.setNumColumns(NUM_COLUMNS);
			// Read back in the click listener as the group index.
			gridView.setTag(i);
			// Pads the child list with empty beans so the last grid row is full. With 3 children
			// and 2 columns the remainder is 1, so one blank is added, giving 4 cells. The padding
			// goes into the same list held in mAllCate, so cell positions still match child
			// indexes.
			int remind = subCates.size() % NUM_COLUMNS;
			if (remind != 0) {
				for (int k = 0; k < NUM_COLUMNS - remind; k++) {
					subCates.add(new CategoryBean());
				}
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CateNaviAdapter adapter = (CateNaviAdapter) parent.getAdapter();
					CategoryBean item = adapter.getItem(position);
					// Only cells whose bean id is not -1 open the product list.
					if (item.getId() != -1) {
						gotoProductList((Integer) parent.getTag(), position);

					}
				}
			});
			CateNaviAdapter adapter = new CateNaviAdapter(getActivity());
			adapter.setData(subCates);
			gridView.setAdapter(adapter);
			mCateNaviContent.addView(view);
		}

	}

	/**
	 * Passes the parent id and the id of the child at the tapped position; relies on updateView
	 * having set mAllCate.
	 */
	private void gotoProductList(int groupPosition, int sonPosition) {
		CategoryBean category = mAllCate.get(groupPosition);
		ACT_ProductList.start(getActivity(), category.getId(), category.getChildren().get(sonPosition).getId());
	}

	static class CateNaviAdapter extends YunBaseAdapter<CategoryBean> {

		public CateNaviAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getConvertViewId(int position) {
			return R.layout.cate_navi_item;
		}

		@Override
		public AdapterViewHolder<CategoryBean> getNewHolder(int position) {
			return new ViewHolder();
		}

		static class ViewHolder extends AdapterViewHolder<CategoryBean> {
			private TextView text;
			private TextView total;

			@Override
			public void initHolder(View convertView, int position) {
				text = (TextView) convertView.findViewById(android.R.id.text1);
				total = (TextView) convertView.findViewById(android.R.id.text2);
			}

			@Override
			public void loadData(CategoryBean data, int position) {
				String name = data.getName();
				// Names longer than 8 characters are cut, so a 10-character name shows its first 8
				// followed by "...".
				if (name.length() > 8) {
					name = name.substring(0, 8) + "...";
				}
				text.setText(name);
				// The count text is set only for positive counts, so the blank padding cells show
				// no count.
				if (data.getProductCount() > 0) {
					total.setText("(" + data.getProductCount() + ")");
				}

			}

		}
	}

}
