/*
 * Lists the jobs of one job group under category headings. initData reads a ProductJob and a job
 * key from the intent's "data" bundle, looks up the category keys for that job key in jobTypes,
 * and wraps each category's job strings in an ArrayAdapter. JobCategoryAdapter joins those child
 * adapters into one ListView source, with a title row before each category's items. Its count,
 * item, view type and view lookups all walk the categories in the same order to map a flat
 * position to a header or a child row.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.models.productdetail.ProductJob;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class ProductJobInfoActivity extends YunActivity {
    @ViewInject(R.id.job_list)
    private ListView mListView;
    private ProductJob mProductJob;
    private String mJobKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_jobinfo;
    }

    @Override
    public void init() {
        initView();
        initLisenter();
        initData();
    }

    private void initView() {

    }

    private void initLisenter() {

    }

    private void initData() {
        Bundle mBundle = getIntent().getBundleExtra("data");
        showTitleText(mBundle.getString("title"));
        mProductJob = (ProductJob) mBundle.getSerializable("jobs");
        mJobKey = mBundle.getString("jobkey");
        // With the SECOND flag every category key gets a section, and with THREAD only keys that
        // also appear in jobs do. Any other flag, or null jobTypes, sets no adapter, so the list
        // stays empty.
        if (mProductJob.flag == ProductJob.Flag.SECOND
                && mProductJob.jobTypes != null) {
            ArrayList<String> keys = mProductJob.jobTypes.get(mJobKey);
            JobCategoryAdapter adapter = new JobCategoryAdapter();
            for (String key : keys) {
                Logcat.d("key : " + key);
                adapter.addCategory(
                        key,
                        new ArrayAdapter<String>(this,
                                R.layout.product_job_list_item, R.id.job_item_tv,
                                mProductJob.jobs.get(key)));
            }
            mListView.setAdapter(adapter);
        } else if (mProductJob.flag == ProductJob.Flag.THREAD
                && mProductJob.jobTypes != null) {
            ArrayList<String> keys = mProductJob.jobTypes.get(mJobKey);
            JobCategoryAdapter adapter = new JobCategoryAdapter();
            for (String key : keys) {
                if (mProductJob.jobs.containsKey(key)) {
                    adapter.addCategory(
                            key,
                            new ArrayAdapter<String>(this,
                                    R.layout.product_job_list_item,
                                    R.id.job_item_tv, mProductJob.jobs.get(key)));
                }
            }
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Pairs a heading with the adapter that supplies the rows shown beneath it.
     */
    class JobCategory {
        private String mTitle;
        private Adapter mAdapter;

        public JobCategory(String title, Adapter adapter) {
            this.mTitle = title;
            this.mAdapter = adapter;

        }

        public void setTile(String title) {
            this.mTitle = title;
        }

        public String getTitle() {
            return this.mTitle;
        }

        public void setAdapter(Adapter adapter) {
            this.mAdapter = adapter;
        }

        public Adapter getAdapter() {
            return this.mAdapter;
        }
    }

    /**
     * Each category takes getCount()+1 consecutive positions: one title row followed by its child
     * rows.
     */
    class JobCategoryAdapter extends BaseAdapter {

        private List<JobCategory> mCategories = new ArrayList<JobCategory>();

        public void addCategory(String category, Adapter adapter) {
            mCategories.add(new JobCategory(category, adapter));
        }

        /**
         * Returns false for every position, so neither headers nor job rows can be clicked or
         * selected.
         */
        @Override
        public boolean isEnabled(int position) {

            return false;
        }

        @Override
        public int getCount() {
            // Example: categories with 3 and 2 jobs give (3+1)+(2+1) = 7 rows.
            int total = 0;
            for (JobCategory category : mCategories) {
                total += category.getAdapter().getCount() + 1;
            }
            return total;
        }

        @Override
        public Object getItem(int position) {
            // Example with sizes 4 and 3: position 5 is not below 4, so it becomes 1 in the second
            // category, which returns that adapter's item 0. A header position returns the
            // JobCategory itself, and positions past the end return null.
            for (JobCategory category : mCategories) {
                if (position == 0) {
                    return category;
                }
                int size = category.getAdapter().getCount() + 1;
                if (position < size) {
                    return category.getAdapter().getItem(position - 1);
                }
                position -= size;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is kept for title rows, and each child adapter's types get their own range
            // after it, so ListView recycles header views only as headers.
            int total = 1;
            for (JobCategory category : mCategories) {
                total += category.getAdapter().getViewTypeCount();
            }
            return total;
        }

        @Override
        public int getItemViewType(int position) {
            // typeOffset starts at 1 and grows by each passed category's type count. With two
            // ArrayAdapters of one type each, headers are 0, first-category rows 1 and
            // second-category rows 2. Positions past the end give -1.
            int typeOffset = 1;
            for (JobCategory category : mCategories) {
                if (position == 0) {
                    return 0;
                }
                int size = category.getAdapter().getCount() + 1;
                if (position < size) {
                    return typeOffset
                            + category.getAdapter().getItemViewType(
                            position - 1);
                }
                position -= size;
                typeOffset += category.getAdapter().getViewTypeCount();
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows come from getTitleView. Other rows go to the owning child adapter with
            // the position made local to it, and convertView is passed through because its view
            // type already matches.
            int categeroyIndex = 0;
            for (JobCategory category : mCategories) {
                if (position == 0) {
                    return getTitleView(category.getTitle(), categeroyIndex,
                            convertView, parent);
                }
                int size = category.getAdapter().getCount() + 1;
                if (position < size) {
                    return category.getAdapter().getView(position - 1,
                            convertView, parent);
                }
                position -= size;
                categeroyIndex++;
            }
            return null;
        }

        protected View getTitleView(String title, int index, View convertView,
                                    ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled header view carries its ViewHolder in its tag, so only a newly inflated
            // view needs the findViewById lookup.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.product_job_list_title, null);
                viewHolder = new ViewHolder();
                viewHolder.contentTV = (TextView) convertView
                        .findViewById(R.id.job_item_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.contentTV.setText(title);
            return convertView;
        }

    }

    /**
     * Caches the title TextView of a header row.
     */
    private static class ViewHolder {
        TextView contentTV;
    }
}
