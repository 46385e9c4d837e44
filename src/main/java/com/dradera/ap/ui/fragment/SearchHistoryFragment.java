/*
 * Lists stored search history next to five fixed hot-code views and starts a search from either.
 * History rows come from HisSearchDataHelper through cursor loader 0, which is started in
 * onCreateView and restarted in onResume. Its cursor feeds HisListAdapter, and the list is hidden
 * when the cursor is empty. Tapping a hot code records the code on a background task and opens
 * SearchResultActivity. The footer button deletes all history, and onDestroy closes the adapter's
 * current cursor.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.dao.HisSearchDataHelper;
import com.dradera.ap.ui.activity.SearchResultActivity;
import com.dradera.util.CommonUtils;

/**
 * 列表界面
 * 
 */
public class SearchHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private HisListAdapter mAdapter;
	private HisSearchDataHelper mDataHelper;

	private TextView mHotCodeTV1, mHotCodeTV2, mHotCodeTV3, mHotCodeTV4,
			mHotCodeTV5;

	private View footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new HisListAdapter(getActivity());
		mDataHelper = new HisSearchDataHelper(
				ApApplication.getContext());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_list, null,
				false);
		initView(view);
		// initView wires only the hot-code views, so the list is looked up separately afterwards.
		mListView = (ListView) view.findViewById(android.R.id.list);
		footerView = inflater.inflate(R.layout.history_search_list_footer, null);
		footerView.findViewById(R.id.bt_clear_his_data).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is hidden directly instead of waiting for a reload, so the
						// cleared history disappears at once.
						mDataHelper.deleteAll();
						mListView.setVisibility(View.GONE);
					}
				});

		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		mListView.addFooterView(footerView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		getLoaderManager().initLoader(0, null, this);
		return view;
	}

	private void initView(View view) {
		mHotCodeTV1 = (TextView) view.findViewById(R.id.hot_code1);
		mHotCodeTV2 = (TextView) view.findViewById(R.id.hot_code2);
		mHotCodeTV3 = (TextView) view.findViewById(R.id.hot_code3);
		mHotCodeTV4 = (TextView) view.findViewById(R.id.hot_code4);
		mHotCodeTV5 = (TextView) view.findViewById(R.id.hot_code5);
		mHotCodeTV1.setOnClickListener(this);
		mHotCodeTV2.setOnClickListener(this);
		mHotCodeTV3.setOnClickListener(this);
		mHotCodeTV4.setOnClickListener(this);
		mHotCodeTV5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from any other view falls to the default case and passes this empty string to
		// both calls below.
		String keywords="";
		switch (v.getId()) {
		case R.id.hot_code1:
		 keywords = mHotCodeTV1.getText().toString();
			break;
		case R.id.hot_code2:
			keywords = mHotCodeTV2.getText().toString();
			break;
		case R.id.hot_code3:
			keywords = mHotCodeTV3.getText().toString();
			break;
		case R.id.hot_code4:
			keywords = mHotCodeTV4.getText().toString();
			break;
		case R.id.hot_code5:
			keywords = mHotCodeTV5.getText().toString();
			break;
		default:
			break;
		}

		addSearchCodeToList(keywords);
		SearchResultActivity.start(getActivity(), keywords);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting on every resume re-queries the history, so codes recorded while another
		// screen was on top show up on return.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return mDataHelper.getCursorLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null or empty cursor hides the list but leaves the adapter's previous cursor in place.
		if (cursor != null && cursor.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mAdapter.changeCursor(cursor);
		} else {
			mListView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.changeCursor(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the adapter's current cursor needs closing here, because changeCursor closes each
		// cursor it replaces.
		if (mAdapter.getCursor() != null)
			mAdapter.getCursor().close();
	}

	public void addSearchCodeToList(String searchCode) {
		CommonUtils.executeAsyncTask(
				new AsyncTask<String, Void, Integer>() {
					@Override
					protected Integer doInBackground(String... params) {
						try {
							final String code = params[0];
							// Returns 1 without inserting when the code is already stored. It
							// returns 0 after an insert or after any exception.
							Cursor cusor = mDataHelper.query(code);
							if (cusor != null && cusor.getCount() > 0) {
								cusor.close();
								return 1;
							}
							if (cusor != null)
								cusor.close();

							// keep at most five entries: drop the oldest before inserting
							cusor = mDataHelper.query(null, null, null);
							// With five rows stored, the first row of the unfiltered query is
							// deleted, taking the count from 5 to 4 and back to 5 after the
							// insert. Which row comes first depends on the helper's query order.
							if (cusor != null && cusor.getCount() >= 5) {
								cusor.moveToFirst();
								mDataHelper.delete(cusor.getString(cusor
										.getColumnIndex("code")));
							}
							if (cusor != null)
								cusor.close();

							mDataHelper.insert(code);

						} catch (Exception e) {
							Log.i("ApApp", e.toString(), e);
						}
						return 0;
					}

					@Override
					protected void onPostExecute(Integer result) {
						// The loader is restarted here only in the already-stored case; after an
						// insert, onResume restarts it the next time the fragment resumes.
						if (result == 1)
							getLoaderManager().restartLoader(0, null,
									SearchHistoryFragment.this);
					}

				}, searchCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the adapter count belong to the footer row, so they are ignored.
		if (position >= mAdapter.getCount())
			return;
		SearchResultActivity.start(getActivity(), mAdapter.getItem(position));
	}

	private static class HisListAdapter extends CursorAdapter {
		private LayoutInflater mLayoutInflater;

		public HisListAdapter(Activity context) {
			super(context, null, false);
			// mContext is CursorAdapter's inherited field and is replaced with the application
			// context, while the inflater still comes from the activity.
			mContext = context.getApplicationContext();
			mLayoutInflater = context.getLayoutInflater();
		}

		@Override
		public String getItem(int pos) {
			// Moves the shared cursor and looks up the "code" column index on every call.
			mCursor.moveToPosition(pos);
			return mCursor.getString(mCursor
					.getColumnIndex("code"));
		}

		@Override
		public void bindView(View view, Context arg1, Cursor cursor) {
			ViewHolder holder = getHolder(view);
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			holder.contentTV.setText(code);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parens) {
			return mLayoutInflater.inflate(R.layout.hostoty_list_item, null);
		}

		/**
		 * newView does not create a holder, so the holder is built and stored in the row's tag on
		 * the first bind.
		 */
		private ViewHolder getHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.contentTV= (TextView) view
						.findViewById(R.id.his_content);
				view.setTag(holder);
			}

			return holder;
		}
	}

	private static class ViewHolder {
		TextView contentTV;
	}

}
