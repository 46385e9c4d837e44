/*
 * Base screen for a swipeable list of groups with a header that shows the total member count.
 * createViewed builds the adapter, starts the count request and the first page load, and wires
 * taps on rows and on the header to the subclass's navigation methods. Pages are fetched through
 * GroupListPresenter using mCurrentPage, and results return through setData, onError and
 * onFinished. An empty or missing result shows a custom empty view through StateManager.
 * Subclasses decide through isInsure whether rows can be swiped to modify or delete.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.dradera.ap.R;
import com.dradera.ap.adapter.SwipeQuickAdapter;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.ui.persenter.GroupListPresenter;
import com.dradera.ap.widget.StateManager;
import com.dradera.ap.widget.StatusController;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.request.ApiError;

public abstract class ACT_GroupBase extends APBaseListActivity<ActGroup> implements ListDataCallback<ActGroup> {

    protected SwipeQuickAdapter<ActGroup> mAdapter;

    protected StateManager mMultiUiHelper;

    /**
     * Built with this activity as the callback, so list results arrive in setData, onError and
     * onFinished.
     */
    protected final GroupListPresenter mListPresenter = new GroupListPresenter(this);

    private TextView group_info_count;

    private View top_layout;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        group_info_count = (TextView) findViewById(R.id.group_info_count);
        top_layout = (View) findViewById(R.id.top_layout);
        // Registers a single status named "empty", which showEmptyView later shows by that same
        // name.
        mMultiUiHelper = new StateManager.StatusBuilder().addStatus("empty",
                getEmptyFactory()).build();
        mAdapter = new SwipeQuickAdapter<ActGroup>(getApplicationContext(),
                R.layout.item_group_item) {

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipe;
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final ActGroup item) {
                helper.setText3(R.id.group_name, item.getName());
                helper.setText3(R.id.group_create_time, item.getCreateDateStr());
                helper.setText3(R.id.group_p_count,
                        getString(R.string.group_number, item.getExistNumber(), item.getTotalNumber()));
                ((SwipeLayout) helper.getView(getSwipeLayoutResourceId(0))).setSwipeEnabled(!isInsure());
                // The buttons get listeners only when swiping is enabled, since they cannot be
                // reached otherwise.
                if (!isInsure()) {
                    helper.setOnClickListener2(R.id.btn_modify, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            modifyGroup(item);
                        }
                    });
                    helper.setOnClickListener2(R.id.btn_delete, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteGroup(item);
                        }
                    });
                }
            }
        };
        mAdapter.setMode(Attributes.Mode.Single);
        setAdapter(mAdapter);
        // The count request and the first page load start only after the adapter is set on the
        // list.
        findAllGroupDetailsCount();
        autoRefresh();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActGroup item = mAdapter.getItem(position);
                gotoGroupMemberList(item);
            }
        });
        top_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoAllGroupMemberList();
            }
        });
    }

    /**
     * 查询共用条数
     */
    protected final void findAllGroupDetailsCount() {
        mListPresenter.findAllGroupDetailsCount(new ResultCallback<ListBaseBean<Void>>() {

            @Override
            public void onSuccess(ListBaseBean<Void> object) {
                // The header shows the total followed by 人, so a total of 12 gives "12人". Errors
                // leave the text unchanged.
                if (object != null) {
                    group_info_count.setText(object.total + "人");
                }
            }

            @Override
            public void onPreExecute(String name) {

            }

            @Override
            public void onError(String name, ApiError error) {

            }

            @Override
            public void onFinished(String name) {

            }
        });
    }

    /**
     * Hooks called from the row buttons. They do nothing here, and subclasses override them.
     */
    protected void modifyGroup(ActGroup group) {

    }

    protected void deleteGroup(ActGroup group) {

    }

    protected abstract boolean isInsure();

    protected abstract void gotoAllGroupMemberList();

    protected abstract void gotoGroupMemberList(ActGroup group);

    @Override
    public void requestNetData() {
        // Requests the page numbered mCurrentPage, which the base list activity tracks.
        mListPresenter.getListGroups(mCurrentPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_listview;
    }

    protected final void showEmptyView() {
        // Shown only when showCustomEmptyView() allows it. getOnShowCallbackListener supplies an
        // optional callback, which is null by default.
        if (showCustomEmptyView()) {
            mMultiUiHelper.showStatus("empty", getOnShowCallbackListener());
        }
    }

    protected StatusController.OnShowCallback getOnShowCallbackListener() {
        return null;
    }

    @Override
    public void setData(ListBaseBean<ActGroup> listBaseBean) {
        // A null result or a total of 0 or less shows the empty view and leaves the adapter alone.
        // Otherwise the empty status is hidden and the adapter gets the page data and the total.
        if (null == listBaseBean || listBaseBean.total <= 0) {
            showEmptyView();
        } else {
            mMultiUiHelper.hideCurrent();
            notifyDataSetChanged(listBaseBean.data, listBaseBean.total);
            if (listBaseBean.total <= 0) {
                showEmptyView();
            }
        }
    }

    @Override
    public void onPreExecute(String name) {

    }

    @Override
    public void onError(String name, ApiError error) {
        // The pull failure carries the server's message.
        setPullFailed(error.getMessage());
    }

    @Override
    public void onFinished(String name) {
        setPullOver();
    }

    private StatusController getEmptyFactory() {
        // The empty view is laid over the pull list view and inflated from fg_group_list_empty.
        return new StatusController(getApplicationContext(), getPullListView()) {

            @Override
            public View getView(Context context) {
                return getLayoutInflater().inflate(R.layout.fg_group_list_empty, null);
            }
        };
    }
}
