/*
 * Shows the insured people held in the shared InsureUtil.insuredApplicantBeans list, keeps a
 * running total price, and submits the order through ACT_InsurePlan.commitSaveInsure. Adding or
 * editing an entry opens ACT_InsuredApplicant for result. When it returns, updateListView reloads
 * the shared list, shows or hides the header and footer add buttons against mMaxPeople, and
 * recomputes the price. A loader reads maxPeople from the InsureDetail table and may lower the cap
 * after the first render. The agreement link reads the declaration URL from the same table on a
 * background task and opens it in ACT_Browse.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.db.DBInterface;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.CustomListView;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;

public class ACT_InsuredApplicantList extends ACT_ClientInsureBase implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	/**
	 * One request code serves both adding and editing, and onActivityResult refreshes the list
	 * only for this code.
	 */
	private static final int REQUEST_INSURED = 100;

	private ArrayList<String> mInsureds = new ArrayList<>();

	@ViewInject(id = android.R.id.button1)
	private Button mCommitBtn;

	private View mHeaderView;

	private InsuredListAdapter mAdapter;

	private View mFooterView;

	@ViewInject(id = R.id.insure_plan)
	private TextView insure_plan;

	@ViewInject(id = R.id.insure_applicant)
	private TextView insure_applicant;

	@ViewInject(id = R.id.insure_agree_chbox)
	private TextView insure_agree_chbox;

	@ViewInject(id = R.id.insure_price)
	private TextView insure_price;

	@ViewInject(id = R.id.insure_agree)
	private TextView insure_agree;

	@ViewInject(id = R.id.insure_item_container)
	private CustomListView mList;

	/**
	 * Entry cap, 5 by default; onLoadFinished can lower it to 1–4 but never raise it.
	 */
	private int mMaxPeople = 5;

	/**
	 * Total from the last updatePrice call, and the amount passed to commitSaveInsure on submit.
	 */
	private double mPrice = 0;

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		mCommitBtn.setText("提交订单");
		mCommitBtn.setOnClickListener(this);

		mAdapter = new InsuredListAdapter(this);

		mHeaderView = View.inflate(getActivity(), R.layout.insured_list_header,
				null);
		mFooterView = View.inflate(getActivity(), R.layout.insured_list_floot,
				null);

		mHeaderView.findViewById(R.id.insure_add_user).setOnClickListener(this);
		mFooterView.findViewById(R.id.insure_add_user_again)
				.setOnClickListener(this);

		mList.setHeaderDividersEnabled(false);
		// Adding the header and footer before setAdapter lets the ListView wrap the adapter for
		// header and footer support. They are removed below, and updateListView adds back
		// whichever one the current count needs.
		mList.addHeaderView(mHeaderView);
		mList.addFooterView(mFooterView);

		mList.setAdapter(mAdapter);

		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);

		insure_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoInsureAgreement();
			}
		});

		mList.removeHeaderView(mHeaderView);
		mList.removeHeaderView(mFooterView);

		// The max-people query runs asynchronously, so the first updateListView below still uses
		// the default cap of 5.
		getSupportLoaderManager().initLoader(0, null, this);

		updateListView();

		insure_plan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(ACT_InsurePlan.class);
				finish();
			}
		});

		insure_applicant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		insure_agree_chbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The agreement "checkbox" is a TextView whose selected state records consent; the
				// submit handler reads isSelected.
				insure_agree_chbox.setSelected(!insure_agree_chbox
						.isSelected());

			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.insured_applicant_list;
	}

	@Override
	protected boolean isExitInsure() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.insure_add_user_again:
		case R.id.insure_add_user:
			// Both add buttons open the editor with false, while list rows open it with their
			// position to edit that entry.
			ACT_InsuredApplicant.startForResult(getActivity(), false,
					REQUEST_INSURED);
			break;
		case android.R.id.button1:
			// Submitting requires at least one insured entry and the agreement toggle; otherwise a
			// toast is shown and nothing is sent.
			if (mAdapter.isEmpty()) {
				showShortToast("请添加被保人");
			} else if (!insure_agree_chbox.isSelected()) {
				showShortToast("请先同意《投保声明》");
			} else {
				ACT_InsurePlan.commitSaveInsure(getActivity(), false, mPrice, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_INSURED) {
			// The returned Intent is not read; the editor's changes are picked up from the shared
			// InsureUtil list.
			if (resultCode == RESULT_OK && data != null) {
				updateListView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The total is unit price times count, e.g. price 30.0 and count 3 give mPrice 90.0, which is
	 * formatted into save_insure_price.
	 */
	private void updatePrice(int count) {
		mPrice = InsureUtil.mProDetail.getPrice() * count;
		insure_price.setText(getResources().getString(R.string.save_insure_price, InsureUtil.mProDetail.getPrice() * count));
	}

	/**
	 * There are three layouts: an empty list shows only the header and a price of 0, a full list
	 * (count >= mMaxPeople) shows neither add button, and anything in between shows only the
	 * footer. For example, with a cap of 5 and 3 entries the footer is shown.
	 */
	private void updateListView() {
		mAdapter.setData(InsureUtil.insuredApplicantBeans);
		if (mAdapter.isEmpty()) {
			if (mList.getFooterViewsCount() > 0) {
				mList.removeFooterView(mFooterView);
			}
			if (mList.getHeaderViewsCount() == 0) {
				mList.addHeaderView(mHeaderView);
			}
			updatePrice(0);
		} else {
			if (mAdapter.getCount() >= mMaxPeople) {
				if (mList.getHeaderViewsCount() > 0) {
					mList.removeHeaderView(mHeaderView);
				}
				if (mList.getFooterViewsCount() > 0) {
					mList.removeFooterView(mFooterView);
				}
			} else {
				if (mList.getHeaderViewsCount() > 0) {
					mList.removeHeaderView(mHeaderView);
				}
				if (mList.getFooterViewsCount() == 0) {
					mList.addFooterView(mFooterView);
				}
			}

			int count = 0;
			// When the product allows changing buy counts, the count is the sum of each entry's
			// buyCount, e.g. 2 + 3 = 5; otherwise it is the number of entries.
			if (InsureUtil.mProDetail.isModefyBuyCount()) {
				for(ToFillInsureAttrBean bean : InsureUtil.insuredApplicantBeans) {
					count += bean.buyCount;
				}
			} else {
				count = InsureUtil.insuredApplicantBeans.size();
			}
			updatePrice(count);
		}
	}

	class InsuredListAdapter extends YunBaseAdapter<ToFillInsureAttrBean> {

		public InsuredListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getConvertViewId(int position) {
			return R.layout.insured_list_item;
		}

		@Override
		public AdapterViewHolder<ToFillInsureAttrBean> getNewHolder(int viewType) {
			return new AdapterViewHolder<ToFillInsureAttrBean>() {

				TextView mContent;
				Button mButton;
				View item_line;

				@Override
				public void initHolder(View convertView, int position) {
					mContent = (TextView) convertView
							.findViewById(android.R.id.content);
					mButton = (Button) convertView
							.findViewById(android.R.id.button1);
					item_line = convertView.findViewById(R.id.item_line);
				}

				@Override
				public void loadData(final ToFillInsureAttrBean u,
															final int position) {
					// The displayed name comes from the "txtInsurantCName" attribute, and the row
					// is left blank if that attribute is absent.
					CheckAttrReqBean item = (CheckAttrReqBean) u.getData().get("txtInsurantCName");
					mContent.setText(item != null ? (String) item.mCheckRec.result
							: null);
					mButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ACT_InsuredApplicant.startForResult(
									ACT_InsuredApplicantList.this.getActivity(), position,
									REQUEST_INSURED);
						}
					});

					// The divider is hidden only on the last row of a full list, e.g. cap 3 with 3
					// rows hides it at position 2. Below the cap the footer follows the last row,
					// so the divider stays.
					item_line.setVisibility(InsuredListAdapter.this.getCount() >= mMaxPeople
							&& position == mMaxPeople - 1 ? View.GONE
							: View.VISIBLE);
				}
			};
		}
	}

	/**
	 * Each index is relative to its own one-column projection, which is why both are 0.
	 */
	protected interface InsureDetailQuery {
		String[] PROJECTION_AGREE = {"insureDeclareStr"};

		String[] PROJECTION_MAX_PEOPLE = {"maxPeople"};

		int _TOKEN = 0;

		int INSURE_DECLARE_STR = 0;

		int MAX_PEOPLE = 0;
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
			int maxPeople = cursor.getInt(InsureDetailQuery.MAX_PEOPLE);
			// Only values from 1 to 4 replace the default; 0, negatives and 5 or more keep the cap
			// at 5.
			if (maxPeople > 0 && maxPeople < 5) {
				mMaxPeople = maxPeople;
				updateListView();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
	}

	protected final void gotoInsureAgreement() {
		// The database read runs off the main thread between showing and hiding the loading view.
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
				// An empty table leaves url null, and ACT_Browse is still started with it.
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
