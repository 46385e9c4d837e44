/*
 * Lists the clauses of the product whose id arrives in the "pro_id" extra and opens the text of a
 * tapped clause. createViewed asks ProductFacade for the clause list, fills ClauseAdapter with the
 * master provisions and then the additional ones, and switches between the loading, empty and list
 * views. A tap looks up the clause by id through getProductClauseShowById, which opens ACT_Browse
 * with the returned text. On each resume the facade is tagged with this activity.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.bean.product.ClauseList;
import com.dradera.common.bean.product.ProDetailMoreClaim;
import com.dradera.common.bean.product.Provision;
import com.dradera.request.ApiError;

public class ACT_ProductClause extends ACT_Base {

    /**
     * Read from the "pro_id" extra, and -1 when the extra is absent.
     */
    private int mProId;
    private int mPlanId;
    @ViewInject(value = android.R.id.list)
    private ListView mListView;

    public static void start(BaseActivity activity, int proId, int planId) {
        Intent intent = new Intent(activity, ACT_ProductClause.class);
        intent.putExtra("pro_id", proId);
        intent.putExtra("plan_id", planId);
        activity.startActivitySafety(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so requests made while this screen is in front carry it as their
        // tag.
        ProductFacade.getInstance().setTag(this);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        mProId = getIntent().getIntExtra("pro_id", -1);

        ProductFacade.getInstance().getProductClause(mProId, new LoadingCallback<ClauseList>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }

            @Override
            public void onResponse(ClauseList clauseList) {
                // Master provisions are added first, so they appear above the additional ones in
                // the list.
                mAdapter.addData(clauseList.MasterProvision);
                mAdapter.addData(clauseList.AdditionalProvision);
                // The empty view shows only when both lists together added nothing; otherwise the
                // list replaces the loading view.
                if (mAdapter.isEmpty()) {
                    showEmptyView("", true);
                } else {
                    hideLoadingAndEmptyView();
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                // A failed request shows the same empty view as a result with no clauses.
                showEmptyView("", true);
            }
        });

        mAdapter = new ClauseAdapter(this);
        // A blank header one layout_padding tall gives top spacing. It also shifts click positions
        // by one relative to adapter indices.
        View header = new View(ACT_ProductClause.this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_padding)));
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView's wrapped adapter counts the header, so its count exceeds
                // mAdapter's. For example, with 3 clauses the wrapped count is 4: position 0 (the
                // header) becomes -1 and is ignored, and position 2 becomes clause index 1.
                int pos = position;
                if (parent.getAdapter().getCount() > mAdapter.getCount())
                    pos = pos - 1;
                if (pos < 0)
                    return;
                getProductClauseShowById(mAdapter.getItem(pos).Id);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_clause;
    }

    private ClauseAdapter mAdapter;

    /**
     * Binds each Provision to a pro_clause_list_item row that shows its Title.
     */
    public class ClauseAdapter extends YunBaseAdapter<Provision> {

        public ClauseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int type) {
            return R.layout.pro_clause_list_item;
        }

        @Override
        public AdapterViewHolder<Provision> getNewHolder(int type) {
            return new AdapterViewHolder<Provision>() {
                private TextView messageView;
                private View view , item_selector ;

                @Override
                public void initHolder(View convertView, int type) {
                    this.view = convertView ;
                    messageView = (TextView) convertView.findViewById(android.R.id.content);
                    item_selector = convertView.findViewById(R.id.item_selector) ;
                }

                @Override
                public void loadData(Provision itemData, int position) {
                    messageView.setText(itemData.Title);
                    // Even positions get a white background and odd ones color_gray_f9, giving
                    // alternating stripes.
                    view.setBackgroundColor(position % 2 == 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray_f9) ) ;
                }
            };
        }
    }

    /**
     * Shows a progress message while the clause is loading and opens ACT_Browse with the clause's
     * Material.Text on success. The progress message is closed in onFinished rather than in
     * onResponse.
     */
    private void getProductClauseShowById(int clauseId) {
        ProductFacade.getInstance().getProductClauseShowById(clauseId, new LoadingCallback<ProDetailMoreClaim>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                toShowProgressMsg("加载中...");
            }

            @Override
            public void onResponse(ProDetailMoreClaim bean) {
                ACT_Browse.start(getActivity(), getResources().getString(R.string.insure_clause_content), bean.Material.Text, 1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }
        });
    }
}
