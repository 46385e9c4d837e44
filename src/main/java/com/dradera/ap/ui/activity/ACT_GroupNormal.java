/*
 * Lists the user's ordinary groups on top of ACT_GroupBase and adds create, rename and delete
 * actions that go through mListPresenter and then either reload or patch the adapter. The
 * action-bar item with id 1 and the empty view's button both open GroupEditDialog with no group,
 * which creates one. modifyGroup opens the same dialog with an existing group. The dialog's choice
 * leads to addListGroup or updateListGroup, and their callbacks drive the dialog's loading and
 * error state through the shared mGroupDialog field. While the screen is resumed, a sticky
 * Sentinel event calls findAllGroupDetailsCount and refreshes the list. gotoAllGroupMemberList
 * fetches every group in a single page before opening ACT_GroupAllMembers.
 */
package com.dradera.ap.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.values.Sentinel;
import com.dradera.ap.widget.StatusController;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ACT_GroupNormal extends ACT_GroupBase {
    @ViewInject(R.id.pullListView)
    PullToRefreshListView mRefreshListView;

    @ViewInject(R.id.search_btn)
    View search_btn;

    /**
     * The screen is opened for a result only when the user is logged in; otherwise ACE_Login is
     * started with a plain startActivity, so requestCode is not used on that path.
     */
    public static void start(BaseActivity activity, int requestCode) {
        if (ApApplication.isLoggedIn())
            activity.startActivityForResultSafety(new Intent(activity, ACT_GroupNormal.class), requestCode);
        else
            activity.startActivity(ACE_Login.class);
    }

    /**
     * Two entries, modify then delete, each paired with its text color resource; they are added in
     * createViewed.
     */
    public ArrayList<ListDialog.ListItem> mModifyList = new ArrayList<>();

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        search_btn.setVisibility(View.GONE);
        mModifyList.add(new ListDialog.ListItem(R.string.modify, R.color.font_black_light));
        mModifyList.add(new ListDialog.ListItem(R.string.delete, R.color.color_red_light));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so events reach only the visible screen.
        // Because the subscription is sticky, the last posted Sentinel is delivered again on every
        // register, so each resume after such a post triggers a recount and refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onContentChange(Sentinel sentinel) {
        findAllGroupDetailsCount();
        autoRefresh();
    }

    @Override
    protected boolean showCustomEmptyView() {
        return true;
    }

    @Override
    protected boolean isInsure() {
        return false;
    }

    @Override
    public View getPullListView() {
        return mRefreshListView;
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        super.onCreateSupportOptionsMenu(menu);
        // Item id 1 is the value onOptionsItemSelected matches to open the create dialog.
        MenuItem menuItem = menu.add(0, 1, 0, R.string.create_group_list_actionbar);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showCreateDialog(null);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void gotoGroupMemberList(ActGroup e) {
        ACT_GroupMembers.start(this, e, 100);
    }

    @Override
    protected void modifyGroup(ActGroup e) {
        super.modifyGroup(e);
        // Any open list items are closed before the edit dialog appears over them.
        mAdapter.closeAllItems();
        showCreateDialog(e);
    }

    @Override
    protected void deleteGroup(final ActGroup actGroup) {
        super.deleteGroup(actGroup);
        // Deletion runs only from the right-hand confirm button; cancel just dismisses the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.showWarningWithButtons(null, getString(R.string.group_delete_alert_msg), getString(R.string.cancel), getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        mAdapter.closeAllItems();
                        delete(actGroup);
                    }
                }
        );

    }

    @Override
    protected StatusController.OnShowCallback getOnShowCallbackListener() {
        return new StatusController.OnShowCallback() {
            @Override
            public void onCallback(View view) {
                // The custom empty view's android.R.id.button1 opens the create dialog, so an
                // empty list still offers a way to add the first group.
                view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCreateDialog(null);
                    }
                });
            }
        };
    }

    /**
     * Holds the dialog most recently opened by showCreateDialog; request callbacks read it to
     * toggle loading and show errors, and it is set to null after a successful dismiss.
     */
    private GroupEditDialog mGroupDialog;

    private void showCreateDialog(final ActGroup group) {
        mGroupDialog = new GroupEditDialog(getActivity(), group);
        mGroupDialog.setCallback(new GroupEditDialog.GroupEditCallback() {
            @Override
            public void onClick(GroupEditDialog dialog, int position) {
                // Position 0 does nothing. For a new group, any other position submits it; for an
                // existing group, only position 1 renames it. Empty count text becomes 0,
                // otherwise it is parsed with Integer.valueOf, so "20" gives 20, and non-numeric
                // text throws NumberFormatException.
                if (position != 0) {
                    if (group == null) {
                        int count = TextUtils.isEmpty(dialog.getCount()) ? 0 : Integer.valueOf(dialog.getCount());
                        addListGroup(dialog.getName(), count);
                    } else {
                        if (position == 1) {
                            final String name = dialog.getName();
                            updateListGroup(name, group);
                        }
                    }
                }
            }
        });
        mGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mGroupDialog.show();
    }


    private void addListGroup(String name, int count) {
        mListPresenter.addListGroup(name, count, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed and the field cleared only if it is still showing.
                // Whatever mMultiUiHelper currently shows is then hidden, and autoRefresh reloads
                // the list so the new group appears.
                if (mGroupDialog.isShowing()) {
                    mGroupDialog.dismiss();
                    mGroupDialog = null;
                }
                if (mMultiUiHelper != null)
                    mMultiUiHelper.hideCurrent();
                autoRefresh();
            }

            @Override
            public void onPreExecute(String result) {
                mGroupDialog.setLoading(true);

            }

            @Override
            public void onError(String result, ApiError e) {
                mGroupDialog.setError(e.getMessage());
                mGroupDialog.setLoading(false);
            }

            @Override
            public void onFinished(String result) {
            }
        });
    }

    private void updateListGroup(final String name, final ActGroup group) {
        mListPresenter.updateListGroup(name, group.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mGroupDialog.isShowing()) {
                    mGroupDialog.dismiss();
                    mGroupDialog = null;
                }
                // A successful rename patches the ActGroup passed in and redraws the adapter
                // instead of reloading from the server.
                group.setName(name);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreExecute(String result) {
                mGroupDialog.setLoading(true);
            }

            @Override
            public void onError(String result, ApiError e) {
                mGroupDialog.setLoading(false);
                mGroupDialog.setError(e.getMessage());
            }

            @Override
            public void onFinished(String result) {
            }
        });
    }

    private void delete(final ActGroup group) {
        mListPresenter.deleteListGroup(group.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Counts are refreshed first. If the adapter still holds the group (matched by
                // ActGroup equality), it is removed locally and the empty view is shown once the
                // last group is gone; otherwise the whole list is reloaded.
                findAllGroupDetailsCount();

                if (mAdapter.getData().contains(group)) {
                    mAdapter.getData().remove(group);
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getData().isEmpty())
                        showEmptyView();
                } else {
                    autoRefresh();
                }
            }

            @Override
            public void onPreExecute(String result) {
                // Deletion progress uses the screen's loading view rather than a dialog, and
                // errors go to the pull-to-refresh failure state.
                showLoadingView(false);
            }

            @Override
            public void onError(String result, ApiError e) {
                setPullFailed(e.getMessage());
            }

            @Override
            public void onFinished(String result) {
                hideLoadingAndEmptyView();
            }
        });
    }

    @Override
    protected void gotoAllGroupMemberList() {
        // Page 1 with a page size of Integer.MAX_VALUE asks for every group in one request.
        mListPresenter.getListGroups(1, Integer.MAX_VALUE, new LoadingCallback<ListBaseBean<ActGroup>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingView(false);
            }

            @Override
            public void onResponse(ListBaseBean<ActGroup> response) {
                // A null response or null data only shows a "no data" toast; otherwise the groups
                // are copied into an ArrayList because ACT_GroupAllMembers.start takes that type.
                if (response == null || response.data == null) {
                    showShortToast("暂无数据");
                } else {
                    ArrayList<ActGroup> actGroups=new ArrayList<ActGroup>();
                    actGroups.addAll(response.data);
                    ACT_GroupAllMembers.start(getActivity(), actGroups);
                }
            }
            @Override
            public TypeToken<ListBaseBean<ActGroup>> getTypeToken() {
                // The anonymous TypeToken keeps the generic type so Gson can parse the body as
                // ListBaseBean<ActGroup>.
                return new TypeToken<ListBaseBean<ActGroup>>() {
                };
            }

            @Override
            public void onError(ApiError e) {
                super.onError(e);
                showShortToast(e.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                hideLoadingAndEmptyView();
            }
        });
    }
}
