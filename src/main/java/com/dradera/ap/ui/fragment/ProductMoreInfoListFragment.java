/*
 * Shows one of two server-fetched lists for a product: master clauses or root job keys, chosen by
 * the "title" argument. initData compares the title with two string resources and calls
 * getClauseData or getJobData. Each sends a request with the "planId" and "proId" arguments and
 * parses the response string on a background AsyncTask. On success it installs an adapter and an
 * item-click listener that opens a detail activity. The loading layout is hidden after every
 * outcome: a parsed result, an error flag or a network exception.
 */
package com.dradera.ap.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.models.productdetail.ProductClause;
import com.dradera.ap.models.productdetail.ProductJob;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.ProductClauseInfoActivity;
import com.dradera.ap.ui.activity.ProductJobInfoActivity;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;

public class ProductMoreInfoListFragment extends YunFragment {
	private ListView mListView;
	private Bundle mBundle;
	private ProductJob mProductJob;
	private RelativeLayout mLoadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are cached before super.onCreate, so initData, both requests and both click
		// handlers can read "title", "planId" and "proId" from mBundle.
		mBundle = getArguments();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_clause,
				container, false);
		// initView must run before initData because the request callbacks touch mLoadingLayout and
		// mListView.
		initView(view);
		initData();
		initListener();
		return view;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.clause_list);
		mLoadingLayout = (RelativeLayout) view
				.findViewById(R.id.layout_loading);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// A title matching neither resource string starts no request, so the list stays empty and
		// the loading layout stays as inflated.
		String title = mBundle.getString("title");
		if (TextUtils.equals(title, this.getResources().getString(
				R.string.product_more_master_provision))) {

			getClauseData();

		} else if (TextUtils.equals(title, this.getResources().getString(
				R.string.product_more_job_template))) {
			getJobData();
		}
	}

	private void getClauseData() {
		ProductDetailApi.getDefault(getActivity()).getProductClause(
				new HttpRequestListener() {

					@Override
					public void onException(HttpException e) {
						mLoadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onCompeled(String result) {
						CommonUtils.executeAsyncTask(
								new AsyncTask<String, Void, ProductClause>() {

									@Override
									protected ProductClause doInBackground(
											String... args) {
										// Parsing runs off the UI thread, and the parsed object
										// reaches onPostExecute on the UI thread, where the list
										// view can be changed.
										ProductClause pc = ProductClause
												.parse(args[0]);
										return pc;
									}

									@Override
									protected void onPostExecute(
											ProductClause result) {
										// When the parser sets its error flag, the list is left
										// untouched and only the loading layout is hidden.
										if (!result.IsError) {
											refreschClauseListView(result);
										}
										mLoadingLayout.setVisibility(View.GONE);
									}
								}, result);

					}
				}, mBundle.getInt("planId"), mBundle
						.getInt("proId"));
	}

	private void getJobData() {
		ProductDetailApi.getDefault(getActivity()).getProductJobs(
				new HttpRequestListener() {

					@Override
					public void onException(HttpException e) {
						mLoadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onCompeled(String result) {
						CommonUtils.executeAsyncTask(
								new AsyncTask<String, Void, ProductJob>() {
									@Override
									protected ProductJob doInBackground(
											String... args) {
										// A parse exception is printed and becomes a null result,
										// which onPostExecute treats the same as an error flag.
										ProductJob pj = null;
										try {
											pj = ProductJob.parse(args[0]);
										} catch (Exception e) {
											e.printStackTrace();
										}
										return pj;
									}

									@Override
									protected void onPostExecute(
											ProductJob result) {
										if (result != null && !result.IsError)
											refreschJobListView(result);
										mLoadingLayout.setVisibility(View.GONE);
									}
								}, result);
					}
				}, mBundle.getInt("planId"), mBundle
						.getInt("proId"));
	}

	private void refreschClauseListView(ProductClause proClause) {
		mListView.setAdapter(new ProductClauseAdapter(proClause));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				ProductClauseAdapter adapter = (ProductClauseAdapter) parent
						.getAdapter();
				Intent intent = new Intent(getActivity(),
						ProductClauseInfoActivity.class);
				Bundle b = new Bundle();
				b.putString("title",
						mBundle.getString("title"));
				// The clause id is taken from the clicked entry rather than the row position.
				b.putInt("clauseId", adapter.getItem(pos).id);
				intent.putExtra("data", b);
				startActivity(intent);
			}
		});
	}

	private void refreschJobListView(ProductJob proJob) {
		// The whole parsed job object is kept so that each click can pass it along with the
		// selected key.
		mProductJob = proJob;
		mListView.setAdapter(new ProductJobAdapter(proJob.rootJobs));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				ProductJobAdapter adapter = (ProductJobAdapter) parent
						.getAdapter();
				Intent intent = new Intent(getActivity(),
						ProductJobInfoActivity.class);
				Bundle b = new Bundle();
				// The same root job string serves as the detail screen's title and as the key it
				// uses inside "jobs".
				b.putString("title", adapter.getItem(pos));
				b.putString("jobkey", adapter.getItem(pos));
				// The full job object goes into the Bundle as a Serializable, so the entire
				// structure travels in the Intent extras.
				b.putSerializable("jobs", mProductJob);
				intent.putExtra("data", b);
				startActivity(intent);
			}
		});
	}

	private class ProductClauseAdapter extends BaseAdapter {
		private ProductClause mProClause;

		ProductClauseAdapter(ProductClause proClause) {
			mProClause = proClause;
		}

		@Override
		public int getCount() {
			return mProClause.clauses.size();
		}

		@Override
		public ProductClause.Entry getItem(int pos) {
			return mProClause.clauses.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
			// inflated row.
			if (convertView == null) {
				convertView = View.inflate(ApApplication.getContext(),
						R.layout.product_clause_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.contentTV = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.contentTV.setText(getItem(pos).title);
			return convertView;
		}
	}

	private class ProductJobAdapter extends BaseAdapter {
		private ArrayList<String> mRootJob;

		ProductJobAdapter(ArrayList<String> proJob) {
			mRootJob = proJob;
		}

		@Override
		public int getCount() {
			return mRootJob.size();
		}

		@Override
		public String getItem(int pos) {
			return mRootJob.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(ApApplication.getContext(),
						R.layout.product_clause_list_item, null);
				// Job rows reuse the clause row layout with its icon hidden. This runs only when a
				// row is inflated, and recycled rows keep the icon hidden.
				convertView.findViewById(R.id.ic_clause).setVisibility(
						View.GONE);
				viewHolder = new ViewHolder();
				viewHolder.contentTV = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.contentTV.setText(getItem(pos));
			return convertView;
		}
	}

	/**
	 * Both adapters share this holder because they inflate the same row layout and set only
	 * item_text.
	 */
	private class ViewHolder {
		TextView contentTV;
	}
}
