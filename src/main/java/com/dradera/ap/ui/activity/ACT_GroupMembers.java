/*
 * Shows the members of one group, received as a Parcelable in the "data" extra, in a
 * pull-to-refresh list of swipeable rows under a header with the group name, creation date and
 * member count. Tapping a row, or the add button, opens ACT_GroupItemInfo with request code 100.
 * An OK result for that code posts a sticky Sentinel event and reloads the list. The options menu
 * either renames the group, which sets isChanged so that a back press returns RESULT_OK, or
 * deletes the group after a confirmation, which returns the group and finishes. The other buttons
 * email an export of the list or open the invite screen.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.adapter.SwipeQuickAdapter;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.dialog.GroupSendEmailDialog;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.ui.fragment.FG_GroupList;
import com.dradera.ap.values.Sentinel;
import com.dradera.ap.widget.StatusController;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.request.ApiError;

import org.greenrobot.eventbus.EventBus;

public class ACT_GroupMembers extends ACT_GroupContactBase implements View.OnClickListener {

    private ActGroup mActGroup;

    @ViewInject(value = R.id.pullListView)
    PullToRefreshListView mRefreshListView;

    @ViewInject(value = R.id.group_name)
    TextView mGroupName;

    @ViewInject(value = R.id.group_create_time)
    TextView mGroupCreateTime;

    @ViewInject(value = R.id.count)
    TextView mGroupMemberCount;

    @ViewInject(value = R.id.invi_add_into)
    View mBtnInviAddInto;

    @ViewInject(value = R.id.send_2_email)
    View mBtnSendEmail;

    @ViewInject(value = R.id.add_member)
    View mBtnAddMember;

    private GroupEditDialog mGroupDialog;


    /**
     * Does nothing when intTag is null. createViewed reads the extra without a null check, so any
     * launch must supply it.
     */
    public static void start(BaseActivity context, ActGroup intTag, int requestCode) {
        if (intTag != null) {
            Intent it = new Intent(context, ACT_GroupMembers.class);
            it.putExtra("data", intTag);
            context.startActivityForResultSafety(it, requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_member_list;
    }

    @ViewInject(value = R.id.top_layout)
    View top_layout;

    @ViewInject(value = R.id.bottom_layout)
    View bottom_layout;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        // This must come first, because setCount, getGroupId and every later call read mActGroup.
        mActGroup = getIntent().getParcelableExtra("data");
        mGroupName.setText(mActGroup.getName());
        mGroupCreateTime.setText(mActGroup.getCreateDateStr());

        mBtnInviAddInto.setOnClickListener(this);
        mBtnSendEmail.setOnClickListener(this);
        mBtnAddMember.setOnClickListener(this);

        initListView();
        // Runs after initListView, so the adapter is already in place when the first data arrives.
        autoRefresh();
    }

    /**
     * Fills group_number with the given count and the group's total, for example 3 and 10.
     */
    private void setCount(int count) {
        mGroupMemberCount.setText(getString(R.string.group_number, count, mActGroup.getTotalNumber()));
    }

    /**
     * Set only after a successful rename. A back press then reports RESULT_OK instead of the
     * default result.
     */
    private boolean isChanged = false;

    @Override
    public void onBackPressed() {
        if (isChanged) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    SwipeQuickAdapter<GroupMemberInfo> mAdapter;

    private void initListView() {
        // Uses the application context rather than the activity.
        mAdapter = new SwipeQuickAdapter<GroupMemberInfo>(getApplicationContext(), R.layout.item_swipe_group_member) {
            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipe;
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final GroupMemberInfo item) {
                // Appends the nickname in parentheses only when it is non-empty. Name "A" with
                // nickname "B" shows "A(B)", and a null or empty nickname shows just "A".
                helper.setText3(R.id.name, item.getName() + (TextUtils.isEmpty(item.getNickname()) ? "" : ("(" + item.getNickname() + ")")));
                // A null phone is shown as an empty string, and the next line hides the view
                // whenever the phone is null or empty.
                helper.setText3(R.id.phone, item.getTelephone() == null ? "" : item.getTelephone());
                helper.setVisible(R.id.phone, !TextUtils.isEmpty(item.getTelephone()));
                helper.setText3(R.id.add_time, item.getCreateDateStr());
                helper.setOnClickListener2(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteMemberDialog(item);
                    }
                });
                // Only a sex value of exactly 1 selects ic_man. Null and every other value select
                // ic_women.
                helper.setImageResource2(R.id.sex, item.getSex() != null && item.getSex() == 1 ? R.drawable.ic_man : R.drawable.ic_women);
            }
        };
        // Single mode keeps at most one row swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        setAdapter(mAdapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberInfo item = mAdapter.getItem(position);
                // Records the row position on the item before it is passed to the detail screen.
                item.setPosition(position);
                // Request code 100 matches the check in onActivityResult, so edits made there
                // trigger a reload.
                ACT_GroupItemInfo.start(getActivity(), mActGroup, item, 100);
            }
        });
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "编辑").setIcon(R.drawable.action_more), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (1 == item.getItemId()) {
            new ListDialog(getActivity()).setData(FG_GroupList.mModifyList).setTag(mActGroup).setOnItemClickListener(new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(ListDialog dialog, ListDialog.ListItem item, int pos) {
                    dialog.dismiss();
                    // Position 0 renames the group. Any other position asks for confirmation
                    // before deleting, and cancelling only dismisses that dialog.
                    if (pos == 0) {
                        modifyGroupName(mActGroup);
                    } else {
                        final ConfirmDialog dialog1 = new ConfirmDialog(getActivity());
                        dialog1.showWarningWithButtons(null, getString(R.string.group_delete_alert_msg), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                deleteGroup(mActGroup);
                            }
                        });
                    }
                }
            }).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getGroupId() {
        // Read by the base class. It is valid only after createViewed has set mActGroup.
        return mActGroup.getId();
    }

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> data) {
        super.setData(data);
        // The count comes from the server's total for the page data, and null data shows 0.
        setCount(data != null ? data.total : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The event is sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(Sentinel.getInstance());
                autoRefresh();//autoRefresh 还是更新的下, （关于组别详情的一些改变）
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_2_email:
                GroupSendEmailDialog.show(getActivity(), new GroupSendEmailDialog.SendCallback() {
                    @Override
                    public void onSend(String email) {
                        sendToEmail(email);
                    }
                });
                break;
            case R.id.add_member:
                // Uses the same request code 100, so adding a member also posts the event and
                // reloads.
                ACT_GroupItemInfo.start(getActivity(), mActGroup, 100);
                break;
            case R.id.invi_add_into:
                ACT_InvitedJoin.start(getActivity(), mActGroup);
                break;
        }
    }

    @Override
    protected void deleteMemberSuccess() {
        super.deleteMemberSuccess();
        // After a deletion the count uses the rows now held by the adapter, not a server total.
        setCount(mAdapter.getCount());
    }

    private void sendToEmail(String email) {
        // The loading view is shown before the request and hidden when it finishes. A failure
        // shows the error message as a toast.
        mPresenter.exportListGroupdetail(mActGroup.getId(), email, new ResultCallback<String>() {

            @Override
            public void onSuccess(String t) {
                showShortToast("导出成功，请查收邮件!");
            }

            @Override
            public void onPreExecute(String t) {
                showLoadingView(false, "正在发送...");
            }

            @Override
            public void onFinished(String t) {
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(String t, ApiError error) {
                showShortToast(error.getMessage());
            }
        });
    }

    private void modifyGroupName(final ActGroup info) {
        mGroupDialog = new GroupEditDialog(getActivity(), info);
        mGroupDialog.setCallback(new GroupEditDialog.GroupEditCallback() {

            @Override
            public void onClick(final GroupEditDialog dialog, int which) {
                // Only which == 1 sends the update. Any other value does nothing here.
                if (which == 1) {
                    final String name = dialog.getName();
                    mPresenter.updateListGroup(name, info.getId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String t) {
                            // On success the dialog closes, and the local group object and the
                            // header both take the new name.
                            mGroupDialog.dismiss();
                            ApApplication.getAccountConfig().addGroupItem(true);
                            EventBus.getDefault().postSticky(Sentinel.getInstance());
                            mActGroup.setName(name);
                            mGroupName.setText(name);
                            isChanged = true;
                        }

                        @Override
                        public void onPreExecute(String t) {
                            mGroupDialog.setLoading(true);
                        }

                        @Override
                        public void onFinished(String t) {
                        }

                        @Override
                        public void onError(String t, ApiError error) {
                            // On failure the dialog stays open with the error and stops loading,
                            // so the name can be sent again. onFinished is empty, so loading is
                            // cleared here or by the dismissal on success.
                            mGroupDialog.setError(error.getMessage());
                            mGroupDialog.setLoading(false);
                        }
                    });
                }
            }
        });
        mGroupDialog.show();
    }

    private void deleteGroup(ActGroup info) {
        mPresenter.deleteListGroup(info.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                EventBus.getDefault().postSticky(Sentinel.getInstance());
                Intent intent = new Intent();
                // The deleted group goes back under "data" with RESULT_OK before the screen
                // closes.
                intent.putExtra("data", mActGroup);
                setResult(RESULT_OK, intent);
                finish();//删除组别  要关闭当前页面
            }

            @Override
            public void onPreExecute(String t) {
                showLoadingView(false);
            }

            @Override
            public void onFinished(String t) {
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(String t, ApiError error) {
                showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public View getPullListView() {
        return mRefreshListView;
    }

    @Override
    public void onPreExecute(String requestTag) {

    }

    @Override
    public void onFinished(String requestTag) {
        // Each list request ends the pull gesture, and onError marks it failed with the error
        // message.
        setPullOver();
    }

    @Override
    public void onError(String requestTag, ApiError error) {
        setPullFailed(error.getMessage());
    }

    private StatusController getEmptyFactory() {
        return new StatusController(getApplicationContext(), getPullListView()) {
            @Override
            public View getView(Context context) {
                // Inflates fg_group_list_empty with no parent as the status view laid over the
                // pull list.
                return ACT_GroupMembers.this.getLayoutInflater().inflate(R.layout.fg_group_list_empty, null);
            }
        };
    }
}
