/*
 * Group-capable version of the insured-list screen. It shows name and ID number for each entry in
 * the shared InsureUtil list, and entries can be added one at a time through ACT_InsuredApplicant
 * or picked from a group through ACT_GroupList. The loader result decides mMaxPeople, isGroup and
 * mInsureType from the InsureDetail row, and only then attaches the add and submit click handlers.
 * The price is recomputed after every returned change. Submitting passes the price, the insure
 * type and a flag set by a local ADD_ITEM_GROUP broadcast.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.db.DBInterface;
import com.dradera.common.db.dao.InsureDetailDao;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.CustomListView;
import com.dradera.util.CommonUtils;

public class ACT_InsuredApplicantListForGroup extends ACT_ClientInsureBase
		implements View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	private static final int REQUEST_INSURED = 100;
	/**
	 * Group picking returns under its own code so onActivityResult can refresh regardless of the
	 * result code.
	 */
	private static final int REQUEST_SELECT_GROUP = 101;

	@ViewInject(id = R.id.insure_add_user)
	Button insure_add_user;

	@ViewInject(id = R.id.insure_add_user_msg)
	TextView insure_add_user_msg;

	@ViewInject(id = android.R.id.button1)
	Button mCommitBtn;

	@ViewInject(id=R.id.add_from_group)
	TextView add_from_group;

	@ViewInject(id=R.id.add_item)
	TextView add_item;

	@ViewInject(id=R.id.add_count)
	TextView add_count;

	@ViewInject(id = R.id.insure_item_container)
	CustomListView mListView;

	@ViewInject(id=R.id.group_add_layout)
	RelativeLayout group_add_layout;

	@ViewInject(id=R.id.add_layout)
	LinearLayout add_layout;

	private InsuredListAdapter mAdapter;

	@ViewInject(id = R.id.insure_plan)
	TextView insure_plan;

	@ViewInject(id = R.id.insure_applicant)
	TextView insure_applicant;

	@ViewInject(id = R.id.insure_agree_chbox)
	TextView insure_agree_chbox;

	@ViewInject(id = R.id.insure_price)
	TextView insure_price;

	/**
	 * Stays 0 until the loader delivers; after that it holds the cap derived in onLoadFinished.
	 */
	private int mMaxPeople;

	/**
	 * Starts from the "is_group" extra, and onLoadFinished may force it to false.
	 */
	private boolean isGroup;

	private double mPrice = 0;

	/**
	 * 收到 ADD_ITEM_GROUP 广播后置为 true，提交订单时传递
	 */
	private boolean mUserAddItemFromGroup = false;

	@ViewInject(id = R.id.insure_agree)
	private TextView insure_agree;

	/**
	 * Insurant type sent on submit: 21 by default, and set to 21, 22 or 30 from the loaded type
	 * string.
	 */
	private int mInsureType = 21;

	/**
	 * The extra written here is read back in createViewed as the initial isGroup.
	 */
	public static void start(BaseActivity activity, boolean isGroup) {
		Intent intent = new Intent(activity, ACT_InsuredApplicantListForGroup.class);
		intent.putExtra("is_group", isGroup);
		activity.startActivitySafety(intent);
	}

	/**
	 * Only sets the flag; nothing in this class sets it back to false, so it stays true for the
	 * life of this screen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mUserAddItemFromGroup = true;
		}
	};

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		super.createViewed(savedInstanceState);

		// Registered here and paired with the unregister in onDestroy.
		ApApplication.registerLocalReceiver(mReceiver, new IntentFilter("com.dradera.ap.action.ADD_ITEM_GROUP"));

		isGroup = getIntent().getBooleanExtra("is_group", false);

		mAdapter = new InsuredListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		getSupportLoaderManager().initLoader(0, null, this);

		// Tapping a row opens the editor for that position, carrying the current isGroup.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ACT_InsuredApplicant.startForResult(getActivity(), position, isGroup, REQUEST_INSURED);
			}
		});
		insure_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoInsureAgreement();
			}
		});
		// The first render uses the shared list; add and submit handlers are attached later in
		// onLoadFinished.
		mAdapter.setData(InsureUtil.insuredApplicantBeans);
		updatePrice();
	}

	@Override
	protected void onDestroy() {
		ApApplication.unregisterLocalReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.insured_applicant_list_group;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.add_from_group://从群组里选择
				ACT_GroupList.start(getActivity(), true, REQUEST_SELECT_GROUP);
				break;
			case android.R.id.button1://提交订单
				if (mAdapter.isEmpty()) {
					showShortToast("请添加被保人");
				} else if (!insure_agree_chbox.isSelected()) {
					showShortToast("请先同意《投保声明》");
				} else {
					ACT_InsurePlan.commitSaveInsure(getActivity(), false, mPrice, mInsureType, mUserAddItemFromGroup);
				}
				break;
			case R.id.insure_applicant://上一步
				finish();
				break;
			case R.id.insure_plan:
				startActivity(ACT_InsurePlan.class);
				finish();
				break;
			case R.id.insure_add_user:
			case R.id.add_item:
				// Adding is refused once the list size reaches mMaxPeople, and the toast names the
				// limit.
				if(InsureUtil.insuredApplicantBeans.size() >= mMaxPeople) {
					showShortToast("最多只能有" + mMaxPeople + "个被保人");
					return;
				}
				ACT_InsuredApplicant.startForResult(getActivity(), isGroup, REQUEST_INSURED);
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean isExitInsure() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After group selection the list is reloaded whatever the result code; the single-entry
		// editor must return RESULT_OK with data.
		if (requestCode == REQUEST_SELECT_GROUP) {
			mAdapter.setData(InsureUtil.insuredApplicantBeans);
			updatePrice();
		} else if (requestCode == REQUEST_INSURED) {
			if (resultCode == RESULT_OK && data != null) {
				mAdapter.setData(InsureUtil.insuredApplicantBeans);
				updatePrice();
			}
		}
		// The count labels are refreshed after every returned result, including unrelated request
		// codes.
		showAddCount(mAdapter.getCount());
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showAddCount(int size) {
		// "Full" means exactly equal, e.g. cap 3 and size 3 hides add_item, and add_from_group too
		// in group mode.
		boolean full = size == mMaxPeople;
		if(isGroup) {
			add_from_group.setVisibility(full ? View.GONE : View.VISIBLE);
		}
		add_item.setVisibility(full ? View.GONE : View.VISIBLE);
		add_count.setText(getString(R.string.insured_add_count, size));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		return new InsureCursorLoader(getActivity(), "InsureDetail",
				InsureDetailQuery.PROJECTION_MAX_PEOPLE, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Column 0 is maxPeople and column 1 is the insurant type string, following
			// PROJECTION_MAX_PEOPLE.
			mMaxPeople = cursor.getInt(InsureDetailQuery.MAX_PEOPLE);
			String insuredPeopleLimit = cursor.getString(InsureDetailQuery.INSURANT_TYPE_VALUE);

			// The trailing comma is normalized so exact and contains checks work. For example
			// "20,21" becomes "20,21," and matches the single-person case, while "21,22" becomes
			// "21,22," and yields type 22.
			if(!insuredPeopleLimit.endsWith(","))
				insuredPeopleLimit += ",";

			if (insuredPeopleLimit.equals("20,")
					|| insuredPeopleLimit.equals("21,")
					|| insuredPeopleLimit.equals("20,21,")) {
				mMaxPeople = 1;
				isGroup = false;
				mInsureType = 21;
			} else if (insuredPeopleLimit.contains("22,")) {
				mInsureType = 22;
			} else {
				mInsureType = 30;
			}
			// Outside group mode the cap is clamped to 5; -1 and values above 5, such as 8, both
			// become 5. In group mode the value is kept as read.
			if(!isGroup) {
				if(mMaxPeople == -1) {
					mMaxPeople = 5;
				} else if(mMaxPeople > 5) {
					mMaxPeople = 5;
				}
			}
		}
		// Handlers are attached here, so add and submit do nothing until the loader delivers. With
		// an empty cursor mMaxPeople stays 0, and every add click shows the limit toast.
		add_from_group.setOnClickListener(this);
		add_item.setOnClickListener(this);
		insure_add_user.setOnClickListener(this);

		insure_plan.setOnClickListener(this);
		insure_applicant.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);

		insure_agree_chbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				insure_agree_chbox.setSelected(!insure_agree_chbox
						.isSelected());

			}
		});

		// Group picking is visible only if isGroup survived the type check; showAddCount treats a
		// null list as size 0.
		add_from_group.setVisibility(isGroup ? View.VISIBLE : View.GONE);
		showAddCount(InsureUtil.insuredApplicantBeans != null ? InsureUtil.insuredApplicantBeans.size() : 0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) { }

	/**
	 * Counts in the same way as the single-person screen, e.g. buyCounts 1 and 2 at price 50.0
	 * give 150.0.
	 */
	private void updatePrice() {
		int count = 0;
		if (InsureUtil.mProDetail.isModefyBuyCount()) {
			for(ToFillInsureAttrBean bean : InsureUtil.insuredApplicantBeans) {
				count += bean.buyCount;
			}
		} else {
			count = InsureUtil.insuredApplicantBeans.size();
		}
		mPrice = InsureUtil.mProDetail.getPrice() * count;
		insure_price.setText(getResources().getString(R.string.save_insure_price, mPrice));
	}

	class InsuredListAdapter extends YunBaseAdapter<ToFillInsureAttrBean> {

		public InsuredListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getConvertViewId(int position) {
			return R.layout.insured_list_item_from_group;
		}

		@Override
		public AdapterViewHolder<ToFillInsureAttrBean> getNewHolder(int viewType) {
			return new AdapterViewHolder<ToFillInsureAttrBean>() {

				TextView mContent;
				TextView mobile;
				View item_line;

				@Override
				public void initHolder(View convertView, int position) {
					mContent = (TextView) convertView
							.findViewById(android.R.id.content);
					item_line = convertView.findViewById(R.id.item_line);
					mobile = (TextView) convertView.findViewById(R.id.mobile);
				}

				@Override
				public void loadData(final ToFillInsureAttrBean u,
									 final int position) {
					// Each row shows the name attribute and, in the second text view, the
					// "txtInsurantIdentifyNumber" attribute, either blank when missing.
					CheckAttrReqBean item = (CheckAttrReqBean) u.getData().get("txtInsurantCName");
					mContent.setText(item != null ? (String) item.mCheckRec.result
							: null);
					item = (CheckAttrReqBean) u.getData().get("txtInsurantIdentifyNumber");
					mobile.setText(item != null ? (String) item.mCheckRec.result
							: null);
					// The divider is hidden only on the last row.
					item_line.setVisibility(position == (InsuredListAdapter.this.getCount()-1) ? View.GONE : View.VISIBLE);
				}
			};
		}
	}

	protected interface InsureDetailQuery {
		/**
		 * Column names come from the DAO properties, and the index constants below follow each
		 * projection's order.
		 */
		String[] PROJECTION_AGREE = {InsureDetailDao.Properties.InsureDeclareStr.columnName};

		String[] PROJECTION_MAX_PEOPLE = {InsureDetailDao.Properties.MaxPeople.columnName,
				InsureDetailDao.Properties.InsurantTypeValue.columnName};

		int _TOKEN = 0;

		int INSURE_DECLARE_STR = 0;

		int MAX_PEOPLE = 0;

		int INSURANT_TYPE_VALUE = 1;
	}

	protected final void gotoInsureAgreement() {
		// Reads the declaration URL from InsureDetail in the background; a missing row passes null
		// to ACT_Browse.
		CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingView(true);
			}

			@Override
			protected String doInBackground(Object... params) {
				String url = null;
				DBInterface db = DBInterface.instance();
				Cursor cursor = db
						.openReadableDb()
						.getDatabase()
						.query("InsureDetail",
								InsureDetailQuery.PROJECTION_AGREE, null, null,
								null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					url = cursor
							.getString(InsureDetailQuery.INSURE_DECLARE_STR);
				}
				if (cursor != null) {
					cursor.close();
				}
				return url;
			}

			@Override
			protected void onPostExecute(String url) {
				hideLoadingAndEmptyView();
				ACT_Browse.start(getActivity(),
						getResources().getString(R.string.insure_agree), url, 1);
			}
		});
	}

}
