/*
 * Shows one group's header (name, member counts, creation date) above an FG_GroupItems fragment,
 * and lets the user rename or delete the group from a menu. Rename and delete both go through
 * ListGroupFacade. A successful rename updates mGroup and the header in place and sets isChanged.
 * A successful delete returns the group to the caller with RESULT_OK and finishes. Both successes
 * also call addGroupItem(true) on the account config, a flag that ACT_GroupList reads when its
 * request 100 returns OK.
 */
package com.dradera.ap.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.ui.fragment.FG_GroupItems;
import com.dradera.ap.ui.fragment.FG_GroupList;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseFragment;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.request.ApiError;

/**
 * 分组详情
 */
public class ACT_GroupItems extends ACT_Base implements View.OnClickListener, BaseFragment.CallbackListener {

    /**
     * Request code passed to ACT_GroupItemInfo; onActivityResult forwards a result to the fragment
     * only for this code.
     */
    public static final int REQUEST_INFO = 100;
    /**
     * Becomes true after a rename or an OK result from the item-info screen; a fragment callback
     * with a Boolean can set it either way. When true, back reports RESULT_OK.
     */
    private boolean isChanged = false;

    /**
     * The group travels as the parcelable extra "data", which createViewed reads back; the caller
     * gets the outcome in onActivityResult under requestCode.
     */
    public static void start(BaseActivity activity, ActGroup data, int requestCode) {
        Intent _intent = new Intent(activity, ACT_GroupItems.class);
        _intent.putExtra("data", data);
        activity.startActivityForResultSafety(_intent, requestCode);
    }

    @ViewInject(value = R.id.group_name)
    private TextView group_name;
    @ViewInject(value = R.id.group_item_total)
    private TextView group_item_total;
    @ViewInject(value = R.id.create_times)
    private TextView create_times;
    @ViewInject(value = R.id.add_item)
    private LinearLayout add_item;
    @ViewInject(value = R.id.add_item_m)
    private TextView add_item_m;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // If the extra is missing, mGroup stays null and the rest is skipped: no fragment, header
        // text or click listeners.
        mGroup = getIntent().getParcelableExtra("data");
        if (mGroup != null) {
            // The fragment is created only on first launch. After recreation the fragment manager
            // restores it, and mFragment is looked up from the container.
            if (savedInstanceState == null) {
                mFragment = FG_GroupItems.getInstance(mGroup);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
            } else {
                mFragment = (FG_GroupItems) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }

            group_name.setText(mGroup.getName());
            // The group_number format takes the existing count, then the total; onCallback reuses
            // it with a new existing count.
            group_item_total.setText(getString(R.string.group_number, mGroup.getExistNumber(), mGroup.getTotalNumber()));
            create_times.setText(getString(R.string.group_create_times, mGroup.getCreateDateStr()));

            add_item.setOnClickListener(this);
            add_item_m.setOnClickListener(this);

            mListGroupApi.setTag(this);
        }
    }

    ActGroup mGroup;
    FG_GroupItems mFragment;

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected matches to open the edit/delete list.
        MenuItem _editItem = menu.add(0, 1, 0, "编辑").setIcon(R.drawable.action_more);
        MenuItemCompat.setShowAsAction(_editItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (1 == item.getItemId()) {
            // The entries come from FG_GroupList.mModifyList. Position 0 renames; any other
            // position asks for confirmation, then deletes.
            new ListDialog(getActivity()).setData(FG_GroupList.mModifyList).setTag(mGroup).setOnItemClickListener(new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(ListDialog _dialog, ListDialog.ListItem data, int position) {
                    _dialog.dismiss();
                    if (position == 0) {
                        modify(mGroup);
                    } else {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.showWarningWithButtons(null, getString(R.string.group_delete_alert_msg), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                delete(mGroup);
                            }
                        });
                    }
                }
            }).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private ListGroupFacade mListGroupApi = new ListGroupFacade();
    private GroupEditDialog mGroupDialog;

    /**
     * Opens an edit dialog filled from the group; only button 1 sends the update, using the name
     * typed in the dialog.
     */
    private void modify(final ActGroup group) {
        mGroupDialog = new GroupEditDialog(getActivity(), group);
        mGroupDialog.setCallback(new GroupEditDialog.GroupEditCallback() {
            @Override
            public void onClick(GroupEditDialog dialog, int btn) {
                if (btn == 1) {
                    final String name = dialog.getName();
                    // mGroupDialog is passed with the request and is also the key cancelRequests
                    // uses on dismiss, so closing the dialog drops a pending update.
                    mListGroupApi.updateListGroup(name, group.getId(), new LoadingCallback<String>() {

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            mGroupDialog.setLoading(true);
                        }

                        @Override
                        public void onResponse(String s) {
                            mGroupDialog.dismiss();
                            ApApplication.getAccountConfig().addGroupItem(true);
                            // The local copy and header change only after the server accepts the
                            // name.
                            mGroup.setName(name);
                            group_name.setText(name);
                            isChanged = true;
                        }

                        @Override
                        public void onError(ApiError error) {
                            // On failure the dialog stays open with the message and leaves its
                            // loading state, so the user can retry.
                            mGroupDialog.setError(error.getMessage());
                            mGroupDialog.setLoading(false);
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

    /**
     * No dialog here; the activity's loading view is shown in onPreExecute and hidden in
     * onFinished, whether the call succeeds or fails.
     */
    private void delete(final ActGroup group) {
        mListGroupApi.deleteListGroup(group.getId(), new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingView(false);
            }

            @Override
            public void onResponse(String s) {
                Intent intent = new Intent();
                ApApplication.getAccountConfig().addGroupItem(true);
                // The deleted group goes back as extra "data" so the caller can tell which group
                // was removed.
                intent.putExtra("data", mGroup);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                hideLoadingAndEmptyView();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_items;
    }

    @Override
    public void onBackPressed() {
        // Plain back gives the default result, so a change would go unreported; this sends
        // RESULT_OK with no data instead.
        if (isChanged) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for REQUEST_INFO mark a change and reach the fragment; every result
        // still goes to super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INFO) {
            isChanged = true;
            if (mFragment != null) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_item:
                // Inviting is started without a result; the item-info screen is started for
                // REQUEST_INFO.
                ACT_InvitedJoin.start(getActivity(), this.mGroup);
                break;
            case R.id.add_item_m:
                ACT_GroupItemInfo.start(getActivity(), this.mGroup, REQUEST_INFO);
                break;
        }
    }

    @Override
    public void onCallback(BaseFragment fragment, Object data, String... extras) {
        if (data != null) {
            if (data instanceof Boolean) {
                isChanged = (boolean) data;
            } else if (data instanceof Integer) {
                group_item_total.setText(getString(R.string.group_number, (int) data, mGroup.getTotalNumber()));
            }
        }
    }

}
