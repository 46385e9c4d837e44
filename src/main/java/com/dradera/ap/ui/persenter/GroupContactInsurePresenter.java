/*
 * Shows a group's members for picking insured persons and checks each pick against a product's
 * insured-person form. setJsGroupSelectData stores the selection data and parses its models on a
 * background thread: top-level form fields go to mParentModels, and their option lists go to
 * mChildModels. Each member list delivered through setData or setSortData goes to
 * checkServiceData, which flags members already saved under the same ID number, re-links earlier
 * picks to the new member objects and refreshes the view. checkData validates the picks,
 * saveToInsuredList turns them into InsureAttrBean records, and getSelectedInsureResult merges
 * those records into the selection's items as JSON. checkData returns at once until parsing has
 * produced parent models.
 */
package com.dradera.ap.ui.persenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.common.LabelMaps;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.common.bean.insure.InsureAttrBean;
import com.dradera.common.bean.insure.Model;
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

public class GroupContactInsurePresenter extends GroupContactBasePresenter {

    /**
     * Upper bound on the number of form fields a member can fill; checkData rejects a member whose
     * matched field count exceeds 8, even when it equals the form's size.
     */
    private static final int INSURED_FIELD_COUNT = 8;

    /**
     * View callbacks added on top of list data: the running count of valid picks, and a signal
     * that every pick passed and was turned into records.
     */
    public interface IContactInsureView extends ListDataCallback<GroupMemberInfo> {
        void updateSelectedCount(int count);

        void checkSuccess();
    }

    private IContactInsureView mIContactInsureView;
    /**
     * Full member list last delivered; search results are shown without replacing it, so
     * cancelSearch can restore and recount from it.
     */
    private ListBaseBean<GroupMemberInfo> mRealDatas;
    //解析后的被保人列表
    private List<Model> mParentModels = new ArrayList<>();
    private ArrayList<GroupMemberInfo> mSelectedGroupMemberInfo = new ArrayList<>();                //已经选中的成员
    /**
     * Option lists keyed by the string of the parent model's Id; only parents with a non-empty
     * list get an entry, so lookups can yield null, and the check helpers then return null.
     */
    private Map<String, List<Model>> mChildModels = new HashMap<>();
    private ArrayList<GroupMemberInfo> mSavedGroupMemberInfo = new ArrayList<>();                   //已经保存的成员
    /**
     * Keyed by ID number and filled from already saved items; saveToInsuredList skips any member
     * whose number is a key, so saved people are not built twice.
     */
    private Map<String, InsureAttrBean> mSelectedBeans = new HashMap<>();
    private Map<String, InsureAttrBean> mDeleteBeans = new HashMap<>();
    private JsGroupSelectData mJsGroupSelectData;
    private boolean isAdultInsurant = false;
    /**
     * Records built by the last saveToInsuredList call; that call clears them first, and
     * getSelectedInsureResult reads them.
     */
    private ArrayList<InsureAttrBean> mAttrBeans = new ArrayList<>();

    public GroupContactInsurePresenter(Context context, @NonNull IContactInsureView view) {
        super(context, view);
        this.mIContactInsureView = view;
    }

    @Override
    protected boolean setData(ListBaseBean<GroupMemberInfo> data) {
        mRealDatas = data;
        checkServiceData(mRealDatas);
        return true;
    }

    @Override
    protected boolean setSortData(ListBaseBean<GroupMemberInfo> listBaseBean) {
        mRealDatas = listBaseBean;
        checkServiceData(listBaseBean);
        return true;
    }

    @Override
    public ListBaseBean<GroupMemberInfo> getRealDatas() {
        return mRealDatas;
    }

    /**
     * 被保人解析json
     */
    public void setJsGroupSelectData(JsGroupSelectData jsGroupSelectData) {
        this.mJsGroupSelectData = jsGroupSelectData;
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                parseModel();
                return null;
            }
        });
    }

    /**
     * 解析被保人model
     */
    private synchronized void parseModel() {
        if (mJsGroupSelectData != null && mJsGroupSelectData.getModels() != null && !mJsGroupSelectData.getModels().isEmpty()) {
            for (JsGroupSelectData.ModelData modelData : mJsGroupSelectData.getModels()) {
                if (modelData.getModel() != null) {
                    Model model = modelData.getModel();
                    mParentModels.add(model);
                    // ParentId is set to the model's own Id; the same Id, as a string, becomes the
                    // key for its options in mChildModels.
                    model.ParentId = model.Id;
                    if (modelData.getChilds() != null && !modelData.getChilds().isEmpty()) {
                        mChildModels.put(String.valueOf(model.Id), modelData.getChilds());
                    }
                }
            }
        }
    }

    /**
     * All three passes hold the lock on mSelectedGroupMemberInfo, which checkData also takes when
     * it replaces the selection, so the two never rewrite that list at the same time.
     */
    private void checkServiceData(final ListBaseBean<GroupMemberInfo> groupMemberInfos) {
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                synchronized (mSelectedGroupMemberInfo) {
                    //本身已经保存的成员
                    if (mJsGroupSelectData != null && mJsGroupSelectData.getItems() != null && !mJsGroupSelectData.getItems().isEmpty()) {
                        for (InsureAttrBean item : mJsGroupSelectData.getItems()) {
                            for (GroupMemberInfo groupMemberInfo : groupMemberInfos.data) {
                                if (TextUtils.equals(item.CardNumber, groupMemberInfo.getIdentifyNumber())) {
                                    if (!mSavedGroupMemberInfo.contains(groupMemberInfo))
                                        mSavedGroupMemberInfo.add(groupMemberInfo);
                                    if (!mSelectedBeans.containsKey(groupMemberInfo.getIdentifyNumber())) {
                                        mSelectedBeans.put(groupMemberInfo.getIdentifyNumber(), item);
                                    }
                                    groupMemberInfo.setIsSave(true);
                                }
                            }
                        }
                    }

                    //已经选中的成员
                    List<GroupMemberInfo> savedMember = new ArrayList<>();
                    for (GroupMemberInfo mMember : mSelectedGroupMemberInfo) {
                        for (GroupMemberInfo member : groupMemberInfos.data) {

                            if (TextUtils.equals(member.getIdentifyNumber(), mMember.getIdentifyNumber())) {
                                member.setIsSelected(true);
                                savedMember.add(member);
                            }
                        }
                    }
                    if (!savedMember.isEmpty()) {
                        mSelectedGroupMemberInfo.clear();
                        mSelectedGroupMemberInfo.addAll(savedMember);
                    }

                    // The same re-linking for saved members, so flags and list entries follow the
                    // newly delivered objects.
                    savedMember = new ArrayList<>();
                    for (GroupMemberInfo mMember : mSavedGroupMemberInfo) {
                        for (GroupMemberInfo member : groupMemberInfos.data) {

                            if (TextUtils.equals(member.getIdentifyNumber(), mMember.getIdentifyNumber())) {
                                member.setIsSave(true);
                                savedMember.add(member);
                            }
                        }
                    }
                    if (!savedMember.isEmpty()) {
                        mSavedGroupMemberInfo.clear();
                        mSavedGroupMemberInfo.addAll(savedMember);
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                updateUI(mRealDatas);
                mIContactInsureView.updateSelectedCount(0);
            }
        });
    }


    /**
     * 解析联系人, 以及联系人自动填入信息
     */
    public synchronized void checkData(List<GroupMemberInfo> selectedMembers) {
        if (mParentModels.isEmpty()) return;
        int count = 0;
        boolean isAll2ValidData = true;
        String firstName = null;
        boolean isEmptySelected = true;
        List<GroupMemberInfo> tmpSelectedMemberInfo = new ArrayList<>();

        for (GroupMemberInfo item : selectedMembers) {
            //如果已经被选中  并且未保存
            if (item.isSelected() && !item.isSave()) {

                int fieldCount = 0;
                boolean isAllRightField = true;
                for (Model mModel : mParentModels) {
                    // The numeric field code is used by the later branches; the first three
                    // branches test the field name string instead.
                    int value = FieldUtil.getFieldValue(mModel.FieldName);
                    String parentId = String.valueOf(mModel.Id);
                    if (FieldUtil.isCNameField(mModel.FieldName)) {
                        fieldCount++;
                    } else if (FieldUtil.isENameField(mModel.FieldName)) {
                        fieldCount++;
                    } else if (FieldUtil.isRelationshipField(mModel.FieldName)) {
                        fieldCount = checkRelationship(item, mChildModels.get(parentId)) != null ? fieldCount + 1 : fieldCount;

                    } else if (FieldUtil.isIdentifyTypeField(value)) {
                        fieldCount = checkIdentifyType(item, mChildModels.get(parentId)) != null ? fieldCount + 1 : fieldCount;

                    } else if (FieldUtil.isIdentifyNumberField(value)) {
                        fieldCount++;
                    } else if (FieldUtil.isBirthField(value)) {
                        fieldCount++;
                    } else if (FieldUtil.isSexField(value)) {
                        fieldCount = checkSex(item, mChildModels.get(parentId)) != null ? fieldCount + 1 : fieldCount;
                    } else if (FieldUtil.isMobileField(value)) {
                        fieldCount++;
                        String mobile = item.getTelephone();
                        // A required mobile number that is empty fails the member and deselects
                        // it; the first failing name is kept for the summary error.
                        if (mModel.IsRequired && TextUtils.isEmpty(mobile)) {
                            isAllRightField = false;
                            isAll2ValidData = false;
                            item.setIsFailed(true);
                            item.setIsSelected(false);
                            item.setErrMessage("手机号为必填项");
                            if (TextUtils.isEmpty(firstName)) {
                                firstName = item.getName();
                            }

                        }
                        // The format check applies only to non-empty numbers; the arguments to
                        // VerifyText are passed exactly as given.
                        if (!TextUtils.isEmpty(mobile) && !FieldUtil.VerifyText(41, 4, mobile, -1).isCheckOK) {
                            isAllRightField = false;
                            isAll2ValidData = false;
                            item.setIsFailed(true);
                            item.setIsSelected(false);
                            item.setErrMessage("手机号码错误");
                            if (TextUtils.isEmpty(firstName)) {
                                firstName = item.getName();
                            }
                        }
                    } else {
                        item.setIsSelected(false);
                        item.setIsFailed(true);
                        item.setErrMessage("不符合活动组被保人表单填写项，\"" + mModel.Name + "\"字段多余，无法正常投保");
                    }
                }
                // A member fails if not every form field was matched, or if the form has more
                // fields than INSURED_FIELD_COUNT. The generic message is set only when no helper
                // has already stored a more specific one.
                if (fieldCount != mParentModels.size() || fieldCount > INSURED_FIELD_COUNT) {
                    if (!item.isFailed()) {
                        item.setIsSelected(false);
                        item.setIsFailed(true);
                        item.setErrMessage("不符合被保人表单填写项");
                    }
                    isAll2ValidData = false;
                    if (TextUtils.isEmpty(firstName)) {
                        firstName = item.getName();
                    }
                } else {
                    //数量相等  进行匹配类型
                    if (checkLimit(item)) {
                        if (!item.isSave()) {
                            if (isAllRightField) {
                                item.setIsFailed(false);
                                item.setErrMessage(null);
                                tmpSelectedMemberInfo.add(item);
                                count++;
                            }

                        }
                    } else {
                        isAll2ValidData = false;
                        item.setIsSelected(false);
                        if (TextUtils.isEmpty(firstName)) {
                            firstName = item.getName();
                        }
                    }
                }
                // Any examined member clears this flag, so the "choose members" error appears only
                // when nothing selected and unsaved was found.
                isEmptySelected = false;

            }
        }
        // The valid picks of this pass replace the selection under the same lock checkServiceData
        // uses.
        synchronized (mSelectedGroupMemberInfo) {
            mSelectedGroupMemberInfo.clear();
            mSelectedGroupMemberInfo.addAll(tmpSelectedMemberInfo);
        }
        // There are three outcomes: no candidates, at least one invalid member reported by the
        // first failing name, or all valid, in which case records are built. The count is reported
        // only when some member was examined.
        if (isEmptySelected) {
            mIListView.onError(null, new ApiError(Integer.MIN_VALUE, "请选择成员"));
        } else {
            if (!isAll2ValidData) {
                if (!TextUtils.isEmpty(firstName)) {
                    mIListView.onError(null, new ApiError(Integer.MIN_VALUE, firstName + "等投保人不符合投保条件"));
                }
            } else {
                /*全是符合条件的投保人 */
                ArrayList<GroupMemberInfo> innerList = new ArrayList<>();
                if (mSavedGroupMemberInfo != null && !mSavedGroupMemberInfo.isEmpty()) {
                    innerList.addAll(mSavedGroupMemberInfo);
                }
                innerList.addAll(tmpSelectedMemberInfo);
                if (saveToInsuredList(innerList)) {
                    mIContactInsureView.checkSuccess();
                } else {
                    mIListView.onError(null, new ApiError(Integer.MIN_VALUE, firstName + "等投保人不符合投保条件"));
                }
            }
            mIContactInsureView.updateSelectedCount(count);
        }

    }

    /**
     * 判断是否符合限制年龄
     */
    private boolean checkLimit(GroupMemberInfo item) {


        //1、年龄限制
        if (mJsGroupSelectData != null) {
            long birthdays = DateUtil.strToLong(item.getBirthday());

            // A time outside the range still passes if it falls on the same calendar day as either
            // bound. Example: a birthday later on the BirthEnd day exceeds BirthEnd in
            // milliseconds, yet its formatted date equals the bound's, so it is not rejected.
            if (birthdays > mJsGroupSelectData.getBirthEnd() || birthdays < mJsGroupSelectData.getBirthStart()) {
                String birthday = DateUtil.long2ymd(birthdays);
                if (!birthday.equals(DateUtil.long2ymd(mJsGroupSelectData.getBirthEnd()))
                        && !birthday.equals(DateUtil.long2ymd(mJsGroupSelectData.getBirthStart()))) {
                    item.setIsFailed(true);
                    item.setErrMessage("被投保人年龄限制为" + mJsGroupSelectData.getBirthSummary());
                    return false;
                }
            }
        }
        //2、成人险，被保人必须与投保人是本人
        if (DateUtil.isAdultFromInsureStartTime(item.getBirthday())) {
            if (isAdultInsurant) {
                item.setIsFailed(true);
                item.setErrMessage("尊敬的用户，由于该产品规定满18周岁后，\n投保人应与被保险人保持一致，\n请您在投保计划中选择为本人投保");
                return false;
            }

        } else {
            // only these relationship codes may insure a minor
            if (item.getRelationship() != 38
                    && item.getRelationship() != 39
                    && item.getRelationship() != 54) {
                item.setIsFailed(true);
                item.setErrMessage("出生日期为\"" + item.getBirthday() + "\",为未成年人投保只能是父母或其他");
                return false;
            }
        }

        //3、性别判断 ，被保人必须与限制性别一致
        if (mJsGroupSelectData != null && !TextUtils.isEmpty(mJsGroupSelectData.getSex())) {
            // The expected sex is 1 when the limit text contains "男" and 0 otherwise, and it is
            // compared with the member's integer sex.
            int sex = mJsGroupSelectData.getSex().contains("男") ? 1 : 0;
            if (item.getSex() != sex) {
                item.setIsFailed(true);
                item.setErrMessage("性别为\"" + (item.getSex() == 1 ? "男" : "女") + "\",被保人限制为" + (sex == 1 ? "男" : "女") + "性");
                return false;
            }
        }

        //重复证件号
        if (checkRepeat(item, mJsGroupSelectData.getItems(), false)) {
            item.setIsFailed(true);
            item.setErrMessage("被保人列表中已经添加了相同证件号的被保人");
            return false;
        }
        return true;
    }

    /**
     * Returns true at the first item whose CardNumber equals the member's ID number; a null list
     * gives false.
     */
    private boolean checkRepeat(GroupMemberInfo member, List<InsureAttrBean> modelList, boolean deleteSame) {

        boolean aBoolean = false;
        if (modelList != null) {
            for (InsureAttrBean insureAttrBean : modelList) {

                if (TextUtils.equals(insureAttrBean.CardNumber, member.getIdentifyNumber())) {
                    aBoolean = true;
                    break;
                }

            }
        }
        return aBoolean;
    }

    /**
     * Looks up the label for the member's relationship code and returns the first option whose
     * Name contains it. A null option list returns null without marking the member, while a failed
     * match marks it failed.
     */
    private Model checkRelationship(GroupMemberInfo item, List<Model> list) {
        Model model = null;
        if (list != null) {
            String key = String.valueOf(item.getRelationship());
            for (Model mModel : list) {
                if (LabelMaps.spouseLabels.containsKey(key) && mModel.Name.contains(LabelMaps.spouseLabels.get(key))) {
                    model = mModel;
                    break;
                }
            }
            if (model == null) {
                item.setIsFailed(true);
                item.setErrMessage("与被保人之间的关系\"" + LabelMaps.spouseLabels.get(key) + "\"不存在被保人表单中");
            }
        }
        return model;
    }

    /**
     * Names of options checked before a match are collected for the error message, and the
     * trailing comma is cut off. Example: options "身份证" and "护照" with an unmapped type give the
     * list "身份证,护照".
     */
    private Model checkIdentifyType(GroupMemberInfo item, List<Model> mModels) {
        Model model = null;
        if (mModels != null) {
            String key = String.valueOf(item.getIdentifyType());
            StringBuilder sb = new StringBuilder();

            for (Model mModel : mModels) {
                if (LabelMaps.idTypeLabels.containsKey(key) && mModel.Name.contains(LabelMaps.idTypeLabels.get(key))) {
                    model = mModel;
                    break;
                } else {
                    sb.append(mModel.Name).append(",");
                }
            }

            if (model == null) {
                item.setIsFailed(true);
                item.setErrMessage("该产品只支持被保人证件类型为" + sb.substring(0, sb.lastIndexOf(",")));
            }
        }
        return model;
    }

    /**
     * Same lookup for sex; on a miss, the message quotes the sex limit from the selection data.
     */
    private Model checkSex(GroupMemberInfo item, List<Model> mModels) {
        Model model = null;
        if (mModels != null) {
            String key = String.valueOf(item.getSex());
            for (Model mModel : mModels) {
                if (LabelMaps.genderLabels.containsKey(key) && mModel.Name.contains(LabelMaps.genderLabels.get(key))) {
                    model = mModel;
                    break;
                }
            }
            if (model == null) {
                item.setErrMessage("被保人限制为" + mJsGroupSelectData.getSex() + "性");
                item.setIsFailed(true);
            }
        }
        return model;
    }

    /**
     * Builds one record per member that is neither already saved nor failed, filling fields with
     * the same dispatch as checkData. Chosen options supply Value, parsed as an integer, and Name.
     * A mobile error skips only Tel, so the record is still added. Returns true only when at least
     * one record was built.
     */
    private boolean saveToInsuredList(List<GroupMemberInfo> selectedMembers) {
        if (mParentModels.isEmpty()) return false;
        mAttrBeans.clear();
        for (GroupMemberInfo item : selectedMembers) {
            if (!mSelectedBeans.containsKey(item.getIdentifyNumber()) && !item.isFailed()) {
                InsureAttrBean insureAttrBean = new InsureAttrBean();
                for (Model mModel : mParentModels) {
                    int value = FieldUtil.getFieldValue(mModel.FieldName);
                    String parentId = String.valueOf(mModel.Id);
                    if (FieldUtil.isCNameField(mModel.FieldName)) {
                        insureAttrBean.CName = item.getName();
                    } else if (FieldUtil.isENameField(mModel.FieldName)) {
                        insureAttrBean.EName = item.getSpell();
                    } else if (FieldUtil.isRelationshipField(mModel.FieldName)) {
                        Model model = checkRelationship(item, mChildModels.get(parentId));
                        if (model != null) {
                            insureAttrBean.RelationId = Integer.valueOf(model.Value);
                            insureAttrBean.RelationName = model.Name;
                        }


                    } else if (FieldUtil.isIdentifyTypeField(value)) {
                        Model model = checkIdentifyType(item, mChildModels.get(parentId));
                        if (model != null) {
                            insureAttrBean.CardTypeId = Integer.valueOf(model.Value);
                            insureAttrBean.CardTypeName = model.Name;
                        }

                    } else if (FieldUtil.isIdentifyNumberField(value)) {
                        insureAttrBean.CardNumber = item.getIdentifyNumber();
                    } else if (FieldUtil.isBirthField(value)) {
                        insureAttrBean.Birthdate = item.getBirthday();
                    } else if (FieldUtil.isSexField(value)) {
                        Model model = checkSex(item, mChildModels.get(parentId));
                        if (model != null) {
                            // Sex is true only when the chosen option's name equals "男".
                            insureAttrBean.Sex = TextUtils.equals("男", model.Name);
                        }

                    } else if (FieldUtil.isMobileField(value)) {
                        String mobile = item.getTelephone();
                        if (mModel.IsRequired && TextUtils.isEmpty(mobile)) {
                            item.setIsFailed(true);
                            item.setErrMessage("手机号为必填项");
                            continue;
                        }
                        if (!TextUtils.isEmpty(mobile) && !FieldUtil.VerifyText(41, 4, mobile, -1).isCheckOK) {
                            item.setIsFailed(true);
                            item.setErrMessage("手机号码错误");
                            continue;
                        }
                        insureAttrBean.Tel = mobile;
                    }
                }
                mAttrBeans.add(insureAttrBean);
            }
        }
        if (!mAttrBeans.isEmpty()) {
            // The success count is reported through the view's error callback with the MIN_VALUE
            // code, the same path the validation messages use.
            mIListView.onError(null, new ApiError(Integer.MIN_VALUE, String.format("已选中%d位符合投保条件的成员", mAttrBeans.size())));
            return true;
        }
        return false;
    }

    /**
     * Adds the newly built records that the items list does not already contain, according to
     * List.contains, then serializes the whole list. Returns null when there is no selection data
     * or nothing was built.
     */
    public String getSelectedInsureResult() {
        String json = null;
        if (mJsGroupSelectData != null && !mAttrBeans.isEmpty()) {
            if (mJsGroupSelectData.getItems() == null) {
                mJsGroupSelectData.setItems(new ArrayList<>(mAttrBeans));
            } else {
                for (InsureAttrBean bean : mAttrBeans) {
                    if (!mJsGroupSelectData.getItems().contains(bean)) {
                        mJsGroupSelectData.getItems().add(bean);
                    }
                }
            }
            json = GsonUtil.toJson(mJsGroupSelectData.getItems());
        }
        return json;
    }

    private void updateUI(ListBaseBean<GroupMemberInfo> mRealDatas) {
        if (mIListView != null) {
            mIListView.setData(mRealDatas);
        }
    }

    /**
     * Matching is a case-sensitive substring test on name, nickname or telephone, so an empty key
     * matches every member. The filtered list is shown, but mRealDatas is left unchanged.
     */
    public void searchMembersByKey(String key) {
        if (mRealDatas != null) {
            List<GroupMemberInfo> searchList = new ArrayList<>();
            for (GroupMemberInfo groupMemberInfo : mRealDatas.data) {

                if (groupMemberInfo.getName().contains(key) || (!TextUtils.isEmpty(groupMemberInfo.getNickname()) && groupMemberInfo.getNickname().contains(key)) ||
                        (!TextUtils.isEmpty(groupMemberInfo.getTelephone()) && groupMemberInfo.getTelephone().contains(key))) {
                    searchList.add(groupMemberInfo);
                }
            }
            ListBaseBean<GroupMemberInfo> baseBean = null;
            if (searchList != null) {
                baseBean = new ListBaseBean<>();
                baseBean.total = searchList.size();
                baseBean.data = searchList;
            }
            updateUI(baseBean);
        }

    }

    /**
     * Counts the selected, non-failed members of the full list off the main thread, then restores
     * the full list and shows that count.
     */
    public void cancelSearch() {
        CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                int count = 0;
                if (mRealDatas != null && mRealDatas.total > 0) {
                    for (GroupMemberInfo mInfo : mRealDatas.data) {
                        if (mInfo.isSelected() && !mInfo.isFailed()) {
                            count++;
                        }
                    }
                }
                return count;

            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                updateUI(mRealDatas);
                mIContactInsureView.updateSelectedCount(integer);
            }
        });

    }

    /**
     * 请求群组详情
     *
     * @param url
     */
    public void searchListGroupdetail(String url) {
        mApi.searchGroupDetail(url, getHttpHandle());
    }


}
