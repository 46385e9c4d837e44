/*
 * Shows the child jobs of one category in a list with pinned section headers. The starter passes a
 * title and a serializable list of JobBaseBean. The adapter flattens each entry and its own Childs
 * into a single list. An entry with an empty Level becomes a pinned title row, and any other entry
 * becomes a row that shows its level.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ACT_JobSubSelect extends ACT_Base {

    /**
     * The title and children travel as "title" and "data" extras; the ArrayList is passed as a
     * Serializable extra and cast back to a List in createViewed.
     */
    public static void start(BaseActivity activity, String title, ArrayList<JobBaseBean> childs) {

        Intent intent = new Intent(activity, ACT_JobSubSelect.class);
        intent.putExtra("title", title);
        intent.putExtra("data", childs);
        activity.startActivitySafety(intent);
    }

    @ViewInject(value = android.R.id.list)
    private PinnedSectionListView mListView;

    private JobSubAdapter mAdapter;

    private List<JobBaseBean> mChildList;

    @Override
    protected int getLayoutId() {
        return R.layout.act_job_sub_list;
    }

    @Override
    protected void createViewed(Bundle mSavedInstanceState) {
        mChildList = (List<JobBaseBean>) getIntent().getSerializableExtra("data");
        setHeaderTitle(getIntent().getStringExtra("title"));
        mAdapter = new JobSubAdapter(this);
        // setData is overridden below, so the adapter receives the flattened list rather than
        // mChildList itself.
        mAdapter.setData(mChildList);
        mListView.setAdapter(mAdapter);
    }

    class JobSubAdapter extends YunBaseAdapter<JobBaseBean> implements PinnedSectionListView.PinnedSectionListAdapter {

        /*
         * Flattens the list: each group is followed directly by its children.
         */
        @Override
        public void setData(List<JobBaseBean> dataList) {
            List<JobBaseBean> dataTempList = new ArrayList<>();
            // Only one level is flattened: the children's own Childs are not expanded. For
            // example, a group A with children a1 and a2 becomes [A, a1, a2].
            for (JobBaseBean data : dataList) {
                dataTempList.add(data);
                for (JobBaseBean subData : data.Childs) {
                    dataTempList.add(subData);
                }
            }
            super.setData(dataTempList);
        }

        public JobSubAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int itemType) {
            return R.layout.item_pro_detail_more_job;
        }

        @Override
        public AdapterViewHolder<JobBaseBean> getNewHolder(int itemType) {
            return new ViewHolder();
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only title rows stick to the top of the list while it scrolls.
            return viewType == TITLE;
        }

        public static final int TITLE = 1;
        public static final int ITEM = 0;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Row type depends only on whether Level is empty. A flattened entry with a blank
            // Level is therefore treated as a title even if it came from a Childs list.
            return TextUtils.isEmpty(((JobBaseBean) getItem(position)).Level) ? TITLE : ITEM;
        }

        class ViewHolder extends AdapterViewHolder<JobBaseBean> {
            TextView tv_job_title;
            TextView tv_job_content;
            TextView tv_job_level;
            LinearLayout llayout_job_content;

            @Override
            public void initHolder(View convertView, int position) {
                tv_job_title = (TextView) convertView.findViewById(R.id.tv_job_title);
                tv_job_content = (TextView) convertView.findViewById(R.id.tv_job_content);
                tv_job_level = (TextView) convertView.findViewById(R.id.tv_job_level);
                llayout_job_content = (LinearLayout) convertView.findViewById(R.id.llayout_job_content);
            }

            @Override
            public void loadData(JobBaseBean data, int position) {
                // One layout serves both row types, so each branch shows its own views and hides
                // the other's before a recycled view is reused.
                if (getItemViewType(position) == TITLE) {
                    llayout_job_content.setVisibility(View.GONE);
                    tv_job_title.setVisibility(View.VISIBLE);
                    // Newline characters are removed from the bean's Name in place, so the cleaned
                    // name stays on the shared list item for later binds.
                    data.Name = data.Name.replace("\n", "");
                    tv_job_title.setText(data.Name);
                } else {
                    llayout_job_content.setVisibility(View.VISIBLE);
                    tv_job_title.setVisibility(View.GONE);
                    data.Name = data.Name.replace("\n", "");
                    tv_job_content.setText(data.Name);
                    // The level is shown through a formatted string resource, with Level as its
                    // argument.
                    tv_job_level.setText(mContext.getString(R.string.pro_detail_more_job_level, data.Level));
                }
            }
        }
    }
}
