/*
 * Shows a paged, pull-to-refresh list of groups loaded through ListGroupFacade into
 * GroupListAdapter, in one of two modes set by the "insure" and "h5_add" arguments that onAttach
 * reads. In management mode a tap opens the group's items, a long press offers modify or delete,
 * and an options-menu item asks the host to create a group. In insure mode a tap opens a screen
 * for choosing from the group, and that screen also gets the JsGroupSelectData argument when
 * "h5_add" is set. Every page load goes through the shared mHttpHandler callback, and results from
 * the started screens come back through onActivityResult.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.ui.activity.ACT_GroupItems;
import com.dradera.ap.ui.activity.ACT_InsuredFromGroupItems;
import com.dradera.ap.ui.activity.ACT_JsInsuredFromGroupItems;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

import java.util.ArrayList;

public class FG_GroupList extends APBaseListFragment<ActGroup> {
    /**
     * Request codes passed to the started screens: REQUEST_ITEM_LIST in management mode,
     * REQUEST_SELECT_ITEM in both insure paths.
     */
    public static final int REQUEST_ITEM_LIST = 100;
    public static final int REQUEST_SELECT_ITEM = 101;

    private GroupListAdapter mAdapter;
    private ListGroupFacade mListGroupApi = new ListGroupFacade();
    /**
     * Kept in a field so the update callback and the dismiss listener can reach the dialog that is
     * currently shown.
     */
    private GroupEditDialog mGroupDialog;

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;

    private boolean isInsure = false;
    private boolean isH5Add = false;
    /**
     * Shared by every instance; index 0 is modify and index 1 is delete, which matches the
     * position check in the long-press handler.
     */
    public static ArrayList<ListDialog.ListItem> mModifyList = new ArrayList<>();

    static {
        mModifyList.add(new ListDialog.ListItem(R.string.modify, R.color.font_black_light));
        mModifyList.add(new ListDialog.ListItem(R.string.delete, R.color.color_red_light));
    }


    /**
     * Sets no "h5_add" key, so onAttach falls back to false.
     */
    public static FG_GroupList getInstance(boolean isInsure) {
        FG_GroupList fgGroupList = new FG_GroupList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("insure", isInsure);
        fgGroupList.setArguments(bundle);
        return fgGroupList;
    }


    /**
     * The data is stored under "data" and is read back in the click handler only when both insure
     * and h5_add are true.
     */
    public static FG_GroupList getInstance(boolean isInsure, JsGroupSelectData data) {
        FG_GroupList fgGroupList = new FG_GroupList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("insure", isInsure);
        bundle.putBoolean("h5_add", true);
        bundle.putSerializable("data", data);
        fgGroupList.setArguments(bundle);
        return fgGroupList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // With no arguments both flags keep their false defaults, which gives management mode.
        if (getArguments() != null) {
            isInsure = getArguments().getBoolean("insure", false);
            isH5Add = getArguments().getBoolean("h5_add", false);
        }

        // Only management mode has the create menu item.
        if (!isInsure) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when viewCreated attaches it.
        mAdapter = new GroupListAdapter(getContext());
        mListGroupApi.setTag(this);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        setAdapter(mAdapter);
        // The adapter is attached before the first refresh so that loaded rows have a target.
        autoRefresh();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActGroup actGroup = mAdapter.getItem(position);
                // Stores the row index on the group so the started screen can send it back, and
                // onActivityResult removes the row at that index.
                actGroup.setPosition(position);
                if (isInsure) {
                    if (isH5Add) {
                        JsGroupSelectData jsGroupSelectData = (JsGroupSelectData) getArguments().getSerializable("data");
                        ACT_JsInsuredFromGroupItems.start(getContext(), actGroup, jsGroupSelectData, REQUEST_SELECT_ITEM);
                    } else {
                        ACT_InsuredFromGroupItems.start(getContext(), actGroup, REQUEST_SELECT_ITEM);
                    }
                } else {
                    ACT_GroupItems.start(getContext(), actGroup, REQUEST_ITEM_LIST);
                }
            }
        });

        if (!isInsure) {
            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final ActGroup actGroup = mAdapter.getItem(position);
                    new ListDialog(getContext()).setData(mModifyList).setTag(actGroup).setOnItemClickListener(new ListDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(ListDialog dialog, ListDialog.ListItem listItem, int position) {
                            dialog.dismiss();
                            // Position 0 opens the edit dialog; any other position asks for
                            // confirmation before deleting.
                            if (position == 0) {
                                modify(actGroup);
                            } else {
                                final ConfirmDialog dialog1 = new ConfirmDialog(getContext());
                                dialog1.showWarningWithButtons(null, getString(R.string.group_delete_alert_msg),
                                        getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                                delete(actGroup);
                                            }
                                        });
                            }
                        }
                    }).show();
                    // Returning true consumes the long press, so the normal item click does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    private void modify(final ActGroup actGroup) {
        mGroupDialog = new GroupEditDialog(getContext(), actGroup);
        mGroupDialog.setCallback(new GroupEditDialog.GroupEditCallback() {
            @Override
            public void onClick(GroupEditDialog dialog, int which) {
                // Only which == 1 sends the rename; any other value does nothing here.
                if (which == 1) {
                    final String name = dialog.getName();
                    // The dialog is passed as the request's last argument, and the dismiss
                    // listener cancels requests by that same dialog, so closing it drops a pending
                    // update.
                    mListGroupApi.updateListGroup(name, actGroup.getId(), new LoadingCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            mGroupDialog.dismiss();
                            // The name is updated locally for immediate display, and autoRefresh
                            // then reloads the list from the server.
                            actGroup.setName(name);
                            mAdapter.notifyDataSetChanged();
                            autoRefresh();
                        }

                        @Override
                        public void onError(ApiError error) {
                            // The dialog stays open and shows the server's message so the user can
                            // correct the name and retry.
                            mGroupDialog.setError(error.getMessage());
                        }
                    }, mGroupDialog);
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListGroupApi.cancelRequests(mGroupDialog);
            }
        });

        mGroupDialog.show();
    }

    private void delete(final ActGroup actGroup) {
        mListGroupApi.deleteListGroup(actGroup.getId(), new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the loading view while the delete request runs; onFinished hides it again.
                showLoadingView(false);
            }

            @Override
            public void onResponse(String response) {
                // The contains check skips removal if the group is no longer in the loaded data,
                // for example after a reload.
                if (mAdapter.getData().contains(actGroup)) {
                    mAdapter.getData().remove(actGroup);
                    mAdapter.notifyDataSetChanged();
                }
                autoRefresh();
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                setPullFailed(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either outcome, so the loading view never stays up.
                hideLoadingAndEmptyView();
            }
        });
    }

    @Override
    public void onCreateSupportOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the id that onOptionsItemSelected matches.
        MenuItem item = menu.add(0, 1, 0, R.string.create_group_list_actionbar);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateSupportOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 1) {
            // Code 10 asks the host to start group creation, the same code the empty-list
            // fragment's button sends.
            onCallback(10);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void requestNetData() {
        // Skips the request while one is already in flight; all pages share mHttpHandler, so
        // overlapping loads would share one handler.
        if (!mHttpHandler.isLoading()) {
            mListGroupApi.getListGroupsByPage(mCurrentPage, (RequestCallback) mHttpHandler);
        }
    }

    private void pullDownComplete() {
        // Labels the pull header with the current time in year-month-day hour:minute:second form.
        pullListView.setLastUpdatedLabel(AppUtils.getDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.now()));
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();

        // Paging ends once the loaded rows reach the server total; for example, total 25 with 25
        // rows loaded gives false, while 20 rows loaded gives true.
        if (mAdapter != null && getDataTotal() <= mAdapter.getCount()) {
            pullListView.setHasMoreData(false);
        } else {
            pullListView.setHasMoreData(true);
        }
    }

    private void pullUpComplete() {
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public View getPullListView() {
        return pullListView;
    }

    @Override
    public void onChangeData(Object obj) {
        super.onChangeData(obj);

        // Only a Boolean payload triggers a reload; onActivityResult sends true when no result
        // intent comes back.
        if (obj != null && obj instanceof Boolean) {
            autoRefresh();
        }
    }

    /**
     * Gson parses each page as ListBaseBean<ActGroup> using the TypeToken below; the fragment's
     * own notifyDataSetChanged receives the rows together with the total.
     */
    private LoadingCallback mHttpHandler = new LoadingCallback<ListBaseBean<ActGroup>>() {
        @Override
        public void onResponse(ListBaseBean<ActGroup> response) {
            // A non-empty page is handed on together with the total. An empty page ends paging in
            // insure mode, and in management mode it sends code 11 so the host can react to an
            // empty list.
            if (response != null && !response.data.isEmpty()) {
                notifyDataSetChanged(response.data, response.total);
            } else if(isInsure) {
                setPullOver();
            } else {
                onCallback(11);
            }

            // Runs after every response, so the pull indicators reset and the has-more flag is
            // recomputed.
            pullDownComplete();
        }

        @Override
        public void onError(ApiError error) {
            super.onError(error);
            setPullFailed(error.getMessage());
            // Both indicators are reset, because the failed load may have been a pull-down or a
            // pull-up.
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
        }

        @Override
        public TypeToken<ListBaseBean<ActGroup>> getTypeToken() {
            return new TypeToken<ListBaseBean<ActGroup>>() {

            };
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // A returned group in the "data" extra means that row should leave the list. For
            // example, with 5 rows a position of 3 removes the fourth row, while a position of 5
            // removes nothing.
            if (data.hasExtra("data")) {
                final ActGroup actGroup = data.getParcelableExtra("data");
                if (!mAdapter.getData().isEmpty() && actGroup.getPosition()< mAdapter.getData().size()) {
                    mAdapter.getData().remove(actGroup.getPosition());
                    mAdapter.notifyDataSetChanged();
                }

                // Once the last row has gone, code 11 is sent, as for an empty first page.
                if (mAdapter.getCount() == 0) {
                    onCallback(11);
                }
            }
        } else {
            // With no result intent, the list simply reloads.
            onChangeData(true);
        }
    }

    /**
     * Binds each group's name and a remark line that formats its existing and total member counts
     * into the group_number string.
     */
    class GroupListAdapter extends MultiItemQuickAdapter<ActGroup> {

        public GroupListAdapter(Context context) {
            super(context, R.layout.group_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ActGroup item) {
            helper.setText3(R.id.group_name, item.getName());
            helper.setText3(R.id.group_name_remark, getString(R.string.group_number, item.getExistNumber(), item.getTotalNumber()));
        }
    }
}
