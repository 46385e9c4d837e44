/*
 * Builds and runs the plan step of an insurance purchase. Loader 1 reads the plan's date limits
 * and insured-type rules, and its callback starts loader 2, which reads the field models that
 * initView turns into the form. After the form is built, a network request fetches the user's
 * general profile, and a background task maps it into a prefilled attribute bean for the applicant
 * step. The next button checks the visible widgets, records their values and opens
 * ACT_InsureApplicant. Shared state passes through InsureUtil static fields, and the static
 * commitSaveInsure methods submit the order using startInsureDate, which initView and the date
 * picker set.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.GeneralInsure;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.SaveInsure;
import com.dradera.common.bean.insure.AttrReqBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.db.DBInterface;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.insure.InsureItemForm;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.utils.Logcat;
import com.dradera.common.widget.viewitem.ViewItemDataPicker;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemTextView;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACT_InsurePlan extends ACT_InsureBase {
    @ViewInject(android.R.id.button1)
    private Button mNextBtn;

    @ViewInject(R.id.insure_container_layout)
    private LinearLayout insure_container_layout;

    private InsuerForWhoAdapter mForWhoAdapter;
    private ViewItemListDialog mInsureViewItem;
    private ViewItemListDialog mBackViewItem;

    /**
     * Filled from columns 0, 1 and 2 of the detail cursor and passed to DateUtil in initView to
     * derive the allowed start and end times; they keep their defaults (0 and null) when the
     * detail cursor is empty.
     */
    private int mTheLatestOfDate;
    private int mFirstOfDate;
    private String mDeadline;
    private View autoRenewalLayout;
    private LinearLayout llayout_auto_renewal_intro;

    /**
     * Destination ids returned by ACT_DestinationList under "de_ids", handed back into the next
     * launch of that list.
     */
    private String mDestinationIds;
    private ViewItemWidgetBase mDestionationViewItem;
    /**
     * Read from detail column 5 (1 means true) and passed to the destination list.
     */
    private boolean isOnlyCountry = false;
    /**
     * True while the "for who" picker is at position 0; a change clears the shared insured lists
     * in InsureUtil.
     */
    private boolean isMyselfRelationship = true;
    /**
     * Cleared when InsureUtil reports a minor-only birth limit, or when insuredType does not
     * include the code "20"; read by addInsureForWhoViewItem to set the picker's initial value and
     * whether it is enabled.
     */
    private boolean isSupporInsureToSelf = true;
    /**
     * Comma-separated code list from detail column 4; addInsureForWhoViewItem tests it for "20" to
     * lock the picker.
     */
    private String insuredType = "";
    private ToFillInsureAttrBean mGeneralAttrBean;
    /**
     * Static so the static commitSaveInsure can pass it to InsureUtil.getSaveInsureData without an
     * activity instance; set from startTimes in initView and updated by the start-date picker.
     */
    public static String startInsureDate;
    /**
     * Assigned only when the user changes the start date; the initial end row is filled straight
     * from InsureUtil.getEndTime.
     */
    public static String endInsureDate;
    /**
     * True after the auto-renewal picker is set to the item named "是"; while true, the next button
     * requires the consent toggle to be selected.
     */
    private boolean isAutoFlag = false;
    /**
     * Guards the one-time preselection of the consent toggle in onItemClick; initView sets it to
     * true whenever it builds the renewal block.
     */
    private boolean isInitAutoRenewalState;

    /**
     * Captured from the renewal pay-name widget on next, or from the profile's Chinese name in
     * saveToInsure; forwarded to the applicant screen only for auto-renewal products.
     */
    private String mAutoRenewalPayName = null;

    /**
     * Parks renewal-project values that were removed from mAttrBean while auto-renewal is off, so
     * they are put back when the user turns it on again.
     */
    private Map<String, CheckAttrReqBean> mTempAutoData = new HashMap<String, CheckAttrReqBean>();
    private long startTimes;

    private TextView tv_read_renewal_state;
    private TextView tv_renewal_desc;
    /**
     * Read from detail column 6 (1 means true) and passed to ACT_InsureApplicant.
     */
    private boolean isSelectGroup;
    /**
     * Set on the background thread in getAppGeneralInsure before saveToInsure reads it.
     */
    private GeneralInsure mGeneralInsure;
    private TextView tv_renewal_declare;
    /**
     * Field rather than local so the start-date listener can rewrite the end date shown.
     */
    private ViewItemTextView endData;


    @Override
    protected int getLayoutId() {
        return R.layout.insure_detail;
    }

    @Override
    protected void createViewed(Bundle save) {
        // Without product detail the loader arguments cannot be built, so the screen stays empty
        // and no loaders start.
        super.createViewed(save);
        if (InsureUtil.mProDetail == null) {
            return;
        }
        // The fresh bean is also published through InsureUtil.insureOtherBean, so the field values
        // recorded here are reachable by the static InsureUtil helpers.
        mAttrBean = new ToFillInsureAttrBean();
        InsureUtil.insureOtherBean = mAttrBean;
        // The loading view stays up through both loaders and the profile request;
        // getAppGeneralInsure hides it when it finishes.
        showLoadingView(true);
        loaderManager.initLoader(1, null, this);

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation pass: hidden widgets are skipped, and an invalid widget clears
                // checkOk but the loop goes on, so the remaining visible widgets are still checked
                // and recorded.
                List<ViewItemWidgetBase> viewWidgets = getInsureItemUIHelper().getWidgets();
                if (viewWidgets == null) {
                    return;
                }

                boolean checkOk = true;
                for (ViewItemWidgetBase viewItem : viewWidgets) {
                    if (viewItem.getVisibility() == View.GONE) {
                        continue;
                    }
                    if (!viewItem.isValid()) {
                        checkOk = false;
                        continue;
                    }
                    // List-dialog widgets are not recorded here; their values are stored by their
                    // item-click handlers, as getBackAreaDatas does for the bank area.
                    if (viewItem instanceof ViewItemListDialog) {
                        continue;
                    }
                    Model viewTag = (Model) viewItem.getTag();
                    // The renewal pay-name field is also remembered so it can be handed to the
                    // applicant screen.
                    if (FieldUtil.isRenewalPayName(viewTag.FieldName)) {
                        mAutoRenewalPayName = viewItem.getContentText();
                    }
                    addToResultList(viewTag, viewItem.getContentText());
                }
                // Values are already recorded by this point even when the check fails; only the
                // navigation is skipped.
                if (!checkOk) {
                    return;
                }

                // The consent check applies only when auto-renewal was chosen and the renewal
                // block was built; a missing block skips it.
                if (isAutoFlag && tv_read_renewal_state != null && !tv_read_renewal_state.isSelected()) {
                    showShortToast("请先同意授权内容");
                    return;
                }

                // The profile-based bean from getAppGeneralInsure becomes the applicant bean only
                // if no applicant data exists yet, so earlier entries are kept.
                if (InsureUtil.insureApplicantBean == null) {
                    InsureUtil.insureApplicantBean = mGeneralAttrBean;
                }
                String payName = null;
                // Products without auto-renewal pass a null pay name.
                if (isAutoRenewal) {
                    payName = mAutoRenewalPayName;
                }
                ACT_InsureApplicant.start(getActivity(), isMyselfRelationship, payName, isSelectGroup);
            }
        });
    }

    @Override
    protected boolean isExitInsure() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 2 queries field models by setting type and parent using the fixed arguments shown; id
        // 1 queries the plan detail by the current product and plan ids.
        if (id == 2) {
            return new InsureCursorLoader(getActivity(), "InsureModel",
                    ModelQuery.PROJECTION, ProviderContract.InsureModel.settingTypeParentSelection,
                    new String[]{"40", "0"}, null);
        } else if (id == 1) {
            return new InsureCursorLoader(getActivity(), "InsureDetail",
                    InsureDetailQuery.PROJECTION, ProviderContract.InsureDetail2.productPlanSelection,
                    new String[]{"" + InsureUtil.mProDetail.getProductId(), "" + InsureUtil.mProDetail.getPlanId()}, null);
        }
        // Any other id has no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Completion order matters: loader 2 is started only from the detail callback, so the
        // model list arrives after the date fields are set.
        if (loader.getId() == 2) {
            onModelLoaderComplete(cursor);
        } else if (loader.getId() == 1) {
            onDetailLoaderComplete(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void onModelLoaderComplete(Cursor cursor) {
        ArrayList<Model> models = toModelList(cursor);
        initView(models);
    }

    /**
     * Column mapping of the detail query: 0 latest start offset, 1 first-date value, 2 deadline, 3
     * helper mode, 4 insuredType, 5 only-country flag, 6 group flag. An empty cursor leaves the
     * defaults but still starts loader 2, so the form is built anyway.
     */
    private void onDetailLoaderComplete(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            mTheLatestOfDate = cursor.getInt(0);
            mDeadline = cursor.getString(2);
            mFirstOfDate = cursor.getInt(1);

            insuredType = cursor.getString(4);
            isOnlyCountry = cursor.getInt(5) == 1;
            isSelectGroup = cursor.getInt(6) == 1;
            getInsureItemUIHelper().setMode(cursor.getInt(3));
        }

        //初始化险种
        loaderManager.initLoader(2, null, this);
    }

    @Override
    protected void initView(ArrayList<Model> modelList) {
        // Cleared first so a reload of loader 2 rebuilds the form instead of appending a second
        // copy.
        insure_container_layout.removeAllViews();

        //获取保险开始时间、结束时间
        startTimes = DateUtil.getInsureStartTime(mTheLatestOfDate, mDeadline);
        // startTimes and endTimes bound the start-date picker below; the insurant and applicant
        // birth limits are computed from the formatted start time.
        long endTimes = DateUtil.getInsureEndTime(mFirstOfDate);
        String birthLimitStartTime = DateUtil.long2ymd(startTimes);

        //初始化被保人生日范围
        InsureUtil.initInsurantBirthLimit(birthLimitStartTime);
        //判断被保人是否少年儿童
        isSupporInsureToSelf = !InsureUtil.isMinorLimit();
        //初始化投保人生日范围
        InsureUtil.initApplicantBirthLimit(birthLimitStartTime, isSupporInsureToSelf);

        // Must run after isSupporInsureToSelf is computed, because the picker reads it and may
        // clear it again when insuredType excludes self.
        addInsureForWhoViewItem();

        initModelView(insure_container_layout, modelList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //起保日期
        startInsureDate = DateUtil.long2ymd(startTimes);
        // DateUtil keeps its own copy of the start date; the picker listener updates it on every
        // change.
        DateUtil.setInsureStartTime(startInsureDate);
        // The picker only allows dates from startTimes to endTimes, the range derived from the
        // detail columns.
        final ViewItemDataPicker startData = new ViewItemDataPicker(this);
        startData.setTitle("起保日期");
        startData.setValueText(startInsureDate);
        startData.setLimitDate(startTimes, endTimes);
        // A new start date refreshes the shown end date and the birth limits; the applicant limit
        // now uses isMyselfRelationship, which the picker may have changed after initView.
        startData.setOnDateChangeListener(new ViewItemDataPicker.DateChangeListener() {
            public void onChangeDate(ViewItemDataPicker vpd, String changeDate) {
                startInsureDate = startData.getContentText();
                DateUtil.setInsureStartTime(startInsureDate);
                endInsureDate = InsureUtil.getEndTime(changeDate);
                endData.setValueText(endInsureDate);
                InsureUtil.initInsurantBirthLimit(startInsureDate);
                InsureUtil.initApplicantBirthLimit(startInsureDate, isMyselfRelationship);
            }
        });

        insure_container_layout.addView(startData, params);

        //终保日期
        endData = new ViewItemTextView(this);
        endData.setTitle("终保日期");
        // Derived from the start date at build time; later changes go through the listener.
        endData.setValueText(InsureUtil.getEndTime(startInsureDate));
        endData.setDisplayArrowIcon(false);
        insure_container_layout.addView(endData, params);

        //保障期限
        final ViewItemTextView tvDeadLine = new ViewItemTextView(this);
        tvDeadLine.setTitle("保障期限");
        tvDeadLine.setValueText(InsureUtil.getJumikaDeadline());
        tvDeadLine.setDisplayArrowIcon(false);
        // The divider is hidden by default and turned back on only when the renewal block follows.
        tvDeadLine.setDisplayLine(false);
        insure_container_layout.addView(tvDeadLine, params);

        // The consent block exists only for auto-renewal products; its views stay null otherwise,
        // which the null check on next relies on.
        if (isAutoRenewal) {
            tvDeadLine.setDisplayLine(true);
            isInitAutoRenewalState = true;
            autoRenewalLayout = getLayoutInflater().inflate(R.layout.auto_renewal_intro, null);
            insure_container_layout.addView(autoRenewalLayout, params);

            llayout_auto_renewal_intro = (LinearLayout) autoRenewalLayout.findViewById(R.id.llayout_auto_renewal_intro);
            tv_read_renewal_state = (TextView) autoRenewalLayout.findViewById(R.id.tv_read_renewal_state);
            tv_renewal_desc = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_desc);
            tv_renewal_declare = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_declare);
            // The declaration text is hidden when the base class supplied no introduction.
            if (TextUtils.isEmpty(forceRenewalIntroduc)) {
                tv_renewal_declare.setVisibility(View.GONE);
            } else {
                tv_renewal_declare.setText(forceRenewalIntroduc);
            }
            tv_read_renewal_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The consent label works as a checkbox through its selected state.
                    tv_read_renewal_state.setSelected(!tv_read_renewal_state.isSelected());
                }
            });
            // Wraps the label's own text in an anchor so it renders as a link, while the click
            // listener below opens the introduction dialog.
            tv_renewal_desc.setText(Html.fromHtml("<a href=\"http://www.insure.example\" color=\"#b82424\">" + tv_renewal_desc.getText().toString().trim() + "</a>"));
            tv_renewal_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForceRenewalIntroducDialog();
                }
            });
            // Starts unticked, so the user has to give consent before continuing with
            // auto-renewal.
            tv_read_renewal_state.setSelected(false);
        }

        //添加分割线
        View max_line = getLayoutInflater().inflate(R.layout.line_max_layout, null);
        insure_container_layout.addView(max_line, params);

        // Started last, after the form exists, because saveToInsure may write into the renewal
        // pay-name widget.
        getAppGeneralInsure();
    }

    private void addInsureForWhoViewItem() {
        // The picker's items come from a string array that needs at least two entries: index 0 is
        // self and index 1 is someone else.
        mInsureViewItem = new ViewItemListDialog(this);
        mForWhoAdapter = new InsuerForWhoAdapter(this);
        String[] items = getResources().getStringArray(R.array.insure_for_who);
        mForWhoAdapter.addData(Arrays.asList(items));
        mInsureViewItem.setAdapter(mForWhoAdapter);
        mInsureViewItem.setTitleRes(R.string.insure_for_who);
        // Minors cannot insure themselves, so the picker then opens on index 1 and is disabled.
        mInsureViewItem.setValueText(isSupporInsureToSelf ? items[0] : items[1]);
        mInsureViewItem.setEnabled(isSupporInsureToSelf);
        isMyselfRelationship = isSupporInsureToSelf;
        mInsureViewItem.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
            @Override
            public void onItemClick(ViewItemListDialog listDialog, AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means self; the shared insured and house data are cleared only when
                // the choice really changes, so picking the same item keeps the entries.
                mInsureViewItem.setValueText((String) mForWhoAdapter.getItem(position));
                boolean data = (position == 0);
                if (isMyselfRelationship != data) {
                    isMyselfRelationship = data;
                    InsureUtil.insuredApplicantBeans.clear();
                    InsureUtil.insureHouseBean.clear();
                }

                // Birth limits are recomputed after every pick because the applicant limit depends
                // on the relationship.
                InsureUtil.initInsurantBirthLimit(startInsureDate);
                InsureUtil.initApplicantBirthLimit(startInsureDate, isMyselfRelationship);
            }
        });

        // insuredType "20" alone locks the picker on its current value; this branch does not
        // change isMyselfRelationship.
        if (TextUtils.equals(insuredType.trim(), "20")) {
            //只能选择本人
            mInsureViewItem.setEnabled(false);
            mInsureViewItem.setDisplayArrowIcon(false);
        } else {
            // A trailing comma is added before the search, so "10,20" becomes "10,20," and stays
            // selectable, while "10" becomes "10," and is locked to index 1.
            if (!String.format("%s,", insuredType).contains("20,")) {
                //只能选择他人
                mInsureViewItem.setValueText(items[1]);
                mInsureViewItem.setEnabled(false);
                isMyselfRelationship = false;
                isSupporInsureToSelf = false;
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Added before the model widgets so it is the first row of the form.
        insure_container_layout.addView(mInsureViewItem, params);
    }

    @Override
    public void onItemClick(Model model, Model value) {
        //联动处理
        if (FieldUtil.isAutoRenewal(model.FieldName)) {
            AndroidUtils.hideKeyboardForCurrentFocus(getActivity());

            // The intro block is shown only for the "是" item; llayout_auto_renewal_intro exists
            // only if initView built the renewal block.
            isAutoFlag = "是".equals(value.Name);
            if (isAutoFlag) {
                //展示授权说明
                llayout_auto_renewal_intro.setVisibility(View.VISIBLE);
            } else {
                llayout_auto_renewal_intro.setVisibility(View.GONE);
            }

            // Tagging the picked value with the field name lets addToResultList key it, and the
            // stored result is the boolean flag, not the text.
            value.FieldName = model.FieldName;
            addToResultList(value, isAutoFlag);

            // The toggle is ticked at most once, and only if the first choice turns auto-renewal
            // on.
            if (!isInitAutoRenewalState) {
                isInitAutoRenewalState = true;
                if (isAutoFlag) {
                    tv_read_renewal_state.setSelected(true);
                }
            }

            // Renewal-project widgets follow the flag: when it turns off they are hidden and their
            // values move into mTempAutoData; when it turns on they reappear and the parked values
            // go back into mAttrBean.
            List<ViewItemWidgetBase> viewWidgets = getInsureItemUIHelper().getWidgets();
            for (ViewItemWidgetBase viewItem : viewWidgets) {
                Model viewTag = (Model) viewItem.getTag();

                if (FieldUtil.isAutoRenewalProject(FieldUtil.getFieldValue(viewTag.FieldName))) {
                    //isAutoFlag为true时，显示续保项目
                    if (isAutoFlag) {
                        viewItem.setVisibility(View.VISIBLE);

                        if (!mTempAutoData.isEmpty() && mTempAutoData.containsKey(viewTag.FieldName)) {
                            mAttrBean.getData().put(viewTag.FieldName, mTempAutoData.get(viewTag.FieldName));
                        }
                    } else {
                        viewItem.setVisibility(View.GONE);

                        if (mAttrBean.getData().containsKey(viewTag.FieldName)) {
                            mTempAutoData.put(viewTag.FieldName, mAttrBean.getData().get(viewTag.FieldName));
                            mAttrBean.getData().remove(viewTag.FieldName);
                        }
                    }
                }
            }
        } else {
            super.onItemClick(model, value);
        }
    }

    /**
     * Adapter for the "for who" dialog: each row is one string from the resource array, shown in
     * the dialog's text row layout.
     */
    class InsuerForWhoAdapter extends YunBaseAdapter<String> {

        public InsuerForWhoAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int viewType) {
            //显示文本视图
            return R.layout.item_dialog_listview;
        }

        @Override
        public AdapterViewHolder<String> getNewHolder(int type) {
            // The holder looks up the text view once in initHolder and only sets the text in
            // loadData.
            return new AdapterViewHolder<String>() {

                TextView content;

                @Override
                public void initHolder(View view, int type) {
                    content = (TextView) view.findViewById(R.id.tv_dialog_list);
                }

                @Override
                public void loadData(String value, int position) {
                    content.setText(value);
                }
            };
        }
    }

    @Override
    public boolean onCallback(ViewItemWidgetBase viewApply, Model model) {
        // Destination fields open ACT_DestinationList with request code 100; the widget is kept so
        // onActivityResult can fill it.
        int fieldValue = FieldUtil.getFieldValue(model.FieldName);
        if (FieldUtil.isDestinationField(fieldValue)) {
            this.mDestionationViewItem = viewApply;

            ACT_DestinationList.startForResult(getActivity(), InsureUtil.mProDetail.getProductId(),
                    mDestinationIds, isOnlyCountry, 100);
        } else if (FieldUtil.isBankProvince(fieldValue) && viewApply instanceof ViewItemListDialog) {
            // Only the first bank-province widget is cached; later calls reuse it.
            if (mBackViewItem == null) {
                mBackViewItem = (ViewItemListDialog) viewApply;
            }
            getBackAreaDatas();
            return true;
        }

        return super.onCallback(viewApply, model);
    }

    @Override
    public InsureItemForm.InsureType getInsureType() {
        return InsureItemForm.InsureType.PLAN;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 100 fill the cached destination widget with names from
        // "de_names" and keep the ids from "de_ids"; other results pass straight to the base
        // class.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String region_names = data.getStringExtra("de_names");
                mDestionationViewItem.setValueText(region_names);
                mDestinationIds = data.getStringExtra("de_ids");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drill-down picker for the bank area. Each click appends the row name to the dialog title and
     * the row id and code to the bean, joined by '-'; a row with children (column 4 above 0)
     * queries the next level, and a leaf commits the value. Example: province id 11 code "P", then
     * city id 1101 code "C", gives id "11-1101" and code "P-C".
     */
    private void getBackAreaDatas() {
        mBackViewItem.setDisplayDialogTitle(true);
        mBackViewItem.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
            private RegionBaseBean.CommitRegionBaseBean baseBean;

            @Override
            public void onItemClick(ViewItemListDialog listDialog, AdapterView<?> parent, View view, int position, long id) {
                // A new bean is started only at the top level, where the title is empty or still
                // equals the hint, so the parts chosen earlier keep adding up across levels.
                if (TextUtils.isEmpty(listDialog.getDialogTitle())
                        || TextUtils.equals(listDialog.getDialogTitle(), listDialog.getContentTextHint())) {
                    baseBean = new RegionBaseBean.CommitRegionBaseBean();
                }
                Cursor cursor = ((AddressAreaAdapter) parent.getAdapter()).getCursor();
                cursor.moveToPosition(position);
                String title = mBackViewItem.getDialogTitle();

                String name = cursor.getString(2);
                int cityId = cursor.getInt(1);
                String cityCode = cursor.getString(3);

                title = TextUtils.isEmpty(title) ? name : String.format("%s-%s", title, name);
                mBackViewItem.setDialogTitle(title);

                baseBean.id = TextUtils.isEmpty(baseBean.id) ? "" + cityId : String.format("%s-%d", baseBean.id, cityId);
                baseBean.code = TextUtils.isEmpty(baseBean.code) ? cityCode : String.format("%s-%s", baseBean.code, cityCode);

                int childRow = cursor.getInt(4);
                if (childRow > 0) {
                    queryAreaData(cursor.getInt(1));
                } else {
                    // At a leaf the joined title becomes the shown value and the bean is recorded
                    // under the dialog's model tag.
                    mBackViewItem.setValueText(mBackViewItem.getDialogTitle());
                    baseBean.text = listDialog.getContentText();
                    addToResultList((Model) listDialog.getTag(), baseBean);
                }
            }
        });
        // The title is reset before the first level loads, so a second pass starts a new path
        // instead of extending the old one.
        mBackViewItem.setDialogTitle("");
        getAreaData();
    }

    @Override
    protected void setAddressData(Cursor cursor) {
        // Receives each level's area cursor and shows it in the cached bank dialog through a new
        // adapter.
        mBackViewItem.setAdapter(new AddressAreaAdapter(getActivity(), cursor, false));
        mBackViewItem.show3();
    }

    public void showForceRenewalIntroducDialog() {
        // Falls back to an empty company name if the product lookup throws; the name fills both
        // slots of the intro text.
        String companyName = "";
        try {
            companyName = InsureUtil.mProDetail.getCompanyName();
        } catch (Exception e) {
        }
        String content = getString(R.string.auto_renewal_intro_content, companyName, companyName);
        ConfirmDialog cd = new ConfirmDialog(getActivity());
        cd.showConfirm(getString(R.string.auto_renewal_intro), content, getString(R.string.go), null);
    }

    /**
     * Fetches the user's general profile, then on a background thread reads the field models with
     * the fixed arguments shown and maps each one through saveToInsure into mGeneralAttrBean. The
     * loading view is hidden after success, after a null response and after an error.
     */
    private void getAppGeneralInsure() {
        ProductFacade.getInstance().getAppGeneralInsured(new LoadingCallback<GeneralInsure>() {

            @Override
            public void onResponse(final GeneralInsure listBase) {
                CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // A null response skips the mapping and leaves mGeneralAttrBean unset, but
                        // still lets onPostExecute hide the loading view.
                        if (listBase == null) {
                            return true;
                        }
                        mGeneralInsure = listBase;
                        Cursor cursor = DBInterface.instance().openReadableDb().getDatabase()
                                .query("InsureModel",
                                        ModelQuery.PROJECTION, ProviderContract.InsureModel.settingTypeParentSelection,
                                        new String[]{"10", "0"}, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            try {
                                mGeneralAttrBean = new ToFillInsureAttrBean();
                                // One entry per model row, keyed by FieldName; a later row with
                                // the same field name replaces the earlier one.
                                while (!cursor.isAfterLast()) {
                                    Model model = getModel(cursor);
                                    mGeneralAttrBean.getData().put(model.FieldName, saveToInsure(model));
                                    cursor.moveToNext();
                                }
                            } catch (Exception e) {
                                // An exception stops the mapping, but the partly filled bean is
                                // kept.
                                Log.d("AAA", e.toString(), e);
                            }
                        }

                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        hideLoadingAndEmptyView(true);
                    }
                }, new Void[0]);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                hideLoadingAndEmptyView(true);
            }
        }, this);
    }

    /**
     * Builds a check record for one model with the matching profile value as its result. Branches
     * are tried in order and the first one whose field matches and whose profile value is not
     * empty wins; the result stays null when none matches. The sex branch has no empty check.
     */
    private CheckAttrReqBean saveToInsure(Model model) {
        CheckAttrReqBean attrReqBean = new CheckAttrReqBean();
        attrReqBean.mCheckRec = new AttrReqBean();
        attrReqBean.mCheckRec.model = model;

        int modelField = FieldUtil.getFieldValue(model.FieldName);

        Object value = null;
        if (!TextUtils.isEmpty(mGeneralInsure.getCName()) && FieldUtil.isCNameField(model.FieldName)) {
            // The Chinese name also becomes the renewal pay name and is pushed into that widget
            // when it exists, on the UI thread, as this runs in the background.
            mAutoRenewalPayName = mGeneralInsure.getCName();
            value = mAutoRenewalPayName;
            if (getInsureItemUIHelper().getRenewalPayNameText() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInsureItemUIHelper().getRenewalPayNameText().setValueText(mAutoRenewalPayName);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(mGeneralInsure.getEName()) && FieldUtil.isENameField(model.FieldName)) {
            value = mGeneralInsure.getEName();
        } else if (FieldUtil.isIdentifyTypeField(modelField)) {
            try {
                // Identity type matches a child model whose Value equals the profile card type id
                // as text, e.g. card type 2 matches the child with Value "2"; without a match the
                // result is null.
                Cursor cursor = getChildrenModel(model.Id);
                ModelLite modelLite = null;
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Model mp = getModel(cursor);
                        if (TextUtils.equals(mp.Value, "" + mGeneralInsure.getCardTypeId())) {
                            modelLite = new ModelLite();
                            modelLite.Id = mp.Id;
                            modelLite.Name = mp.Name;
                            modelLite.Value = mp.Value;
                            break;
                        }
                        cursor.moveToNext();
                    }
                }
                value = modelLite;
            } catch (Exception e) {
                Logcat.e(TAG, e.toString(), e);
            }
        } else if (!TextUtils.isEmpty(mGeneralInsure.getCardNumber()) && FieldUtil.isIdentifyNumberField(modelField)) {
            value = mGeneralInsure.getCardNumber();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getBirthdate()) && FieldUtil.isBirthField(modelField)) {
            // The birth date is parsed and reformatted through DateUtil so it has the same format
            // as the dates this screen produces.
            value = DateUtil.long2ymd(DateUtil.strToLong(mGeneralInsure.getBirthdate()));
        } else if (FieldUtil.isSexField(modelField)) {
            value = mGeneralInsure.isSex();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getEmail()) && FieldUtil.isEmailField(modelField)) {
            value = mGeneralInsure.getEmail();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getMoblie()) && FieldUtil.isMobileField(modelField)) {
            value = mGeneralInsure.getMoblie();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getPhone()) && FieldUtil.isPhoneField(modelField)) {
            value = mGeneralInsure.getPhone();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getHomeAddress()) && FieldUtil.isFamilyAddressField(modelField)) {
            value = mGeneralInsure.getHomeAddress();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getHomePost()) && FieldUtil.isFamilyPostcodeField(modelField)) {
            value = mGeneralInsure.getHomePost();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getOfficeAddress()) && FieldUtil.isCompanyAddressField(modelField)) {
            value = mGeneralInsure.getOfficeAddress();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getOfficePost()) && FieldUtil.isCompanyPostcode(modelField)) {
            value = mGeneralInsure.getOfficePost();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getContactAddress()) && FieldUtil.isConnectAddress(modelField)) {
            value = mGeneralInsure.getContactAddress();
        } else if (!TextUtils.isEmpty(mGeneralInsure.getContactPost()) && FieldUtil.isConnectPostcode(modelField)) {
            value = mGeneralInsure.getContactPost();
        }

        attrReqBean.mCheckRec.result = value;
        return attrReqBean;
    }

    /**
     * Returns the child model rows of the given parent, using the same projection as the other
     * model queries.
     */
    private Cursor getChildrenModel(int parentId) {
        Cursor cursor = DBInterface.instance().openReadableDb().getDatabase()
                .query("InsureModel",
                        ModelQuery.PROJECTION, ProviderContract.InsureModel.parentIdSelection,
                        new String[]{"" + parentId}, null, null, null);
        return cursor;
    }

    /**
     * Column positions must follow the order of ModelQuery.PROJECTION, indexes 0 to 7; IsRequired
     * is true only for the value 1.
     */
    private Model getModel(Cursor cursor) {
        Model m = new Model();
        m.Id = cursor.getInt(0);
        m.Name = cursor.getString(1);
        m.BindEntity = cursor.getString(2);
        m.FieldName = cursor.getString(3);
        m.ControlTypeId = cursor.getInt(4);
        m.SettingTypeId = cursor.getInt(5);
        m.Value = cursor.getString(6);
        m.IsRequired = cursor.getInt(7) == 1;
        return m;
    }

    @Override
    protected void onDestroy() {
        // Cancels the profile request tagged with this activity, so its callback cannot update a
        // destroyed screen.
        ProductFacade.getInstance().cancelRequests(this);
        super.onDestroy();
    }

    /**
     * Non-group submission.
     */
    public static void commitSaveInsure(final BaseActivity activity, final boolean isMySelf, final double pay, final int insureSaleSelectType) {
        commitSaveInsure(activity, isMySelf, pay, insureSaleSelectType, false);
    }

    /**
     * Builds the order from InsureUtil's shared data and the static startInsureDate, then adds the
     * partner id and name. A zero insureSaleSelectType leaves InsSelectTypeId as built. Any
     * exception while building closes the progress message and shows an error toast instead of
     * submitting.
     */
    public static void commitSaveInsure(final BaseActivity activity, final boolean isMySelf, final double pay,
                                        final int insureSaleSelectType, final boolean isGroup) {
        activity.toShowProgressMsg("正在投保...");
        try {
            SaveInsure saveInsure = InsureUtil.getSaveInsureData(activity, isMySelf, startInsureDate, pay);
            saveInsure.PartnerId = ApApplication.getPartnerId();
            saveInsure.PartnerName = ApApplication.getUserName();
            if (insureSaleSelectType != 0) {
                saveInsure.InsSelectTypeId = insureSaleSelectType;
            }
            commit(activity, saveInsure, isGroup);
        } catch (Exception e) {
            Log.d("AAA", e.toString(), e);
            activity.toCloseProgressMsg();
            activity.showShortToast("数据错误，投保失败");
        }
    }

    /**
     * Submits the order. On success it opens ACE_Pay with the order detail and, if that start
     * succeeds, broadcasts the exit-insure action 500 ms later. A success statistic is sent only
     * for group orders, but a failure statistic is sent for every error, with the remark
     * "planId-errorCode". onFinished closes the progress message in both cases.
     */
    private static void commit(final BaseActivity activity, SaveInsure saveInsure, final boolean isGroup) {
        ProductFacade.getInstance().saveInsure(saveInsure, new LoadingCallback<RpsOrderDetail>() {
            @Override
            public void onResponse(RpsOrderDetail listBase) {
                try {
                    if (isGroup) {//活动投保统计
                        RqsStatis rs = new RqsStatis(activity);
                        rs.statisticsShareInfoType = RqsStatis.STATIS_TYPE.GROUP_SUCCES.type;
                        rs.remark = "" + InsureUtil.mProDetail.getPlanId();
                        StatisticsFacade.getInstance(activity).sendStatistics("StatisticsFacade.addStatisticsShareInfo", rs);
                    }
                } catch (Exception e) {
                }

                Intent intent = new Intent(activity, ACE_Pay.class);
                intent.putExtra("data", listBase);
                if (activity.startActivitySafety(intent)) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            activity.sendBroadcast(new Intent("com.dradera.ap.action.EXIT_INSURE"));
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                try {
                    RqsStatis rs = new RqsStatis(activity);
                    rs.statisticsShareInfoType = RqsStatis.STATIS_TYPE.GROUP_FAIL.type;
                    rs.remark = InsureUtil.mProDetail.getPlanId() + "-" + error.getCode();
                    StatisticsFacade.getInstance(activity).sendStatistics("StatisticsFacade.addStatisticsShareInfo", rs);
                } catch (Exception e) {
                }

                // Messages containing "核保" get the underwriting dialog; any other error message is
                // shown as a long toast.
                if (error.getMessage().contains("核保")) {
                    showUnderwriteDialog(activity);
                } else {
                    activity.showLongToast(error.getMessage());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                activity.toCloseProgressMsg();
            }
        });
    }

    /**
     * Warning dialog for underwriting failures; its button only dismisses it.
     */
    private static void showUnderwriteDialog(BaseActivity activity) {
        Resources res = activity.getResources();
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.showWarning(res.getString(R.string.underwriting_fail), res.getString(R.string.underwriting_fail_msg),
                res.getString(R.string.GlobalException_commit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
}
