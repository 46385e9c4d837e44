/*
 * Base for member-list screens: pages of GroupMemberInfo are requested from GroupContactPresenter
 * and shown through the inherited adapter. requestNetData passes isSortItem(), getGroupId() and
 * mCurrentPage. Subclasses override the first two to choose the sort and the group, and the
 * defaults are false and -1. A delete runs in this order: confirm dialog, presenter call, local
 * row removal, then the deleteMemberSuccess hook that subclasses extend.
 */
package com.dradera.ap.ui.activity;

import android.view.View;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.ui.persenter.GroupContactPresenter;
import com.dradera.ap.values.Sentinel;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.request.ApiError;

import org.greenrobot.eventbus.EventBus;

public abstract class ACT_GroupContactBase extends APBaseListActivity<GroupMemberInfo>
        implements ListDataCallback<GroupMemberInfo> {

    protected final GroupContactPresenter mPresenter = new GroupContactPresenter(this, this);

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> listBaseBean) {
        // A null result shows the no-data view instead of clearing the adapter.
        if (null != listBaseBean) {
            notifyDataSetChanged(listBaseBean.data, listBaseBean.total);
        } else {
            onShowNoDataView();
        }

    }

    @Override
    public void requestNetData() {
        mPresenter.getGroupMemberInfoById(isSortItem(), getGroupId(), mCurrentPage);
    }

    protected int getGroupId() {
        // Default used when a subclass names no group.
        return -1;
    }

    protected boolean isSortItem() {
        return false;
    }

    protected void showDeleteMemberDialog(final GroupMemberInfo info) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog
                .showWarningWithButtons(null, "您确定要删除该成员?", getString(R.string.cancel),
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
        mPresenter.deleteListGroupDetail(info.getId(), new ResultCallback<String>() {

            @Override
            public void onSuccess(String object) {
                // After a successful delete, the sticky Sentinel event lets other subscribers
                // react. The row is removed from the adapter only if it is still present.
                showShortToast("删除成功");
                ApApplication.getAccountConfig().addGroupItem(true);
                EventBus.getDefault().postSticky(Sentinel.getInstance());
                if (mAdapter.getData().contains(info)) {
                    mAdapter.getData().remove(info);
                    mAdapter.notifyDataSetChanged();
                }
                // The hook runs after the local removal and is empty here.
                deleteMemberSuccess();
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
                // Closes the progress message once the request finishes.
                toCloseProgressMsg();
            }
        });
    }

    protected void deleteMemberSuccess() {

    }
}
