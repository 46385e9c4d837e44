/*
 * Shows the members of one group so the user can pick some to add as insured persons, checks each
 * pick against the product's form models and limits, and hands the built InsureAttrBean list back
 * to the host activity as JSON. onAttach reads the limits from the arguments, and onCreate parses
 * the form models on a worker thread. viewCreated wires row clicks and starts loading; each
 * response goes through checkedSelectedData, which marks saved and selected members in a
 * background task. The confirm menu item drives the mClickCount state: checkData validates,
 * saveToInsuredList builds beans, and processBackPressed with a count of 2 returns the result. The
 * UI thread and the background task share mSelectedGroupMemberInfo and use it as their lock.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.common.LabelMaps;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.common.bean.insure.InsureAttrBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.ap.util.GsonUtil;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FG_JsInsuredFromGroupItems extends APBaseListFragment<GroupMemberInfo> {

    /**
     * Upper bound on the number of parent models: in checkData a member whose every field matched
     * still fails if the form has more than 8 parent models.
     */
    private static final int INSURED_FIELD_COUNT = 8;
    private static final int STATE_CHECKED = 1;
    private static final int STATE_DEFAULE = 0;
    private static final int STATE_SUCCESS = 2;
    private ListGroupFacade mApi = new ListGroupFacade();
    @ViewInject(R.id.pullListView)
    private PullToRefreshListView mPullListView;
    private ActGroup mGroup;
    private GroupItemAdapter mItemAdapter;
    private JsGroupSelectData mJsGroupSelectData;
    private int mMaxPeople;
    /**
     * Confirm state: 0 means no confirm since the last change, 1 means one confirm press or a
     * failed validation, and 2 means beans are built and ready to return. Both
     * onOptionsItemSelected and processBackPressed branch on it, and any row toggle or select-all
     * resets it to 0.
     */
    private int mClickCount = 0;
    private boolean isAdultInsurant = false;
    /**
     * Holds a select-all request only while onChangeData runs; the TRUE branch clears it back to
     * null.
     */
    private Boolean isSelectAll = null;
    /**
     * Form fields (parent models) filled by parseModel on a worker thread and read later by
     * checkData and saveToInsuredList.
     */
    private List<Model> mParentModels = new ArrayList<>();
    private ArrayList<GroupMemberInfo> mSelectedGroupMemberInfo = new ArrayList<>();
    /**
     * relation\identify\sex
     **/
    private Map<String, List<Model>> mChildModels = new HashMap<>();
    /**
     * Members whose ID number already appears as a CardNumber in the select data's items;
     * comparing its size with mTotal tells whether the whole group is already added.
     */
    private ArrayList<GroupMemberInfo> mSavedGroupMemberInfo = new ArrayList<>();
    private Uri mUri = ProviderContract.asSyncAdapter(ProviderContract.InsureModel.contentUri);
    /**
     * Default listener returns -1 and is replaced in onAttach when the activity implements
     * OnSelectAllListener.
     */
    private OnSelectAllListener mOnSelectAllListener = new OnSelectAllListener() {
        @Override
        public int getStatus() {
            return -1;
        }
    };
    /**
     * Beans built by the last saveToInsuredList call; processBackPressed appends them to the items
     * before returning the result.
     */
    private ArrayList<InsureAttrBean> mAttrBeans = new ArrayList<>();
    /**
     * ID number to existing item bean, for members already in the items list, filled in
     * checkedSelectedData.
     */
    private Map<String, InsureAttrBean> mSelectedBeans = new HashMap<>();
    /**
     * Existing beans whose members were deselected, keyed by ID number; processBackPressed removes
     * them from the items on the final return, and reselecting a member drops its entry.
     */
    private Map<String, InsureAttrBean> mDeleteBeans = new HashMap<>();
    /**
     * Starts true, so a confirm press before the first response does not treat the empty adapter
     * as an empty group; onPostExecute or onError clears it.
     */
    private boolean isLoading = true;
    /**
     * Total member count reported by the last response; it serves as the "all" count for saved,
     * selected and built beans.
     */
    private int mTotal = 0;
    private String mFilterKeyWord;
    /**
     * Latest response's members; onFilter searches it and cancelFilter restores it.
     */
    private final List<GroupMemberInfo> mAllGroupMemberInfos = new ArrayList<>();
    /**
     * Subset of mAllGroupMemberInfos matching mFilterKeyWord, holding the same objects, so
     * selection flags set while filtered remain on the full list.
     */
    private final List<GroupMemberInfo> mFilterGroupMemberInfos = new ArrayList<>();

    /**
     * Set to false when select-all stops at the capacity limit, and back to true whenever a member
     * leaves the selection.
     */
    private boolean mSelectedAllToastShow = true;

    /**
     * Packs the group as parcelable "data" and the select data as serializable "data2";
     * viewCreated and onAttach read these keys.
     */
    public static FG_JsInsuredFromGroupItems getInstance(ActGroup data, JsGroupSelectData data2) {
        FG_JsInsuredFromGroupItems item = new FG_JsInsuredFromGroupItems();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        args.putSerializable("data2", data2);
        item.setArguments(args);
        return item;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an activity implementing the interface replaces the default listener.
        if (activity instanceof OnSelectAllListener) {
            mOnSelectAllListener = (OnSelectAllListener) activity;
        }
        // When "data2" is missing, mMaxPeople stays 0, so getSelectedCount() >= 0 holds and every
        // selection click shows the limit toast.
        mJsGroupSelectData = (JsGroupSelectData) getArguments().getSerializable("data2");
        if (mJsGroupSelectData != null)
            mMaxPeople = mJsGroupSelectData.getMax();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so viewCreated can attach it.
        mItemAdapter = new GroupItemAdapter(getContext());
        setHasOptionsMenu(true);
        // The lists are cleared before the worker thread refills them; parseModel relies on
        // mJsGroupSelectData, which onAttach has already set.
        mParentModels.clear();
        mChildModels.clear();
        //隔离主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseModel();
            }
        }).start();
    }

    @Override
    public void onCreateSupportOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the id onOptionsItemSelected matches as the confirm action.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.confirm)),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        super.onCreateSupportOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == 1) {
            // Loading has finished with no members, so there is nothing to add; finish with
            // RESULT_OK and no data.
            if (mAdapter.isEmpty() && !isLoading) {
                getContext().setResult(Activity.RESULT_OK);
                getContext().finish();
                return consumed;
            }
            // Post-increment: the switch sees the old value while the field advances, so case 0
            // leaves the count at 1 unless checkData sets it. Values of 2 or more match no case,
            // so presses after a save do nothing here.
            switch (mClickCount++) {
                case 0:
                    // Example: with mTotal 5 and 5 saved members, the whole group is already in
                    // the list, so the activity finishes at once.
                    if (mSavedGroupMemberInfo.size() > 0 && mSavedGroupMemberInfo.size() == mTotal) {
                        getContext().setResult(Activity.RESULT_OK);
                        getContext().finish();
                        return consumed;
                    }
                    // With nothing selected, finish only if every row is failed or saved, or all
                    // members are saved; otherwise ask through emptyBack.
                    if (mSelectedGroupMemberInfo.isEmpty()) {
                        if (checkAllFailAndSaveItem() || ckeckAllSave()) {
                            getContext().setResult(Activity.RESULT_OK);
                            getContext().finish();
                        } else {
                            emptyBack();
                        }
                    } else {
                        // Validates the selection; on full success checkData also saves, sets the
                        // count to 2 and calls processBackPressed itself.
                        checkData();
                    }
                    break;
                case 1:
                    // Forced to 2 before saving so that processBackPressed after a successful save
                    // takes the branch that returns the result.
                    mClickCount = 2;
                    if (mSelectedGroupMemberInfo.isEmpty()) {
                        // An empty adapter, or rows still neither failed nor saved, means nothing
                        // was added, so ask; resetting to 0 makes the next press start over.
                        if (mAdapter.isEmpty() || (!checkAllFailAndSaveItem() && !ckeckAllSave())) {
                            emptyBack();
                            mClickCount = 0;
                        } else {
                            getContext().setResult(Activity.RESULT_OK);
                            getContext().finish();
                        }
                    } else {
                        if (saveToInsuredList()) {
                            processBackPressed();
                        } else {
                            // Saving built no bean, so go back to 1 and let the next press retry
                            // this case.
                            mClickCount = 1;
                        }
                    }
                    break;
            }
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean processBackPressed() {
        // No rows: finish without setting a result.
        if (mAdapter.isEmpty()) {
            getContext().finish();
        } else if (mClickCount < 2) {
            // No confirm press yet and nothing selected: leave only if every row is failed or
            // saved, or all members are saved; otherwise emptyBack asks.
            if (mClickCount < 1 && mSelectedGroupMemberInfo.isEmpty()) {
                if (checkAllFailAndSaveItem() || ckeckAllSave()) {
                    getContext().finish();
                } else {
                    emptyBack();
                }
            } else {
                // Selection emptied after a confirm press (for example by checkData removing
                // failed members): apply the same finish-or-ask rule, and skip the warning below.
                if (mSelectedGroupMemberInfo.isEmpty() && !mAdapter.isEmpty()) {
                    if (checkAllFailAndSaveItem() || ckeckAllSave()) {
                        getContext().finish();
                    } else {
                        emptyBack();
                    }
                    return true;
                }
                // Members are chosen but not confirmed; the dialog's "continue" button finishes
                // without a result, which discards the selection.
                final ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.showWarningWithButtons(null,
                        "您还未确认提交，返回后将取消已选成员，是否继续返回？", "取消", "继续返回", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getContext().finish();
                            }
                        });
            }
        } else {
            // Count of 2 or more: first drop the beans of deselected members, then append the new
            // beans, and send the whole items list as JSON in the "data" extra.
            if (!mDeleteBeans.isEmpty()) {
                for (Map.Entry<String, InsureAttrBean> entry : mDeleteBeans.entrySet()) {
                    InsureAttrBean bean = entry.getValue();
                    // contains and remove both use InsureAttrBean's equals, so a bean is removed
                    // only if an equal one is in the list.
                    if (mJsGroupSelectData.getItems().contains(bean))
                        mJsGroupSelectData.getItems().remove(bean);
                }
            }

            // Local broadcast telling listeners that items were added from a group, sent before
            // the result is set.
            ApApplication.sendLocalBroadcast(new Intent("com.dradera.ap.action.ADD_ITEM_GROUP"));
            mJsGroupSelectData.getItems().addAll(mAttrBeans);
            String attr = GsonUtil.toJson(mJsGroupSelectData.getItems());
            Intent data = new Intent();
            data.putExtra("data", attr);
            getContext().setResult(Activity.RESULT_OK, data);
            getContext().finish();
        }
        return true;
    }

    /**
     * True when every adapter row is failed or saved; an empty adapter also gives true because the
     * loop never runs.
     */
    private boolean checkAllFailAndSaveItem() {
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            GroupMemberInfo data = mAdapter.getItem(i);
            if (!(data.isFailed() || data.isSave())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the saved count with the server total; before any response both are 0, so this
     * gives true.
     */
    private boolean ckeckAllSave() {
        return (mSavedGroupMemberInfo.size() == mTotal);
    }

    /**
     * Asks whether to leave with nothing added. Cancel resets the count to 0. Confirm finishes,
     * and sets RESULT_OK only when the count is nonzero, which is the case when case 0 of the
     * confirm handler called this but not from a back press with a count of 0.
     */
    private void emptyBack() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.showWarningWithButtons(null, "您尚未添加成员，是否继续返回？", "取消", "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickCount = 0;
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //非首次
                        if (mClickCount != 0) {
                            getContext().setResult(Activity.RESULT_OK);
                        }
                        getContext().finish();
                    }
                });
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        // Without a group, no adapter, click handler or load is set up, and the list stays blank.
        mGroup = getArguments().getParcelable("data");
        if (mGroup != null) {
            setAdapter(mItemAdapter);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks are serialized on the selection list. Saved rows cannot be toggled, and
                    // failed rows only show their stored error.
                    synchronized (mSelectedGroupMemberInfo) {
                        final GroupMemberInfo info = mItemAdapter.getItem(position);
                        if (info.isFailed()) {
                            showShortToast(info.getErrMessage());
                        } else if (!info.isSave()) {
                            // Any toggle resets the confirm state, so the next confirm validates
                            // again.
                            mClickCount = 0;
                            boolean select = !info.isSelected();
                            final String num = info.getIdentifyNumber();
                            if (select) {
                                // Counts items already in the list plus the current selection;
                                // with a max of 3, 2 items and 1 selected give 3, so a fourth pick
                                // is refused.
                                if (getSelectedCount() >= mMaxPeople) {
                                    showShortToast("该产品最多允许" + mMaxPeople + "人购买");
                                    return;
                                }
                                // The ID number is compared with each existing item's CardNumber;
                                // a match blocks the selection.
                                if (checkRepeat(info, mJsGroupSelectData.getItems(), false)) {
                                    showShortToast("被保人列表中已存在相同证件号码的被保人!");
                                    return;
                                }

                                // Reselecting a member cancels any pending removal of that
                                // member's existing bean.
                                if (mDeleteBeans.containsKey(num)) {
                                    mDeleteBeans.remove(num);
                                }
                                mSelectedGroupMemberInfo.add(info);

                                // Reaching the server total reports that everything is selected.
                                if (mSelectedGroupMemberInfo.size() == mTotal) {
                                    onCallback(true);
                                }
                            } else {
                                // On a deselection, report "not all selected" and, if the member
                                // had an existing bean, queue that bean for removal.
                                onCallback(false);
                                if (mSelectedBeans.containsKey(num)) {
                                    mDeleteBeans.put(num, mSelectedBeans.get(num));
                                }

                                if (mSelectedGroupMemberInfo.contains(info)) {
                                    mSelectedGroupMemberInfo.remove(info);

                                    //重新显示toast
                                    mSelectedAllToastShow = true;
                                }
                            }
                            info.setIsSelected(select);
                            mItemAdapter.notifyDataSetChanged();
                            // Reports the selected count and the total as strings.
                            onCallback(null, "" + mSelectedGroupMemberInfo.size(), "" + mTotal);
                        }
                    }
                }
            });
            mApi.setTag(this);
            autoRefresh();
        }
    }

    /**
     * Sum of existing items and the current selection; any exception, such as missing select data,
     * leaves the result 0.
     */
    private int getSelectedCount() {
        int result = 0;
        try {
            result = mJsGroupSelectData.getItems().size() + mSelectedGroupMemberInfo.size();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void requestNetData() {
        // A page-1 refresh while a keyword is set calls onFilter with the current keyword instead
        // of going to the network.
        if (mCurrentPage == 1 && !TextUtils.isEmpty(mFilterKeyWord)) {
            onFilter(mFilterKeyWord);
            return;
        }
        mApi.getListGroupDetails(mGroup.getId(), mCurrentPage, new LoadingCallback<ListBaseBean<GroupMemberInfo>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                isLoading = true;
            }

            @Override
            public void onResponse(ListBaseBean<GroupMemberInfo> response) {
                // A response that arrives after the fragment is detached, or a null response, is
                // ignored.
                if (isAdded() && response != null) {
                    // The total is stored first, so the background task and later checks compare
                    // against the new value.
                    mTotal = response.total;
                    checkedSelectedData(response);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (isAdded()) {
                    // An error ends the pull and clears isLoading; on success, onPostExecute
                    // clears it instead.
                    setPullFailed(error.getMessage());
                    setPullOver();
                    isLoading = false;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (isAdded()) {
                    getPullListView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public TypeToken<ListBaseBean<GroupMemberInfo>> getTypeToken() {
                // Gives the callback the full generic type so it can parse the list bean.
                return new TypeToken<ListBaseBean<GroupMemberInfo>>() {
                };
            }
        });
    }

    private void checkedSelectedData(final ListBaseBean<GroupMemberInfo> infos) {
        // Runs under the selection lock off the UI thread and marks members whose ID number
        // matches an existing item's CardNumber as saved, recording each item's bean. It then
        // rebinds the selected and saved lists to the new response objects by ID number, so the
        // flags survive a reload, and replaces the full member list. onPostExecute then shows that
        // list on the UI thread.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                synchronized (mSelectedGroupMemberInfo) {
                    if (mJsGroupSelectData != null) {
                        if (mJsGroupSelectData.getItems() != null && !mJsGroupSelectData.getItems().isEmpty()) {
                            /**就诊人列表中的ibean，确定已经保存的成员**/
                            for (InsureAttrBean bean : mJsGroupSelectData.getItems()) {
                                for (GroupMemberInfo memberInfo : infos.data) {
                                    if (TextUtils.equals(bean.CardNumber, memberInfo.getIdentifyNumber())) {
                                        if (!mSavedGroupMemberInfo.contains(memberInfo))
                                            mSavedGroupMemberInfo.add(memberInfo);
                                        if (!mSelectedBeans.containsKey(memberInfo.getIdentifyNumber()))
                                            mSelectedBeans.put(memberInfo.getIdentifyNumber(), bean);
                                        memberInfo.setIsSave(true);
                                    }
                                }
                            }
                        }
                    }

                    /****选中的**/
                    ArrayList<GroupMemberInfo> selectMemberInfos = new ArrayList<>();
                    // Example: the selection holds an old object A with ID X, and the new data
                    // holds B with ID X; B is flagged selected and replaces A. If nothing matches,
                    // the old selection stays as it was.
                    for (GroupMemberInfo memberInfoA : mSelectedGroupMemberInfo) {
                        for (GroupMemberInfo memberInfoB : infos.data) {
                            if (TextUtils.equals(memberInfoB.getIdentifyNumber(), memberInfoA.getIdentifyNumber())) {
                                memberInfoB.setIsSelected(true);
                                selectMemberInfos.add(memberInfoB);
                            }
                        }
                    }
                    if (!selectMemberInfos.isEmpty()) {
                        mSelectedGroupMemberInfo.clear();
                        mSelectedGroupMemberInfo.addAll(selectMemberInfos);
                    }

                    /****保存的**/
                    ArrayList<GroupMemberInfo> saveMemberInfos = new ArrayList<>();
                    for (GroupMemberInfo memberInfoA : mSavedGroupMemberInfo) {
                        for (GroupMemberInfo memberInfoB : infos.data) {
                            if (TextUtils.equals(memberInfoB.getIdentifyNumber(), memberInfoA.getIdentifyNumber())) {
                                memberInfoB.setIsSave(true);
                                saveMemberInfos.add(memberInfoB);
                            }
                        }
                    }
                    if (!saveMemberInfos.isEmpty()) {
                        mSavedGroupMemberInfo.clear();
                        mSavedGroupMemberInfo.addAll(saveMemberInfos);
                    }

                    // The filtered list is emptied here, but mFilterKeyWord keeps its value.
                    mAllGroupMemberInfos.clear();
                    mFilterGroupMemberInfos.clear();
                    if(infos.data != null && !infos.data.isEmpty()) {
                        mAllGroupMemberInfos.addAll(infos.data);
                    }
                }
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Shows the full, unfiltered list together with its size, on the UI thread.
                notifyDataSetChanged(mAllGroupMemberInfos, mAllGroupMemberInfos.size());
                setPullOver();
                onCallback("ok");
                isLoading = false;
            }
        };
        CommonUtils.executeAsyncTask(task, new Void[0]);
    }

    @Override
    public View getPullListView() {
        return mPullListView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }

    /**
     * 解析父模型及其子选项
     */
    private void parseModel() {
        if (mJsGroupSelectData != null && mJsGroupSelectData.getModels() != null && !mJsGroupSelectData.getModels().isEmpty()) {
            for (int i = 0; i < mJsGroupSelectData.getModels().size(); i++) {
                JsGroupSelectData.ModelData modelData = mJsGroupSelectData.getModels().get(i);
                if (modelData.getModel() != null) {
                    Model model = modelData.getModel();
                    mParentModels.add(model);
                    model.ParentId = model.Id;
                    if (modelData.getChilds() != null && !modelData.getChilds().isEmpty()) {
                        mChildModels.put(String.valueOf(model.Id), modelData.getChilds());
                    }
                }
            }
        }
    }

    /**
     * Validates each selected, unsaved member by counting the parent models it satisfies. Name, ID
     * number, birth and mobile fields always count; relationship, ID type and sex count only when
     * a matching child option exists; any other field marks the member failed. A member passes
     * when the count equals the number of parent models and is at most 8, and checkLimit then
     * succeeds. Failing members leave the selection and the first failing name is shown; if all
     * pass, the beans are saved and the result is returned.
     */
    private void checkData() {
        if (!mParentModels.isEmpty()) {
            boolean isSuccess = true;
            boolean isEmpty = true;
            String name = null;
            int successToal = 0;
            ArrayList<GroupMemberInfo> delUsers = new ArrayList<>();
            for (GroupMemberInfo member : mSelectedGroupMemberInfo) {
                if (member.isSelected() && !member.isSave()) {
                    int modelSucess = 0;
                    for (Model parentModel : mParentModels) {
                        // Name and relationship are tested by the FieldName string, and the other
                        // kinds by the int from getFieldValue.
                        int field = FieldUtil.getFieldValue(parentModel.FieldName);
                        String parentId = String.valueOf(parentModel.Id);
                        if (FieldUtil.isCNameField(parentModel.FieldName)) {
                            modelSucess++;
                        } else if (FieldUtil.isENameField(parentModel.FieldName)) {
                            modelSucess++;
                        } else if (FieldUtil.isRelationshipField(parentModel.FieldName)) {
                            if (checkRelationship(member, mChildModels.get(parentId)) != null) {
                                modelSucess++;
                            }
                        } else if (FieldUtil.isIdentifyTypeField(field)) {
                            if (checkIdentifyType(member, mChildModels.get(parentId)) != null) {
                                modelSucess++;
                            }
                        } else if (FieldUtil.isIdentifyNumberField(field)) {
                            modelSucess++;
                        } else if (FieldUtil.isBirthField(field)) {
                            modelSucess++;
                        } else if (FieldUtil.isSexField(field)) {
                            if (checkSex(member, mChildModels.get(parentId)) != null) {
                                modelSucess++;
                            }
                        } else if (FieldUtil.isMobileField(field)) {
                            modelSucess++;
                        } else {
                            member.setIsFailed(true);
                            member.setErrMessage("不符合活动组被保人表单填写项，\"" + parentModel.Name + "\"字段多余，无法正常投保");
                        }
                    }
                    // Example: 4 parent models with an unmatched relationship give 3, which is not
                    // 4, so the member fails. On a pass, flags left by earlier validations are
                    // cleared before checkLimit runs.
                    if (modelSucess == mParentModels.size() && modelSucess <= INSURED_FIELD_COUNT) {
                        member.setIsFailed(false);
                        member.setErrMessage(null);
                        if (checkLimit(member)) {
                            if (!member.isSave()) {
                                successToal++;
                            }
                        } else {
                            if (!delUsers.contains(member))
                                delUsers.add(member);
                            // Only the first failing member's name is kept for the toast.
                            if (TextUtils.isEmpty(name)) {
                                name = member.getName();
                                isSuccess = false;
                            }
                            isSuccess = false;
                        }
                    } else {
                        // A message already set by a check helper is kept; the generic message is
                        // used only when none was set.
                        if (!member.isFailed()) {
                            member.setIsFailed(true);
                            member.setErrMessage("不符合被保人表单填写项");
                        }
                        if (!delUsers.contains(member))
                            delUsers.add(member);
                        if (TextUtils.isEmpty(name)) {
                            name = member.getName();
                            isSuccess = false;
                        }
                        isSuccess = false;
                    }
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                showShortToast("请选择成员");
            } else {
                if (!delUsers.isEmpty()) {
                    mSelectedGroupMemberInfo.removeAll(delUsers);

                    //重新显示toast
                    mSelectedAllToastShow = true;
                }
                if (!isSuccess) {
                    mAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(name))
                        showShortToast(name + "等投保人不符合投保条件");
                    // Setting 1 sends the next confirm press to the save step of the confirm
                    // handler.
                    mClickCount = 1;
                    onCallback(false);
                } else {
                    // Everything passed: save, set the count to 2 and return the result through
                    // processBackPressed.
                    if (saveToInsuredList()) {
                        mClickCount = 2;
                        processBackPressed();
                    }
                }

                // successToal counts members that passed in this pass; if it equals the total,
                // report that all are selected.
                if (successToal == mTotal) {
                    onCallback(true);
                }
                onCallback(null, String.valueOf(successToal), "" + mTotal);
            }
        } else {
            // Without parent models nothing can be validated; a toast appears only when removals
            // are pending.
            if (!mDeleteBeans.isEmpty()) {
                showShortToast("再点一次保存");
            }
        }
    }

    /**
     * Builds one bean per selected member that has no existing bean and is not failed, filling
     * fields by each parent model's kind. The mobile checks can fail a member, and then no bean is
     * added for it. mAttrBeans is cleared first so repeated calls do not duplicate. Returns true
     * when at least one bean was built.
     */
    private boolean saveToInsuredList() {
        if (mParentModels.isEmpty()) {
            return false;
        }

        mAttrBeans.clear();
        for (GroupMemberInfo member : mSelectedGroupMemberInfo) {
            if (!mSelectedBeans.containsKey(member.getIdentifyNumber()) && !member.isFailed()) {
                InsureAttrBean attrBean = new InsureAttrBean();
                for (Model parentModel : mParentModels) {
                    int field = FieldUtil.getFieldValue(parentModel.FieldName);
                    String parentId = String.valueOf(parentModel.Id);
                    if (FieldUtil.isCNameField(parentModel.FieldName)) {
                        attrBean.CName = member.getName();
                    } else if (FieldUtil.isENameField(parentModel.FieldName)) {
                        attrBean.EName = member.getSpell();
                    } else if (FieldUtil.isRelationshipField(parentModel.FieldName)) {
                        Model model = checkRelationship(member, mChildModels.get(parentId));
                        if (model != null) {
                            // Integer.valueOf throws NumberFormatException if the option's Value
                            // is not a whole number.
                            attrBean.RelationId = Integer.valueOf(model.Value);
                            attrBean.RelationName = model.Name;
                        }
                    } else if (FieldUtil.isIdentifyTypeField(field)) {
                        Model model = checkIdentifyType(member, mChildModels.get(parentId));
                        if (model != null) {
                            attrBean.CardTypeId = Integer.valueOf(model.Value);
                            attrBean.CardTypeName = model.Name;
                        }
                    } else if (FieldUtil.isIdentifyNumberField(field)) {
                        attrBean.CardNumber = member.getIdentifyNumber();
                    } else if (FieldUtil.isBirthField(field)) {
                        attrBean.Birthdate = member.getBirthday();
                    } else if (FieldUtil.isSexField(field)) {
                        Model model = checkSex(member, mChildModels.get(parentId));
                        if (model != null) {
                            // Sex is true only when the matched option's name is exactly that
                            // label; any other match gives false.
                            attrBean.Sex = TextUtils.equals(model.Name, "男");
                        }
                    } else if (FieldUtil.isMobileField(field)) {
                        String mobile = member.getTelephone();
                        if (parentModel.IsRequired && TextUtils.isEmpty(mobile)) {
                            member.setIsFailed(true);
                            member.setErrMessage("手机号为必填项");
                        } else if (!TextUtils.isEmpty(mobile) && !FieldUtil.VerifyText(41, 4, mobile, -1).isCheckOK) {
                            member.setIsFailed(true);
                            member.setErrMessage("手机号码错误");
                        } else {
                            attrBean.Tel = mobile;
                        }
                    }
                }
                if (!member.isFailed()) {
                    mAttrBeans.add(attrBean);
                }
            }
        }

        if (!mAttrBeans.isEmpty()) {
            showShortToast(String.format("已选中%d位符合投保条件的成员", mAttrBeans.size()));
            // Reports "all selected" only when the number of built beans equals the server total.
            if (mAttrBeans.size() != mTotal) {
                onCallback(false);
            } else {
                onCallback(true);
            }

            return true;
        }
        return false;
    }

    /**
     * 关系
     */
    private Model checkRelationship(GroupMemberInfo member, List<Model> apis) {
        if (apis != null) {
            String rs = String.valueOf(member.getRelationship());
            for (Model model2 : apis) {
                if (LabelMaps.spouseLabels.containsKey(rs)) {
                    if (model2.Name.contains(LabelMaps.spouseLabels.get(rs))) {
                        return model2;
                    }
                }
            }
            member.setIsFailed(true);
            member.setErrMessage("与被保人之间的关系\"" + LabelMaps.spouseLabels.get(rs) + "\"不存在被保人表单中");
            return null;
        }

        return null;
    }

    /**
     * 证件
     */
    private Model checkIdentifyType(GroupMemberInfo member, List<Model> apis) {
        if (apis != null) {
            String rs = String.valueOf(member.getIdentifyType());
            StringBuilder builder = new StringBuilder();
            for (Model model3 : apis) {
                if (LabelMaps.idTypeLabels.containsKey(rs)) {
                    if (model3.Name.contains(LabelMaps.idTypeLabels.get(rs))) {
                        return model3;
                    }
                }
                builder.append(model3.Name).append(",");
            }
            member.setIsFailed(true);
            member.setErrMessage("该产品只支持被保人证件类型为" + builder.substring(0, builder.lastIndexOf(",")));
            return null;
        }
        return null;
    }

    /**
     * 性别
     */
    private Model checkSex(GroupMemberInfo member, List<Model> apis) {
        if (apis != null) {
            String rs = String.valueOf(member.getSex());
            for (Model model4 : apis) {
                if (LabelMaps.genderLabels.containsKey(rs)) {
                    if (model4.Name.contains(LabelMaps.genderLabels.get(rs))) {
                        return model4;
                    }
                }
            }
            member.setErrMessage("被保人限制为" + mJsGroupSelectData.getSex() + "性");
            member.setIsFailed(true);
            return null;
        }
        return null;
    }

    /**
     * 年龄|关系
     */
    private boolean checkLimit(GroupMemberInfo member) {
        if (mJsGroupSelectData != null) {
            long birth = DateUtil.strToLong(member.getBirthday());
            // A birth outside the range still passes when its calendar day equals either bound's
            // day, so the bounds are compared by date, not by exact timestamp.
            if (birth > mJsGroupSelectData.getBirthEnd() || birth < mJsGroupSelectData.getBirthStart()) {
                String birthday = DateUtil.long2ymd(birth);
                if (!birthday.equals(DateUtil.long2ymd(mJsGroupSelectData.getBirthEnd())) &&
                        !birthday.equals(DateUtil.long2ymd(mJsGroupSelectData.getBirthStart()))) {
                    member.setIsFailed(true);
                    member.setErrMessage("被投保人年龄限制为" + mJsGroupSelectData.getBirthSummary());
                    return false;
                }
            }
        }

        if (!DateUtil.isAdultFromInsureStartTime(member.getBirthday())) {
            // A minor passes only with one of these three relationship codes.
            if (!(member.getRelationship() == 38 || member.getRelationship() == 39 || member.getRelationship() == 54)) {
                member.setIsFailed(true);
                member.setErrMessage("出生日期为\"" + member.getBirthday() + "\",为未成年人投保只能是父母或其他");
                return false;
            }
        } else if (isAdultInsurant) {
            member.setIsFailed(true);
            member.setErrMessage("尊敬的用户，由于该产品规定满18周岁后，\n投保人应与被保险人保持一致，\n请您在投保计划中选择为本人投保");
            return false;
        }

        // The required gender is 1 when the restriction text contains that label and 0 otherwise;
        // the member's sex code must equal it.
        if (mJsGroupSelectData != null && !TextUtils.isEmpty(mJsGroupSelectData.getSex())) {
            int gender = 0;
            if (mJsGroupSelectData.getSex().contains("男")) {
                gender = 1;
            }
            if (member.getSex() != gender) {
                member.setIsFailed(true);
                member.setErrMessage("性别为\"" + (member.getSex() == 1 ? "男" : "女") + "\",被保人限制为" + (gender == 1 ? "男" : "女") + "性");
                return false;
            }
        }

        // A member whose ID number is already among the items is rejected even when every other
        // check passed.
        if (checkRepeat(member, mJsGroupSelectData.getItems(), false)) {
            member.setIsFailed(true);
            member.setErrMessage("被保人列表中已经添加了相同证件号的被保人");
            return false;
        }

        return true;
    }

    /**
     * 查重
     */
    private boolean checkRepeat(GroupMemberInfo member, List<InsureAttrBean> beans, boolean isSave) {
        if (beans != null) {
            for (InsureAttrBean bean : beans) {
                if (TextUtils.equals(bean.CardNumber, member.getIdentifyNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onChangeData(Object data) {
        super.onChangeData(data);
        if (data == null || !(data instanceof Boolean)) {
            return;
        }

        if (mAdapter.isEmpty()) {
            onCallback(false);
            return;
        }

        synchronized (mSelectedGroupMemberInfo) {
        isSelectAll = (Boolean) data;
        mClickCount = 0;
        int count = mAdapter.getCount();
        // Example: max 5 with 2 existing gives supportMax 3; 6 rows with 1 saved give 5 eligible,
        // which is more than 3, so the limit toast appears, but selection still goes on up to 3.
        if (isSelectAll == Boolean.TRUE) {
            isSelectAll = null;
            final int existSize = mJsGroupSelectData.getItems().size();
            if (existSize >= mMaxPeople) {
                showShortToast("该产品最多允许" + mMaxPeople + "人购买");
                onCallback(false);
                return;
            }

            /**除了保存和失败的之外的总数**/
            int selectCount = mSelectedGroupMemberInfo.size();
            int supportMax = mMaxPeople - existSize;

            int dataError = 0;
            /**全部个数需要过滤掉错误的数据**/
            for (GroupMemberInfo info : mAdapter.getData()) {
                if (info.isFailed() || info.isSave()) {
                    dataError++;
                }
            }

            if (count - dataError > supportMax) {
                showShortToast("该产品最多允许" + mMaxPeople + "人购买");
                onCallback(false);
            }

            // No capacity is left: report "all selected" only if every row is selected and none is
            // failed or saved, then stop.
            if (supportMax - selectCount <= 0) {
                if (dataError == 0 && selectCount == count) {
                    onCallback(true);
                } else {
                    onCallback(false);
                }
                return;
            }

            // Adds eligible rows until the selection reaches supportMax; rows already selected are
            // skipped by the contains check, so the break happens only after an add.
            for (int i = 0; i < count; i++) {
                final GroupMemberInfo groupMemberInfo = mAdapter.getItem(i);
                if (!groupMemberInfo.isSave() && !groupMemberInfo.isFailed()) {
                    groupMemberInfo.setIsSelected(true);
                    if (!mSelectedGroupMemberInfo.contains(groupMemberInfo)) {
                        mSelectedGroupMemberInfo.add(groupMemberInfo);
                        if (mSelectedGroupMemberInfo.size() >= supportMax) {
                            mSelectedAllToastShow = false;
                            break;
                        }
                    }
                }
            }
        } else if (isSelectAll == Boolean.FALSE) {
            /**点击修改为不选中的检查只能是fasle，而且在取消的时候就不再检查过滤问题**/
            for (int i = 0; i < count; i++) {
                final GroupMemberInfo groupMemberInfo = mAdapter.getItem(i);
                if (groupMemberInfo.isSave()) continue;
                groupMemberInfo.setIsSelected(false);
                if (mSelectedGroupMemberInfo.contains(groupMemberInfo)) {
                    mSelectedGroupMemberInfo.remove(groupMemberInfo);

                    //重新显示
                    mSelectedAllToastShow = true;
                }
            }
        }

        mAdapter.notifyDataSetChanged();

        // Reports whether every row is selected, then the selected count and the total.
        onCallback(mSelectedGroupMemberInfo.size() == count);
        onCallback(null, "" + mSelectedGroupMemberInfo.size(), "" + mTotal);
        }
    }

    /**
     * Restores the full list and clears the keyword; nothing happens before any data has loaded.
     */
    public void cancelFilter() {
        if (!mAllGroupMemberInfos.isEmpty()) {
            mFilterKeyWord = null;
            onCallback(mSelectedGroupMemberInfo.size() == mTotal);
            notifyDataSetChanged(mAllGroupMemberInfos, mAllGroupMemberInfos.size());
            setPullOver();
        }
    }

    /**
     * Case-sensitive substring match on name or telephone. The same keyword, or no loaded data,
     * leaves the list unchanged.
     */
    public void onFilter(String key) {
        if (TextUtils.equals(key, mFilterKeyWord) || mAllGroupMemberInfos.isEmpty()) {
            return;
        }
        mFilterKeyWord = key;
        mFilterGroupMemberInfos.clear();
        for (GroupMemberInfo info : mAllGroupMemberInfos) {
            if ((!TextUtils.isEmpty(info.getName()) && info.getName().contains(key)) ||
                    (!TextUtils.isEmpty(info.getTelephone()) && info.getTelephone().contains(key))) {
                mFilterGroupMemberInfos.add(info);
            }
        }
        notifyDataSetChanged(mFilterGroupMemberInfos, mFilterGroupMemberInfos.size());
        setPullOver();
    }

    /**
     * Implemented by the host activity; only getStatus is declared.
     */
    public interface OnSelectAllListener {
        int getStatus();
    }

    /**
     * Binds one member row. A saved row has its checkbox disabled and the error icon hidden. A
     * failed row shows the error icon, its checkbox is unselected, and each bind reports false to
     * onCallback.
     */
    class GroupItemAdapter extends MultiItemQuickAdapter<GroupMemberInfo> {

        public GroupItemAdapter(Context context) {
            super(context, R.layout.insure_from_group_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GroupMemberInfo item) {
            helper.setText3(R.id.group_name, item.getName());
            helper.setText3(R.id.group_mobile, item.getTelephone());
            // The remark line is the add_group string formatted with the member's creation date.
            helper.setText3(R.id.group_name_remark, getString(R.string.add_group, item.getCreateDateStr()));
            if (item.isSave()) {
                helper.setVisibility2(R.id.err_icon, View.INVISIBLE);
                helper.setEnabled2(R.id.item_select, false);
            } else {
                helper.setEnabled2(R.id.item_select, true);
                helper.setSelected2(R.id.item_select, item.isSelected());
                if (item.isFailed()) {
                    helper.setVisibility2(R.id.err_icon, View.VISIBLE);
                    helper.setSelected2(R.id.item_select, false);
                    onCallback(false);
                } else {
                    helper.setVisibility2(R.id.err_icon, View.INVISIBLE);
                }
            }
        }
    }
}
