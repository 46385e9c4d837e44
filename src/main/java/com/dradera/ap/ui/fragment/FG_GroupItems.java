/*
 * Shows the members of one group in a paged pull-to-refresh list loaded from ListGroupFacade. The
 * group arrives as a Parcelable argument set by getInstance. Tapping a member opens the member
 * detail screen, and a long press offers modify or delete. Changes come back through
 * onActivityResult, onChangeData and the delete callback, which either patch the adapter locally
 * or reload. The member count, or a flag, is reported to the host through onCallback.
 */
package com.dradera.ap.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.ACT_GroupItemInfo;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.request.ApiError;

import java.util.ArrayList;

public class FG_GroupItems extends APBaseListFragment<GroupMemberInfo> {
    private GroupItemAdapter mItemAdapter;
    private ListGroupFacade mApi = new ListGroupFacade();

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView mPullListView;

    /**
     * Read from the arguments in viewCreated. When it is null, the list gets no adapter, no
     * listeners and no load.
     */
    private ActGroup mGroup;

    /**
     * Stores the group under the "data" key, which viewCreated reads back.
     */
    public static FG_GroupItems getInstance(ActGroup group) {
        FG_GroupItems fragment = new FG_GroupItems();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before viewCreated runs, so the adapter exists when it is attached to the
        // list.
        mItemAdapter = new GroupItemAdapter(getContext());
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);

        mGroup = getArguments().getParcelable("data");

        if (mGroup != null) {
            setAdapter(mItemAdapter);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Stamps the row index into the item, so a result returned from the detail
                    // screen can say which row to drop.
                    mItemAdapter.getItem(position).setPosition(position);
                    ACT_GroupItemInfo.start(getContext(), mGroup, mItemAdapter.getItem(position), 100);
                }
            });

            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final GroupMemberInfo info = mItemAdapter.getItem(position);
                    ListDialog dialog = new ListDialog(getContext());
                    dialog.setData(mModifyList).setTag(info).setOnItemClickListener(new ListDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(ListDialog dlg, ListDialog.ListItem item, int position) {

                            // Indexes follow mModifyList: 0 is modify, and any other index is
                            // delete, which asks for confirmation first.
                            if (position == 0) {
                                modify(info);
                            } else {
                                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                                confirmDialog.showWarningWithButtons(null,
                                        "您确定要删除该成员?",
                                        getString(R.string.cancel),
                                        getString(R.string.confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                confirmDialog.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                                delete(info);
                                            }
                                        });

                            }
                            // Closes the list dialog right after the choice; the confirm dialog
                            // stays open on its own.
                            dlg.dismiss();
                        }
                    }).show();
                    return true;
                }
            });

            mApi.setTag(this);
            autoRefresh();
        }
    }

    /**
     * Shared by all instances and filled once in the static block. Its order defines the
     * long-press choices and the indexes checked in the item click.
     */
    private static ArrayList<ListDialog.ListItem> mModifyList = new ArrayList<>();

    static {
        mModifyList.add(new ListDialog.ListItem(R.string.modify, R.color.font_black_light));
        mModifyList.add(new ListDialog.ListItem(R.string.delete, R.color.color_red_light));
    }

    private void delete(final GroupMemberInfo info) {
        toShowProgressMsg("正在删除...", true);
        mApi.deleteListGroupDetail(info.getId(), new LoadingCallback<String>() {
            @Override
            public void onResponse(String s) {
                showShortToast("删除成功");
                // After a successful delete the host is told with true, the row is removed locally
                // if it is still present, and the list is then reloaded from the server.
                ApApplication.getAccountConfig().addGroupItem(true);
                onCallback(true);
                if (mAdapter.getData().contains(info)) {
                    mAdapter.getData().remove(info);
                    mAdapter.notifyDataSetChanged();
                }

                autoRefresh();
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
        });
    }

    private void modify(GroupMemberInfo info) {
        ACT_GroupItemInfo.start(getContext(), mGroup, info, 100);
    }

    @Override
    public void requestNetData() {
        // Fetches the page given by mCurrentPage, passes the page data and the total to the base
        // class, and reports the total to the host. A null body changes nothing.
        mApi.getListGroupDetails(mGroup.getId(), mCurrentPage, new LoadingCallback<ListBaseBean<GroupMemberInfo>>() {
            @Override
            public void onResponse(ListBaseBean<GroupMemberInfo> listBaseBean) {
                if (listBaseBean != null) {
                    notifyDataSetChanged(listBaseBean.data, listBaseBean.total);

                    onCallback(listBaseBean.total);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                setPullFailed(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull indicator and makes the list visible once the request finishes.
                setPullOver();
                getPullListView().setVisibility(View.VISIBLE);
            }

            @Override
            public TypeToken<ListBaseBean<GroupMemberInfo>> getTypeToken() {
                // Gson needs the full generic type, which erasure would otherwise lose, to parse
                // the paged member list.
                return new TypeToken<ListBaseBean<GroupMemberInfo>>() {
                };
            }
        });

    }

    @Override
    protected String getEmptyMessage() {
        return "暂无成员，可立即邀人加入";
    }

    @Override
    public View getPullListView() {
        return mPullListView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }

    @Override
    public void onChangeData(Object data) {
        super.onChangeData(data);

        // Any Boolean payload, true or false, triggers a reload; other data is left to the base
        // class.
        if (data != null && data instanceof Boolean) {
            autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying a "data" member is treated as a removal. The entry at the position
        // stamped on click is dropped if that index is still in range, then the total and count
        // are updated. requestCode and resultCode are not checked, so any other return, including
        // a cancelled one, reloads the list.
        if (data != null && data.hasExtra("data")) {
            GroupMemberInfo info = (GroupMemberInfo) data.getSerializableExtra("data");
            if (!mAdapter.getData().isEmpty()&&info.getPosition() < mAdapter.getData().size()) {
                    mAdapter.getData().remove(info.getPosition());
                    mAdapter.notifyDataSetChanged();
            }
            setDataTotal(mAdapter.getCount());
            // When the last row is gone, the pull state is closed here, because no reload follows.
            if (mAdapter.getCount() == 0) {
                setPullOver();
            }
            onCallback(mAdapter.getCount());
        } else {
            autoRefresh();
        }
    }

    class GroupItemAdapter extends MultiItemQuickAdapter<GroupMemberInfo> {

        public GroupItemAdapter(Context context) {
            super(context, R.layout.group_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GroupMemberInfo item) {
            helper.setText3(R.id.group_name, item.getName());
            helper.setText3(R.id.group_mobile, item.getTelephone());
            // add_group is a format string filled with the member's creation date.
            helper.setText3(R.id.group_name_remark, getString(R.string.add_group, item.getCreateDateStr()));
        }
    }

}
