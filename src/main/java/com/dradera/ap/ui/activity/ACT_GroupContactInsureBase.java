/*
 * Shows a pullable list of group members to pick for insurance, with select-all, keyword search, a
 * letter side bar and a submit button. Subclasses supply the group id, the selection data and
 * whether the page is a search page. The presenter loads and searches members and checks the
 * picked list. It reports back through setData, updateSelectedCount, onError and checkSuccess.
 * mCheckState moves from default to checked when a check fails with code Integer.MIN_VALUE, and to
 * success in checkSuccess. onBackPressed reads this state to pick a warning dialog or to post the
 * result and finish.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.values.TextValue;
import com.dradera.ap.ui.persenter.GroupContactInsurePresenter;
import com.dradera.request.ApiError;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.common.view.IndexableSideBar;
import com.dradera.common.utils.AndroidUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class ACT_GroupContactInsureBase extends APBaseListActivity<GroupMemberInfo> implements GroupContactInsurePresenter.IContactInsureView {
    /**
     * Check states held in mCheckState; onBackPressed branches on them.
     */
    private static final int STATE_DEFAULE = 0;
    private static final int STATE_CHECKED = 1;
    private static final int STATE_SUCCESS = 2;
    PullToRefreshListView mRefreshListView;
    TextView countTV;
    Button bt_commit;
    View search_btn;
    View search_edit_frame;
    EditText edit_query;
    View btn_cancel;
    IndexableSideBar mIndexableSideBar;
    /**
     * Built with this activity as both view and context, so it exists before createViewed runs.
     */
    protected final GroupContactInsurePresenter mPresenter = new GroupContactInsurePresenter(this, this);
    private int mCheckState = STATE_DEFAULE;
    private boolean isSearchDone = false;
    private MultiItemQuickAdapter<GroupMemberInfo> mAdapter;
    private LinearLayout.LayoutParams mErrIconParams;

    @Override
    public View getPullListView() {
        return mRefreshListView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_member_insure_list;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // Assigned before super.createViewed so that getPullListView does not return null while
        // the base setup runs.
        mRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pullListView);
        super.createViewed(savedInstanceState);
        // The presenter gets the selection data before any list request is made, including the
        // autoRefresh just below.
        mPresenter.setJsGroupSelectData(getJsGroupSelectData());
        initCommonView();
        initList();
        // Search pages start empty and load only when a keyword is entered.
        if (!isSearchPage()) {
            autoRefresh();
        }
    }

    private void initCommonView() {
        countTV = (TextView) findViewById(R.id.count);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        search_btn = findViewById(R.id.search_btn);
        search_edit_frame = findViewById(R.id.search_edit_frame);
        edit_query = (EditText) findViewById(R.id.edit_query);
        btn_cancel = findViewById(R.id.cancel);
        mIndexableSideBar = (IndexableSideBar) findViewById(R.id.index);
        mIndexableSideBar.setFontSize(10);
        mErrIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 选择
        countTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countTV's selected flag records whether the last tap selected everyone; each tap
                // flips it.
                boolean isChanged = countTV.isSelected();
                boolean isSelect = !isChanged;
                int curCount = 0;
                List<GroupMemberInfo> data = getAdapter().getData();
                for (GroupMemberInfo groupMemberInfo : data) {
                    // Members that are both failed and saved keep their state and are not counted.
                    // With 5 members, 1 of them failed and saved, selecting gives a count of 4,
                    // and deselecting gives 0, which disables commit.
                    if (!(groupMemberInfo.isFailed() && groupMemberInfo.isSave())) {
                        groupMemberInfo.setIsSelected(isSelect);
                        //统计最终选择数量
                        if (isSelect) {
                            curCount++;
                        }
                    }
                }
                getAdapter().notifyDataSetChanged();
                updateSelectedCount(curCount);
                countTV.setSelected(isSelect);
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
        // 搜索
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_btn.setVisibility(View.GONE);
                countTV.setVisibility(View.GONE);
                search_edit_frame.setVisibility(View.VISIBLE);
                edit_query.setFocusable(true);
                edit_query.setFocusableInTouchMode(true);
                edit_query.requestFocus();
                AndroidUtils.showKeyboardAtView(getActivity(), edit_query);
            }
        });
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter keys usually report IME_ACTION_UNSPECIFIED, so both actions start
                // a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String searchKeyword = edit_query.getText().toString();
                    if (!TextUtils.isEmpty(searchKeyword) && searchKeyword.length() > 0) {
                        //隐藏键盘
                        AndroidUtils.hideKeyboardForCurrentFocus(getApplicationContext(), v);
                        searchKeyWord(searchKeyword);
                    }
                    // An empty keyword still consumes the action, so the keyboard stays open and
                    // nothing is sent.
                    return true;
                }
                return false;
            }
        });
        // 取消搜索
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass returning true from onSearchCancelClick skips the UI reset, but the
                // keyboard is still hidden.
                boolean isSuccess = onSearchCancelClick();
                if (!isSuccess) {
                    edit_query.setText("");
                    search_btn.setVisibility(View.VISIBLE);
                    // The select-all control comes back only on a single-group page; the
                    // all-groups page (id -1) never shows it.
                    if (getGroupId() != -1) {
                        countTV.setVisibility(View.VISIBLE);
                    }
                    search_edit_frame.setVisibility(View.GONE);
                    cancelSearch();
                }
                AndroidUtils.hideKeyboardForCurrentFocus(getApplicationContext(), v);
            }
        });
        // 侧边字母导航
        mIndexableSideBar.setOnTouchingLetterChangedListener(new IndexableSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mPresenter.getPositionForSection(s);
                // -1 means no member starts with the touched letter, so the list is left where it
                // is.
                if (position != -1) {
                    if (getListView() != null)
                        getListView().setSelection(position);
                }
            }
        });
    }

    private void initList() {
        mAdapter = new MultiItemQuickAdapter<GroupMemberInfo>(getApplicationContext(), R.layout.item_group_member_insure) {
            @Override
            protected void convert(BaseAdapterHelper helper, GroupMemberInfo item) {
                // Shows the name with the nickname in brackets when one exists, e.g. "Name(Nick)".
                helper.setText3(R.id.name, item.getName() + (TextUtils.isEmpty(item.getNickname()) ? "" : "(" + item.getNickname() + ")"));
                helper.setText3(R.id.phone, item.getTelephone() == null ? "" : item.getTelephone());
                helper.setVisible(R.id.phone, !TextUtils.isEmpty(item.getTelephone()));
                helper.setImageResource2(R.id.sex, item.getSex() == 1 ? R.drawable.ic_man : R.drawable.ic_women);
                // On the all-groups list each row shows its group name, and the error icon uses
                // INVISIBLE so it keeps its space in the row.
                if (getGroupId() == -1) {
                    helper.setText3(R.id.add_time, TextUtils.isEmpty(item.getGroupName()) ? "" : item.getGroupName());
                    helper.setVisibility2(R.id.err_tip, item.isFailed() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    helper.setVisible(R.id.err_tip, item.isFailed());
                }
                // Without the side bar the error icon takes wrap-content layout params.
                if (mIndexableSideBar.getVisibility() != View.VISIBLE) {
                    helper.getView(R.id.err_tip).setLayoutParams(mErrIconParams);
                }
                Log.d("HHH", "convert: " + item.getName() + ", save = " + item.isSave() + ", selected = " + item.isSelected() + ", fail = " + item.isFailed());
                // Saved members always show the enabled icon. A selected member shows as checked
                // only when it has not failed.
                helper.setImageResource2(R.id.checkbox, item.isSave() ? R.drawable.ch_blue_enable :
                        (item.isSelected() && !item.isFailed() ? R.drawable.ch_blue_checked : R.drawable.ch_blue_normal));
            }
        };
        setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberInfo data = mAdapter.getItem(position);
                // Saved members cannot be toggled; failed ones only show their error text.
                if (data.isSave()) {
                    return;
                }
                if (data.isFailed()) {
                    showShortToast(data.getErrMessage());
                } else {
                    data.setIsSelected(!data.isSelected());
                    mAdapter.notifyDataSetChanged();
                    int curCount = 0;
                    // Recounts every selected member, so members selected by select-all, failed
                    // ones included, also count.
                    for (GroupMemberInfo groupMemberInfo : mAdapter.getData()) {
                        if (groupMemberInfo.isSelected()) {
                            curCount++;
                        }
                    }
                    updateSelectedCount(curCount);
                }
            }
        });
    }

    protected final MultiItemQuickAdapter<GroupMemberInfo> getAdapter() {
        return mAdapter;
    }

    @Override
    public void onBackPressed() {
        //投保按钮不可点击或尚未校验时，提示列表为空
        if (!bt_commit.isEnabled() || mCheckState == STATE_DEFAULE) {
            emptyBack();
        } else if (mCheckState == STATE_CHECKED) {
            noSaveToInsureListTip();
        } else if (isCheckSucess()) {
            // After a successful check, the insure id is posted as a sticky event and RESULT_OK is
            // set before finishing.
            String insureId = mPresenter.getSelectedInsureResult();
            EventBus.getDefault().postSticky(TextValue.of(insureId));
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 1,有选择成员但点击了返回时提示
     */
    protected final void noSaveToInsureListTip() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        String message = "您还未确认提交，返回后将取消已选成员，是否继续返回？";
        dialog.showWarningWithButtons(null, message, "取消", "继续返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 1,点击了返回但没有选择过成员时提示
     */
    protected final void emptyBack() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        String message = "您尚未添加成员，是否继续返回？";
        dialog.showWarningWithButtons(null, message, "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> data) {
        // A null result shows the empty view. The pull indicator is stopped in both cases.
        if (data != null)
            notifyDataSetChanged(data.data, data.total);
        else
            onShowNoDataView();
        setPullOver();
    }

    @Override
    public void requestNetData() {
        if (!isSearchPage()) {
            // mCurrentPage comes from the base list activity, so paging follows its counter.
            mPresenter.getGroupMemberInfoById(isSortItem(), getGroupId(), mCurrentPage);
        } else {
            String searchWord = edit_query.getText().toString();
            if (!TextUtils.isEmpty(searchWord)) {
                searchKeyWord(searchWord);
            } else {
                // An empty search box only ends the pull animation, with no request.
                mRefreshListView.onPullDownRefreshComplete();
            }
        }

    }

    /**
     * -1 is the all-groups value tested by the adapter and the cancel handler; subclasses override
     * it for a single group.
     */
    protected int getGroupId() {
        return -1;
    }

    protected boolean isSortItem() {
        return false;
    }

    @Override
    public void checkSuccess() {
        mCheckState = STATE_SUCCESS;
        // Calling onBackPressed right away takes the success branch, which posts the result and
        // closes the page.
        onBackPressed();
    }

    @Override
    public void updateSelectedCount(int cnt) {
        // This enabled state also decides whether back shows the empty-list warning.
        bt_commit.setEnabled(cnt > 0);
    }

    @Override
    public void onError(String result, ApiError baseBean) {
        // Only code Integer.MIN_VALUE marks the list as checked; the refresh redraws rows whose
        // failed flags may have changed.
        if (baseBean.getCode() == Integer.MIN_VALUE) {
            mCheckState = STATE_CHECKED;
            if (getAdapter() != null)
                getAdapter().notifyDataSetChanged();
        }
    }

    protected void searchKeyWord(String key) {
        isSearchDone = true;
        mPresenter.searchMembersByKey(key);
    }

    protected void cancelSearch() {
        // The presenter is told to cancel only if a search was started since the last cancel.
        if (isSearchDone) {
            isSearchDone = false;
            mPresenter.cancelSearch();
        }
    }

    protected final void checkData() {
        // Sends the whole adapter list; the presenter decides which entries count.
        mPresenter.checkData(mAdapter.getData());
    }

    protected boolean isSearchPage() {
        return false;
    }

    /**
     * 在搜索页面点击取消，可截取事件处理
     */
    protected boolean onSearchCancelClick() {
        return false;
    }

    protected final boolean isCheckSucess() {
        return mCheckState == STATE_SUCCESS;
    }

    protected abstract JsGroupSelectData getJsGroupSelectData();
}
