/*
 * Builds the rows of an insurance application form from a list of product attributes, and keeps
 * the insurer and insured beans in step with what the user types or picks. addOptionView inflates
 * one row per required attribute: a text field, a sex toggle, a date row or a chooser. It
 * registers each control in mComponents under the attribute's display name. An ID number typed or
 * re-checked goes through mHandler with a 50 ms delay into setInfoWhenCardTypeBeChanged, which
 * takes sex and birth date from the number and checks the product's sex and age limits. calcTime
 * turns the age limit and the start date from getInsureStartDate into yyyyMMdd bounds, which the
 * birth picker and both age checks read. Subclasses switch behaviour by overriding isInsuredPage,
 * isResetData, insureToSelf, getInsureStartDate and getLatestOfDate.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.common.bean.BaseInfoBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsuredBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsurerBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.activity.InsuredPessionInfoAddActivity;
import com.dradera.ap.ui.adapter.InsureDialogAdapter;
import com.dradera.ap.ui.model.CascadeDialog;
import com.dradera.ap.util.BaseUtils;
import com.dradera.common.utils.IDCardVerify;
import com.dradera.ap.util.InsureUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.ReflectToBean;
import com.dradera.ap.util.TimerUtils;
import com.dradera.ap.widget.SegmentedRadioGroup;
import com.dradera.ap.widget.SpinnerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract base for the insurer and insured entry pages. A subclass must set mTableView before the
 * single-argument addOptionView is called. It supplies whichever of mInsurerBean and mInsuredBean
 * applies, and every bean write here is guarded against null. mTtypeName must be non-null before
 * an ID-number row is built (unless isResetData), before a birth row is clicked, and before the ID
 * text changes, because each of these calls contains on it.
 */
public abstract class InsureBaseFragment extends PageFragment {

    protected static final int ID_CITY = 3;
    protected static final int ID_DESTINATION = 2;
    protected static final int ID_INSURED_JOB = 5;
    protected static final int ID_INSURE_JOB = 4;
    protected static final int ID_SPINNER = 1;
    protected static final int ID_TIME = 0;

    /**
     * Whole row inflated for the sex attribute; updateSexView swaps its radio group for a fixed
     * text label when the product limits the sex.
     */
    protected View mSexLayoutView;
    //table adding view
    protected LinearLayout mTableView;
    /**
     * Content text of the birth-date row, tagged with its attribute. setInfoWhenCardTypeBeChanged
     * reads that tag without a null check, so a birth row must have been built before any ID
     * number is checked.
     */
    protected TextView mInsureBirthTV;
    /**
     * Either bean may be null depending on the page. Spinner, sex, area, job and date updates
     * write to both whenever both are present.
     */
    protected InsuranceBuyOfInsurerBean mInsurerBean;
    protected InsuranceBuyOfInsuredBean mInsuredBean;
    protected SegmentedRadioGroup mSexRadioGroup;
    /**
     * Display name of the currently chosen ID type. A name containing "身份证" locks the birth row,
     * caps the ID field at 18 characters and lets the text watcher check the number.
     */
    protected String mTtypeName;
    //产品年龄限制对象 (例如 :16 - 60周岁)
    protected InsureObject mAgeLimit;
    protected int mBuyLimitCounts = 1;
    /**
     * Created in onAttach from the host activity and shared by selectProvince and selectJob for
     * their cascading choosers.
     */
    protected CascadeDialog mCascadeDialog;
    /**
     * Stays 0 unless the arguments carry a "price" key.
     */
    protected double mPrice;
    //控件集合
    protected Map<String, View> mComponents = new HashMap<String, View>();
    //当用户输入身份证号码,但实际选中的选中又和输入的身份证不匹配的情况，使用这个变量用于判定！
    protected int mCurrentSelectSex = 10;
    //产品限购性别
    protected int mInsuredLimitSex = 10;
    /**
     * The ID-number field. A BriTextWatcher is attached to it, and card-type changes re-check its
     * text.
     */
    protected EditText mICardEdit;
    /**
     * Handles only what == 1, whose obj is the ID number to check. arg1 == 1 marks a re-check
     * after the card type changed, and then any result other than 1 clears the field. Messages
     * from the text watcher leave arg1 at 0, so the typed text is kept when it fails. The handler
     * uses the looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A flag of 1 means the number was accepted and sex and birth date were filled
                    // in from it.
                    int canChangeFlag = setInfoWhenCardTypeBeChanged((String) msg.obj);
                    if (canChangeFlag != 1) {
                        if (msg.arg1 == 1) {
                            mICardEdit.setText("");
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Whole birth-date row. It is made unclickable while the birth date comes from an ID card, and
     * clickable again otherwise.
     */
    private View mBrithView;
    private boolean isCalc = true;
    /**
     *限制投保起始时间
     */
    protected int insurdStartTime = -1;
    /**
     *限制投保结束时间
     */
    protected int insurdEndTime = -1;
    /**
     *限制被投保人是投保人的年满18岁的时间点
     */
    protected int insured18Time = -1;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCascadeDialog = new CascadeDialog(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must always be created with an
        // arguments bundle.
        Bundle bundle = getArguments();
        if (bundle.containsKey("price")) {
            mPrice = bundle.getDouble("price");
        }
        // A missing "agelimit" leaves mAgeLimit null. calcTime then stops after computing
        // insured18Time, and the insured age check is skipped.
        mAgeLimit = (InsureObject) bundle.getSerializable("agelimit");
        mInsuredLimitSex = bundle.getInt("sex", 10);
        Logcat.d(InsureBaseFragment.class.getSimpleName() + " Sex limit :　" + mInsuredLimitSex);
    }

    protected void addOptionView(ArrayList<InsureDetail.ProductAttribute> list) {
        // Delegates to the two-argument form using the subclass-supplied mTableView.
        addOptionView(list, mTableView);
    }

    /**
     * 区分投保人投保人还是被投保人
     *
     * @return
     */
    protected boolean isInsuredPage() {
        // The base class behaves as the insurer page. The insured page overrides this to get the
        // relationship row and the insured-only bean updates.
        return false;
    }

    /**
     * Walks the attributes in order and appends one row for each required attribute that is not
     * already registered. The control type and field name pick the row kind. First-choice defaults
     * are written into the beans unless isResetData() is true. Each row stays live through
     * listeners that write back into the beans as the user edits.
     */
    protected void addOptionView(ArrayList<InsureDetail.ProductAttribute> list, final LinearLayout tableView) {
        // Divider rows are added before every row except the first, so n built rows get n - 1
        // dividers.
        boolean isFrist = true;
        for (InsureDetail.ProductAttribute pa : list) {
            View view = null;
            if (pa.Model.IsRequired) {
                // A later attribute with the same Name, or whose BindEntity matches a registered
                // key such as "CName", is skipped.
                if (!mComponents.containsKey(pa.Model.Name) && !mComponents.containsKey(pa.Model.BindEntity)) {
                    // On the insurer page the relationship field is never shown; the insured page
                    // includes it.
                    if (isInsuredPage() || !TextUtils.equals(pa.Model.FieldName, "ddlInsurantRelationship")) { // 被投保人无需添加投保人与被投保人关系
                        if (!isFrist) {
                            tableView.addView(getLineView());
                        } else {
                            isFrist = false;
                        }
                        // Control type 4, and the property address field whatever its type, become
                        // free-text fields.
                        if (pa.Model.ControlTypeId == 4 ||
                                TextUtils.equals("txtInsurantPropertyAddress", pa.Model.FieldName)) { // 文字输入型控件
                            view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_edittext, null);
                            TextView keyTV = (TextView) view.findViewById(R.id.classful_tv_item_key);
                            keyTV.setText(pa.Model.Name);
                            EditText editText = (EditText) view.findViewById(R.id.insure_edit);
                            // The attribute tag is what saveEditTextData reads back to find the
                            // field name and label; the view id comes from the model id.
                            editText.setTag(pa);
                            editText.setId(pa.Model.Id);
                            InsureUtils.editSetting(pa.Model.FieldName, editText);
                            // The insurer or insured ID-number field is kept in mICardEdit so that
                            // card-type changes and the watcher can reach it.
                            if (TextUtils.equals("txtInsureIdentifyNumber", pa.Model.FieldName) ||
                                    TextUtils.equals("txtInsurantIdentifyNumber", pa.Model.FieldName)) {
                                mICardEdit = editText;
                                mICardEdit.setTag(pa);
                                mICardEdit.addTextChangedListener(new BriTextWatcher());
                                // When restoring data no length filter is set; otherwise 18
                                // characters for an ID card and 50 for any other type.
                                if (!isResetData()) {
                                    if (mTtypeName.contains("身份证")) {
                                        mICardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                    } else {
                                        mICardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                                    }
                                }
                            }
                            // On the insurer page the name field is keyed as "CName", so a second
                            // attribute bound to "CName" is caught by the duplicate check above.
                            if (!isInsuredPage() && TextUtils.equals("CName", pa.Model.BindEntity)) {
                                mComponents.put("CName", editText);
                            } else {
                                mComponents.put(pa.Model.Name, editText);
                            }

                        } else if (pa.Model.ControlTypeId == 2 &&
                                (TextUtils.equals("InsureSex", pa.Model.BindEntity.trim()) ||
                                        TextUtils.equals("InsurantSex", pa.Model.BindEntity.trim()))) { // 性别选择
                            view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_sex, null);
                            TextView keyTV = (TextView) view.findViewById(R.id.classful_tv_item_key);
                            keyTV.setText(pa.Model.Name);
                            mSexLayoutView = view;
                            mSexRadioGroup = (SegmentedRadioGroup) view.findViewById(R.id.sex_group);
                            mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                                    // Checking the man button stores true and any other checked id
                                    // stores false.
                                    if (mInsurerBean != null) mInsurerBean.setSex(checkedId == R.id.button_man);
                                    if (mInsuredBean != null) mInsuredBean.setSex(checkedId == R.id.button_man);
                                }
                            });
                            // The sex key is registered with a null view only to block duplicates;
                            // lookups for it fail the TextView checks elsewhere.
                            mComponents.put(pa.Model.Name, null);
                            // The first choice's value gives the initial sex: 1 means male. This
                            // requires Childs to have at least one entry.
                            int sexInt = pa.Childs.get(0).Value;
                            if (mInsurerBean != null) mInsurerBean.setSex(sexInt == 1);
                            if (mInsuredBean != null) mInsuredBean.setSex(sexInt == 1);
                        } else if (pa.Model.ControlTypeId == 20 && !TextUtils.equals("ddlHouseType", pa.Model.FieldName)) { // 时间选择
                            view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_context, null);
                            TextView contentTV = (TextView) view.findViewById(R.id.content_tv);
                            contentTV.setText(R.string.please_select);

                            mComponents.put(pa.Model.Name, contentTV);


                            TextView contentHTV = (TextView) view.findViewById(R.id.content_hide_tv);
                            // Hidden text carries the field name as its tag.
                            contentHTV.setTag(pa.Model.FieldName);

                            TextView keyTV = (TextView) view.findViewById(R.id.classful_tv_item_key);
                            keyTV.setText(pa.Model.Name);
                            keyTV.setId(pa.Model.Id);
                            // Birth and ID-validity rows show the forward arrow; the birth row is
                            // also remembered for locking and for ID checks.
                            if (TextUtils.equals("txtInsureBirth", pa.Model.FieldName) ||
                                    TextUtils.equals("txtInsurantBirth", pa.Model.FieldName) ||
                                    TextUtils.equals(pa.Model.FieldName, "txtInsurantIdentifyPeriod") ||
                                    TextUtils.equals(pa.Model.FieldName, "txtInsureIdentifyPeriod")) {
                                if (TextUtils.equals("txtInsureBirth", pa.Model.FieldName) ||
                                        TextUtils.equals("txtInsurantBirth", pa.Model.FieldName)) {
                                    mInsureBirthTV = contentTV;
                                    mInsureBirthTV.setTag(pa);
                                    mBrithView = view;
                                }
                                view.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
                            }
                            // Row tag consumed by the click handlers, by selectProvince and by
                            // showBirthSelectDialog.
                            view.setTag(pa);
                            if (TextUtils.equals("txtInsurantPropertyAddress", pa.Model.FieldName)) {
                                contentTV.setText(getResources().getString(R.string.please_select));
                                view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        selectProvince(view);
                                    }
                                });
                            } else {
                                view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        boolean isBirth = false;
                                        InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) view.getTag();
                                        if (pa != null && (TextUtils.equals("txtInsureBirth", pa.Model.FieldName)
                                                || TextUtils.equals("txtInsurantBirth", pa.Model.FieldName))) {
                                            isBirth = true;
                                        }
                                        // A birth row click does nothing while the ID type is an
                                        // ID card, because the birth date then comes from the
                                        // number.
                                        if (isBirth) { // 选择出生日期
                                            if (!mTtypeName.contains("身份证")) {
                                                showBirthSelectDialog(view);
                                            }
                                        } else { // 选择时间
                                            showBirthSelectDialog(view);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Every other required attribute becomes a chooser row built on
                            // SpinnerTextView.
                            view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_spinner, null);
                            final SpinnerTextView spinner = (SpinnerTextView) view.findViewById(R.id.spinner_tv); // 可以下劃一下的控件
                            final TextView keyTV = (TextView) view.findViewById(R.id.classful_tv_item_key);
                            keyTV.setText(pa.Model.Name);
                            spinner.setTitle(getResources().getString(R.string.please_select));
                            view.setTag(pa);
                            //辅助TextView,负责传递子项choose_value的Id.
                            TextView hideTV = (TextView) view.findViewById(R.id.content_hide_tv);
                            mComponents.put(pa.Model.Name, spinner);

                            // With choices present, the first choice is the default shown and
                            // stored.
                            if (pa.Childs != null && !pa.Childs.isEmpty()) { // 正常的处理
                                // Only attributes with two or more choices get a click listener;
                                // with one choice the arrow is hidden and the value is fixed.
                                boolean isShowArrow = pa.Childs.size() > 1;
                                // Skipped when restoring, so the beans keep their loaded values.
                                if (!isResetData()) {
                                    if (isInsuredPage() && TextUtils.equals("ddlInsurantRelationship", pa.Model.FieldName)) {
                                        if (mInsuredBean != null) {
                                            mInsuredBean.setRelationId(pa.Childs.get(0).Value);
                                            mInsuredBean.setRelationName(pa.Childs.get(0).Name);
                                        }
                                    } else {
                                        // 设置投保人/ 被投保人实体的数值
                                        ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
                                        // Writes the first choice's Name into the bean field named
                                        // by FieldName by reflection. For fields other than the ID
                                        // type, setDefautValue below then writes the first
                                        // choice's Value into the same field.
                                        pairs.add(new Pair(pa.Model.FieldName, pa.Childs.get(0).Name));
                                        ReflectToBean.setFieldStringValue(mInsurerBean, pairs);
                                        ReflectToBean.setFieldStringValue(mInsuredBean, pairs);
                                    }
                                }
                                spinner.setText(pa.Childs.get(0).Name);

                                // The adapter wraps the whole attribute, so the click handler gets
                                // both the model and the chosen child back from it.
                                spinner.setAdapter(new InsureDialogAdapter(pa));
                                spinner.setOnItemClickedListener(new SpinnerTextView.OnItemClickedListener() {
                                    @Override
                                    public boolean onItemClick(AdapterView<?> parent, SpinnerTextView view, int position, long id) {
                                        InsureDialogAdapter ida = (InsureDialogAdapter) parent.getAdapter();
                                        InsureDetail.ProductAttribute.Child child = ida.getItem(position);
                                        view.setText(child.Name);
                                        String fieldName = ida.getModel().FieldName;
                                        if (TextUtils.equals("ddlInsureIdentifyType", fieldName) ||
                                                TextUtils.equals("ddlInsurantIdentifyType", fieldName)) {

                                            // The registered component for this attribute is the
                                            // spinner itself, so this sets the same label again.
                                            View v = mComponents.get(((InsureDialogAdapter) parent.getAdapter()).getProductAttribute().Model.Name);
                                            if (v != null && v instanceof TextView) {
                                                ((TextView) v).setText(((InsureDialogAdapter) parent.getAdapter()).getItem(position).Name);
                                            }
                                            mTtypeName = child.Name;
                                            // Switching to an ID card locks the birth row and
                                            // re-checks the number already typed. arg1 = 1 makes
                                            // an invalid number be cleared after 50 ms.
                                            if (mTtypeName.contains("身份证")) {
                                                if (mBrithView != null) mBrithView.setClickable(false);
                                                if (mICardEdit != null) {
                                                    mICardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                                    String iCardNum = mICardEdit.getText().toString();
                                                    // Only the latest pending check is kept, so rapid
                                                    // changes trigger one validation.
                                                    if (mHandler.hasMessages(1)) mHandler.removeMessages(1);
                                                    Message message = mHandler.obtainMessage();
                                                    message.what = 1;
                                                    message.arg1 = 1;
                                                    message.obj = iCardNum;
                                                    mHandler.sendMessageDelayed(message, 50);
                                                }
                                            } else {
                                                if (mICardEdit != null) {
                                                    mICardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                                                }
                                                if (mBrithView != null) mBrithView.setClickable(true);
                                                if (mSexRadioGroup != null) { // 还原性别选择
                                                    ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setChecked(true);
                                                    ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setEnabled(true);
                                                    ((RadioButton) mSexRadioGroup.findViewById(R.id.button_woman)).setEnabled(true);
                                                }
                                            }
                                            if (mInsurerBean != null) {
                                                mInsurerBean.setCardTypeId(child.Value);
                                                mInsurerBean.setCardTypeName(mTtypeName);
                                            }
                                            if (mInsuredBean != null) {
                                                mInsuredBean.setCardTypeId(child.Value);
                                                mInsuredBean.setCardTypeName(mTtypeName);
                                            }
                                        } else if (isInsuredPage() && TextUtils.equals("ddlInsurantRelationship", fieldName)
                                                && mInsuredBean != null) {
                                            mInsuredBean.setRelationId(child.Value);
                                            mInsuredBean.setRelationName(child.Name);
                                        }

                                        // A medical choice with value 1 sets the health flag to
                                        // true, and any other value sets it to false.
                                        if ("ddlInsurantMedical".equals(fieldName)) { // 带疾病的产品被投保人的健康限制
                                            InsureDetail.ProductAttribute.Child item = ((InsureDialogAdapter) parent.getAdapter()).getItem(position);
                                            boolean isNormal = item.Value == 1 ? true : false;
                                            if (mInsuredBean != null) {
                                                mInsuredBean.setHaveMedical(isNormal);
                                            }
                                        } else if (TextUtils.equals("ddlHouseType", fieldName)) {
                                            if (mInsuredBean != null) {
                                                mInsuredBean.setHouseType(((InsureDialogAdapter) parent.getAdapter()).getItem(position).Value);
                                                mInsuredBean.setHouseTypeName(((InsureDialogAdapter) parent.getAdapter()).getItem(position).Name);
                                            }
                                        } else if (!TextUtils.equals("ddlInsurantRelationship", fieldName)) {
                                            Pair<String, String> pairValue = new Pair<String, String>(
                                                    ((InsureDialogAdapter) parent.getAdapter()).getModel().FieldName, ((InsureDialogAdapter) parent.getAdapter()).getItem(position).Value + "");
                                            ReflectToBean.setFieldStringValue(mInsurerBean, pairValue);
                                            ReflectToBean.setFieldStringValue(mInsuredBean, pairValue);
                                        }
                                        return false;
                                    }
                                });
                                //特殊处理
                                if (TextUtils.equals("ddlInsureIdentifyType", pa.Model.FieldName) ||
                                        TextUtils.equals("ddlInsurantIdentifyType", pa.Model.FieldName)) {
                                    if (!isResetData()) {
                                        mTtypeName = pa.Childs.get(0).Name;
                                        if (mInsurerBean != null) {
                                            mInsurerBean.setCardTypeId(pa.Childs.get(0).Value);
                                            mInsurerBean.setCardTypeName(mTtypeName);
                                        }
                                        if (mInsuredBean != null) {
                                            mInsuredBean.setCardTypeId(pa.Childs.get(0).Value);
                                            mInsuredBean.setCardTypeName(mTtypeName);
                                        }
                                    }
                                } else if (!isResetData()) {
                                    setDefautValue(pa);
                                }
                                // The hidden text keeps the first choice's Id as a string.
                                hideTV.setText(pa.Childs.get(0).Id + "");
                                if (isShowArrow) {
                                    view.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            SpinnerTextView spinner = (SpinnerTextView) view.findViewById(R.id.spinner_tv);
                                            spinner.show(getActivity());
                                        }
                                    });
                                } else {
                                    view.findViewById(R.id.iv_next).setVisibility(View.GONE);
                                }
                            } else {
                                // Without choices, only province and job attributes get an
                                // interactive row. Other types are logged and their empty row is
                                // still added.
                                if ("ddlInsureProvince".equals(pa.Model.FieldName)
                                        || TextUtils.equals("ddlInsurantProvince", pa.Model.FieldName)) { // 省市选择
                                    // A province attribute with an empty province list produces no
                                    // row; the continue skips the add at the end of the loop.
                                    if (pa.Model.provinces.isEmpty()) {
                                        Log.d("AA", "has city ---> " + pa.Model.hasInsurerCity);
                                        continue;
                                    }
                                    spinner.setText(getResources().getString(R.string.please_select));
                                    view.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            selectProvince(view);
                                        }
                                    });
                                } else if (TextUtils.equals("ddlInsureJob", pa.Model.FieldName)
                                        || TextUtils.equals("ddlInsurantJob", pa.Model.FieldName)) { // 职业选择
                                    // Job rows appear only when the model flags insurer or insured
                                    // jobs; otherwise the row is skipped.
                                    if (pa.Model.hasInsurerJob || pa.Model.hasInsurerdJob) {
                                        spinner.setText(getResources().getString(R.string.please_select));
                                        view.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                selectJob(view);
                                            }
                                        });
                                    } else {
                                        continue;
                                    }
                                } else {
                                    Logcat.d("ControlTypeId --> " + pa.Model.ControlTypeId);
                                }
                            }
                        }
                        // A row is added only when one of the branches inflated a view.
                        if (view != null) {
                            tableView.addView(view);
                        }

                    }
                }
            }
        }
    }

    /**
     * Applies the first choice of a non-ID-type attribute to the beans in the same way a user
     * click does: relationship on the insured page, medical flag, house type, or a generic
     * reflective write of the Value as a string. Requires a non-empty Childs list.
     */
    private void setDefautValue(InsureDetail.ProductAttribute pa) {
        String fieldName = pa.Model.FieldName;
        InsureDetail.ProductAttribute.Child child = pa.Childs.get(0);
        if (isInsuredPage() && TextUtils.equals("ddlInsurantRelationship", fieldName)) {
            if (mInsuredBean != null) {
                mInsuredBean.setRelationId(child.Value);
                mInsuredBean.setRelationName(child.Name);
            }
        }
        if ("ddlInsurantMedical".equals(fieldName)) { // 带疾病的产品被投保人的健康限制
            // Value 1 maps to true; any other value maps to false.
            boolean isNormal = child.Value == 1 ? true : false;
            if (mInsuredBean != null) {
                mInsuredBean.setHaveMedical(isNormal);
            }
        } else if (TextUtils.equals("ddlHouseType", fieldName)) {
            if (mInsuredBean != null) {
                mInsuredBean.setHouseType(child.Value);
                mInsuredBean.setHouseTypeName(child.Name);
            }
        } else if (!TextUtils.equals("ddlInsurantRelationship", fieldName)) {
            Pair<String, String> pairValue = new Pair<String, String>(fieldName, child.Value + "");
            ReflectToBean.setFieldStringValue(mInsurerBean, pairValue);
            ReflectToBean.setFieldStringValue(mInsuredBean, pairValue);
        }
    }

    protected boolean isResetData() {
        // Base returns false. A subclass returns true when repopulating saved data, which skips
        // default writes and the ID length filters during row building.
        return false;
    }

    protected String getInsureStartDate() {
        // Base returns null, which makes calcTime return false at once and makes the ID-validity
        // picker start from today.
        return null;
    }

    /**
     * 过了凌晨0点,计算时间的时候需要提前的天数
     *
     * @return
     */
    protected int getLatestOfDate() {
        // Base adds no extra days; an override increases how many days calcTime moves the 18-year
        // cutoff back.
        return 0;
    }

    /**
     * 精算年龄
     */
    protected boolean calcTime() {
        // Works out the allowed birth-date range from mAgeLimit and the insurance start date. It
        // returns true when the bounds were set, and false when the start date or age limit is
        // missing, the start date is too late, or any exception occurs. Fields already written
        // before a failure keep their new values.
        boolean flag = false;
        try {
            String developDate = getInsureStartDate();
            if (developDate == null) {
                return false;
            }
            Calendar selectCalendar = Calendar.getInstance();
            // 精算限制投保人的年满18岁时间
            selectCalendar.setTime(new Date());
            // The 18-year cutoff moves back one day, plus getLatestOfDate() more days on the
            // insured page or when insuring oneself.
            int advanceDay = -1;
            //精算被保人过了凌晨0点,显示的时候,需要提前一天投保
            if (insureToSelf() || isInsuredPage()) advanceDay -= getLatestOfDate();
            Date date18_insurer = TimerUtils.getDate(selectCalendar, -18, 0, advanceDay);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            insured18Time = Integer.valueOf(df.format(date18_insurer));
            Logcat.d("满18岁出生日期: " + insured18Time);
            // With no age limit only insured18Time is refreshed; the birth bounds keep their
            // previous values.
            if (mAgeLimit == null) {
                return false;
            }
            Logcat.d("日期限定：" + mAgeLimit.toString());
            // 产品允许投保年龄
            int maxAge, minAge, maxAgeType, minAgeType;
            // When the limit text contains "0周岁(" the Max fields supply the value that moves the
            // start bound and the Min fields the end bound; otherwise the pairs are used the other
            // way round.
            if (mAgeLimit.Text.contains("0周岁(")) {
                maxAge = (int) mAgeLimit.MaxValue;
                minAge = (int) mAgeLimit.MinValue;
                maxAgeType = Integer.parseInt(mAgeLimit.MaxUnit);
                minAgeType = Integer.parseInt(mAgeLimit.MinUnit);
            } else {
                maxAge = (int) mAgeLimit.MinValue;
                minAge = (int) mAgeLimit.MaxValue;
                maxAgeType = Integer.parseInt(mAgeLimit.MinUnit);
                minAgeType = Integer.parseInt(mAgeLimit.MaxUnit);
            }
            selectCalendar.setTime(new Date());
            // Start date in milliseconds, parsed from getInsureStartDate() by TimerUtils.getTime.
            final long startMillis = TimerUtils.getTime(selectCalendar, developDate);
            selectCalendar.setTimeInMillis(startMillis);
            // Unit codes: 1 shifts by days, 2 by months, 3 or 4 by years; any other code leaves
            // the date unshifted.
            if (maxAgeType == 1) {
                selectCalendar.add(Calendar.DATE, -maxAge);
            } else if (maxAgeType == 2) {
                selectCalendar.add(Calendar.MONTH, -maxAge);
            } else if (maxAgeType == 3 || maxAgeType == 4) {
                selectCalendar.add(Calendar.YEAR, -maxAge);
            }
            // 1.限制起始日期
            int expire_startYear = selectCalendar.get(Calendar.YEAR);
            int expire_startMonth = selectCalendar.get(Calendar.MONTH) + 1;
            int expire_startDay = selectCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            insurdStartTime = TimerUtils.swapDate(expire_startYear + "年" + expire_startMonth + "月" + expire_startDay + "日");
            //　限制结束日期
            selectCalendar.setTimeInMillis(startMillis);
            if (minAgeType == 1) {
                selectCalendar.add(Calendar.DATE, -minAge);
            } else if (minAgeType == 2) {
                selectCalendar.add(Calendar.MONTH, -minAge);
            } else if (minAgeType == 3 || minAgeType == 4) {
                selectCalendar.add(Calendar.YEAR, -minAge);
            }
            int expire_endYear = selectCalendar.get(Calendar.YEAR);
            int expire_endMonth = selectCalendar.get(Calendar.MONTH) + 1;
            int expire_endDay = selectCalendar.get(Calendar.DAY_OF_MONTH) - 1;

            insurdEndTime = TimerUtils.swapDate(expire_endYear + "年" + expire_endMonth + "月" + expire_endDay + "日");
            Logcat.d("原始的开始时间：" + insurdStartTime + " 原始的结束时间:" + insurdEndTime);
            // When both bounds are equal, the end bound is rebuilt by adjustEndTimeForLimit and
            // the pair is put in order. It returns early without the clamp to today or the
            // one-year widening below.
            if (insurdStartTime == insurdEndTime) {
                isCalc = false;
                adjustEndTimeForLimit(expire_startYear, expire_startMonth, expire_startDay, expire_endYear, expire_endMonth, expire_endDay);
                if (insurdStartTime > insurdEndTime) {
                    int temp = insurdStartTime;
                    insurdStartTime = insurdEndTime;
                    insurdEndTime = temp;
                }
                Logcat.d("处理后的开始时间：" + insurdStartTime + " 处理后的结束时间:" + insurdEndTime);
                return true;
            }
            // existMillis holds the start date shifted by the end-bound age.
            final long existMillis = selectCalendar.getTimeInMillis();
            selectCalendar.setTime(new Date());
            int todayYear = selectCalendar.get(Calendar.YEAR);
            int todayMonth = selectCalendar.get(Calendar.MONTH) + 1;
            int todayDay = selectCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            // Today as a yyyyMMdd int, using the same day-minus-one step as the bounds.
            final int todayIntTime = TimerUtils.swapDate(todayYear + "年" + todayMonth + "月" + todayDay + "日");
            final long todayLongTime = selectCalendar.getTimeInMillis();
            long daySpaceTime = todayLongTime - existMillis;
            //限制起始时间 = 现在的时间 + 差值
            long secondLimitTime = todayLongTime + daySpaceTime;
            Logcat.d("起保日期不能超出的时间：" + new Date(secondLimitTime).toLocaleString());
            // A start date beyond that mirror fails; the raw bounds computed above stay in the
            // fields.
            if (startMillis > secondLimitTime) {
                Logcat.d("选中的时间:" + startMillis + " 最晚的时间:" + secondLimitTime);
                return false;
            } else {
                selectCalendar.setTime(new Date());
                long currentMillis = selectCalendar.getTimeInMillis();
                long timeDifference = (startMillis - currentMillis);
                long second = getTime(selectCalendar, insurdEndTime) + timeDifference;
                long startTime = getTime(selectCalendar, insurdStartTime) + timeDifference;
                // Neither bound may be after today, and the pair is swapped if clamping reversed
                // it.
                if (insurdStartTime > todayIntTime) insurdStartTime = todayIntTime;
                if (insurdEndTime > todayIntTime) insurdEndTime = todayIntTime;
                if (insurdStartTime > insurdEndTime) {
                    int temp = insurdStartTime;
                    insurdStartTime = insurdEndTime;
                    insurdEndTime = temp;
                }
                // Subtracting 10000 moves the start bound exactly one year earlier in yyyyMMdd
                // form, leaving month and day unchanged.
                insurdStartTime -= 10000;
                Logcat.d("新的开始时间：" + insurdStartTime + " 新的结束时间:" + insurdEndTime + " 限制投保人是被投保人的年满18岁的时间点：" + insured18Time);
                flag = true;
            }

        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Rebuilds insurdEndTime for a collapsed range. The calendar keeps the current time fields and
     * takes year expire_endYear - 1 and day expire_endDay + 1, which is the calendar day calcTime
     * started from. The 1-based expire_endMonth goes into the 0-based MONTH field and is read back
     * without adding 1, so months 1 to 11 come back as the same number. For example, parts (Y, 7,
     * 9) become (Y - 1, 7, 10) before swapDate.
     */
    private void adjustEndTimeForLimit(int expire_startYear, int expire_startMonth, int expire_startDay, int expire_endYear, int expire_endMonth, int expire_endDay) {
        Logcat.d("被限死的情况 ，进来处理！");
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(Calendar.YEAR, expire_endYear - 1);
        selectCalendar.set(Calendar.MONTH, expire_endMonth);
        selectCalendar.set(Calendar.DAY_OF_MONTH, expire_endDay + 1);
        insurdEndTime = TimerUtils.swapDate(selectCalendar.get(Calendar.YEAR) + "年" + selectCalendar.get(Calendar.MONTH) + "月" + selectCalendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

    /**
     * 是否为本人
     *
     * @return
     */
    protected boolean insureToSelf() {
        // Base returns false. A subclass returns true when the insurer is also the insured, which
        // makes the 18-year rule and the age bounds apply to the same person.
        return false;
    }

    /**
     * Opens a date picker sized for the tapped row. A birth row for someone else allows 100 to 18
     * years ago, with the end day one before today's day of month. A birth row for the insured or
     * oneself uses the calcTime bounds. A validity row allows the start date, or today, up to 100
     * years ahead. Other field names do nothing.
     */
    private void showBirthSelectDialog(View viewItem) {
        InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) viewItem.getTag();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int endMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        final TextView contentTV = (TextView) viewItem.findViewById(R.id.content_tv);
        // Tagging the text with its attribute lets setDateText know which bean field the picked
        // date belongs to.
        contentTV.setTag(pa);
        int startYear = year - 100;
        int endYear = year - 18;
        boolean isPolicyHolder = insureToSelf() || isInsuredPage();
        if (TextUtils.equals(pa.Model.FieldName.trim(), "txtInsureBirth") ||//投保人的出生日期
                TextUtils.equals(pa.Model.FieldName.trim(), "txtInsurantBirth")) {//被投保人的出生日期
            //判断是否投保本人
            if (isPolicyHolder) {
                // The boolean result is ignored, so the bounds used are whatever calcTime left,
                // including -1 if they were never computed.
                calcTime();// 精算被投保人的年满18岁的时间
                // Insuring oneself is refused when even the earliest allowed birth date is later
                // than the 18-year cutoff, meaning only minors would qualify.
                if (insureToSelf() && insurdStartTime > insured18Time) {
                    showToast("本产品承保年龄为" + mAgeLimit.Text + ",不能为本人投保");
                    return;
                }
                //限制起始日期
                int expire_startYear = insurdStartTime / 10000;
                int expire_startMonth = (insurdStartTime % 10000) / 100 - 1;
                int expire_startDay = (insurdStartTime % 10000) % 100 + 1;
                //限制截止日期
                if (insureToSelf() && insured18Time < (int) insurdEndTime) {
                    int insuredEndTime = insured18Time;
                    endYear = insuredEndTime / 10000;
                    endMonth = (insuredEndTime % 10000) / 100 - 1;
                    // The + 1 - 1 leaves the stored day unchanged; only the month is shifted to
                    // 0-based.
                    endDay = (insuredEndTime % 10000) % 100 + 1 - 1;
                } else {
                    endYear = (int) insurdEndTime / 10000;
                    endMonth = (int) (insurdEndTime % 10000) / 100 - 1;
                    endDay = (int) (insurdEndTime % 10000) % 100 + 1 - 1;
                }
                //出生日期
                showDatePickerDialog(expire_startYear, expire_startMonth, expire_startDay + 1, endYear, endMonth, endDay, contentTV, false, true);
            } else {
                // Picker for someone else: latest birth is today's month and day minus one, 18
                // years back; earliest is 100 years back.
                endDay--;
                showDatePickerDialog(startYear, startMonth, startDay, endYear, endMonth, endDay, contentTV, false, true);
            }
        } else if (TextUtils.equals(pa.Model.FieldName, "txtInsurantIdentifyPeriod") ||
                TextUtils.equals(pa.Model.FieldName, "txtInsureIdentifyPeriod")) { //证件有效期不能早于本人、或者被投保人的 【起保日期】 的时间点
            startYear = year;
            endYear = year + 100;// 定死100年
            // Only the insured page, or insuring oneself, takes the lower limit from the start
            // date; otherwise the lower limit stays at today.
            if (isPolicyHolder) {
                String developDate = getInsureStartDate();
                if (developDate == null) {//获取不到起保日期,以当前时间作为限制
                    startYear = year;
                } else {//获取起保日期
                    Calendar selectCalendar = Calendar.getInstance();
                    final long startMillis = TimerUtils.getTime(selectCalendar, developDate);
                    selectCalendar.setTimeInMillis(startMillis);
                    startYear = selectCalendar.get(Calendar.YEAR);
                    startMonth = selectCalendar.get(Calendar.MONTH);
                    startDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
                }
            }
            // Start day is raised by one and end day lowered by one before the picker opens.
            showDatePickerDialog(startYear, startMonth, startDay + 1, endYear, endMonth, endDay - 1, contentTV, true, false);
        }
    }

    /**
     * 产品性别选择限制
     *
     * @param isPolicyHolderSex
     * @return
     */
    protected boolean sexLimit(boolean isPolicyHolderSex) {
        // Base applies no restriction and returns false.
        return false;
    }

    /**
     * Shows a fixed sex label instead of the toggle when the product limits the sex. Call it after
     * the sex row exists, since the toggle and layout are only set together in addOptionView.
     */
    protected void updateSexView() {
        if (mSexLayoutView != null) {
            TextView sexTV = (TextView) mSexLayoutView.findViewById(R.id.tv_sex);
            Log.d("AA", "mSex -->" + mInsuredLimitSex);
            if (mInsuredLimitSex != 10) { // mSex为 0 , 1 , 10;
                mSexRadioGroup.setVisibility(View.GONE);
                sexTV.setText(mInsuredLimitSex == 1 ? "男" : "女");
                sexTV.setVisibility(View.VISIBLE);
            } else {
                mSexRadioGroup.setVisibility(View.VISIBLE);
                sexTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the cascading area chooser for the tapped row. Each level reported through the
     * callback is merged into the beans' province/city fields and, when isNext is true, shown on
     * the row.
     */
    private void selectProvince(View viewItem) {
        final InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) viewItem.getTag();

        mCascadeDialog.showAreaChooseDialog(pa, viewItem, getResources().getString(R.string.please_select), new CascadeDialog.Callback() {
            @Override
            public void onCallback(String fieldName, Object obj, View viewItem, boolean isNext) {
                String areaId = "";
                String areaName = "";
                String area_code = "";
                // A province selection replaces the id, name and code outright.
                if (obj instanceof InsureDetail.ProductAttribute.ProvinceAndCity) {
                    InsureDetail.ProductAttribute.ProvinceAndCity p = (InsureDetail.ProductAttribute.ProvinceAndCity) obj;
                    areaId = p.id_province;
                    areaName = p.name_province;
                    area_code = p.code;
                } else if (obj instanceof InsureDetail.ProductAttribute.City) {
                    InsureDetail.ProductAttribute.City city = (InsureDetail.ProductAttribute.City) obj;
                    if (mInsurerBean != null) {
                        areaId = mInsurerBean.getProvCityId() + "-" + city.id_city;
                        areaName = mInsurerBean.getProvCityText() + "-" + city.name_city;
                        area_code = mInsurerBean.getProvCityNum() + "-" + city.code;
                    } else if (mInsuredBean != null) {
                        areaId = mInsuredBean.getProvCityId() + "-" + city.id_city;
                        areaName = mInsuredBean.getProvCityText() + "-" + city.name_city;
                        area_code = mInsuredBean.getProvCityNum() + "-" + city.code;
                    }
                } else {
                    InsureDetail.ProductAttribute.Town town = (InsureDetail.ProductAttribute.Town) obj;
                    if (mInsurerBean != null) {
                        areaId = mInsurerBean.getProvCityId() + "-" + town.id_town;
                        areaName = mInsurerBean.getProvCityText() + "-" + town.name_town;
                        area_code = mInsurerBean.getProvCityNum() + "-" + town.code;
                    } else if (mInsuredBean != null) {
                        areaId = mInsuredBean.getProvCityId() + "-" + town.id_town;
                        areaName = mInsuredBean.getProvCityText() + "-" + town.name_town;
                        area_code = mInsuredBean.getProvCityNum() + "-" + town.code;
                    }
                }

                if (mInsurerBean != null) {
                    mInsurerBean.setProvCityId(areaId);
                    mInsurerBean.setProvCityNum(area_code);
                    mInsurerBean.setProvCityText(areaName);
                }
                if (mInsuredBean != null) {
                    mInsuredBean.setProvCityId(areaId);
                    mInsuredBean.setProvCityNum(area_code);
                    mInsuredBean.setProvCityText(areaName);
                }
                // When isNext is true, the label of the registered component for this attribute
                // shows the combined area name.
                if (isNext) {
                    InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) viewItem.getTag();
                    View v = mComponents.get(pa.Model.Name);
                    if (v != null && v instanceof TextView) {
                        ((TextView) v).setText(areaName);
                    }
                }
            }
        });
    }

    /**
     * Opens the cascading job chooser for the tapped row and merges each reported level into the
     * beans' job fields, like selectProvince.
     */
    private void selectJob(View viewItem) {
        final InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) viewItem.getTag();

        mCascadeDialog.showJobChooseDialog(pa, viewItem, getResources().getString(R.string.please_select), new CascadeDialog.Callback() {
            @Override
            public void onCallback(String fieldName, Object obj, View viewItem, boolean isNext) {
                String jobId = "";
                String jobName = "";
                String jobLevel = "";
                String jobNum = "";
                if (obj instanceof InsureDetail.ProductAttribute.Industry) {
                    InsureDetail.ProductAttribute.Industry inds = (InsureDetail.ProductAttribute.Industry) obj;
                    // An industry sets all four values fresh.
                    jobLevel = inds.level;
                    jobNum = inds.code;
                    jobId = inds.id;
                    jobName = inds.name;
                } else if (obj instanceof InsureDetail.ProductAttribute.Profession) {
                    InsureDetail.ProductAttribute.Profession pro = (InsureDetail.ProductAttribute.Profession) obj;
                    jobLevel = pro.level;
                    jobNum = pro.code;
                    if (mInsurerBean != null) {
                        jobId = mInsurerBean.getJobId() + "-" + pro.id;
                        jobName = mInsurerBean.getJobText() + "-" + pro.name;
                    } else if (mInsuredBean != null) {
                        jobId = mInsuredBean.getJobId() + "-" + pro.id;
                        jobName = mInsuredBean.getJobText() + "-" + pro.name;
                    }
                } else {
                    InsureDetail.ProductAttribute.Job job = (InsureDetail.ProductAttribute.Job) obj;
                    jobLevel = job.level;
                    jobNum = job.code;
                    if (mInsurerBean != null) {
                        jobId = mInsurerBean.getJobId() + "-" + job.id;
                        jobName = mInsurerBean.getJobText() + "-" + job.name;
                    } else if (mInsuredBean != null) {
                        jobId = mInsuredBean.getJobId() + "-" + job.id;
                        jobName = mInsuredBean.getJobText() + "-" + job.name;
                    }
                }

                if (mInsurerBean != null) {
                    mInsurerBean.setJobId(jobId);
                    mInsurerBean.setJobText(jobName);
                    mInsurerBean.setJobLevel(jobLevel);
                    mInsurerBean.setJobNum(jobNum);
                }
                if (mInsuredBean != null) {
                    mInsuredBean.setJobId(jobId);
                    mInsuredBean.setJobText(jobName);
                    mInsuredBean.setJobLevel(jobLevel);
                    mInsuredBean.setJobNum(jobNum);
                }

                // Shows the combined job name on the row when isNext is true.
                if (isNext) {
                    InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) viewItem.getTag();
                    View v = mComponents.get(pa.Model.Name);
                    if (v != null && v instanceof TextView) {
                        ((TextView) v).setText(jobName);
                    }
                }
            }
        });
    }


    /**
     * Debounced trigger for ID-number checks while typing.
     */
    private class BriTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editText) {
            // Checks only when the type name contains "身份证" and either bean's card type id is 1.
            if (mTtypeName.contains("身份证") && //证件是身份证
                    (mInsurerBean != null && mInsurerBean.getCardTypeId() == 1 || mInsuredBean != null && mInsuredBean.getCardTypeId() == 1)) {//投保人,被投保人的证件必须的身份证
                String iCardNum = editText.toString();
                // Fewer than 10 characters are ignored. Otherwise any pending check is dropped and
                // a new one runs after 50 ms, with arg1 left at 0 so the text is not cleared on
                // failure.
                if (iCardNum.length() >= 10) {
                    if (mHandler.hasMessages(1)) mHandler.removeMessages(1);
                    Message message = mHandler.obtainMessage();
                    message.obj = iCardNum;
                    message.what = 1;
                    mHandler.sendMessageDelayed(message, 50);
                }
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * 返回被重置数据的字符串
     *
     * @param fieldName
     * @return
     */
    private String getRresetDataToInsuredMsg(String fieldName) {
        String insuredFieldValue = "";
        if (this instanceof InsuredPessionInfoAddActivity.InsurePessionAddFragment) {
            if (mInsuredBean != null) {
                try {
                    insuredFieldValue = ReflectToBean.getFieldValue(mInsuredBean, fieldName);
                } catch (Exception e) {
                    Log.i("ApApp", e.toString());
                }
            }
        }
        return insuredFieldValue;
    }


    /**
     * 输入身份证号后改变后，关联引起的操作，这一些和用户的操作事件无关！
     *
     * @param iCardNum
     * @return 1可以改变信息,-1证件无效,10性别不符,11被投保人年龄不符,18投保人未成年
     */
    protected int setInfoWhenCardTypeBeChanged(String iCardNum) {
        // Validates an ID-card number and, when it is accepted, fills sex and birth date from it
        // and locks those controls. The checks run in order: sex limit, the adult rule when
        // insuring oneself, and then the insured age range on the insured page or for oneself. On
        // the insurer page for another person only the adult rule applies. Failures after a valid
        // number only show a toast and change no controls.
        long begin = System.currentTimeMillis();
        int result = 2;
        IDCardVerify scenter = new IDCardVerify();
        boolean isTrue = scenter.verify(iCardNum);
        // The tag must already be set by a built birth row; it is read before the branch so that
        // both outcomes can update that row's component.
        InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) mInsureBirthTV.getTag();
        if (isTrue) { // 身份证是否正确
            BaseInfoBean baseInfoBean = BaseUtils.getBaseInfo(iCardNum);
            // An odd gender number means male.
            boolean isTrueSex = (baseInfoBean.getGender() % 2) != 0;
            mCurrentSelectSex = (isTrueSex ? 1 : 0);
            boolean canCoverd = false;
            if (isInsuredPage() || insureToSelf()) {
                // Fails with 10 when the product limits the sex and the ID's sex differs; the
                // toast names the sex the product allows.
                if (mInsuredLimitSex != 10 && mInsuredLimitSex != mCurrentSelectSex) {
                    // 当前的被投保人的限制性别,不符合限制
                    String msg = "被投保人只限" + (isTrueSex ? "女性" : "男性");
                    result = 10;
                    showToast(msg);
                } else if (!isInsuredPage() && !checkInsurAge(baseInfoBean.getYear(), baseInfoBean.getMonth(), baseInfoBean.getDay())) {
                    // 为本人投保时投保人必须成年
                    showToast("投保人必须为成年人");
                    result = 18;
                } else if (mAgeLimit == null || checkInsuredAge(baseInfoBean.getYear(), baseInfoBean.getMonth(), baseInfoBean.getDay())) {
                    canCoverd = true;
                } else {
                    showToast(insureToSelf()
                            ? "被投保人年龄限制为" + mAgeLimit.Text + ", 无法为本人投保"
                            : "被投保人年龄限制为" + mAgeLimit.Text);
                    result = 11;
                }
            } else {
                if (checkInsurAge(baseInfoBean.getYear(), baseInfoBean.getMonth(), baseInfoBean.getDay())) {
                    canCoverd = true;
                } else {
                    result = 18;
                    showToast("投保人必须为成年人");
                }
            }
            if (canCoverd) {
                //将出生日期显示,灰化
                if (mInsurerBean != null) {
                    mInsurerBean.setSex(isTrueSex);
                    mInsurerBean.setTxtInsureBirth(baseInfoBean.getYear() + "-" + baseInfoBean.getMonth() + "-" + baseInfoBean.getDay());
                }
                if (mInsuredBean != null) {
                    mInsuredBean.setSex(isTrueSex);
                    mInsuredBean.setTxtInsurantBirth(baseInfoBean.getYear() + "-" + baseInfoBean.getMonth() + "-" + baseInfoBean.getDay());
                }
                if (mSexRadioGroup != null) { // 设置性别
                    if (!isTrueSex) {
                        ((RadioButton) mSexRadioGroup.findViewById(R.id.button_woman)).setChecked(true);
                    } else {
                        ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setChecked(true);
                    }
                    // The sex now comes from the ID, so the whole group and both buttons are
                    // disabled.
                    mSexRadioGroup.setEnabled(false);
                    ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setEnabled(false);
                    ((RadioButton) mSexRadioGroup.findViewById(R.id.button_woman)).setEnabled(false);
                }
                View v = mComponents.get(pa.Model.Name);
                if (v != null && v instanceof TextView) {
                    ((TextView) v).setText(baseInfoBean.getYear() + "年" + baseInfoBean.getMonth() + "月" + baseInfoBean.getDay() + "日");
                }
                if (mBrithView != null) mBrithView.setClickable(false); // 出生日期不可被操作
                // The keyboard is hidden once the number is accepted.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mICardEdit.getApplicationWindowToken(), 0);
                }
                result = 1;
            }
        } else { // 不是正确的证件, 置空性别, 出生日期
            // An invalid number resets the toggle to male with both buttons enabled, sets the
            // birth label back to the prompt, and unlocks the birth row.
            if (mSexRadioGroup != null) {
                ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setChecked(true);
                ((RadioButton) mSexRadioGroup.findViewById(R.id.button_man)).setEnabled(true);
                ((RadioButton) mSexRadioGroup.findViewById(R.id.button_woman)).setEnabled(true);
            }

            // 初始化出生日期
            View v = mComponents.get(pa.Model.Name);
            if (v != null && v instanceof TextView) { // 设置 please select
                ((TextView) v).setText(getResources().getString(R.string.please_select));
            }
            if (mBrithView != null) mBrithView.setClickable(true); // 出生日期恢复可以操作
            result = -1;
        }
        return result;
    }

    /**
     * 被投保人/投保人 出生年月日精算，和设置性别
     *
     * @param year  获取到身份证里面的年份
     * @param month 获取到身份证里面的月份
     * @param day   获取到身份证里面的天数
     * @return false 不符合条件 , true 符合条件
     */
    protected final boolean checkInsurAge(int year, int month, int day) {
        // Runs calcTime for its side effects first. It then fails when the birth year is less than
        // 18 years before the current year, or when the birth date is later than the threshold,
        // the two compared as the ints swapDate returns. Insuring oneself uses insured18Time as
        // the threshold; otherwise the threshold is today 18 years ago.
        boolean result = true;
        calcTime();// 精算被投保人的年满18岁时间
        int selectTime = TimerUtils.swapDate(year + "年" + month + "月" + day + "日");
        int max18Time;
        if (insureToSelf()) { // 是本人投保 要求必须18岁
            max18Time = insured18Time;
        } else {
            // 目前要求投保人满18岁
            Calendar selectCalendar = Calendar.getInstance();
            selectCalendar.setTime(new Date());
            selectCalendar.add(Calendar.YEAR, -18);
            int insured18Year = selectCalendar.get(Calendar.YEAR);
            int insured18Month = selectCalendar.get(Calendar.MONTH) + 1;
            int insured18Day = selectCalendar.get(Calendar.DAY_OF_MONTH);
            max18Time = TimerUtils.swapDate(insured18Year + "年" + insured18Month + "月" + insured18Day + "日");
        }
        // This year-only check rejects a birth year 17 years back whatever the day. A birth year
        // 18 years back passes only if the full date is not after the threshold.
        int realAge = Calendar.getInstance().get(Calendar.YEAR) - year;
        if (realAge < 18 || selectTime > max18Time) {
            result = false;
        }
        return result;
    }

    /**
     * 被投保人的年龄限制
     *
     * @return false 不符合条件 , true 符合条件
     */
    protected final boolean checkInsuredAge(int selectYear, int selectMonth, int selectDay) {
        // Runs calcTime and then checks an inclusive range. If the bounds were never computed they
        // are both -1, and every real date fails.
        boolean result = false;
        calcTime();// 精算被投保人的时间
        // Packs the date as yyyyMMdd, for example month 7 and day 9 give ...0709, to compare
        // directly with the bounds.
        int selectTime = selectYear * 10000 + selectMonth * 100 + selectDay;
        if (selectTime >= insurdStartTime && selectTime <= insurdEndTime) {
            result = true;
        }
        return result;
    }

    /**
     * Moves the given calendar to memoryTime and returns that day as swapDate's int, with the
     * month converted to 1-based.
     */
    private int longTimeToInt(Calendar selectCalendar, long memoryTime) {
        selectCalendar.setTimeInMillis(memoryTime);
        return TimerUtils.swapDate(selectCalendar.get(Calendar.YEAR) + "年" + (selectCalendar.get(Calendar.MONTH) + 1) + "月" + selectCalendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

    //根据 yyyyMMdd 得到毫秒
    private long getTime(Calendar selectCalendar, int spaceTime) {
        // Expects an 8-digit yyyyMMdd value. Anything shorter, such as -1, makes substring throw,
        // which calcTime's catch absorbs. The time of day comes from now, and the given calendar
        // is changed.
        selectCalendar.setTime(new Date());
        String spaceTimeStr = String.valueOf(spaceTime);
        String year = spaceTimeStr.substring(0, 4);
        String month = spaceTimeStr.substring(4, 6);
        String day = spaceTimeStr.substring(6);
        selectCalendar.set(Calendar.YEAR, Integer.parseInt(year));
        selectCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        selectCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return selectCalendar.getTimeInMillis();
    }


    /**
     * Same parsing as getTime, but returns a new calendar instead of millis.
     */
    private Calendar getTimeCalender(int spaceTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String spaceTimeStr = String.valueOf(spaceTime);
        String year = spaceTimeStr.substring(0, 4);
        String month = spaceTimeStr.substring(4, 6);
        String day = spaceTimeStr.substring(6);
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return calendar;
    }

    @Override
    protected void setDateText(int year, int month, int day, String text, TextView contentTV) {
        // The parent handles the picked date first; the tag set in showBirthSelectDialog then
        // decides which bean fields to update.
        super.setDateText(year, month, day, text, contentTV);
        InsureDetail.ProductAttribute pa = (InsureDetail.ProductAttribute) contentTV.getTag();
        if (pa != null) {
            // Formatted without zero padding, so month 7 and day 9 give "...-7-9".
            String dateText = String.format("%d-%d-%d", year, month, day);
            if (TextUtils.equals(pa.Model.FieldName.trim(), "txtInsureBirth") ||
                    TextUtils.equals(pa.Model.FieldName.trim(), "txtInsurantBirth")) {
                if (mInsurerBean != null) {
                    mInsurerBean.setTxtInsureBirth(dateText);
                }
                if (mInsuredBean != null) {
                    mInsuredBean.setTxtInsurantBirth(dateText);
                }
                // Only the birth row's registered label is updated here; the validity date goes to
                // the beans only.
                View v = mComponents.get(pa.Model.Name);
                if (v instanceof TextView) {
                    ((TextView) v).setText(dateText);
                }
            } else if (TextUtils.equals(pa.Model.FieldName, "txtInsurantIdentifyPeriod") ||
                    TextUtils.equals(pa.Model.FieldName, "txtInsureIdentifyPeriod")) {
                if (mInsurerBean != null) {
                    mInsurerBean.setTxtInsureIdentifyPeriod(dateText);
                }
                if (mInsuredBean != null) {
                    mInsuredBean.setTxtInsurantIdentifyPeriod(dateText);
                }
            }
        }
    }

    /**
     * Validates one text field before saving and returns false after showing a toast on failure.
     * ID-number fields must be non-empty. An ID card must pass setInfoWhenCardTypeBeChanged, and
     * any ID type must match InsureUtils.matchIdentifyNumber. Other fields are checked by
     * InsureUtils.macthInputContent, which returns an error text or null.
     */
    protected boolean saveEditTextData(EditText et) {
        String content = et.getText().toString();
        // The attribute tag set in addOptionView is required; a field without it causes a
        // NullPointerException.
        final InsureDetail.ProductAttribute productAttribute = (InsureDetail.ProductAttribute) et.getTag();
        String fieldName = productAttribute.Model.FieldName;
        // 只判定 证件号码 是否正确
        if ("txtInsureIdentifyNumber".equals(fieldName) || fieldName.contains("IdentifyNumber")) {
            if (TextUtils.isEmpty(content)) {
                showToast(productAttribute.Model.Name + "不能为空");
                return false;
            }
            boolean flag = false;
            String errorString = "不是有效的";
            // The card type name stays "" when the bean for this page is null, so neither the
            // ID-card check nor the "其他" rename applies.
            String ctypeName = "";
            if (isInsuredPage()) { // 被投保人证件判定
                if (mInsuredBean != null) {
                    ctypeName = mInsuredBean.getCardTypeName();
                }
            } else { // 投保人证件判定
                if (mInsurerBean != null) {
                    ctypeName = mInsurerBean.getCardTypeName();
                }
            }
            if (ctypeName.contains("身份")) {
                int isCtypeValidate = setInfoWhenCardTypeBeChanged(content);
                // Any result other than 1 clears the field. Only -1 gets a toast here, since the
                // other codes already showed their own message.
                if (isCtypeValidate != 1) {
                    et.setText("");
                    if (isCtypeValidate == -1) {
                        showToast(errorString + ctypeName + "号码");
                    }
                    return flag;
                }
            }
            flag = InsureUtils.matchIdentifyNumber(ctypeName, content);
            if (!flag) {
                // A failed format check clears the field only for ID cards; other types keep the
                // text with the cursor moved to the start.
                if (ctypeName.contains("身份")) {
                    et.setText("");
                }
                et.setSelection(0);
                // For a type name containing "其他" the toast says "证件" instead.
                if (ctypeName.contains("其他")) { // 其他证件统称为证件
                    ctypeName  = "证件";
                }
                showToast(errorString + ctypeName + "号码");
                return flag;
            }
        } else { // 普通文本判定
            // A non-null error is shown after the field's label and blocks saving.
            final String error = InsureUtils.macthInputContent(fieldName, content);
            if (error != null) {
                showToast(productAttribute.Model.Name + " " + error);
                return false;
            }
        }
        return true;
    }

}
