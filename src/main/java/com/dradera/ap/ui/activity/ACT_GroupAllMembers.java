/*
 * Lists the members of all groups in one pull-to-refresh list, and each row can be swiped to
 * delete it or move it to another group. The groups passed to start() arrive as the "data" extra
 * and are kept in mGroups. That list feeds the move dialog and the lookup that maps a tapped
 * member to its group before opening ACT_GroupItemInfo. Loading, searching, moving and deleting
 * all go through the inherited GroupContactPresenter, and list results come back through setData.
 * Successful moves and deletes post a sticky Sentinel event on EventBus so that other subscribers
 * can react.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.adapter.SwipeQuickAdapter;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.dialog.GroupMemberMoveDialog;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.values.Sentinel;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.view.IndexableSideBar;
import com.dradera.request.ApiError;
import com.dradera.common.utils.AndroidUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ACT_GroupAllMembers extends ACT_GroupContactBase {

    /**
     * Filled from the intent in createViewed before the list is built and the first refresh
     * starts.
     */
    private ArrayList<ActGroup> mGroups;

    public static void start(BaseActivity activity, ArrayList<ActGroup> actGroups) {
        Intent intent = new Intent(activity, ACT_GroupAllMembers.class);
        // The "data" key must match the one read back in createViewed.
        intent.putParcelableArrayListExtra("data", actGroups);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_contact;
    }

    @ViewInject(R.id.pullListView)
    PullToRefreshListView mRefreshListView;

    SwipeQuickAdapter<GroupMemberInfo> mAdapter;

    @ViewInject(R.id.index)
    private IndexableSideBar mIndexableSideBar;

    @ViewInject(R.id.search_btn)
    private View mGoSearchBtn;

    @ViewInject(R.id.search_edit_frame)
    private View mSearchEditFrame;

    @ViewInject(R.id.cancel)
    private View mCancelBtn;

    @ViewInject(R.id.edit_query)
    private EditText mSearchEdit;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        // Read before initListView and autoRefresh, so row clicks and the move dialog see the
        // groups.
        mGroups = getIntent().getParcelableArrayListExtra("data");
        mGoSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Entering search mode swaps the search button for the edit frame and raises the
                // keyboard on the field.
                mGoSearchBtn.setVisibility(View.GONE);
                mSearchEditFrame.setVisibility(View.VISIBLE);
                mSearchEdit.setFocusable(true);
                AndroidUtils.showKeyboardAtView(getApplicationContext(), mSearchEdit);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel clears the field, restores the search button, hides the keyboard and has
                // the presenter drop the search results.
                mSearchEdit.setText("");
                mGoSearchBtn.setVisibility(View.VISIBLE);
                mSearchEditFrame.setVisibility(View.GONE);
                AndroidUtils.hideKeyboardForCurrentFocus(getApplicationContext(), mSearchEdit);
                mPresenter.clearSearchResult();
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean res = false;
                // Both the search action and IME_NULL (for example, a hardware Enter) count. The
                // event is reported as handled even when the keyword is empty, in which case
                // nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    String keyword = mSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
                        AndroidUtils.hideKeyboardForCurrentFocus(getApplicationContext(), v);
                        searchKeyWord(keyword);
                    }
                    res = true;
                }
                return res;
            }
        });
        // This screen has no side index, so the bar is hidden.
        mIndexableSideBar.setVisibility(View.GONE);
        initListView();
        autoRefresh();
    }

    private void initListView() {
        mAdapter = new SwipeQuickAdapter<GroupMemberInfo>(getApplicationContext(),
                R.layout.item_swipe_group_all_member) {

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipe;
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final GroupMemberInfo item) {
                // The row shows "name(nickname)" when a nickname exists and just the name
                // otherwise. The phone view is hidden when the telephone is empty.
                helper.setText3(R.id.name, item.getName() + (TextUtils.isEmpty(item.getNickname())
                        ? "" : "(" + item.getNickname() + ")"));
                helper.setText3(R.id.phone, item.getTelephone() == null ? "" : item.getTelephone());
                helper.setVisible(R.id.phone, !TextUtils.isEmpty(item.getTelephone()));
                helper.setText3(R.id.add_time, item.getCreateDateStr());
                helper.setOnClickListener2(R.id.btn_delete, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        showDeleteMemberDialog(item);
                    }
                });
                helper.setOnClickListener2(R.id.btn_modify, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The dialog gets the member's current group id and all groups. The value
                        // it returns goes to moveToOrtherGroup.
                        GroupMemberMoveDialog.show(getActivity(), item.getListGroupId(),
                                mGroups,
                                new GroupMemberMoveDialog.MoveCallback() {

                                    @Override
                                    public void onCallback(int which) {
                                        moveToOrtherGroup(item, which);
                                    }
                                });

                    }
                });
                // A sex value of 1 shows the man icon, and any other value shows the woman icon.
                helper.setImageResource2(R.id.sex,
                        item.getSex() == 1 ? R.drawable.ic_man : R.drawable.ic_women);
            }
        };

        // Single mode keeps at most one row swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberInfo item = mAdapter.getItem(position);
                // The row position is stored on the item before it is handed to the detail screen,
                // which is started with request code 100.
                item.setPosition(position);
                ActGroup g = null;
                // Linear search on the member's group id. If no group matches, g stays null and
                // null is passed on.
                for (ActGroup group : mGroups) {
                    if (group.getId() == item.getListGroupId()) {
                        g = group;
                        break;
                    }
                }
                ACT_GroupItemInfo.start(getActivity(), g, item, 100);
            }
        });
    }

    /**
     * index is the group id picked in GroupMemberMoveDialog. The presenter gets the member id, its
     * current group id and that index.
     */
    private void moveToOrtherGroup(final GroupMemberInfo info, final int index) {
        mPresenter.copyToOrherGroup(info.getId(), info.getListGroupId(), index,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        // The local item takes the new group id only after the server call
                        // succeeds, so a failed move leaves the row as it was.
                        info.setListGroupId(index);
                        EventBus.getDefault().postSticky(Sentinel.getInstance());
                        showShortToast("移动成功");
                    }

                    @Override
                    public void onPreExecute(String name) {
                        // The loading view shown here is hidden again in onFinished.
                        showLoadingView(false, "正在添加...");
                    }

                    @Override
                    public void onError(String name, ApiError error) {
                        showShortToast(error.getMessage());
                    }

                    @Override
                    public void onFinished(String name) {
                        hideLoadingAndEmptyView();
                    }
                });
    }

    @Override
    protected void showDeleteMemberDialog(final GroupMemberInfo info) {
        // Overrides the base dialog with a warning about deleting the member together with its
        // group's members. Confirming calls this class's own deleteMember, not the base one.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog
                .showWarningWithButtons(null, "删除该成员后，组中的成员将一并删除，是否确认删除?", getString(R.string.cancel),
                        getString(R.string.confirm), new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                                deleteMember(info);
                            }
                        });
    }

    private void deleteMember(final GroupMemberInfo info) {
        // Uses deleteAllListGroupDetail, whereas the base class deletes with
        // deleteListGroupDetail.
        mPresenter.deleteAllListGroupDetail(info.getId(), new ResultCallback<String>() {

            @Override
            public void onSuccess(String object) {
                showShortToast("删除成功");
                ApApplication.getAccountConfig().addGroupItem(true);
                // The row is removed locally first so the list updates at once. If that empties
                // it, the no-data view shows, and autoRefresh then reloads from the server.
                if (mAdapter.getData().contains(info)) {
                    mAdapter.getData().remove(info);
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getData().isEmpty()) {
                        onShowNoDataView();
                    }

                }
                autoRefresh();
                // deleteMemberSuccess posts the sticky Sentinel, and closeAllItems shuts any row
                // left swiped open.
                deleteMemberSuccess();
                mAdapter.closeAllItems();
            }

            @Override
            public void onPreExecute(String name) {

            }

            @Override
            public void onError(String name, ApiError error) {
                showShortToast(error.getMessage());
            }

            @Override
            public void onFinished(String name) {
                // No progress is opened in onPreExecute here. The progress message is only closed
                // when the request finishes.
                toCloseProgressMsg();
            }
        });
    }

    protected void searchKeyWord(String keyword) {
        // Search results come back through setData, the same way as a normal page load.
        mPresenter.searchMembersByWord(keyword);
    }

    @Override
    public void onPreExecute(String name) {

    }

    @Override
    public void onError(String name, ApiError error) {
        // List request errors only end the pull indicator. The error message is not shown.
        setPullOver();
    }

    @Override
    public void onFinished(String name) {

    }

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> listBaseBean) {
        super.setData(listBaseBean);
        // The pull indicator is ended only after the base class has taken the new data. A search
        // with no match (null) keeps the no-data view that the base class showed.
        if (listBaseBean != null) {
            setPullOver();
        }
    }

    @Override
    public View getPullListView() {
        return mRefreshListView;
    }

    @Override
    protected void deleteMemberSuccess() {
        // Adds the sticky Sentinel post to the base hook. It runs after each delete done through
        // this class's deleteMember.
        super.deleteMemberSuccess();
        EventBus.getDefault().postSticky(Sentinel.getInstance());
    }
}
