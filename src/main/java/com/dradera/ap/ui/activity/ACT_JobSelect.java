/*
 * Lets the user browse job categories for a product. Top-level categories are loaded through
 * ProductFacade by product id and shown in a list with alternating row colours. Tapping a row
 * opens ACT_JobSubSelect with that category's trimmed name and its children. The plan id is read
 * from the intent, but nothing in this screen uses it.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.request.ApiError;

import java.util.ArrayList;

public class ACT_JobSelect extends ACT_Base {
    @ViewInject(value = android.R.id.list)
    private ListView mListView;

    private JobAdapter mAdapter;

    /**
     * Both ids go in as int extras; createViewed reads them back with 0 as the default when an
     * extra is absent.
     */
    public static void start(BaseActivity activity, int proId, int planId) {

        Intent intent = new Intent(activity, ACT_JobSelect.class);
        intent.putExtra("pro_id", proId);
        intent.putExtra("plan_id", planId);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_job_list;
    }

    private int mProId;
    private int mPlanId;

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is set as the facade's tag on every resume, not only on first creation.
        ProductFacade.getInstance().setTag(this);
    }

    @Override
    protected void createViewed(Bundle mSavedInstanceState) {
        mProId = getIntent().getIntExtra("pro_id", 0);
        mPlanId = getIntent().getIntExtra("plan_id", 0);
        mAdapter = new JobAdapter(this);
        // An empty view as tall as layout_padding is added as a list header to give top spacing;
        // this shifts every list position by one.
        View v = new View(this);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources()
                .getDimension(R.dimen.layout_padding)));
        mListView.addHeaderView(v);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index;
                // When the header is present, the ListView wraps the adapter and its count is one
                // higher than the adapter's. For example, with 3 jobs the wrapped count is 4, so
                // tapping position 2 maps to job index 1.
                if (parent.getAdapter().getCount() > mAdapter.getCount()) {
                    index = position - 1;
                } else {
                    index = position;
                }
                // the padding header has no item behind it
                if (index < 0) {
                    return;
                }
                JobBaseBean item = (JobBaseBean) mAdapter.getItem(index);
                // Whitespace is trimmed from the name only for the next screen's title, while the
                // list rows show it untrimmed.
                ACT_JobSubSelect.start(getActivity(), item.Name.trim(), item.Childs);
            }
        });
        getJob();
    }

    private void getJob() {
        ProductFacade.getInstance().getProductJob(mProId, new LoadingCallback<ArrayList<JobBaseBean>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                toShowProgressMsg("加载中...");
            }

            @Override
            public void onResponse(ArrayList<JobBaseBean> response) {
                // Results are appended to whatever the adapter already holds rather than replacing
                // it.
                mAdapter.addAll(response);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                showShortToast(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }

            @Override
            public TypeToken<ArrayList<JobBaseBean>> getTypeToken() {
                // Supplies the generic list type so the response can be parsed into JobBaseBean
                // objects.
                return new TypeToken<ArrayList<JobBaseBean>>() {
                };
            }
        });
    }

    class JobAdapter extends MultiItemQuickAdapter<JobBaseBean> {

        public JobAdapter(Context context) {
            super(context, R.layout.pro_clause_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, JobBaseBean item) {
            helper.setText3(android.R.id.content, item.Name);
            // Row parity selects the background colour: even adapter positions are white and odd
            // ones are light gray, with the spacer header not counted.
            helper.getConvertView().setBackgroundColor(helper.getPosition() % 2 == 0 ? getResources().getColor(R
                    .color.white) : getResources().getColor(R.color.color_gray_f9));
        }
    }
}
