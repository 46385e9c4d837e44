/*
 * Base activity for insurance form screens. It turns field-definition rows from the local database
 * into Model lists, renders them through a lazily built InsureItemForm, and records each answer in
 * one of two ToFillInsureAttrBean maps keyed by FieldName: mAttrBean for the main form and
 * mInsureForSelfAttrBean for setting-type-20 fields when that map exists. Picks arrive through
 * onItemClick, onCallback and list-dialog listeners, and most of them end in addToResultList,
 * which picks the target map from the setting type and the insure type. Region, property-address
 * and occupation pickers walk a parent-id tree one level per click, reading each level on a
 * background task. For regions and property addresses, an empty table is first filled from the
 * network. Subclasses customise the flow through the overridable no-op hooks, and they must set
 * mAttrBean before any toModelList call.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.common.insure.InsureItemForm;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.insure.AttrReqBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.db.DBInterface;
import com.dradera.common.db.dao.AllAreaDao;
import com.dradera.common.db.dao.InsureDetailDao;
import com.dradera.common.db.dao.InsureJobDao;
import com.dradera.common.db.dao.ModelDao;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.AssertUtils;
import com.dradera.common.utils.Field2Json;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemNumberEditer;
import com.dradera.common.widget.viewitem.ViewItemTextView;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class ACT_InsureBase extends ACT_ClientInsureBase implements LoaderManager.LoaderCallbacks<Cursor>, InsureItemForm.InsureCallback, InsureItemForm.ItemClickListener, ViewItemNumberEditer.NumChangeListener {

    /**
     * Created on first use by getInsureItemUIHelper; reach it through that method so it is never
     * null.
     */
    private InsureItemForm mInsureItemUIHelper;

    /**
     * One shared Model that replaces every addition field in a returned list. Because it is a
     * field, the same instance is reused across toModelList calls, and its settings come from the
     * first addition row of the latest call.
     */
    private Model mHouseneInfoModel = new Model();

    /**
     * Set in createViewed and handed to InsureItemForm, so the form helper must not be built
     * before createViewed runs.
     */
    protected LoaderManager loaderManager;

    /**
     * Picker views are captured from the rendered form the first time the user taps the matching
     * field in onCallback, and stay null until then.
     */
    protected ViewItemTextView mAdditionViewItem;
    protected ViewItemListDialog mPropertyAddressViewItem;
    /**
     * Built once by addBuyNumberEditerViewItem; the null check there keeps a second call from
     * adding another view.
     */
    protected ViewItemNumberEditer mNumberEditerViewItem;

    /**
     * Answers for the main form, keyed by FieldName; putToAttrBean dereferences it, so it must be
     * non-null before toModelList runs.
     */
    protected ToFillInsureAttrBean mAttrBean;
    /**
     * Optional answer map for setting-type-20 fields; every read here checks it for null first,
     * except the APPLICANT route in addToResultList, which asserts it.
     */
    protected ToFillInsureAttrBean mInsureForSelfAttrBean;
    protected ViewItemListDialog mProvinceViewItem;
    /**
     * Whichever region dialog the address picker is driving now; setAddressData fills this one and
     * does nothing while it is null.
     */
    protected ViewItemListDialog mCurAddressViewItem;
    protected ViewItemListDialog mInsureJobViewItem;
    /**
     * Request codes for started activities; only REQUEST_ADDITION is checked in onActivityResult.
     */
    protected static final int REQUEST_DESTINATION = 100;//目的地
    protected static final int REQUEST_ADDITION = 101;
    /**
     * Holds the Value of the force-renewal-introduction row that toModelList reads; that row never
     * becomes a form field.
     */
    protected String forceRenewalIntroduc;
    /**
     * Only ever set to true in this class, by toModelList when it meets an auto-renewal row.
     */
    protected boolean isAutoRenewal = false;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        // Must run before getInsureItemUIHelper, which passes this manager to the form helper.
        loaderManager = getSupportLoaderManager();
    }

    @Override
    protected void onResume() {
        // The screen depends on the product detail held in InsureUtil.mProDetail (buy count,
        // product id), so without it the activity closes itself. super.onResume is still called in
        // both branches, as the framework requires.
        if (InsureUtil.mProDetail == null) {
            super.onResume();
            finish();
        } else {
            super.onResume();
            // Registers this activity as the tag for ProductFacade requests while it is in the
            // foreground.
            ProductFacade.getInstance().setTag(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only a successful return from the addition screen is handled, and only when
        // InsureUtil.insureHouseBean has at least one entry. That entry's data is merged with
        // putAll, so returned keys overwrite earlier answers with the same FieldName.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDITION && InsureUtil.insureHouseBean != null && !InsureUtil.insureHouseBean.isEmpty()) {
            // In the self case entry 0 goes into mInsureForSelfAttrBean. Otherwise the "pos" extra
            // (default 0) selects the entry, the subclass hook sees that index first, and the data
            // goes into mAttrBean.
            if (isMyselfRelationship()) {
                if (mInsureForSelfAttrBean != null) {
                    mInsureForSelfAttrBean.getData().putAll(InsureUtil.insureHouseBean.get(0).getData());
                }
            } else {
                final int pos = data.getIntExtra("pos", 0);
                onAdditionResultOk(pos);
                mAttrBean.getData().putAll(InsureUtil.insureHouseBean.get(pos).getData());
            }
            // mAdditionViewItem is captured in onCallback when the addition field is tapped, which
            // is the path that starts this request; the row then shows a fixed status text.
            mAdditionViewItem.setValueText("已填写");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook that routes an addition result to the self map instead of mAttrBean; the base version
     * returns false.
     */
    protected boolean isMyselfRelationship() {
        return false;
    }

    /**
     * Hook called with the chosen entry index before that entry's data is merged into mAttrBean.
     */
    protected void onAdditionResultOk(int pos) {
    }

    /**
     * Seeds the form with current answers: first a copy of mAttrBean, then the self map on top, so
     * for a key present in both the self map's entry wins. Hashtable rejects null keys and values,
     * so every FieldName and entry copied here must be non-null.
     */
    protected final void initModelView(LinearLayout layout, ArrayList<Model> list) {
        Map<String, CheckAttrReqBean> data = new Hashtable<>();
        if (mAttrBean != null && !mAttrBean.getData().isEmpty()) {
            data.putAll(mAttrBean.getData());
        }
        if (data != null && mInsureForSelfAttrBean != null && !mInsureForSelfAttrBean.getData().isEmpty()) {
            data.putAll(mInsureForSelfAttrBean.getData());
        }
        getInsureItemUIHelper().addModels(layout, list, data);
    }

    /**
     * The activity is passed as both callback arguments of the constructor and is also set as the
     * item click listener, so the helper's events come back to onCallback and onItemClick.
     */
    protected final InsureItemForm getInsureItemUIHelper() {
        if (mInsureItemUIHelper == null) {
            mInsureItemUIHelper = new InsureItemForm(loaderManager, this, this);
            mInsureItemUIHelper.setItemClickListener(this);
        }
        return mInsureItemUIHelper;
    }

    /**
     * Read-only variant: rows are not put in the self map, and setting-type-20 duplicates are kept
     * unless the insure type is ADDITION.
     */
    protected final ArrayList<Model> toModelList(Cursor cursor) {
        return toModelList(cursor, false);
    }


    @Override
    public void onItemClick(final Model model, Model value) {
        AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
        // The option carries the clicked field's FieldName from here on, so the answer is stored
        // under the field and not the option.
        value.FieldName = model.FieldName;
        Object result;
        // FieldUtil maps the field name to an integer code, and the classification tests below run
        // on that code.
        int tag = FieldUtil.getFieldValue(model.FieldName);

        if (FieldUtil.isIdentifyTypeField(tag) || FieldUtil.isPurpose(tag) || FieldUtil.isRelationshipField(tag) || FieldUtil.isRenewalPayAccountType(tag) || FieldUtil.isHouseType(tag) ||
                FieldUtil.isBackName(tag) || FieldUtil.isDrivingRegional(tag) || FieldUtil.isCarOwner(tag) || FieldUtil.isMarry(tag) || FieldUtil.isPetOwner(tag) || FieldUtil.isProfitReceiveWay(tag)) {
            if (FieldUtil.isRelationshipField(tag)) {
                Log.d("KKK", "----->" + value.Name);
            }
            ModelLite value1 = new ModelLite();
            value1.Id = value.Id;
            value1.Name = value.Name;
            value1.Value = value.Value;
            result = value1;
        } else if (FieldUtil.isSexField(tag)) {
            // True only when Name equals the literal; any other name, null included, gives false
            // because TextUtils.equals handles null.
            result = TextUtils.equals(value.Name, "男");
        } else if (FieldUtil.isMedical(tag) || FieldUtil.isAutoCapturePrem(tag)) {
            // True when Name equals either of the two literals, false otherwise.
            result = TextUtils.equals(value.Name, "是") || TextUtils.equals(value.Name, "有");
        } else {
            result = value.Name;
        }

        // A setting-type-20 field already present in the self map is updated there directly.
        // Everything else goes through the routing overload with modifyInsured true, so a
        // subclass's addListDialogItemResult can take it first.
        if (model.SettingTypeId == 20 && mInsureForSelfAttrBean != null && mInsureForSelfAttrBean.getData().containsKey(model.FieldName)) {
            addToResultList(value, result, mInsureForSelfAttrBean);
        } else {
            addToResultList(value, result, true);
        }
    }

    /**
     * Same as the three-argument form with no insure-name result to seed.
     */
    protected final ArrayList<Model> toModelList(Cursor cursor, final boolean editable) {
        return toModelList(cursor, editable, null);
    }

    /**
     * Reads rows in ModelQuery.PROJECTION column order, builds one Model per row, registers it in
     * the answer maps, and filters or reshapes the list. A non-empty result becomes the answer of
     * the insure-name field. The cursor is always closed here, so callers must not use it
     * afterwards. A null or empty cursor gives an empty list. An exception is logged, and the list
     * built so far is returned.
     */
    protected final ArrayList<Model> toModelList(Cursor cursor, final boolean editable, String result) {
        ArrayList<Model> ret = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Model renewalWayModel = null;
            try {
                // Comma-joined formatted names of setting-type-10 rows already seen, used to drop
                // a later setting-type-20 row for the same field. For example, if a type-10 row
                // yields "A", this holds "A,", and a later type-20 row whose insured-formatted
                // name is "A" is removed. The match is a substring test, and only earlier rows
                // count, so row order matters.
                StringBuilder modifyInsuredName = new StringBuilder();
                while (!cursor.isAfterLast()) {
                    final Model model = new Model();

                    model.Id = cursor.getInt(ModelQuery.ID);
                    model.Name = cursor.getString(ModelQuery.NAME);
                    model.BindEntity = cursor.getString(ModelQuery.BIND_ENTITY);
                    model.FieldName = cursor.getString(ModelQuery.FIELD_NAME);
                    model.ControlTypeId = cursor.getInt(ModelQuery.CONTROL_TYPE_ID);
                    model.SettingTypeId = cursor.getInt(ModelQuery.SETTING_TYPE_ID);
                    model.Value = cursor.getString(ModelQuery.VALUE);
                    model.IsRequired = cursor.getInt(ModelQuery.IS_REQUIRED) == 1;

                    final String fieldName = model.FieldName;
                    // The cursor is advanced before continue; without it the loop would read the
                    // same row forever.
                    if (FieldUtil.isForceRenewalIntroduc(fieldName)) {
                        forceRenewalIntroduc = model.Value;
                        cursor.moveToNext();
                        continue;
                    }

                    // The auto-renewal row is held back and appended after the loop, so it is
                    // always last in the list.
                    if (FieldUtil.isAutoRenewal(fieldName)) {
                        isAutoRenewal = true;
                        renewalWayModel = model;
                        cursor.moveToNext();
                        continue;
                    }

                    ret.add(model);
                    // In editable or ADDITION mode the list is tuned by setting type. In any other
                    // mode every kept row is registered in mAttrBean as it is.
                    if (editable || getInsureType() == InsureItemForm.InsureType.ADDITION) {
                        if (model.SettingTypeId == 10) {
                            modifyInsuredName.append(Field2Json.insureFieldNameFormat(fieldName)).append(",");
                            putToAttrBean(mAttrBean, model);
                        } else if (model.SettingTypeId == 20) {
                            // Type-20 rows go into the self map only when editable and the map
                            // exists; in ADDITION mode without editable they are not added there.
                            if (editable && mInsureForSelfAttrBean != null) {
                                putToAttrBean(mInsureForSelfAttrBean, model);
                            }
                            if (modifyInsuredName.toString().contains(Field2Json.insuredFieldNameFormat(fieldName) + ",")) {
                                ret.remove(model);
                                Log.d("AAA", "remove --> " + model.Name);
                            } else if (FieldUtil.isRelationshipField(fieldName)) {
                                ret.remove(model);
                                Log.d("AAA", "remove --> " + model.Name);
                            }
                        }
                    } else {
                        putToAttrBean(mAttrBean, model);
                    }

                    // Seeds the passed result into the insure-name field's existing entry in
                    // mAttrBean; the get assumes a branch above has already registered that field.
                    if (FieldUtil.isInsureCName(FieldUtil.getFieldValue(model.FieldName)) && !TextUtils.isEmpty(result)) {
                        mAttrBean.getData().get(model.FieldName).mCheckRec.result = result;
                    }
                    // ADDITION mode registers every row in mAttrBean, where existing keys are left
                    // alone. After the insurant property address row it inserts a required
                    // detail-address row with control type 4 and the same setting type.
                    if (getInsureType() == InsureItemForm.InsureType.ADDITION) {
                        putToAttrBean(mAttrBean, model);
                        if (FieldUtil.isInsurantPropertyAddress(model.FieldName)) {//投保和被保 （*）投保所在地---》(详细地址（新增） （*）)
                            Model pAddress = new Model();
                            pAddress.FieldName = "txtInsurantPropertyAddressDetail";
                            pAddress.Name = "详细地址";
                            pAddress.ControlTypeId = 4;
                            pAddress.SettingTypeId = model.SettingTypeId;
                            pAddress.IsRequired = true;
                            ret.add(pAddress);
                            putToAttrBean(mAttrBean, pAddress);
                        }
                    } else {
                        // Outside ADDITION mode, each addition field is removed, and the one
                        // shared info model is added in place of the first one met. Five addition
                        // rows therefore become a single entry.
                        if (FieldUtil.isAdditionField(model.FieldName)) {//附加信息合并为一项房屋信息
                            ret.remove(model);
                            if (!ret.contains(mHouseneInfoModel)) {
                                mHouseneInfoModel.FieldName = "txtAdditionInfo";
                                mHouseneInfoModel.Name = "房屋信息";
                                mHouseneInfoModel.ControlTypeId = 4;
                                mHouseneInfoModel.SettingTypeId = model.SettingTypeId;
                                mHouseneInfoModel.IsRequired = true;
                                ret.add(mHouseneInfoModel);
                            }
                        }
                    }

                    cursor.moveToNext();
                }

                // The held-back auto-renewal model is registered and appended at the end.
                if (isAutoRenewal) {
                    putToAttrBean(mAttrBean, renewalWayModel);
                    ret.add(renewalWayModel);
                }

            } catch (Exception e) {
                Log.d("AAA", e.toString(), e);
            } finally {
                // Runs on success and on failure alike, so the cursor never leaks from here.
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Registers a field with no result only when its key is absent, so calling it again never
     * overwrites an answer already given.
     */
    private void putToAttrBean(ToFillInsureAttrBean bean, Model model) {
        if (!bean.getData().containsKey(model.FieldName)) {
            CheckAttrReqBean item = new CheckAttrReqBean();
            AttrReqBean attrReqBean = new AttrReqBean();
            attrReqBean.model = model;
            item.mCheckRec = attrReqBean;
            bean.getData().put(model.FieldName, item);
        }
    }

    /**
     * Hook for subclasses; the base does nothing.
     */
    protected void initView(ArrayList<Model> models) {
    }

    /**
     * Stores an answer without offering it to addListDialogItemResult.
     */
    protected final synchronized void addToResultList(Model model, Object result) {
        addToResultList(model, result, false);
    }

    /**
     * Routing rule: a setting-type-20 field on an APPLICANT form goes to the self map, which must
     * then be non-null. Otherwise, with modifyInsured set, the subclass hook may handle it, and a
     * false return, or modifyInsured false, stores it in mAttrBean. The method is synchronized on
     * the activity.
     */
    protected final synchronized void addToResultList(Model model, Object result, boolean modifyInsured) {
        if (model.SettingTypeId == 20 && getInsureType() == InsureItemForm.InsureType.APPLICANT) {
            addToResultList(model, result, mInsureForSelfAttrBean);
        } else {
            if (!modifyInsured || !addListDialogItemResult(model, result)) {
                addToResultList(model, result, mAttrBean);
            }
        }
    }

    /**
     * Hook that returns true when a subclass has stored the answer itself; the base returns false,
     * so answers fall through to mAttrBean.
     */
    protected boolean addListDialogItemResult(Model model, Object result) {
        return false;
    }

    /**
     * An existing entry keeps its model and only its result is replaced; a missing key gets a new
     * entry holding both. For example, answering the same field twice leaves one entry with the
     * second result.
     */
    private void addToResultList(Model model, Object result, ToFillInsureAttrBean attrBean) {
        AssertUtils.notNull(attrBean);
        if (attrBean.getData().containsKey(model.FieldName)) {
            attrBean.getData().get(model.FieldName).mCheckRec.result = result;
        } else {
            CheckAttrReqBean item = new CheckAttrReqBean();
            AttrReqBean attrReqBean = new AttrReqBean();
            attrReqBean.result = result;
            attrReqBean.model = model;
            item.mCheckRec = attrReqBean;
            attrBean.getData().put(model.FieldName, item);
        }
    }

    /**
     * Adds the buy-count editor at most once, passing 1 and the product's buy count to setNumber.
     * When the count cannot be changed, the product's count is shown and editing is off. Otherwise
     * a positive count saved in mAttrBean is restored.
     */
    protected final void addBuyNumberEditerViewItem(LinearLayout mViewItemContainer) {
        if (mNumberEditerViewItem == null) {
            mNumberEditerViewItem = new ViewItemNumberEditer(this);
            mNumberEditerViewItem.setTitleRes(R.string.buy_count);
            mNumberEditerViewItem.setNumber(1L, InsureUtil.mProDetail.getBuyCount());
            mNumberEditerViewItem.setDisplayLine(false);
            if (!InsureUtil.mProDetail.isModefyBuyCount()) {
                mNumberEditerViewItem.setNumText(InsureUtil.mProDetail.getBuyCount());
            } else if (mAttrBean != null && mAttrBean.buyCount > 0) {
                mNumberEditerViewItem.setNumText(mAttrBean.buyCount);
            }
            mNumberEditerViewItem.setEnableVarietyView(InsureUtil.mProDetail.isModefyBuyCount());
            mNumberEditerViewItem.setOnNumberChangeListener(this);
            mViewItemContainer.addView(mNumberEditerViewItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onNumChange(ViewItemNumberEditer viewItem, long num) {

    }

    /**
     * 跳转到投保声明
     */
    protected final void gotoInsureAgreement() {
        // Reads the declaration URL from the first InsureDetail row off the main thread, then
        // opens the browse screen with it. When the table is empty the URL is null and the screen
        // is still opened.
        CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ACT_InsureBase.this.showLoadingView(true);
            }

            @Override
            protected String doInBackground(Object... params) {
                // Uses PROJECTION_AGREE, so its single column is at INSURE_DECLARE_STR, index 0.
                final Cursor c = DBInterface.instance().openReadableDb().getDatabase().query("InsureDetail", InsureDetailQuery.PROJECTION_AGREE, null, null, null, null, null);
                String url = null;
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    url = c.getString(InsureDetailQuery.INSURE_DECLARE_STR);
                }
                if (c != null) {
                    c.close();
                }
                return url;
            }

            @Override
            protected void onPostExecute(String url) {
                ACT_InsureBase.this.hideLoadingAndEmptyView();
                ACT_Browse.start(ACT_InsureBase.this.getActivity(), getResources().getString(R.string.insure_agree), url, 1);
            }
        });
    }

    /**
     * Loads the children of parentId from AllArea off the main thread; callers pass 0 for the top
     * level. A non-empty cursor is handed to the dialog adapter, which then owns it, and an empty
     * one is closed.
     */
    protected final void queryAreaData(int parentId) {
        CommonUtils.executeAsyncTask(new AsyncTask<Integer, Object, Cursor>() {
            @Override
            protected void onPreExecute() {
                ACT_InsureBase.this.showLoadingView(true);
            }

            @Override
            protected Cursor doInBackground(Integer... params) {
                // params[0] is the parentId passed as the task argument below.
                Cursor resolver = DBInterface.instance().openReadableDb().getDatabase().query("AllArea", ACT_InsureBase.AllAreaQuery.PROJECTION, ProviderContract.AllArea.parentIdSelection, new String[]{String.valueOf(params[0])}, null, null, null);
                return resolver;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                ACT_InsureBase.this.hideLoadingAndEmptyView();
                if (cursor != null && cursor.getCount() > 0) {
                    setAddressData(cursor);
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }, parentId);
    }

    /**
     * 设置省市区数据
     */
    protected void setAddressData(Cursor cursor) {
        // Does nothing while no region dialog is current, so the cursor is not handed on.
        if (mCurAddressViewItem != null) {
            mCurAddressViewItem.setAdapter(new AddressAreaAdapter(getActivity(), cursor, false));
            mCurAddressViewItem.show3();
        }
    }

    /**
     * Indexes into PROJECTION, except COUNT, which indexes PROJECTION_COUNT. ID is 1, so it reads
     * the MId column, and that value is used as the parent id for the next level.
     */
    protected interface AllAreaQuery {
        String[] PROJECTION_COUNT = new String[]{"count(*) as count"};
        String[] PROJECTION = new String[]{AllAreaDao.Properties.Id.columnName, AllAreaDao.Properties.MId.columnName, AllAreaDao.Properties.Text.columnName, AllAreaDao.Properties.Code.columnName,
                AllAreaDao.Properties.ChildrenCount.columnName};

        int _TOKEN = 3;
        int COUNT = 0;
        int ID = 1;
        int TEXT = 2;
        int CODE = 3;
        int CHILDREN_COUNT = 4;
    }

    /**
     * Same columns as AllAreaQuery, which lets AddressItemClickLisenter read PropertyAddress
     * cursors with AllAreaQuery indexes.
     */
    protected interface PropertyAddressQuery {
        String[] PROJECTION_COUNT = new String[]{"count(*) as count"};
        String[] PROJECTION = new String[]{AllAreaDao.Properties.Id.columnName, AllAreaDao.Properties.MId.columnName, AllAreaDao.Properties.Text.columnName, AllAreaDao.Properties.Code.columnName,
                AllAreaDao.Properties.ChildrenCount.columnName};

        int _TOKEN = 4;
        int COUNT = 0;
        int ID = 1;
        int TEXT = 2;
        int CODE = 3;
        int CHILDREN_COUNT = 4;
    }

    /**
     * INSURE_DECLARE_STR indexes PROJECTION_AGREE while the other constants index PROJECTION,
     * which is why both start at 0.
     */
    protected interface InsureDetailQuery {
        String[] PROJECTION_AGREE = new String[]{InsureDetailDao.Properties.InsureDeclareStr.columnName};
        String[] PROJECTION = new String[]{InsureDetailDao.Properties.TheLatestOfDate.columnName, InsureDetailDao.Properties.FirstOfDate.columnName,
                InsureDetailDao.Properties.Deadline.columnName, InsureDetailDao.Properties.HaveDestinationCountry.columnName,
                InsureDetailDao.Properties.InsurantTypeValue.columnName, InsureDetailDao.Properties.IsOnlyCountry.columnName,
                InsureDetailDao.Properties.IsSelectGroup.columnName};

        int _TOKEN = 1;
        int INSURE_DECLARE_STR = 0;
        int THE_LATEST_OF_DATE = 0;
        int FIRST_OF_DATE = 1;
        int DEADLINE = 2;
        int HAVE_DESTINATION_COUNTRY = 3;
        int INSURANT_TYPE_VALUE = 4;
        int IS_ONLY_COUNTRY = 5;
        int IS_SELECT_GROUP = 6;
    }

    /**
     * Indexes must follow the order of PROJECTION, because toModelList reads every column by these
     * positions.
     */
    protected interface ModelQuery {
        String[] PROJECTION = new String[]{ModelDao.Properties.MId.columnName, ModelDao.Properties.Name.columnName,
                ModelDao.Properties.BindEntity.columnName, ModelDao.Properties.FieldName.columnName,
                ModelDao.Properties.ControlTypeId.columnName, ModelDao.Properties.SettingTypeId.columnName,
                ModelDao.Properties.Value.columnName, ModelDao.Properties.IsRequired.columnName};

        int _TOKEN_FOR_SELF = 256;
        int _TOKEN = 2;
        int ID = 0;
        int NAME = 1;
        int BIND_ENTITY = 2;
        int FIELD_NAME = 3;
        int CONTROL_TYPE_ID = 4;
        int SETTING_TYPE_ID = 5;
        int VALUE = 6;
        int IS_REQUIRED = 7;
    }

    /**
     * ID is 1 and so reads MId, the parent key for the next level. NAME is 2, matching the index
     * the shared adapter uses for its label.
     */
    protected interface InsureJobQuery {
        String[] PROJECTION = new String[]{InsureJobDao.Properties.Id.columnName, InsureJobDao.Properties.MId.columnName,
                InsureJobDao.Properties.Name.columnName, InsureJobDao.Properties.Code.columnName,
                InsureJobDao.Properties.Level.columnName, InsureJobDao.Properties.ChildrenCount.columnName};

        int ID = 1;
        int NAME = 2;
        int CODE = 3;
        int LEVEL = 4;
        int CHILDREN_COUNT = 5;
    }

    @Override
    public boolean onCallback(ViewItemWidgetBase itemView, Model model) {
        boolean isSpecialItem = false;
        if (model != null) {
            int tag = FieldUtil.getFieldValue(model.FieldName);
            if (FieldUtil.isInsurantPropertyAddress(tag)) {//投保所在地
                // The view item is captured and its listener attached on the first tap only; later
                // taps reuse them.
                if (mPropertyAddressViewItem == null) {
                    mPropertyAddressViewItem = (ViewItemListDialog) itemView;
                    mPropertyAddressViewItem.setDisplayDialogTitle(true);
                    mPropertyAddressViewItem.setOnItemClickListener(new AddressItemClickLisenter(AddressItemClickLisenter.PROPERTY));
                }
                // Clearing the title makes the listener start a fresh pick at the top level.
                mPropertyAddressViewItem.setDialogTitle(null);
                getPropertyAddress();
                isSpecialItem = true;
            } else if (FieldUtil.isJobField(tag)) {//职业
                if (mInsureJobViewItem == null) {
                    mInsureJobViewItem = (ViewItemListDialog) itemView;
                    mInsureJobViewItem.setDisplayDialogTitle(true);
                    mInsureJobViewItem.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {

                        // The occupation path built across levels of one pick; it is replaced when
                        // the dialog title is empty or equals the hint, that is, at the start of a
                        // new pick.
                        JobBaseBean job;

                        @Override
                        public void onItemClick(ViewItemListDialog viewItem, AdapterView<?> adapterView, View arg1, int pos, long arg3) {
                            if (TextUtils.isEmpty(viewItem.getDialogTitle()) || TextUtils.equals(viewItem.getDialogTitle(), viewItem.getContentTextHint())) {
                                job = new JobBaseBean();
                            }
                            AddressAreaAdapter adapter = (AddressAreaAdapter) adapterView.getAdapter();
                            Cursor c = adapter.getCursor();
                            c.moveToPosition(pos);
                            final String title = mInsureJobViewItem.getDialogTitle();
                            String jobName = c.getString(InsureJobQuery.NAME);
                            int ids = c.getInt(InsureJobQuery.ID);
                            String code = c.getString(InsureJobQuery.CODE);
                            String level = c.getString(InsureJobQuery.LEVEL);
                            // Ids and codes are joined with hyphens level by level: picking ids 3
                            // then 17 gives "3-17".
                            job.Ids = TextUtils.isEmpty(job.Ids) ? ("" + ids) : String.format("%s-%d", job.Ids, ids);
                            job.Code = TextUtils.isEmpty(job.Code) ? ("" + code) : String.format("%s-%s", job.Code, code);
                            // The name is built from the dialog title, so a title "A" and a picked
                            // "B" give "A-B". The new title feeds the next level.
                            job.Name = TextUtils.isEmpty(title) ? jobName : String.format("%s-%s", title, jobName);
                            mInsureJobViewItem.setDialogTitle(job.Name);

                            final int childrenCount = c.getInt(InsureJobQuery.CHILDREN_COUNT);
                            // A row with children loads the next level under its id. A leaf stores
                            // the level, shows the path, and saves the job as the answer of the
                            // Model held in the view tag.
                            if (childrenCount > 0) {
                                final int parentId = c.getInt(InsureJobQuery.ID);
                                queryInsureJob(parentId);
                            } else {
                                job.Level = level;
                                String insureJobValue = mInsureJobViewItem.getDialogTitle();
                                mInsureJobViewItem.setValueText(insureJobValue);
                                Model m = (Model) mInsureJobViewItem.getTag();
                                addToResultList(m, job, true);
                            }
                        }
                    });
                }
                mInsureJobViewItem.setDialogTitle(null);
                queryInsureJob(0);
                isSpecialItem = true;
            } else if (FieldUtil.isAdditionInfoField(model.FieldName)) {//新增信息
                if (mAdditionViewItem == null) {
                    mAdditionViewItem = (ViewItemTextView) itemView;
                }
                if (!startToInsureAddition()) {
                    ACT_InsuredAddition.startForResult(getActivity(), 0, REQUEST_ADDITION);
                }
            } else if (FieldUtil.isProvinceField(model.FieldName)) {//省市区
                if (mProvinceViewItem == null) {
                    mProvinceViewItem = (ViewItemListDialog) itemView;
                    mProvinceViewItem.setDisplayDialogTitle(true);
                    mProvinceViewItem.setOnItemClickListener(new AddressItemClickLisenter(AddressItemClickLisenter.PROVINCE));
                }
                // An empty title makes the region listener start a new bean, and pointing
                // mCurAddressViewItem at this dialog makes setAddressData fill it.
                mProvinceViewItem.setDialogTitle("");
                mCurAddressViewItem = mProvinceViewItem;
                getAreaData();
            }
            return isSpecialItem;
        } else {
            return false;
        }
    }

    /**
     * Hook that returns true when a subclass has started its own addition screen; the base returns
     * false.
     */
    protected boolean startToInsureAddition() {
        return false;
    }

    /**
     * Counts the PropertyAddress rows on the calling thread. Any rows mean the top level (parent
     * 0) is shown from the database; an empty table or no cursor means the list is fetched from
     * the network.
     */
    private void getPropertyAddress() {
        Cursor cursor = DBInterface.instance().openReadableDb().getDatabase().query("PropertyAddress", PropertyAddressQuery.PROJECTION_COUNT, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                int pid = 0;
                int count = cursor.getInt(PropertyAddressQuery.COUNT);
                if (count > 0) {
                    queryPropertyAddress(pid);
                } else {
                    getPropertyAddressFromNet();
                }
            } finally {
                cursor.close();
            }
        } else {
            getPropertyAddressFromNet();
        }
    }

    /**
     * Fetches the property address list for the current product and writes it to the
     * PropertyAddress table on a background task. The top level is then queried whether or not a
     * list arrived.
     */
    private void getPropertyAddressFromNet() {
        ProductFacade.getInstance().getPropertyAddress(InsureUtil.mProDetail.getProductId(), new LoadingCallback<List<RegionBaseBean>>() {
            @Override
            public void onPreExecute() {
                showLoadingView(true);
            }

            @Override
            public void onResponse(final List<RegionBaseBean> beanList) {
                CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        Boolean jobsInit;
                        if (beanList != null) {
                            InsureUtil.insertPropertyAddressToDao(DBInterface.instance().openWritableDb().getPropertyAddressDao(), beanList);
                            jobsInit = Boolean.TRUE;
                        } else {
                            jobsInit = Boolean.FALSE;
                        }
                        return jobsInit;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        int ppid = 0;
                        queryPropertyAddress(ppid);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public TypeToken<List<RegionBaseBean>> getTypeToken() {
                return new TypeToken<List<RegionBaseBean>>() {
                };
            }

            @Override
            public void onError(ApiError e) {
                showShortToast(e.getMessage());
                hideLoadingAndEmptyView();
            }
        });
    }


    /**
     * PropertyAddress counterpart of queryAreaData, with the same cursor ownership: a non-empty
     * cursor goes to the adapter, and an empty one is closed.
     */
    protected final void queryPropertyAddress(int parentId) {
        CommonUtils.executeAsyncTask(new AsyncTask<Integer, Object, Cursor>() {
            @Override
            protected void onPreExecute() {
                showLoadingView(true);
            }

            @Override
            protected Cursor doInBackground(Integer... params) {
                Cursor resolver = DBInterface.instance().openReadableDb().getDatabase().query("PropertyAddress", PropertyAddressQuery.PROJECTION, ProviderContract.PropertyAddress.parentIdSelection, new String[]{String.valueOf(params[0])}, null, null, null);
                return resolver;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                hideLoadingAndEmptyView();
                if (cursor != null && cursor.getCount() > 0) {
                    setPropertyAddressData(cursor);
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }, parentId);
    }

    /**
     * Assumes mPropertyAddressViewItem was captured in onCallback, which is the only path that
     * starts this query.
     */
    private void setPropertyAddressData(Cursor cursor) {
        mPropertyAddressViewItem.setAdapter(new AddressAreaAdapter(getActivity(), cursor, false));
        mPropertyAddressViewItem.show3();
    }

    /**
     * Loads the occupation children of parentId off the main thread, with the same cursor handling
     * as the address queries.
     */
    private void queryInsureJob(int parentId) {
        CommonUtils.executeAsyncTask(new AsyncTask<Integer, Object, Cursor>() {
            @Override
            protected void onPreExecute() {
                showLoadingView(true);
            }

            @Override
            protected Cursor doInBackground(Integer... params) {
                Cursor resolver = DBInterface.instance().openReadableDb().getDatabase().query("InsureJob", InsureJobQuery.PROJECTION, ProviderContract.InsureJob.parentIdSelection, new String[]{String.valueOf(params[0])}, null, null, null);
                return resolver;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                hideLoadingAndEmptyView();
                if (cursor != null && cursor.getCount() > 0) {
                    setInsureJobData(cursor);
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }, parentId);
    }

    /**
     * Click handler shared by the region picker (PROVINCE) and the property address picker
     * (PROPERTY); the type decides which table the next level comes from. Each instance keeps its
     * own bean, which collects the chosen path.
     */
    private class AddressItemClickLisenter implements ViewItemListDialog.ItemClickListener {

        static final int PROPERTY = 1;
        static final int PROVINCE = 0;

        private final int mType;
        private RegionBaseBean.CommitRegionBaseBean baseBean;

        AddressItemClickLisenter(int type) {
            this.mType = type;
        }

        @Override
        public void onItemClick(ViewItemListDialog viewItem, AdapterView<?> adapterView, View arg1, int pos, long arg3) {
            // An empty title, or one equal to the hint, marks the start of a new pick, so the
            // collected path is reset.
            if (TextUtils.isEmpty(viewItem.getDialogTitle()) || TextUtils.equals(viewItem.getDialogTitle(), viewItem.getContentTextHint())) {
                baseBean = new RegionBaseBean.CommitRegionBaseBean();
            }
            // Remembered so that setAddressData fills this same dialog when the next region level
            // arrives.
            mCurAddressViewItem = viewItem;
            AddressAreaAdapter adapter = (AddressAreaAdapter) adapterView.getAdapter();
            Cursor c = adapter.getCursor();
            c.moveToPosition(pos);
            final String title = viewItem.getDialogTitle();
            final String addressName = c.getString(AllAreaQuery.TEXT);
            final int ids = c.getInt(AllAreaQuery.ID);
            final String code = c.getString(AllAreaQuery.CODE);
            // The title grows level by level: "A" then "B" gives "A-B".
            viewItem.setDialogTitle(TextUtils.isEmpty(title) ? addressName : String.format("%s-%s", title, addressName));

            // Ids and codes are joined with hyphens in the same order, so picking ids 1 then 12
            // gives "1-12".
            baseBean.id = TextUtils.isEmpty(baseBean.id) ? ("" + ids) : String.format("%s-%d", baseBean.id, ids);
            baseBean.code = TextUtils.isEmpty(baseBean.code) ? code : String.format("%s-%s", baseBean.code, code);

            final int childrenCount = c.getInt(AllAreaQuery.CHILDREN_COUNT);
            // A row with children queries the next level in the matching table. A leaf shows the
            // path, copies the shown text into the bean, and saves the bean as the answer of the
            // Model held in the view tag.
            if (childrenCount > 0) {
                final int parentId = c.getInt(AllAreaQuery.ID);
                if (mType == PROVINCE) {
                    queryAreaData(parentId);
                } else if (PROPERTY == mType) {
                    queryPropertyAddress(parentId);
                }
            } else {
                viewItem.setValueText(viewItem.getDialogTitle());
                baseBean.text = viewItem.getContentText();
                Model m = (Model) viewItem.getTag();
                addToResultList(m, baseBean, true);
            }
        }
    }

    /**
     * Counts the AllArea rows on the calling thread. Any rows show the top level (parent 0), and
     * an empty table or no cursor fetches regions from the network. Exceptions are logged, and the
     * cursor is closed in every case.
     */
    protected void getAreaData() {
        Cursor cursor = DBInterface.instance().openReadableDb().getDatabase().query("AllArea", AllAreaQuery.PROJECTION_COUNT, null, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int pid = 0;
                int count = cursor.getInt(AllAreaQuery.COUNT);
                if (count > 0) {
                    queryAreaData(pid);
                } else {
                    getAreaDataFromNet();
                }
            } else {
                getAreaDataFromNet();
            }
        } catch (Exception e) {
            Log.d("AAA", e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fetches all regions and writes them to AllArea on a background task. Unlike the property
     * address path, the top level is queried only when a list arrived; otherwise the loading view
     * is hidden.
     */
    private void getAreaDataFromNet() {
        ProductFacade.getInstance().getAllArea(new LoadingCallback<List<RegionBaseBean>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingView(true);
            }

            @Override
            public void onResponse(final List<RegionBaseBean> beanList) {
                CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        Boolean isFinish;
                        if (beanList != null) {
                            AllAreaDao insureJobDao = DBInterface.instance().openWritableDb().getAllAreaDao();
                            InsureUtil.insertAreaToDao(insureJobDao, beanList);
                            isFinish = Boolean.TRUE;
                        } else {
                            isFinish = Boolean.FALSE;
                        }
                        return isFinish;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        // The reference comparison works because doInBackground returns the
                        // Boolean.TRUE constant itself.
                        if (aBoolean == Boolean.TRUE) {
                            int ppid = 0;
                            queryAreaData(ppid);
                        } else {
                            hideLoadingAndEmptyView(true);
                        }
                    }
                });
            }

            @Override
            public void onError(ApiError e) {
                super.onError(e);
                hideLoadingAndEmptyView();
                showShortToast(e.getMessage());
            }

            @Override
            public TypeToken<List<RegionBaseBean>> getTypeToken() {
                return new TypeToken<List<RegionBaseBean>>() {
                };
            }
        });
    }

    /**
     * Assumes mInsureJobViewItem was captured in onCallback before any occupation query ran.
     */
    private void setInsureJobData(Cursor cursor) {
        mInsureJobViewItem.setAdapter(new AddressAreaAdapter(getActivity(), cursor, false));
        mInsureJobViewItem.show3();
    }

    /**
     * List adapter shared by the region, property address and occupation dialogs; each row shows
     * the column at AllAreaQuery.TEXT, index 2. That index is the text column in both address
     * projections and Name in the occupation projection.
     */
    protected class AddressAreaAdapter extends CursorAdapter {

        public AddressAreaAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the returned row is attached by the list itself.
            View view = inflater.inflate(R.layout.item_dialog_listview, null);
            ViewHolder holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.tv_dialog_list);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder was attached in newView, so recycled rows skip the view lookup.
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.content.setText(cursor.getString(AllAreaQuery.TEXT));
        }

        private class ViewHolder {
            TextView content;
        }
    }
}
