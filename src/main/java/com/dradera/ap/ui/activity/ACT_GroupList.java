/*
 * Hosts the group list, putting either FG_GroupList or FG_GroupListEmpty in fragment_root, and
 * creates new groups through a dialog and ListGroupFacade. The list fragment is first attached in
 * onResume once the inherited isCheckPermission and isInitData flags both hold; isInitData is then
 * cleared, so this runs once. Fragments call onCallback with TYPE_CREATE_GROUP to open the create
 * dialog or TYPE_EMPTY_GROUP to switch to the empty fragment. After a create succeeds, or request
 * 100 returns with the addGroupItem flag set, the list is refreshed or attached again. In insure
 * mode, back and request 101 results finish with RESULT_OK.
 */
package com.dradera.ap.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.fragment.FG_GroupList;
import com.dradera.ap.ui.fragment.FG_GroupListEmpty;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseFragment;
import com.dradera.request.ApiError;

/**
 * 分组列表
 */
public class ACT_GroupList extends ACE_Base implements DerivedMarker, BaseFragment.CallbackListener {

    /**
     * 创建列表组
     */
    public static final int TYPE_CREATE_GROUP = 10;


    /**
     * 无组列表
     */
    public static final int TYPE_EMPTY_GROUP = 11;

    private ListGroupFacade mListGroupApi = new ListGroupFacade();
    private GroupEditDialog mGroupDialog;

    /**
     * In both variants isInsure goes in extra "insure"; the second adds JsGroupSelectData, which
     * is read only in insure mode.
     */
    public static void start(BaseActivity activity, boolean isInsure, int requestCode) {
        Intent _intent = new Intent(activity, ACT_GroupList.class);
        _intent.putExtra("insure", isInsure);
        activity.startActivityForResultSafety(_intent, requestCode);
    }

    public static void start(BaseActivity activity, boolean isInsure, JsGroupSelectData data, int requestCode) {
        Intent _intent = new Intent(activity, ACT_GroupList.class);
        _intent.putExtra("insure", isInsure);
        _intent.putExtra("data", data);
        activity.startActivityForResultSafety(_intent, requestCode);
    }

    /**
     * Chooses which FG_GroupList factory is used and whether back and request 101 end the screen
     * with RESULT_OK.
     */
    private boolean isInsure = false;
    /**
     * Tracks the fragment in fragment_root; onCallback also sets it to whichever fragment last
     * called back.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        isInsure = getIntent().getBooleanExtra("insure", false);
        mListGroupApi.setTag(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckPermission && isInitData) {
            isInitData = false;
            // Insure mode passes the selection data on; otherwise only the flag is given.
            mCurrentFragment = isInsure ? FG_GroupList.getInstance(isInsure, (JsGroupSelectData) getIntent().getSerializableExtra("data")) : FG_GroupList.getInstance(isInsure);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, mCurrentFragment).commit();

            if (!isInsure) {
                // Outside insure mode, the account config records that the group screen was
                // opened.
                ApApplication.getAccountConfig().setOpenGroup();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Insure mode always ends with RESULT_OK and no data, even without a selection.
        if (isInsure) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(BaseFragment fragment, Object data, String... extras) {
        // The sender becomes current before the data is checked, so a callback with any data still
        // updates it.
        mCurrentFragment = fragment;
        if (data != null && data instanceof Integer) {
            final int type = (Integer) data;
            if (type == TYPE_CREATE_GROUP) {
                showCreateDialog();
            } else if (type == TYPE_EMPTY_GROUP) {
                mCurrentFragment = new FG_GroupListEmpty();
                // commitAllowingStateLoss lets the swap run even after the activity's state has
                // been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, mCurrentFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Acts only when the addGroupItem flag is set, which ACT_GroupItems does after a
            // rename or delete. The flag is cleared first, so one change is handled once; a list
            // fragment gets the result, and an empty fragment is replaced by a new list.
            if (requestCode == 100) {
                if (ApApplication.getAccountConfig().isAddGroupItem()) {
                    ApApplication.getAccountConfig().addGroupItem(false);
                    if (mCurrentFragment instanceof FG_GroupList) {
                        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                    } else {
                        mCurrentFragment = isInsure ? FG_GroupList.getInstance(isInsure, (JsGroupSelectData) getIntent().getSerializableExtra("data")) : FG_GroupList.getInstance(isInsure);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, mCurrentFragment).commitAllowingStateLoss();
                    }
                }
            } else if (requestCode == 101) {
                // The caller receives the selection data unchanged, and the return skips super
                // because the screen is finishing.
                if (isInsure) {
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showCreateDialog() {
        mGroupDialog = new GroupEditDialog(getActivity(), null);
        mGroupDialog.setCallback(new GroupEditDialog.GroupEditCallback() {
            @Override
            public void onClick(GroupEditDialog dialog, int btn) {
                // Only confirm (btn 1) creates. An empty count is sent as 0; other text goes
                // through Integer.valueOf, and text it rejects sends nothing.
                if (btn != 1) return;
                final int count;
                try {
                    // Text with surrounding spaces, such as " 12", also fails to parse, so no
                    // request is sent and the dialog stays open.
                    count = !TextUtils.isEmpty(dialog.getCount()) ? Integer.valueOf(dialog.getCount()) : 0;
                } catch (NumberFormatException e) {
                    return;
                }
                addListGroup(dialog.getName(), count);
            }
        });
        mGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels requests keyed to this activity, the same object given to setTag in
                // createViewed.
                mListGroupApi.cancelRequests(ACT_GroupList.this);
            }
        });

        mGroupDialog.show();
    }

    private void addListGroup(final String name, final int count) {
        mListGroupApi.addListGroup(name, count, new LoadingCallback<String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mGroupDialog.setLoading(true);
            }

            @Override
            public void onResponse(String s) {
                mGroupDialog.dismiss();
                // A list fragment reloads through onChangeData(true); the empty fragment is
                // replaced by a new list, since the first group now exists.
                if (mCurrentFragment instanceof FG_GroupList) {
                    mCurrentFragment.onChangeData(true);
                } else {
                    mCurrentFragment = isInsure ? FG_GroupList.getInstance(isInsure, (JsGroupSelectData) getIntent().getSerializableExtra("data")) : FG_GroupList.getInstance(isInsure);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, mCurrentFragment).commit();
                }
            }

            @Override
            public void onError(ApiError error) {
                // The dialog stays open with the error and leaves its loading state, so the user
                // can fix the input and retry.
                super.onError(error);
                mGroupDialog.setError(error.getMessage());
                mGroupDialog.setLoading(false);
            }
        });
    }

}
