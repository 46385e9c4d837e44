/*
 * Lets the user pick up to a set number of destination countries from a list grouped under letter
 * headings, and returns the picks to the caller. startForResult passes the product id, the
 * previously chosen ids and whether only one country may be chosen; createViewed reads them and
 * getDatas fetches the destinations. DestnAttrAdapter.setData marks preselected entries and
 * inserts heading rows, row clicks toggle selection within the limit, and the menu action joins
 * the selected entries into the result extras. Each toggle updates both mSelectedList and the
 * adapter's selectCount.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.bean.product.Destination;
import com.dradera.common.bean.product.DestinationBean;
import com.dradera.common.view.IndexableSideBar;
import com.dradera.common.widget.LetterIndexView;
import com.dradera.common.widget.PinnedSectionListView;
import com.dradera.request.ApiError;

import java.util.ArrayList;
import java.util.List;

public class ACT_DestinationList extends ACT_Base {

	public final static String KEY_NAMES = "de_names";

	public final static String KEY_IDS = "de_ids";
	// 产品ID
	private int mProId;

	// 可选目的地个数 ,默认为5.
	private int mDestinationCount = 5;

	/**
	 * Ids from the caller, each written as initial plus id plus a comma, which is the same form
	 * this screen returns under KEY_IDS.
	 */
	private String mSelectedIds;

	@ViewInject(value = android.R.id.list)
	private PinnedSectionListView mListView;
	@ViewInject(value = R.id.index)
	private IndexableSideBar mIndexable;

	private DestnAttrAdapter mAdapter;

	/**
	 * Selected destinations in the order they were chosen; this order sets the order of the
	 * returned names and ids.
	 */
	private ArrayList<Destination> mSelectedList = new ArrayList<Destination>();

	public static void startForResult(BaseActivity baseActivity, int proId, String destinations,
			boolean hasOnlyCountry, int request_destination) {
		Intent intent = new Intent(baseActivity, ACT_DestinationList.class);
		intent.putExtra("pro_id", proId);
		intent.putExtra("ids", destinations);
		intent.putExtra("is_only_country", hasOnlyCountry);
		// The boolean makes createViewed lower the limit from 5 to 1.
		baseActivity.startActivityForResultSafety(intent, request_destination);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_destination_list;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		mProId = getIntent().getIntExtra("pro_id", 0);
		mSelectedIds = getIntent().getStringExtra("ids");
		showLoadingView(true);
		mAdapter = new DestnAttrAdapter(this);
		mListView.setAdapter(mAdapter);
		boolean hasOnlyCountry = getIntent().getBooleanExtra("is_only_country", false);
		if (hasOnlyCountry) {
			mDestinationCount = 1;
		}
		getDatas();
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, "确定"),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateSupportOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (1 == item.getItemId()) {
			// selectCount, not the list, decides whether anything is chosen.
			if (mAdapter.selectCount == 0) {
				showShortToast("请选择目的地");
				return true;
			}

			StringBuilder sb = new StringBuilder();

			StringBuilder sb2 = new StringBuilder();
			for (Destination destination : mSelectedList) {

				sb.append(destination.CName).append(",");
				sb2.append(destination.Initial).append(destination.Id).append(",");
			}
			Intent intent = new Intent();
			String str = sb.toString();
			// Names are joined by commas with the last comma cut off, so two picks give "A,B".
			intent.putExtra(KEY_NAMES, str.substring(0, str.length() - 1));
			// Ids keep their trailing comma, so each entry ends with a comma as setData expects
			// when it matches preselected ids.
			intent.putExtra(KEY_IDS, sb2.toString());
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProductFacade.getInstance().setTag(this);
	}

	/**
	 * 获取数据
	 */
	private void getDatas() {
		ProductFacade.getInstance().getDestination(mProId, new LoadingCallback<ArrayList<DestinationBean>>(null) {

			@Override
			public TypeToken<ArrayList<DestinationBean>> getTypeToken() {
				return new TypeToken<ArrayList<DestinationBean>>() {
				};
			}

			@Override
			public void onError(ApiError apiError) {
				super.onError(apiError);
				showShortToast(apiError.getMessage());
			}

			@Override
			public void onResponse(ArrayList<DestinationBean> result) {
				if (result != null) {
					for (DestinationBean destinationBean : result) {
						String destinationTypeName = destinationBean.getDestinationTypeName();
						// Uses the first group whose type name contains the marker text and that
						// has a country list; other groups are ignored. If none matches, the
						// adapter keeps its empty data.
						if (destinationTypeName.contains("所有国家")) {
							List<Destination> countrys = destinationBean.getCountrys();
							if (countrys != null) {
								mAdapter.setData(countrys);
								break;
							}
						}
					}
					mIndexable.setOnTouchingLetterChangedListener(new IndexableSideBar.OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String letter) {
							// Jumps the list to the heading row for the touched letter.
							int position = mAdapter.getPositionForSection(letter);
							if (position != -1) {
								mListView.setSelection(position);
							}
						}
					});
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				hideLoadingAndEmptyView(true);
			}
		}, this);
	}

	/**
	 * Holds countries with heading rows interleaved. Heading rows are beans with isTitle set, and
	 * that flag also decides the view type and pinning.
	 */
	class DestnAttrAdapter extends YunBaseAdapter<Destination>implements LetterIndexView.Indexer, PinnedSectionListView.PinnedSectionListAdapter {
		/**
		 * Number of selected entries; the click handler keeps it within mDestinationCount and
		 * never below 0.
		 */
		int selectCount = 0;

		public DestnAttrAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getConvertViewId(int position) {
			return R.layout.item_dialog_listview_multiple;
		}

		@Override
		public void setData(List<Destination> datas) {
			List<Destination> datas2 = new ArrayList<Destination>();
			if (datas != null) {
				//默认选中
				selectCount = 0;
				for (Destination box : datas) {
					// A box is preselected when its initial and id followed by a comma appear in
					// the caller's id string; boxes already flagged are counted too.
					if (mSelectedIds != null && mSelectedIds.contains(box.Initial + box.Id + ",")) {
						box.IsSelected = true;
						mSelectedList.add(box);
					}
					if (box.IsSelected) {
						selectCount++;
					}
					// 标记是否已经添加
					boolean isAdded = false;
					int count = 0;
					// Inserts box into datas2 in letter order. A box goes right after its own
					// heading, so it lands first in that section. Otherwise a new heading and the
					// box go before the first heading with a greater letter, or at the end. For
					// initials B, A, B in that order the list becomes [B, b1], then [A, a1, B,
					// b1], then [A, a1, B, b2, b1].
					for (Destination destn : datas2) {
						// 如果是标题,比较拼音首字母
						if (destn.isTitle) {
							// The comparison ignores case, so "a" and "A" share one heading.
							int compareTo = destn.Initial.compareToIgnoreCase(box.Initial);
							// 如果在相同分类中添加,且已经添加了一个标题和一个item
							if (compareTo == 0) {
								datas2.add(count + 1, box);
								isAdded = true;
								break;
							} else if (compareTo > 0) {
								Destination title = new Destination();
								title.Initial = box.Initial;
								title.isTitle = true;
								datas2.add(count, title);
								datas2.add(count + 1, box);
								isAdded = true;
								break;
							}
						}
						count++;
					}
					if (!isAdded) {
						Destination title = new Destination();
						title.Initial = box.Initial;
						title.isTitle = true;
						datas2.add(title);
						datas2.add(box);
					}

				}
			}
			// The base adapter receives the list with headings, so adapter positions include
			// heading rows.
			super.setData(datas2);
		}

		@Override
		public AdapterViewHolder<Destination> getNewHolder(int position) {
			return new ViewHolder();
		}

		class ViewHolder extends AdapterViewHolder<Destination> {
			TextView tv_dialog_list;
			TextView tv_dialog_list_title;
			TextView message;
			LinearLayout content;

			@Override
			public void initHolder(View convertView, int position) {
				tv_dialog_list = (TextView) convertView.findViewById(R.id.tv_dialog_list);
				tv_dialog_list_title = (TextView) convertView.findViewById(R.id.tv_dialog_list_title);
				message = ((TextView) convertView.findViewById(android.R.id.message));
				content = ((LinearLayout) convertView.findViewById(android.R.id.content));
			}

			@Override
			public void loadData(final Destination data, int position) {

				int itemViewType = getItemViewType(position);
				// 如果是标题显示title,隐藏内容;否则隐藏title,显示内容
				if (itemViewType == TITLE) {
					tv_dialog_list_title.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
					tv_dialog_list_title.setText(data.Initial);
				} else {
					tv_dialog_list_title.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					message.setText(data.CName);
					tv_dialog_list.setText(data.EName);
					tv_dialog_list.setSelected(data.IsSelected);
					content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!data.IsSelected) {
								// Refuses a new pick once the limit is reached and shows the limit
								// toast instead.
								if (selectCount >= mDestinationCount) {
									showToast();
									return;
								}
								selectCount++;
								data.IsSelected = !data.IsSelected;
								tv_dialog_list.setSelected(data.IsSelected);
								if (!mSelectedList.contains(data)) {
									mSelectedList.add(data);
								}
							} else {
								// Deselecting lowers the count, which is clamped at 0.
								selectCount--;
								if (selectCount < 0) {
									selectCount = 0;
								}
								data.IsSelected = !data.IsSelected;
								tv_dialog_list.setSelected(data.IsSelected);
								if (mSelectedList.contains(data)) {
									mSelectedList.remove(data);
								}
							}
						}
					});
				}
			}

		}

		private Toast toast;

		public void showToast() {
			// The toast is built once, so its text keeps the limit that was in force at first use.
			if (toast == null) {
				toast = Toast.makeText(mContext, "只能选择" + mDestinationCount + "个", Toast.LENGTH_SHORT);
			}
			toast.show();
		}

		/**
		 * Joins selected names with a separator and stops once selectCount names are found;
		 * returns an empty string when nothing is selected.
		 */
		public String getResult() {
			int textId = 0;
			String str = "";
			for (int i = 0; i < getCount(); i++) {
				if ((selectCount <= 0)) {
					break;
				}
				Destination item = getItem(i);
				if (item.IsSelected) {
					textId++;
					str += item.CName;
					if (textId >= selectCount) {
						break;
					} else {
						str += "、";
					}
				}
			}

			return str;
		}

		@Override
		public int getPositionForSection(String section) {
			int position = 0;
			for (Destination destination : dataList) {
				// Matches headings by exact letter; with no match it returns 0, the top of the
				// list.
				if (destination.isTitle && destination.Initial.equals(section)) {
					return position;
				}
				position++;
			}
			return 0;
		}

		/**
		 * TITLE is view type 0 and is pinned, ITEM is 1; getViewTypeCount returns 2 to match.
		 */
		public int ITEM = 1, TITLE = 0;

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return TITLE == viewType;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).isTitle ? TITLE : ITEM;
		}

	}
}
