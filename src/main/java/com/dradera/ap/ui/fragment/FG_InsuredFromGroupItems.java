/*
 * Lists the members of an activity group, fetched page by page through ListGroupFacade, and lets
 * the user tick members to add them as insured persons. onCreate starts asynchronous database
 * queries. One reads the product's adult-insurant flag and maximum people. The other reads the
 * top-level insured form models, and each of those triggers a child query for its options. On
 * confirm, checkData validates each ticked member against those models. saveToInsuredList turns
 * valid members into ToFillInsureAttrBean entries, and processBackPressed appends them to the
 * shared InsureUtil.insuredApplicantBeans list. mClickCount tracks how far confirmation has got.
 * Selection state is shared by the item click handler, select-all and a background reconcile task,
 * all locked on mSelectedGroupMemberInfo.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.common.LabelMaps;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.common.bean.insure.AttrReqBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.db.DBInterface;
import com.dradera.common.dbquery.DbQueryHandler;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class FG_InsuredFromGroupItems extends APBaseListFragment<GroupMemberInfo>{
    /**
     * Filled by the ViewInject annotation from the layout returned by getLayoutId, and handed to
     * the base class through getPullListView.
     */
    @ViewInject(id = R.id.pullListView)
    private PullToRefreshListView mPullListView;
   /**
    * Created in onCreate before any view exists, then attached in viewCreated with setAdapter.
    */
   private GroupItemAdapter mItemAdapter;
   /**
    * Tagged with this fragment in viewCreated before the first autoRefresh.
    */
   private ListGroupFacade mApi = new ListGroupFacade();
    private ActGroup mGroup;
    /**
     * Set from the IsAdultInsurant query, with 5 used when the stored value is zero or negative.
     * It stays 0 until that query returns, so before then any tap on an unselected member hits the
     * limit toast, because getSelectedCount() >= 0 always holds.
     */
    private int mMaxPeople;
    /**
     * Confirm state: 0 means nothing validated yet, 1 means a validation pass found failures, and
     * 2 means beans are built and processBackPressed will commit them. Any item tap or select-all
     * puts it back to 0.
     */
    private int mClickCount = 0;
    /**
     * True when the product detail row has isAdultInsurant == 1; checkLimit then rejects every
     * adult member.
     */
    private boolean isAdultInsurant = false;
    /**
     * Holds the select-all request passed to onChangeData; it is reset to null after a TRUE
     * request is handled.
     */
    private Boolean isSelectAll = null;

    /**
     * Upper bound on matched form fields in checkData. A member whose matched count exceeds 8
     * fails even if it equals the number of parent models.
     */
    private static final int INSURED_FIELD_COUNT = 8;
    private static final int STATE_DEFAULE = 0;
    private static final int STATE_CHECKED = 1;
    private static final int STATE_SUCCESS = 2;
    /**
     * Top-level form models (ParentId 0) from InsureModel. checkData and saveToInsuredList walk
     * this list, and both do nothing while it is empty.
     */
    private List<Model> mParentModels = new ArrayList<Model>();
    /**
     * Members ticked but not yet committed. The list object also serves as the lock for every
     * selection change.
     */
    private ArrayList<GroupMemberInfo> mSelectedGroupMemberInfo = new ArrayList<GroupMemberInfo>();
    /**
     * Option models keyed by their parent model's Id as a string. checkRelationship,
     * checkIdentifyType and checkSex look up their candidates here.
     */
    private Map<String, List<Model>> mChildModels = new HashMap<String, List<Model>>();
    /**
     * Members whose ID number already appears in the insured list. ckeckAllSave and the confirm
     * handler compare its size with the row count.
     */
    private ArrayList<GroupMemberInfo> mSavedGroupMemberInfo = new ArrayList<GroupMemberInfo>();
    private Uri mUri = ProviderContract.asSyncAdapter(ProviderContract.InsureModel.contentUri);
     /**
      * Fallback listener returning -1 from getStatus, used when the host activity does not
      * implement OnSelectAllListener.
      */
     private OnSelectAllListener mOnSelectAllListener = new OnSelectAllListener() {
         @Override
         public int getStatus() {
             return -1;
         }
     };

    /**
     * Stores the group under the "data" argument, which viewCreated reads back. Without it,
     * viewCreated returns early and nothing loads.
     */
    public  static  FG_InsuredFromGroupItems getInstance(ActGroup group) {
        FG_InsuredFromGroupItems fragment = new FG_InsuredFromGroupItems();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", group);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host activity that implements the interface replaces the fallback listener.
        if(activity instanceof  OnSelectAllListener) {
            mOnSelectAllListener = (OnSelectAllListener)activity;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The caches are cleared before the queries start so that results from these queries are
        // the only models kept. Both queries run asynchronously, and their results arrive in the
        // handler's onQueryComplete, keyed by token.
        super.onCreate(savedInstanceState);
        mItemAdapter = new GroupItemAdapter(getContext());
        setHasOptionsMenu(true);
        mParentModels.clear();
        mChildModels.clear();
        SQLiteDatabase db = DBInterface.instance().openReadableDb().getDatabase();
        mQueryHandler = createInfowindowHandler(db);
        // Selects the product detail row for the current product and plan ids taken from
        // InsureUtil.mProDetail.
        mQueryHandler.startQuery(IsAdultInsurantQuery._TOKEN, null,
                "InsureDetail", IsAdultInsurantQuery.PROJECTION,
                ProviderContract.InsureDetail2.productPlanSelection,
                new String[]{InsureUtil.mProDetail.getProductId()+"", InsureUtil.mProDetail.getPlanId()+""},
                null);
        // The second argument 0 asks for rows with no parent, matching the ParentId == 0 test in
        // saveToCache. The child queries reuse this selection with a parent's Id in place of 0.
        mQueryHandler.startQuery(ModelQuery._TOKEN_PARENT, null, "InsureModel",
                ModelQuery.PROJECTION,
                ProviderContract.InsureModel.settingTypeParentSelection, new String[]{"20", "0"}, null);
    }

    /**
     * Token and column indexes for the product detail query; the indexes follow PROJECTION order.
     */
    private interface IsAdultInsurantQuery {
        int _TOKEN = 0x101;
        String[] PROJECTION = {
                "isAdultInsurant",
                "maxPeople"
        };
        int IS_ADULT_INSURANT = 0;
        int MAX_PEOPLE = 1;
    }

    @Override
    public void onCreateSupportOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the confirm action handled in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.confirm));
      MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        super.onCreateSupportOptionsMenu(menu, inflater);
    }

    /**
     * Confirm runs in two stages keyed on mClickCount. The first tap (case 0) finishes, prompts,
     * or validates through checkData. A later tap (case 1) retries saveToInsuredList for whatever
     * is still selected. Values of 2 or more fall through to the default branch and do nothing
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handler = true;
        switch (item.getItemId()) {
            case  1:
                // An empty list that has finished loading has nothing to add, so the activity
                // closes with RESULT_OK straight away.
                if (mAdapter.isEmpty() && !isLoading) {
                    getContext().setResult(Activity.RESULT_OK);
                    getContext().finish();
                    return handler;
                }
                // Post-increment: the switch sees the old value. A first tap therefore runs case 0
                // and leaves mClickCount at 1 unless checkData or a dialog changes it.
                switch (mClickCount++) {
                    case 0:
                        // Every row is already in the insured list, and there is at least one row,
                        // so there is nothing left to add.
                        if (mSavedGroupMemberInfo.size() > 0 && (mSavedGroupMemberInfo.size() == mAdapter.getCount())) {
                            getContext().setResult(Activity.RESULT_OK);
                            getContext().finish();
                        } else if(mSelectedGroupMemberInfo.isEmpty()){
                            // With nothing selected, the activity closes if all rows are failed or
                            // saved. Otherwise emptyBack asks before leaving.
                            if(checkAllFailAndSaveItem() || ckeckAllSave()) {
                                getContext().setResult(Activity.RESULT_OK);
                                getContext().finish();
                            } else {
                                emptyBack();
                            }
                        }else{
                            // checkData sets mClickCount to 1 on any failure, or to 2 and commits
                            // on success.
                            checkData();
                        }
                        break;
                    case 1:
                        // Set to 2 first so that processBackPressed, reached on a successful save,
                        // takes its commit branch. A failed save puts it back to 1 so the next tap
                        // retries.
                        mClickCount = 2;
                        if(mSelectedGroupMemberInfo.isEmpty()) {
                            if(!mAdapter.isEmpty() && (checkAllFailAndSaveItem() || ckeckAllSave())) {
                                getContext().setResult(Activity.RESULT_OK);
                                getContext().finish();
                            } else {
                                emptyBack();
                                // Reset to 0 so the next confirm tap starts over at case 0.
                                mClickCount = 0;
                            }
                        }else if(saveToInsuredList()){
                            processBackPressed();
                        } else {
                            mClickCount = 1;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                handler = super.onOptionsItemSelected(item);
                break;
        }

        return handler;
    }

    /**
     * Behaviour depends on the confirm state. An empty list just finishes. Below state 2 the
     * activity leaves without committing, after a prompt when needed. In state 2 the built beans
     * are merged into the shared insured list and the activity finishes with RESULT_OK.
     */
    @Override
    public boolean processBackPressed() {
        if(mAdapter.isEmpty()) {
            getContext().finish();
        } else if(mClickCount < 2){
            // True when every row is failed or saved, or when the saved count equals the row
            // count. In either case leaving loses no pending work.
            boolean flag = checkAllFailAndSaveItem() || ckeckAllSave();
            if(mClickCount < 1 && mSelectedGroupMemberInfo.isEmpty() ) {
                if (flag) {
                    getContext().finish();
                } else {
                    emptyBack();
                }
            } else if(mSelectedGroupMemberInfo.isEmpty() && !mAdapter.isEmpty() ){
                if (flag) {
                    getContext().finish();
                } else {
                    emptyBack();
                }
            }else {
                // Ticked members are still pending. The dialog's cancel button only dismisses it,
                // and its continue button finishes without setting a result, dropping the
                // selection.
                final ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.showWarningWithButtons(null,
                        "您还未确认提交，返回后将取消已选成员，是否继续返回？", "取消", "继续返回",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getContext().finish();
                            }
                        });
            }
        } else {
            // Beans for members deselected after being found saved are removed before the new
            // beans are appended. Reversing the order could drop a bean that was just re-added.
            if(!mDeleteBeans.isEmpty()) {
                 for(Map.Entry<String, ToFillInsureAttrBean> entry : mDeleteBeans.entrySet() ) {
                     ToFillInsureAttrBean bean = entry.getValue();
                     if(InsureUtil.insuredApplicantBeans.contains(bean)) {
                         InsureUtil.insuredApplicantBeans.remove(bean);
                     }
                 }
            }
            // The broadcast goes out before the list is updated; receivers run later on the main
            // thread, after the addAll below.
            ApApplication.sendLocalBroadcast(new Intent("com.dradera.ap.action.ADD_ITEM_GROUP"));
            InsureUtil.insuredApplicantBeans.addAll(mAttrBeans);
            getContext().setResult(Activity.RESULT_OK);
            getContext().finish();
        }
        return true;
    }
    /**
     * True when every row is either failed or saved, and also for an empty adapter. For example,
     * rows [failed, saved] give true, while [failed, plain] give false at the second row.
     */
    private  boolean checkAllFailAndSaveItem() {
        boolean flag = true;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            GroupMemberInfo info = mAdapter.getItem(i);
            if (!info.isFailed() && !info.isSave()) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    /**
     * Compares counts only, so it is true when the saved list and the adapter hold the same number
     * of entries.
     */
    private boolean ckeckAllSave() {
        return (mSavedGroupMemberInfo.size() == mAdapter.getCount());
    }
   /**
    * Prompts that no members were added. Cancel resets the confirm state to 0. Confirm finishes,
    * setting RESULT_OK only when mClickCount is non-zero, i.e. after a confirm tap rather than
    * from plain back navigation in state 0.
    */
   private void emptyBack() {
       final ConfirmDialog dialog = new ConfirmDialog(getContext());
       dialog.showWarningWithButtons(null, "您尚未添加成员，是否继续返回？",
               "取消",
               "确认",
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
               if(mClickCount != 0) {
                   getContext().setResult(Activity.RESULT_OK);
               }
               getContext().finish();
               }
       });
   }

    /**
     * Without a group argument the method returns before the adapter, click listener and first
     * load are set up, leaving an empty list.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        mGroup = getArguments().getParcelable("data");
        if (mGroup == null) {
            return;
        }
        setAdapter(mItemAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lock as the background reconcile and onChangeData, so a tap cannot
                // interleave with the list being rebuilt.
                synchronized (mSelectedGroupMemberInfo) {
                    GroupMemberInfo info = mItemAdapter.getItem(position);
                    // Failed rows cannot be toggled; the tap shows the stored reason instead.
                    if (info.isFailed()) {
                        showShortToast(info.getErrMessage());
                        return;
                    }
                    // Saved rows are already in the insured list and ignore taps.
                    if(!info.isSave()) {
                        // Any change to the selection sends confirm back to its first stage, so
                        // the next tap validates again.
                        mClickCount = 0;
                        boolean flag = !info.isSelected();
                        String idNumber =  info.getIdentifyNumber();
                        if (flag) {
                            // Counts existing insured entries plus current picks. For example,
                            // with 3 insured and 2 selected against a maximum of 5, a sixth pick
                            // is refused.
                            int selected = getSelectedCount();
                            if (selected >= mMaxPeople) {
                               showShortToast("该产品最多允许" + mMaxPeople + "人购买");
                                return;
                            }
                           // With false, only entries from a different group with the same ID
                           // number block the pick.
                           if(checkRepeat(info,InsureUtil.insuredApplicantBeans,false)) {
                               showShortToast("被保人列表中已存在相同证件号码的被保人!");
                               return;
                           }
                            // Re-selecting a member cancels any pending removal of its saved bean.
                            if(mDeleteBeans.containsKey(idNumber)) {
                                mDeleteBeans.remove(idNumber);
                            }
                            mSelectedGroupMemberInfo.add(info);
                            // When the selection size reaches getDataTotal(), onCallback(true) is
                            // called.
                            if ( mSelectedGroupMemberInfo.size() == getDataTotal()) {
                                onCallback(true);
                            }
                        } else {
                            onCallback(false);
                            // If an existing insured bean is recorded for this ID number, it is
                            // queued in mDeleteBeans so that the commit removes it.
                            if(mSelectedBeans.containsKey(idNumber)) {
                                mDeleteBeans.put(idNumber,mSelectedBeans.get(idNumber));
                            }
                            if (mSelectedGroupMemberInfo.contains(info)) {
                                mSelectedGroupMemberInfo.remove(info);
                                mSelectedAllToastShow = true;
                            }
                        }
                        info.setIsSelected(flag);
                        mItemAdapter.notifyDataSetChanged();
                        // Reports the selected count against the server total mTotal.
                        onCallback(null, mSelectedGroupMemberInfo.size() +"", mTotal+"");
                    }
                }
            }
        });
        mApi.setTag(this);
        // Starts the first page load through the base class.
        autoRefresh();
    }

    /**
     * Used only for the per-tap maximum check. Select-all computes its own remaining capacity
     * instead.
     */
    private int getSelectedCount() {
        return  InsureUtil.insuredApplicantBeans.size() + mSelectedGroupMemberInfo.size();
    }
    /**
     * Loads page mCurrentPage of the group's members. isLoading becomes true before the call. It
     * is cleared either in onError or after the background reconcile in checkedSelectedData
     * finishes, not in onResponse itself. The isAdded checks skip UI work once the fragment is
     * detached.
     */
    @Override
    public void requestNetData() {
        mApi.getListGroupDetails(mGroup.getId(), mCurrentPage, new LoadingCallback<ListBaseBean<GroupMemberInfo>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                isLoading = true;
            }

            @Override
            public void onResponse(ListBaseBean<GroupMemberInfo> response) {
                if (!isAdded() || response == null) {
                    return;
                }
                // Stored before reconciling so that the count callbacks report the new total.
                mTotal = response.total;
                checkedSelectedData(response);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (isAdded()) {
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
                return new TypeToken<ListBaseBean<GroupMemberInfo>>() {
                };
            }
        });
    }

    /**
     * Binds one member row: name, phone, the creation-date remark, the selector and the error
     * icon.
     */
    class GroupItemAdapter extends
            MultiItemQuickAdapter<GroupMemberInfo> {

        public GroupItemAdapter(Context context) {
            super(context, R.layout.insure_from_group_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GroupMemberInfo item) {
            helper.setText3(R.id.group_name, item.getName());
            helper.setText3(R.id.group_mobile, item.getTelephone());
            String remark = getString(R.string.add_group, item.getCreateDateStr());
            helper.setText3(R.id.group_name_remark, remark);
            // Saved rows get a disabled selector and no error icon, whatever their selected flag
            // says.
            if(item.isSave()) {
                helper.setVisibility2(R.id.err_icon, View.INVISIBLE);
                helper.setEnabled2(R.id.item_select, false);
            }else {
                helper.setEnabled2(R.id.item_select, true);
                helper.setSelected2(R.id.item_select,item.isSelected());
                // Failed rows show the error icon and an unselected selector, and
                // onCallback(false) is called each time such a row is bound.
                if (item.isFailed()) {
                    helper.setVisibility2(R.id.err_icon, View.VISIBLE);
                    helper.setSelected2(R.id.item_select,false);
                    onCallback(false);
                } else  {
                    helper.setVisibility2(R.id.err_icon, View.INVISIBLE);
                }
            }
        }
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
     * Both tokens fall to the default branch of onQueryComplete, which routes every model cursor
     * to saveToCache.
     */
    protected interface ModelQuery {
        int _TOKEN_CHILD = 0x100;
        int _TOKEN_PARENT = 0x002;
        String[] PROJECTION = {
                "mId",
                "name",
                "bindEntity",
                "fieldName",
                "controlTypeId",
                "settingTypeId",
                "value",
                "parentId",
                "isRequired"
        };
        /**
         * Column indexes matching PROJECTION order; saveToCache reads each Model field with them.
         */
        int ID = 0;
        int NAME = 1;
        int BIND_ENTITY = 2;
        int FIELD_NAME = 3;
        int CONTROL_TYPE_ID = 4;
        int SETTING_TYPE_ID = 5;
        int VALUE = 6;
        int PARENT_ID = 7;
        int IS_REQUIRED = 8;
    }
    /**
     * Reconciles a fresh page off the main thread. It first marks page members whose ID number
     * matches an insured entry's txtInsurantIdentifyNumber result as saved. It then swaps the
     * stored selected and saved members for this page's new objects with the same ID number. The
     * adapter is updated afterwards on the main thread.
     */
    private void checkedSelectedData(ListBaseBean<GroupMemberInfo> response) {
        final ListBaseBean<GroupMemberInfo> infoList = response;
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                synchronized (mSelectedGroupMemberInfo) {
                    // Mark members already present in the insured list as saved
                    if(!InsureUtil.insuredApplicantBeans.isEmpty()) {
                        for(ToFillInsureAttrBean bean : InsureUtil.insuredApplicantBeans) {
                            Map<String,CheckAttrReqBean> map = bean.getData();
                            for(GroupMemberInfo info : infoList.data ) {
                                if(map != null && map.containsKey("txtInsurantIdentifyNumber")) {
                                    CheckAttrReqBean checkAttr = map.get("txtInsurantIdentifyNumber");
                                    if (checkAttr != null && checkAttr.mCheckRec != null && checkAttr.mCheckRec.result != null
                                            && checkAttr.mCheckRec.result instanceof String
                                            && TextUtils.equals((String)checkAttr.mCheckRec.result, info.getIdentifyNumber())) {
                                        if(!mSavedGroupMemberInfo.contains(info)) {
                                            mSavedGroupMemberInfo.add(info);
                                        }
                                        // Records the existing insured bean for this ID number
                                        // only once, so the first matching bean wins.
                                        // processBackPressed later uses this to find beans to
                                        // delete.
                                        if (!mSelectedBeans.containsKey(info.getIdentifyNumber())) {
                                            mSelectedBeans.put(info.getIdentifyNumber(), bean);
                                        }
                                        info.setIsSave(true);
                                    }
                                }
                            }
                        }
                    }
                    // Page objects are new on every load, so selections are re-pointed by ID
                    // number. If at least one matches, the selected list becomes exactly the
                    // matched page objects. If none match, it is left unchanged.
                    List<GroupMemberInfo> tempSelects = new ArrayList<GroupMemberInfo>();
                    for(GroupMemberInfo info : mSelectedGroupMemberInfo) {
                        for(GroupMemberInfo infoTmp : infoList.data ) {
                            if(TextUtils.equals(infoTmp.getIdentifyNumber(), info.getIdentifyNumber())) {
                                infoTmp.setIsSelected(true);
                                tempSelects.add(infoTmp);
                            }
                        }
                    }
                   if(!tempSelects.isEmpty()) {
                       mSelectedGroupMemberInfo.clear();
                       mSelectedGroupMemberInfo.addAll(tempSelects);
                   }

                    // The same list is reused for the saved pass. tempSelects.contains stops a
                    // page object being added twice when two stored members share an ID number.
                    tempSelects.clear();
                    List<GroupMemberInfo> replacedSaves = new ArrayList<GroupMemberInfo>();
                    for(GroupMemberInfo info : mSavedGroupMemberInfo) {
                        for(GroupMemberInfo infoTmp : infoList.data ) {
                            if(TextUtils.equals(infoTmp.getIdentifyNumber(), info.getIdentifyNumber())) {
                                infoTmp.setIsSave(true);
                                if(!tempSelects.contains(infoTmp)) {
                                    tempSelects.add(infoTmp);
                                }
                                replacedSaves.add(info);
                            }
                        }
                    }
                 if(!tempSelects.isEmpty()) {
                     // Only the stored entries that found a page match are replaced. Saved members
                     // with no match on this page stay in the list.
                     mSavedGroupMemberInfo.removeAll(replacedSaves);
                     mSavedGroupMemberInfo.addAll(tempSelects);
                 }
                }
                return true;
            }
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Runs on the main thread. The adapter gets the page and total, the pull state
                // ends, and loading is marked finished.
                notifyDataSetChanged(infoList.data, infoList.total);
                setPullOver();
                onCallback("ok");
                isLoading = false;
            }
        });
    }
    /**
     * Beans built by the latest saveToInsuredList run; processBackPressed appends them to the
     * shared list on commit.
     */
    private ArrayList<ToFillInsureAttrBean> mAttrBeans = new ArrayList<ToFillInsureAttrBean>();
    /**
     * ID number to the existing insured bean, for members found already saved. saveToInsuredList
     * skips any member listed here.
     */
    private Map<String, ToFillInsureAttrBean> mSelectedBeans = new HashMap<String,ToFillInsureAttrBean>();
    /**
     * ID number to a saved bean that the user deselected; processBackPressed removes these from
     * the shared list.
     */
    private Map<String, ToFillInsureAttrBean> mDeleteBeans = new HashMap<String,ToFillInsureAttrBean>();

    /**
     * Used for both parent and child model cursors. Rows with ParentId 0 join mParentModels and
     * start a child query with their Id. Other rows are grouped by ParentId. For example, a parent
     * with Id 12 queries with "12", and its option rows land under key "12". Child results arrive
     * later, so checks run before they land will find no options.
     */
    private void saveToCache(Cursor cursor) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Model model = new Model();
            model.FieldName = cursor.getString(ModelQuery.FIELD_NAME);
            model.Id = cursor.getInt(ModelQuery.ID);
            model.Name = cursor.getString(ModelQuery.NAME);
            model.BindEntity = cursor.getString(ModelQuery.BIND_ENTITY);
            model.ControlTypeId = cursor.getInt(ModelQuery.CONTROL_TYPE_ID);
            model.SettingTypeId = cursor.getInt(ModelQuery.SETTING_TYPE_ID);
            model.Value = cursor.getString(ModelQuery.VALUE);
            model.ParentId = cursor.getInt(ModelQuery.PARENT_ID);
            // The stored flag counts as required only when it equals 1.
            model.IsRequired = cursor.getInt(ModelQuery.IS_REQUIRED) == 1;
            if(model.ParentId == 0) {
                mParentModels.add(model);
                mQueryHandler.startQuery(ModelQuery._TOKEN_CHILD, null, "InsureModel",
                        ModelQuery.PROJECTION,
                        ProviderContract.InsureModel.settingTypeParentSelection, new String[]{"20", String.valueOf(model.Id)}, null);
            } else {
                String parentId = String.valueOf(model.ParentId);
                if(!mChildModels.containsKey(parentId)) {
                    List<Model> list = new ArrayList<Model>();
                    list.add(model);
                    mChildModels.put(parentId , list);
                } else {
                    mChildModels.get(parentId).add(model);
                }
            }

           cursor.moveToNext();
          }
    }

    /**
     * Returns early while no parent models are loaded, showing a toast when deletions are pending.
     * Each ticked, unsaved member must match every parent model, with at most 8 fields, and then
     * pass checkLimit. For example, with parents [name, ID type, ID number, birth, sex], a member
     * whose ID type is not among the options scores 4 of 5 and fails. Failures leave the selection
     * and set state 1. If every member passes, the beans are saved and committed in state 2.
     */
    private  void checkData() {
        if(mParentModels.isEmpty()) {
            if(!mDeleteBeans.isEmpty()) {
                showShortToast("再点一次保存");
            }
            return;
        }
        boolean flag = true;
        String err = null;
        int success = 0;
        List<GroupMemberInfo> failList = new ArrayList<GroupMemberInfo>();
        boolean isNoSelected = true;
        for(GroupMemberInfo info : mSelectedGroupMemberInfo) {
            // Unticked and already-saved members are neither checked nor counted.
            if(!info.isSelected() || info.isSave()) {
                continue;
            }
            isNoSelected = false;
            // Number of form fields this member can fill in
            int count = 0;
            for(Model model : mParentModels) {
                int type = FieldUtil.getFieldValue(model.FieldName);
                String key = String.valueOf(model.Id);
              // Name fields are recognised by FieldName. The other fields use the type code from
              // FieldUtil.getFieldValue.
              if(FieldUtil.isCNameField(model.FieldName)) {
                  count++;
              } else if(FieldUtil.isENameField(model.FieldName)) {
                    count++;
              } else if(FieldUtil.isRelationshipField(model.FieldName)) {
                  // Relationship, ID type and sex count only when a matching option model exists;
                  // the helper marks the member failed otherwise.
                  count = checkRelationship(info,mChildModels.get(key)) == null ?count:++count;
              } else if(FieldUtil.isIdentifyTypeField(type)) {
                  count =  checkIdentifyType(info,mChildModels.get(key)) == null? count:++count;
              } else if(FieldUtil.isIdentifyNumberField(type)) {
                  count++;   } else if(FieldUtil.isBirthField(type)) {
                  count++;
              } else if(FieldUtil.isSexField(type)) {
                  count = checkSex(info, mChildModels.get(key)) == null? count:++count;
              } else if(FieldUtil.isMobileField(type)) {
                  count++;
              } else {
                  // An unknown field marks the member failed. The continue only moves to the next
                  // model, so the count ends short and the size check below also fails the member,
                  // keeping this more specific message.
                  info.setIsFailed(true);
                  info.setErrMessage("不符合活动组被保人表单填写项，\""+ model.Name +"\"字段多余，无法正常投保");
                  continue;
              }
            }
            // The generic message is used only when no helper has already set a specific reason.
            if(count != mParentModels.size() || count > INSURED_FIELD_COUNT) {
                if(!info.isFailed()) {
                    info.setIsFailed(true);
                    info.setErrMessage("不符合被保人表单填写项");
                }
                if(!failList.contains(info)) {
                    failList.add(info);
                }
                // Keeps the first failing member's name for the summary toast.
                if(TextUtils.isEmpty(err)) {
                    err = info.getName();
                }
                flag = false;
            } else {
                info.setIsFailed(false);
                info.setErrMessage(null);
                // Passing the field check also requires age, sex and duplicate rules from
                // checkLimit.
                if(checkLimit(info)) {
                    if(!info.isSave()) {
                        success++;
                    }
                } else {
                    if (!failList.contains(info)) {
                        failList.add(info);
                    }
                    if (TextUtils.isEmpty(err)) {
                        err = info.getName();
                    }
                    flag = false;
                }
            }
        }
        // True when every selected member was skipped as unticked or saved.
        if(isNoSelected) {
            showShortToast("请选择成员");
        } else {
            if(!failList.isEmpty()) {
              // Failed members leave the selection but stay in the list, drawn with the error
              // icon.
              mSelectedGroupMemberInfo.removeAll(failList);
                mSelectedAllToastShow = true;
            }
        if(!flag) {
            mAdapter.notifyDataSetChanged();
           if(!TextUtils.isEmpty(err)) {
                showShortToast(err + "等投保人不符合投保条件");
           }
            // State 1 makes the next confirm tap go to the retry stage, which calls
            // saveToInsuredList on the remaining selection.
            mClickCount = 1;
            onCallback(false);
        } else {
            // All checks passed. After a successful save, state 2 makes processBackPressed commit
            // and finish.
            if(saveToInsuredList()) {
                mClickCount = 2;
                processBackPressed();
            }
        }
        // Reports how many members passed in this run against the server total.
        onCallback(null, success +"", mTotal+"");
        }
    }

    /**
     * Builds one bean per selected member not already recorded in mSelectedBeans. Each parent
     * model becomes a CheckAttrReqBean keyed by FieldName, with isCheckOK true and a result taken
     * from the member. A continue skips just that field. Members marked failed get no bean. It
     * returns true when at least one bean was built, which also triggers a toast with the count.
     */
    private boolean saveToInsuredList() {
        boolean isSucess = false;
        if(mParentModels.isEmpty()) {
            return isSucess;
        }
        mAttrBeans.clear();
        for(GroupMemberInfo info : mSelectedGroupMemberInfo) {
            if(mSelectedBeans.containsKey(info.getIdentifyNumber()) ) {
                continue;
            }
          ToFillInsureAttrBean attrBean = new ToFillInsureAttrBean();
            for(Model model : mParentModels) {
                CheckAttrReqBean checkBean = new CheckAttrReqBean();
                checkBean.isCheckOK = true;
                checkBean.mCheckRec = new AttrReqBean();
                checkBean.mCheckRec.model = model;
                int type = FieldUtil.getFieldValue(model.FieldName);
                String key = String.valueOf(model.Id);
                if(FieldUtil.isCNameField(model.FieldName)) {
                    checkBean.mCheckRec.result = info.getName();
                } else if(FieldUtil.isENameField(model.FieldName)) {
                    checkBean.mCheckRec.result = info.getSpell();
                } else if(FieldUtil.isRelationshipField(model.FieldName)) {
                    // Relationship and ID type store a ModelLite copy (Id, Name, Value) of the
                    // matched option model rather than the member's raw code.
                    Model templateM =  checkRelationship(info,mChildModels.get(key));
                   if(templateM == null)  continue;
                    ModelLite lite = new ModelLite();
                    lite.Id = templateM.Id;
                    lite.Name = templateM.Name;
                    lite.Value = templateM.Value;
                    checkBean.mCheckRec.result = lite;
                } else if(FieldUtil.isIdentifyTypeField(type)) {
                    Model templateM =    checkIdentifyType(info,mChildModels.get(key));
                    if(templateM == null) continue;
                    ModelLite lite = new ModelLite();
                    lite.Id = templateM.Id;
                    lite.Name = templateM.Name;
                    lite.Value = templateM.Value;
                    checkBean.mCheckRec.result = lite;
                } else if(FieldUtil.isIdentifyNumberField(type)) {
                    checkBean.mCheckRec.result = info.getIdentifyNumber();
                } else if(FieldUtil.isBirthField(type)) {
                    checkBean.mCheckRec.result = info.getBirthday();
                } else if(FieldUtil.isSexField(type)) {
                    Model templateM =   checkSex(info, mChildModels.get(key));
                    if(templateM == null) continue;
                    // Sex is stored as a Boolean: true only when the matched option's Name equals
                    // "男".
                    checkBean.mCheckRec.result = TextUtils.equals(templateM.Name, "男");

                } else if(FieldUtil.isMobileField(type)) {
                   String phone =  info.getTelephone();
                    // A required but empty phone, or a non-empty phone that fails the
                    // FieldUtil.VerifyText check, fails the member. In either case the field is
                    // left out.
                    if(model.IsRequired && TextUtils.isEmpty(phone)) {
                        info.setIsFailed(true);
                        info.setErrMessage("手机号为必填项");
                        continue;
                    } else if(!TextUtils.isEmpty(phone) && !FieldUtil.VerifyText(41, 4, phone, -1).isCheckOK) {
                        info.setIsFailed(true);
                        info.setErrMessage("手机号码错误");
                        continue;
                    } else {
                        checkBean.mCheckRec.result = phone;
                    }
                }
                attrBean.getData().put(model.FieldName, checkBean);
            }
                // The product's buy count is used when isModefyBuyCount() is false; otherwise the
                // count is 1.
                if(!InsureUtil.mProDetail.isModefyBuyCount()) {
                  attrBean.buyCount = InsureUtil.mProDetail.getBuyCount();
                } else {
                 attrBean.buyCount = 1;
                }
                if(!info.isFailed()) {
                    // The group id lets checkRepeat tell this group's entries from other groups'
                    // entries.
                    attrBean.groupId = mGroup.getId();
                    mAttrBeans.add(attrBean);
                }
        }
        if(!mAttrBeans.isEmpty()) {
            isSucess = true;
            showShortToast(String.format("已选中%d位符合投保条件的成员", mAttrBeans.size()));
            // onCallback(true) is called only when every row in the adapter produced a bean.
            if(mAttrBeans.size() != mAdapter.getCount() ) {
                onCallback(false);
            } else{
                onCallback(true);
            }
        }
        return isSucess;
    }


    /**
     * Returns the first option whose Name contains the spouseLabels text for the member's
     * relationship code, and marks the member failed when none matches. A missing option list
     * returns null without marking, so checkData falls back to its generic message.
     */
    private Model checkRelationship(GroupMemberInfo info, List<Model> models) {
        Model mTemplateModel = null;
        if(models == null) {
            return  mTemplateModel;
        }
        String relation =  String.valueOf( info.getRelationship());
            Iterator<Model> iterator = models.iterator();
            while(iterator.hasNext()) {
                Model tempM = iterator.next();
                if(LabelMaps.spouseLabels.containsKey(relation)
                        && tempM.Name.contains(LabelMaps.spouseLabels.get(relation))) {
                    mTemplateModel = tempM;
                    break;
                }
            }
           if(mTemplateModel == null) {
               info.setIsFailed(true);
               info.setErrMessage("与被保人之间的关系\""+ LabelMaps.spouseLabels.get(relation)+"\"不存在被保人表单中");
           }
           return mTemplateModel;
    }

    /**
     * Like checkRelationship, but for ID type with idTypeLabels. Option names passed before a
     * match are collected, so on no match the message lists every option. For example, options "A"
     * and "B" build "A,B,", which is trimmed at the last comma to "A,B".
     */
    private Model checkIdentifyType(GroupMemberInfo info, List<Model> models) {
        Model  mTemplateModel = null;
        if(models == null) {
            return  mTemplateModel;
        }
            Iterator<Model> iterator = models.iterator();
            String idType =  String.valueOf(info.getIdentifyType());
            StringBuilder sb = new StringBuilder();
            while(iterator.hasNext()) {
                Model tempM = iterator.next();
                if(LabelMaps.idTypeLabels.containsKey(idType) &&
                        tempM.Name.contains(LabelMaps.idTypeLabels.get(idType))) {
                    mTemplateModel = tempM;
                    break;
                } else {
                    sb.append(tempM.Name).append(",");
                }
            }
            if(mTemplateModel == null) {
                info.setIsFailed(true);
                String identify = sb.substring(0, sb.lastIndexOf(","));
                info.setErrMessage("该产品只支持被保人证件类型为"+identify);
            }
        return  mTemplateModel;
    }
    /**
     * Matches the member's sex code through genderLabels against the option names, and marks the
     * member failed when none contains the label.
     */
    private Model checkSex(GroupMemberInfo info, List<Model> models) {
        Model mTemplateModel = null;
        if(models == null) {
            return  mTemplateModel;
        }
            String sex =  String.valueOf(info.getSex());
            Iterator<Model> iterator = models.iterator();
            while(iterator.hasNext()) {
                Model tempM = iterator.next();
                if(LabelMaps.genderLabels.containsKey(sex) &&
                        tempM.Name.contains(LabelMaps.genderLabels.get(sex))){
                    mTemplateModel = tempM;
                    break;
                }
            }
            if(mTemplateModel == null) {
                info.setErrMessage("性别\""+ LabelMaps.genderLabels.get(sex) +"\"不存在被保人表单中");
                info.setIsFailed(true);
            }
          return  mTemplateModel;
    }

    /**
     * Applies the product rules in order (birth range, minor or adult, required sex, duplicate ID)
     * and stops at the first failure, setting its message and returning false. A birth time
     * outside mInsurantBirthLimit [lower, upper] still passes when its year-month-day text equals
     * either bound's, so a birthday on the boundary day is accepted.
     */
    private boolean checkLimit(GroupMemberInfo info) {
        boolean flag = false;
        if(InsureUtil.mInsurantBirthLimit != null) {
            long time = DateUtil.strToLong(info.getBirthday());
            if (time  > InsureUtil.mInsurantBirthLimit[1] || time < InsureUtil.mInsurantBirthLimit[0]) {
                String birthLimitText = DateUtil.long2ymd(time);
                if (!(birthLimitText.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[1])) ||
                        birthLimitText.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[0])))) {
                    info.setIsFailed(true);
                    info.setErrMessage("被投保人年龄限制为" + InsureUtil.getAgeLimitText());
                    return flag;
                }
            }
        }
        boolean isAdult =  DateUtil.isAdultFromInsureStartTime(info.getBirthday());
        if(!isAdult) {
            // A minor is accepted only with relationship code 38, 39 or 54.
            if (info.getRelationship() != 38 && info.getRelationship() != 39
                    && info.getRelationship() != 54
                    ) {
                info.setIsFailed(true);
                info.setErrMessage("出生日期为\""+ info.getBirthday() +"\",为未成年人投保只能是父母或其他");
                return flag;
            }
        } else {
            if(isAdultInsurant) {
                info.setIsFailed(true);
                info.setErrMessage("尊敬的用户，由于该产品规定满18周岁后，\n投保人应与被保险人保持一致，\n请您在投保计划中选择为本人投保");
                return  flag;
            }
        }
        String sex = InsureUtil.getSexText();
        if (!TextUtils.isEmpty(sex)) {
            // s is 1 when the product's sex text contains "男" and 0 otherwise. The member's sex
            // code must equal it.
            int s =0;
            if (sex.contains("男")) {
                s =1;
            }
            if(info.getSex().intValue() != s) {
                info.setIsFailed(true);
                info.setErrMessage("性别为\"" + (info.getSex().intValue() == 1 ? "男":"女")+   "\",被保人限制为"+((s == 1 ? "男":"女"))+"性");
                return  flag;
            }
        }
        if(checkRepeat(info,InsureUtil.insuredApplicantBeans,false)) {
            info.setIsFailed(true);
            info.setErrMessage("被保人列表中已经添加了相同证件号的被保人");
            return flag;
        }
        flag = true;
        return  flag;
    }

    // isContainsSameGroup: look for the same identify number within this group instead of in other groups
    private boolean checkRepeat(GroupMemberInfo info, ArrayList<ToFillInsureAttrBean> insuredApplicantBeans ,boolean isContainsSameGroup) {
        // Compares each entry's txtInsurantIdentifyNumber result, when it is a String, with the
        // member's ID number. A null list gives false.
        if(insuredApplicantBeans != null) {
            for(ToFillInsureAttrBean attrBean : insuredApplicantBeans) {
                Map<String,CheckAttrReqBean>  map = attrBean.getData();
                if(map != null && map.containsKey("txtInsurantIdentifyNumber")) {
                    CheckAttrReqBean checkAttr = map.get("txtInsurantIdentifyNumber");
                    if (checkAttr != null && checkAttr.mCheckRec != null && checkAttr.mCheckRec.result != null
                            && checkAttr.mCheckRec.result instanceof String) {
                           String  idNumber = (String) checkAttr.mCheckRec.result;
                           if(isContainsSameGroup) {
                               if(attrBean.groupId == mGroup.getId() && TextUtils.equals(idNumber, info.getIdentifyNumber())) {
                                   return true;
                               }
                           } else {
                               if(attrBean.groupId != mGroup.getId() && TextUtils.equals(idNumber, info.getIdentifyNumber())) {
                                   return true;
                               }
                           }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts true, so the confirm shortcut for an empty list waits until the first page or error
     * has been handled.
     */
    private boolean isLoading = true;
    private DbQueryHandler mQueryHandler;

    /**
     * Every query result comes through this handler. A null or empty cursor is ignored, so a
     * product with no detail row leaves mMaxPeople at 0 and isAdultInsurant false.
     */
    private DbQueryHandler createInfowindowHandler(SQLiteDatabase db) {
        return new DbQueryHandler(db) {
            String fieldName;
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor != null && cursor.getCount() > 0) {
                    switch (token) {
                        case IsAdultInsurantQuery._TOKEN:
                            cursor.moveToFirst();
                            isAdultInsurant = cursor.getInt(IsAdultInsurantQuery.IS_ADULT_INSURANT) == 1;
                            mMaxPeople = cursor.getInt(IsAdultInsurantQuery.MAX_PEOPLE);
                            // A stored maximum of zero or less is replaced by 5.
                            if(mMaxPeople <=0) mMaxPeople = 5;
                            break;
                        default:
                            // Parent and child model queries
                            saveToCache(cursor);
                            break;
                    }
                }
            }
        };
    }
    /**
     * Server-side member total from the last response, passed as the total in the count callbacks.
     */
    private  int mTotal = 0;
    /**
     * Set false when select-all stops at the capacity limit, and true when a member leaves the
     * selection.
     */
    private  boolean  mSelectedAllToastShow = true;
    /**
     * Handles a select-all toggle passed as a Boolean; any other value is ignored. TRUE selects
     * unsaved, non-failed rows until the selection reaches the remaining capacity. FALSE deselects
     * every unsaved row. An empty list only reports false.
     */
    @Override
    public void onChangeData(Object response) {
        super.onChangeData(response);
        if(response == null || !(response instanceof  Boolean)) {
            return;
        }
        if(mAdapter.isEmpty()) {
             onCallback(false);
             return;
        }
        synchronized (mSelectedGroupMemberInfo) {
       isSelectAll = (Boolean)response;
        mClickCount = 0;
        int count = mAdapter.getCount();
          if(isSelectAll == Boolean.TRUE) {
           isSelectAll = null;
            int  has = InsureUtil.insuredApplicantBeans.size();
           // The product is already full from existing insured entries, so nothing is selected.
           if(has >= mMaxPeople) {
               showShortToast("该产品最多允许" + mMaxPeople + "人购买");
               onCallback(false);
               return;
           }
            int selected =mSelectedGroupMemberInfo.size();
            // Remaining capacity. For example, with a maximum of 5 and 2 insured entries it is 3,
            // and a selection of 1 grows until its size reaches 3.
            int savePeple = mMaxPeople - has;
            int perfectNumberPeople = 0;
                for(GroupMemberInfo info : mAdapter.getData()) {
                    if(info.isFailed() || info.isSave()) {
                        perfectNumberPeople ++;
                    }
                }
            // More selectable rows than capacity only warns. The loop below still selects up to
            // the capacity.
            if(count - perfectNumberPeople > savePeple) {
                showShortToast("该产品最多允许" + mMaxPeople + "人购买");
                onCallback(false);
            }
            // Capacity is already used by the current selection. The callback is true only when no
            // row is failed or saved and every row is selected, and the method returns before the
            // adapter refresh below.
            if((savePeple - selected) <= 0) {
                boolean temp = perfectNumberPeople == 0 && (selected == count);
                onCallback(temp);
              return;
            } else {
                for(int i = 0;i < count;i++ ) {
                    GroupMemberInfo info = mAdapter.getItem(i);
                    if (info.isSave() || info.isFailed()) {
                        continue;
                    }
                    info.setIsSelected(true);
                    if (!mSelectedGroupMemberInfo.contains(info)) {
                        mSelectedGroupMemberInfo.add(info);
                    } else {
                        continue;
                    }
                  // The check follows an addition, so at most savePeple members end up selected.
                  if(mSelectedGroupMemberInfo.size() >= savePeple ) {
                      mSelectedAllToastShow = false;
                      break;
                 }
                }
            }
       } else if(isSelectAll == Boolean.FALSE) {
            for(int i = 0;i < count;i++ ) {
             GroupMemberInfo info =   mAdapter.getItem(i);
              // Saved rows keep their state. Only unsaved rows are cleared.
              if(info.isSave()) {
                  continue;
              }  else {
                  info.setIsSelected(false);
                  if (mSelectedGroupMemberInfo.contains(info)) {
                      mSelectedGroupMemberInfo.remove(info);
                      mSelectedAllToastShow = true;
                  }
              }
           }
      }
       mAdapter.notifyDataSetChanged();
        // True only when every row in the adapter is selected.
        boolean temp =  mSelectedGroupMemberInfo.size() == count;
        onCallback(temp);
        onCallback(null, mSelectedGroupMemberInfo.size() + "", "" + mTotal);
        }
    }
    /**
     * The host activity may implement this to replace the default listener in onAttach.
     */
    public interface OnSelectAllListener {
        int getStatus();
    }
}
