/*
 * Builds and validates the insurance-plan page of a multi-page purchase flow. When created, it
 * pulls the product detail from the application, works out a default start date, end date and term
 * offset, and stores them in mDataEntry and mDeadLineArray. When the view is built, it turns each
 * required plan attribute into a spinner, destination or text-input row and registers the view
 * that holds each row's value in mComponents under the attribute's FieldName. Spinner picks and
 * the destination result update mInsuranceBuyOfOtherInfo as they happen, and start-date changes
 * recompute the end date. On the next button, checkData reads mComponents back, fills the info
 * object, writes it and the page type into the shared page data, and asks the host to move to page
 * 1.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.insure.InsuranceBuyOfOtherInfo;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.entry.DateEntry;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.InsureDetail.ProductAttribute;
import com.dradera.ap.models.InsureDetail.ProductAttribute.Child;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.ui.activity.ACT_DestinationList;
import com.dradera.ap.ui.adapter.InsureDialogAdapter;
import com.dradera.ap.ui.model.PageFragmentCallbacks;
import com.dradera.ap.util.InsureUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.ReflectToBean;
import com.dradera.ap.util.TimerUtils;
import com.dradera.ap.widget.SpinnerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Form fragment for the plan step; the host activity must implement PageFragmentCallbacks, and
 * page values are written to the base class's shared data store under keys such as isSelf,
 * startDate, endDate, _ and plan.
 */
public class InsurePlanFragment extends InsureBaseFragment implements OnClickListener {

    private static final int ID_TIME = 0;
    private static final int ID_SPINNER = 1;
    private static final int ID_DESTINATION = 2;

    /**
     * Host activity cast in onAttach; checkData uses it to switch to the next page.
     */
    private PageFragmentCallbacks mCallbacks;

    /**
     * Product detail taken from the application in onCreate, or from the saved state in
     * onCreateView; most steps here do nothing while it is null.
     */
    private InsureDetail mInsureDetail;
    /**
     * Container that initData fills with one row per required attribute, divider lines and the
     * three date rows.
     */
    private LinearLayout mPlanLayout;

    private TextView mEndInsurTimeTV;

    /**
     * Product id passed to the destination picker so it can list that product's destinations.
     */
    private int mProId;

    //目的地条件
    private TextView mDesTV;
    private EditText mVisaCityEdit;
    /**
     * Row opened to pick a destination; only set when the product has a destination limit.
     */
    private View mDestinationView;
    /**
     * Selection key returned by the destination picker as select_data and handed back to it on the
     * next launch so it can restore the previous choice.
     */
    private String mHideCity;

    //产品其他信息对象
    private InsuranceBuyOfOtherInfo mInsuranceBuyOfOtherInfo = new InsuranceBuyOfOtherInfo();
    /**
     * FieldName to value view: an EditText for typed fields, or a TextView for spinner and
     * destination fields; checkData validates and collects from these.
     */
    protected Map<String, View> mComponents = new HashMap<>();

    /**
     * Default start and end dates, with Calendar's 0-based month, plus their display strings;
     * filled by selectInsureDate(false).
     */
    private DateEntry mDataEntry = new DateEntry();

    /**
     * Chosen start date with a 1-based month, as used by checkInsureDate's yyyyMMdd value and
     * setDateText's startDate string.
     */
    private int mInsureStartYear;
    private int mInsureStartMonth;
    private int mInsureStartDay;
    /**
     * Start-date text view passed to the date picker so the chosen date can be shown there.
     */
    private TextView mStartInsureTimeTV;

    /**
     * Coverage term option; Text is shown in the term row, while MaxV and MaxVU give the term
     * length and its unit.
     */
    private ProductCalculateInfo.CalculateBasicInfoOption mDateLimit;

    private String mDeadline = "";
    
    /**
     * Term offset added to the start date as {years, months, days}; selectInsureDate sets only the
     * slot that matches the term unit.
     */
    private int[] mDeadLineArray = {0, 0, 0};

    /**
     * Either self or other, set from the relationship spinner, and stored under the key _ for the
     * next page.
     */
    private String mToPageType = "self";

    /**
     * Factory that stores only the page key, with no deadline, term limit or product id arguments.
     */
    public static InsurePlanFragment create(String pageKey) {
        Bundle args = new Bundle();
        args.putString("key", pageKey);
        InsurePlanFragment fragment = new InsurePlanFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the full factory, but without an age limit.
     */
    public static InsurePlanFragment newInstance(String deadline, int proId, ProductCalculateInfo.CalculateBasicInfoOption dateLimit,
                                                 InsureDetail insureDetail) {
        return newInstance(deadline, proId, dateLimit, null, insureDetail);

    }

    /**
     * The term limit must be Serializable for the Bundle; the age limit is stored only when
     * non-null, so a missing agelimit key means no limit was given.
     */
    public static InsurePlanFragment newInstance(String deadline, int proId, ProductCalculateInfo.CalculateBasicInfoOption dateLimit,
                                                 InsureObject ageLimit, InsureDetail insureDetail) {
        InsurePlanFragment fragment = new InsurePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deadline", deadline);
        bundle.putSerializable("dateLimit", dateLimit);
        bundle.putInt("proid", proId);

        if (null != ageLimit) {
            bundle.putSerializable("agelimit", ageLimit);
        }
        fragment.setArguments(bundle);

        return fragment;

    }

    /**
     * Fails fast with ClassCastException when the host cannot receive page changes, so mCallbacks
     * is never an unchecked cast later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    /**
     * Runs before onCreateView, so the default dates and mDeadLineArray are ready when initData
     * builds the date rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mInsureDetail = ((ApApplication) (getActivity().getApplication())).getInsureDetail();

        mDeadline = args.containsKey("deadline") ? args.getString("deadline") : "";

        mDateLimit = (ProductCalculateInfo.CalculateBasicInfoOption) args.getSerializable("dateLimit");

        mProId = args.getInt("proid");
        if (null != mInsureDetail) {
            // The false argument computes the defaults without a dialog; mStartInsureTimeTV does
            // not exist yet at this point.
            selectInsureDate(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A detail in the saved state replaces the application copy; the default dates were
        // already computed from the application copy in onCreate.
        if (null != savedInstanceState && savedInstanceState.containsKey("detail")) {
            mInsureDetail = (InsureDetail) savedInstanceState.getSerializable("detail");
        }

        View view = inflater.inflate(R.layout.fragment_insure_plan, container, false);
        initView(view);
        initListener();

        // Runs before initData; the base-class fields insurdStartTime and insured18Time that
        // initData compares are not set anywhere in this class.
        calcTime();

        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPlanLayout = (LinearLayout) view.findViewById(R.id.insure_layout_plan);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        if (null != mInsureDetail) {
            View spview = null;
            LayoutInflater mInflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Logcat.d("InsurePlanAttributes -------->" + mInsureDetail.InsurePlanAttributes.isEmpty());

            // Three ways to show the for-whom row: a fixed self row, a fixed other row when
            // insurdStartTime exceeds insured18Time, or a spinner with self and other.
            if (mInsureDetail.IsBuyToMySelf) {
                spview = mInflater.inflate(R.layout.list_table_title_context, null);

                TextView sp = (TextView) spview.findViewById(R.id.content_tv);

                TextView title = (TextView) spview.findViewById(R.id.classful_tv_item_key);
                title.setText("为谁投保");
                sp.setText("本人");
                getData().putBoolean("isSelf", true);
            } else if (insurdStartTime > insured18Time) {
                // Fixed other row; isSelf is forced to false because the user cannot pick.
                spview = mInflater.inflate(R.layout.list_table_title_context, null);

                TextView sp = (TextView) spview.findViewById(R.id.content_tv);

                TextView title = (TextView) spview.findViewById(R.id.classful_tv_item_key);
                title.setText("为谁投保");
                sp.setText("他人");
                getData().putBoolean("isSelf", false);
            } else {

                // Spinner choice; the row shows self by default, but isSelf is written only when
                // the user picks an item.
                spview = mInflater.inflate(R.layout.list_table_title_spinner, null);

                SpinnerTextView sp = (SpinnerTextView) spview.findViewById(R.id.spinner_tv);
                sp.setTitle(getResources().getString(R.string.please_select));
                TextView title = (TextView) spview.findViewById(R.id.classful_tv_item_key);
                title.setText("为谁投保");
                sp.setText("本人");
                ProductAttribute productAttributeParent = new ProductAttribute();
                productAttributeParent.Childs = new ArrayList<ProductAttribute.Child>();
                ProductAttribute.Child child = new ProductAttribute.Child();
                child.Name = "本人";
                productAttributeParent.Childs.add(child);

                ProductAttribute.Child child1 = new ProductAttribute.Child();
                child1.Name = "他人";
                productAttributeParent.Childs.add(child1);

                sp.setAdapter(new InsureDialogAdapter(productAttributeParent));
                sp.setOnItemClickedListener(new SpinnerTextView.OnItemClickedListener() {
                    @Override
                    public boolean onItemClick(final AdapterView<?> adapter, final SpinnerTextView view, final int position,
                                               final long id) {
                        // Item 0 is self and item 1 is other, in the order the children were added
                        // above.
                        getData().putBoolean("isSelf", position == 0);
                        InsureDialogAdapter insureDialogAdapter = (InsureDialogAdapter) adapter.getAdapter();
                        view.setText(insureDialogAdapter.getItem(position).Name);
                        return false;
                    }
                });

                spview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpinnerTextView sp = (SpinnerTextView) view.findViewById(R.id.spinner_tv);
                        sp.show(getActivity());
                    }
                });
            }

            mPlanLayout.addView(spview);
            boolean isFrist = false;
            // Builds one row per required attribute; non-required attributes get no row and no
            // mComponents entry, so checkData skips them as well.
            for (ProductAttribute productAttribute : mInsureDetail.InsurePlanAttributes) {

                if (!productAttribute.Model.IsRequired) {
                    continue;
                }

                // isFrist is never set to true, so a divider line comes before every required row.
                if (!isFrist) {
                    mPlanLayout.addView(getLineView());
                }
                isFrist = false;

                View view = null;
                int controlTypeId = productAttribute.Model.ControlTypeId;
                int id = productAttribute.Model.Id;
                String name = productAttribute.Model.Name;
                String fieldName = productAttribute.Model.FieldName;
                // Any control type other than 4 becomes a spinner, except the bank-province field,
                // which falls through to the text-input branch.
                if (controlTypeId != 4 && !TextUtils.equals("ddlRenewalPayBankProvince", fieldName)) {
                    boolean isShowArrow = false;
                    view = mInflater.inflate(R.layout.list_table_title_spinner, null);

                    SpinnerTextView sp = (SpinnerTextView) view.findViewById(R.id.spinner_tv);
                    sp.setTitle(getResources().getString(R.string.please_select));
                    TextView title = (TextView) view.findViewById(R.id.classful_tv_item_key);
                    title.setText(name);

                    // The hidden text view, not the visible spinner text, is what checkData reads,
                    // so a spinner only passes validation after saveSpinnerSelectData or the code
                    // below has set it.
                    TextView hideView = (TextView) view.findViewById(R.id.content_hide_tv);
                    mComponents.put(productAttribute.Model.FieldName, hideView);
                    // With no children nothing is preselected, so the hidden view keeps its layout
                    // text and checkData asks the user to choose this field.
                    if (null != productAttribute.Childs && productAttribute.Childs != null && !productAttribute.Childs.isEmpty()) {

                        sp.setText(productAttribute.Childs.get(0).Name);

                        int size = productAttribute.Childs.size();
                        isShowArrow = size > 1;
                        // A single child is saved at once, and saveSpinnerSelectData also writes
                        // its name into the hidden view; the row gets no picker and hides its
                        // arrow.
                        if (size == 1) {
                            saveSpinnerSelectData(productAttribute, 0);
                        }
                    }
                    // With two or more children, child 0 is saved as the default and a picker
                    // opens on tap; each pick saves again through the adapter's attribute.
                    if (isShowArrow) {
                        saveSpinnerSelectData(productAttribute, 0);

                        hideView.setText(sp.getText());

                        InsureDialogAdapter adapter = new InsureDialogAdapter(productAttribute);
                        sp.setAdapter(adapter);
                        sp.setOnItemClickedListener(new SpinnerTextView.OnItemClickedListener() {
                            @Override
                            public boolean onItemClick(final AdapterView<?> adapter, final SpinnerTextView view, final int position,
                                                       final long id) {

                                InsureDialogAdapter insureDialogAdapter = (InsureDialogAdapter) adapter.getAdapter();
                                view.setText(insureDialogAdapter.getItem(position).Name);
                                saveSpinnerSelectData(insureDialogAdapter.getProductAttribute(), position);
                                return false;
                            }
                        });

                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpinnerTextView sp = (SpinnerTextView) view.findViewById(R.id.spinner_tv);
                                sp.show(getActivity());
                            }
                        });
                    } else {
                        view.findViewById(R.id.iv_next).setVisibility(View.GONE);
                    }

                } else if (mInsureDetail.hasDestinationLimit && TextUtils.equals("txtDestination", fieldName)) {
                    // Destination row; it starts with the placeholder text, which checkData treats
                    // as not chosen until onActivityResult fills it.
                    view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_context, null);
                    mDesTV = (TextView) view.findViewById(R.id.content_tv);
                    mDesTV.setText(R.string.please_select);
                    TextView title = (TextView) view.findViewById(R.id.classful_tv_item_key);
                    title.setText(name);
                    view.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
                    mDestinationView = view;
                    mDestinationView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ACT_DestinationList.class);
                            intent.putExtra("proid", mProId);
                            String strDestination = mDesTV.getText().toString();
                            // The placeholder is not sent as current data, so the picker opens
                            // with no preselected name.
                            if (!TextUtils.equals(strDestination, getResources().getString(R.string.please_select))) {
                                intent.putExtra("data", strDestination);
                            }
                            intent.putExtra("select_data", mHideCity);
                            // The result arrives in onActivityResult, which does not check the
                            // request code.
                            startActivityForResult(intent, 22);
                        }
                    });
                    // The destination text view itself is registered, so checkData rejects it
                    // while it still shows the placeholder.
                    mComponents.put(productAttribute.Model.FieldName, mDesTV);
                } else {
                    // 输入框
                    view = mInflater.inflate(R.layout.list_table_title_edittext, null);
                    TextView title = (TextView) view.findViewById(R.id.classful_tv_item_key);
                    title.setText(name);
                    EditText edit = (EditText) view.findViewById(R.id.insure_edit);
                    // The attribute tag links the input back to its model.
                    edit.setTag(productAttribute);
                    Log.d("AA", "inputtype a ---> " + edit.getInputType());
                    // InsureUtils sets the input behaviour for this field name; the logs on either
                    // side record the input type before and after.
                    InsureUtils.editSetting(fieldName, edit);
                    Log.d("AA", "inputtype b ---> " + edit.getInputType());
                    // The view id becomes the attribute's server Id, so two attributes with the
                    // same Id would share a view id.
                    edit.setId(id);
                    // Registered as an EditText, so checkData validates it and sends its text by
                    // FieldName.
                    mComponents.put(productAttribute.Model.FieldName, edit);
                }
                if (view != null) {
                    mPlanLayout.addView(view);

                }

            }

            // Start-date row; tapping it reopens the date logic with a dialog bounded by the
            // product's earliest and latest start dates.
            mPlanLayout.addView(getLineView());
            spview = mInflater.inflate(R.layout.list_table_title_context, null);
            mStartInsureTimeTV = (TextView) spview.findViewById(R.id.content_tv);

            TextView timeTip = (TextView) spview.findViewById(R.id.classful_tv_item_key);
            timeTip.setText("起投日期");

            mStartInsureTimeTV.setText(mDataEntry.startDataStr);

            spview.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
            spview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectInsureDate(true);
                }
            });

            mPlanLayout.addView(spview);
            mPlanLayout.addView(getLineView());

            // End-date row; it is read-only and is refreshed by setDateText whenever a new start
            // date is picked.
            spview = mInflater.inflate(R.layout.list_table_title_context, null);

            mEndInsurTimeTV = (TextView) spview.findViewById(R.id.content_tv);

            TextView endTimeTV = (TextView) spview.findViewById(R.id.classful_tv_item_key);
            endTimeTV.setText("终保日期");
            mEndInsurTimeTV.setText(mDataEntry.endDataStr);
            mPlanLayout.addView(spview);

            mPlanLayout.addView(getLineView());

            spview = mInflater.inflate(R.layout.list_table_title_context, null);
            TextView insureTimeTV = (TextView) spview.findViewById(R.id.content_tv);
            TextView timeTipTV = (TextView) spview.findViewById(R.id.classful_tv_item_key);
            timeTipTV.setText("保障期限");
            // Shows the term label; mDateLimit must be non-null here, which only the newInstance
            // factories provide.
            insureTimeTV.setText(mDateLimit.Text);

            mPlanLayout.addView(spview);


            // Stores the default start date; setDateText overwrites it with a year-month-day
            // string when the user picks a date.
            getData().putString("startDate", mDataEntry.startDataStr);
        }
    }

    /**
     * Returns the default start string from selectInsureDate(false); setDateText does not update
     * this value.
     */
    @Override
    protected String getInsureStartDate() {
        return mDataEntry.startDataStr;
    }

    /**
     * Records child pos of a spinner attribute: it updates the relationship flag when relevant,
     * copies the child's Value or Name into the matching field of the info object, and writes the
     * name into the field's hidden view.
     */
    private void saveSpinnerSelectData(ProductAttribute productAttribute, int pos) {

        Child child = productAttribute.Childs.get(pos);

        if (productAttribute.Model.FieldName.equals("ddlInsurantRelationship")) {
            //被保人与投保人关系
            int status = productAttribute.Childs.get(pos).Value;
            // Relationship Value 1 means self; any other value marks the insured as another person
            // and switches the next page type to other.
            boolean isSelf = true;
            if (status != 1) {
                isSelf = false;
                mToPageType = "other";
            } else {
                mToPageType = "self";
            }
            getData().putBoolean("isSelf", isSelf);

        }
        String inputInfoType = productAttribute.Model.FieldName;

        // Fields not listed here are only shown and checked, not copied into the info object.
        if ("ddlPurpose".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setPurpose(child.Name);
            mInsuranceBuyOfOtherInfo.setPurposeId(child.Value);
        } else if ("rdoPetOwner".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setPetOwner(child.Value);
        } else if ("rdoCarOwner".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setCarOwner(child.Value);
        } else if ("rdoDrivingRegional".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setDrivingRegional(child.Value);
        } else if ("ddlRenewalPayBank".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setRenewalPayBank(child.Value);
            mInsuranceBuyOfOtherInfo.setRenewalPayBankName(child.Name);
        } else if ("dllProfitReceiveWay".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setProfitReceiveWay(child.Value);
        } else if ("dllAutoCapturePrem".equals(inputInfoType)) {
            // Auto-capture is on only when the child's Value is 1, so 0 or any other value turns
            // it off.
            boolean auto;
            if ("1".equals(String.valueOf(child.Value))) {
                auto = true;
            } else {
                auto = false;
            }
            mInsuranceBuyOfOtherInfo.setAutoCapturePrem(auto);
        } else if ("ddlRenewalPayBankProvince".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setRenewalPayBankProvince(child.Name);
            mInsuranceBuyOfOtherInfo.setDdlRenewalPayBankProvince(child.Name);
        } else if ("ddlRenewalPayAccountType".equals(inputInfoType)) {
            mInsuranceBuyOfOtherInfo.setRenewalPayAccountType(child.Value);
            mInsuranceBuyOfOtherInfo.setRenewalPayAccountTypeName(child.Name);
        }

        // Writing the name into the registered view is what lets checkData treat the spinner as
        // answered.
        View autoView = mComponents.get(productAttribute.Model.FieldName);

        if (null != autoView && autoView instanceof TextView) {
            ((TextView) autoView).setText(child.Name);
        }

    }


    /**
     * Only validates: InsureUtils returns null when the text is valid, or a message that is
     * toasted after the field's display name; the text itself is collected by checkData.
     */
    private boolean saveEditTextData(EditText edit, ProductAttribute productAttribute) {
        String inputInfoType = productAttribute.Model.FieldName;

        String inputText = edit.getText().toString().trim();

        boolean isSuccess = true;
        String macth = InsureUtils.macthInputContent(inputInfoType, inputText);
        if (macth != null) {
            showToast(productAttribute.Model.Name + " " + macth);
            isSuccess = false;
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * The month here is treated as 1-based, as shown by the month - 1 given to Calendar and the
     * year年month月day日 string; end = start + {years, months, days}.
     */
    @Override
    protected void setDateText(int year, int month, int mDayOfMonth, String dataFormatStr, TextView textView) {
        super.setDateText(year, month, mDayOfMonth, dataFormatStr, textView);

        mInsureStartYear = year;
        mInsureStartMonth = month;
        mInsureStartDay = mDayOfMonth;
        // Calendar rolls over out-of-range fields; for example, month 11 with a 3-month term gives
        // Calendar month index 13, which becomes index 1 of the following year.
        mEndInsurTimeTV.setText(getEndInsureDate(mDeadLineArray[0] + year, month - 1 + mDeadLineArray[1], mDayOfMonth + mDeadLineArray[2]));
        getData().putString("startDate", year + "年" + month + "月" + mDayOfMonth + "日");
    }


    /**
     * The back button closes the activity, and next runs validation, which changes page only when
     * every check passes.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_btn_back:
                getActivity().finish();
                break;
            case R.id.bt_next:
                checkData();
                break;
            default:
                break;
        }

    }

    /**
     * Only matters when the chosen start is today and the product has a same-day deadline: it
     * returns false, with a toast, once the deadline has passed, and otherwise returns true, with
     * a payment reminder when the start is today.
     */
    public boolean checkInsureDate() {
        boolean checkInsureDate = true;
        String lastTime = mInsureDetail.Deadline;  //当日有效截止时间

        // Forms a comparable yyyyMMdd integer from the 1-based start fields, matching the format
        // used for today below.
        int insureDateVal = Integer.valueOf(String.format(Locale.US, "%04d%02d%02d",
                mInsureStartYear, mInsureStartMonth, mInsureStartDay));

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());//设置日期格式
        String currentTime = df.format(new Date());

        int curDateVal = Integer.parseInt(currentTime);
        if (insureDateVal == curDateVal && !TextUtils.isEmpty(lastTime) && !TextUtils.equals("null", lastTime)) {
            SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());//设置日期格式
            currentTime = df1.format(new Date());
            // Both times are compared as HHmmss integers; for example, a deadline of 16:30:00
            // gives 163000, which is less than 170512 for a current time of 17:05:12, so the check
            // fails.
            int int_lastTime = Integer.parseInt(lastTime.replace(":", ""));
            int int_currentTime = Integer.parseInt(currentTime.replace(":", ""));
            // Drops the seconds so the message shows the deadline as HH:mm.
            lastTime = lastTime.substring(0, lastTime.lastIndexOf(":"));
            if (int_lastTime < int_currentTime) {//当前时间超过截至时间
                checkInsureDate = false;

                showLongToast("您选择的起保日期为当日有效。需要在" + lastTime + "前完成支付,已经超时!请重新选择起保日期");

            } else {
                checkInsureDate = true;
                showLongToast("您选择的起保日期为当日有效。请务必在" + lastTime + "前完成支付");
            }

        }

        return checkInsureDate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AA", "----------> " + resultCode);
        // A cancelled or empty result leaves the destination row unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("data") && mDesTV != null) {
                mDesTV.setText(data.getStringExtra("data"));
                mInsuranceBuyOfOtherInfo.setTxtDestination(mDesTV.getText().toString());
                mHideCity = data.getStringExtra("select_data");
            } else if (mDesTV != null) {
                // An OK result without data clears the destination, its saved value and the picker
                // key.
                mDesTV.setText(R.string.please_select);
                mInsuranceBuyOfOtherInfo.setTxtDestination("");
                mHideCity = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Walks the attributes in order and stops at the first problem with a toast; only when all
     * pass does it fill the info object, store the results and ask the host for page 1.
     */
    public void checkData() {
        ArrayList<Pair<String, String>> fieldNams = new ArrayList<>();
        for (InsureDetail.ProductAttribute productAttribute : mInsureDetail.InsurePlanAttributes) {
            View autoView = mComponents.get(productAttribute.Model.FieldName);
            // The EditText test must come first, because an EditText is also a TextView and would
            // otherwise get the select-style check.
            if (autoView instanceof EditText) {//检测输入框
                EditText edit = (EditText) autoView;
                // Only required inputs are validated, and on failure focus moves to that field.
                if (productAttribute.Model.IsRequired && edit != null) {
                    if (!saveEditTextData(edit, productAttribute)) {//保存输入框数据
                        edit.setFocusable(true);
                        edit.setFocusableInTouchMode(true);
                        edit.requestFocus();
                        return;
                    }

                }
                // Each input's raw text is collected by field name for the reflective copy below.
                fieldNams.add(new Pair<String, String>(productAttribute.Model.FieldName, ((EditText) autoView).getText().toString()));
            } else if (autoView instanceof TextView) {
                TextView tv = (TextView) autoView;
                String content = tv.getText().toString().trim();
                // Spinner and destination values fail when they are empty or still show the
                // placeholder.
                if (TextUtils.isEmpty(content) || TextUtils.equals(content, getResources().getString(R.string.please_select))) {
                    showToast("请选择" + productAttribute.Model.Name);
                    return;
                }
            }
        }

        // Copies the collected input text into same-named fields of the info object; a failure is
        // only printed, and the page still advances.
        try {
            ReflectToBean.setFieldStringValue(mInsuranceBuyOfOtherInfo, fieldNams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores the page type and the plan object before changing page, so page 1 can read them
        // from the shared data.
        getData().putString("_", mToPageType);
        getData().putSerializable("plan", mInsuranceBuyOfOtherInfo);
        mCallbacks.changePage(1);
    }


    /**
     * Works out the allowed start window from TheLatestOfDate and FirstOfDate; with true it opens
     * the date picker, and with false it fills the default start, end and term fields.
     */
    private void selectInsureDate(boolean isNeedShowDialog) {

        int startYear;
        int startMonth;
        int startDay;
        int endYear;
        int endMonth;
        int endDay;

        // 0 means same day when a deadline exists and it has not passed, otherwise next day; 1
        // means next day; n of 2 or more means today plus n days.
        int insurDateFormat = mInsureDetail.TheLatestOfDate;
        int lastDay = mInsureDetail.FirstOfDate;
        switch (insurDateFormat) {
            case 0: //起投日期-0表示当日
                String lastTime = mInsureDetail.Deadline;
                // Deadline is checked against the literal string null and the empty string before
                // it is parsed as an HH:mm:ss time.
                if (!"null".equals(lastTime) && !"".equals(lastTime)) {
                    //有当日有效截止时间
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
                    String currentTime = df.format(new Date());
                    int int_lastTime = Integer.parseInt(lastTime.replace(":", ""));
                    int int_currentTime = Integer.parseInt(currentTime.replace(":", ""));
                    if (int_lastTime < int_currentTime) {//当前时间超过截至时间
                        Calendar calendar = Calendar.getInstance();
                        Date d = new Date();
                        calendar.setTime(d);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        startYear = year;
                        startMonth = month;
                        // day + 1 can exceed the month's length; Calendar's lenient set rolls it
                        // over later, so the 31st + 1 becomes the 1st of the next month.
                        startDay = day + 1;
                    } else {
                        //当前时间没有超过截止时间 当日生效
                        Calendar startCalendar = getAfterCalendar(insurDateFormat);
                        startYear = startCalendar.get(Calendar.YEAR);
                        startMonth = startCalendar.get(Calendar.MONTH);
                        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
                    }
                } else {//没有当日有效截止时间，默认为次日生效
                    Calendar calendar = Calendar.getInstance();
                    Date d = new Date();
                    calendar.setTime(d);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    startYear = year;
                    startMonth = month;
                    startDay = day + 1;
                }
                break;
            case 1://起投日期-1表示次日
                Calendar calendar = Calendar.getInstance();
                Date d = new Date();
                calendar.setTime(d);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                startYear = year;
                startMonth = month;
                startDay = day + 1;

                break;
            default:
                //起投日期-2表示2天后， 3表示3天后
                Calendar startCalendar = getAfterCalendar(insurDateFormat);
                startYear = startCalendar.get(Calendar.YEAR);
                startMonth = startCalendar.get(Calendar.MONTH);
                startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
                break;
        }
        // A FirstOfDate of 0 leaves the latest start unbounded in practice by allowing 100 years
        // from today; otherwise the latest start is today plus FirstOfDate days.
        if (0 == lastDay) {//截止日期-0表示不限制：默认100年
            Calendar endCalendar = Calendar.getInstance();
            endYear = endCalendar.get(Calendar.YEAR) + 100;
            endMonth = endCalendar.get(Calendar.MONTH);
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        } else {

            Calendar endCalendar = getAfterCalendar(lastDay);
            endYear = endCalendar.get(Calendar.YEAR);
            endMonth = endCalendar.get(Calendar.MONTH);
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        }

        if (isNeedShowDialog) {
            // The dialog's bounds come from the window computed above, and the chosen date comes
            // back through setDateText.
            showDatePickerDialog(startYear, startMonth, startDay, endYear, endMonth, endDay, mStartInsureTimeTV, true, false);
        } else {
            // Normalises the start fields through Calendar, so any day overflow is resolved before
            // the fields are copied out.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, startYear);
            calendar.set(Calendar.MONTH, startMonth);
            calendar.set(Calendar.DAY_OF_MONTH, startDay);

            // The default end parts copy the start parts; the real end date is computed separately
            // below into endDataStr.
            mDataEntry.startMonth = mDataEntry.endMonth = calendar.get(Calendar.MONTH);
            mDataEntry.endYear = mDataEntry.startYear = calendar.get(Calendar.YEAR);
            // Calendar's month is 0-based, so 1 is added here for the 1-based fields used by
            // checkInsureDate and setDateText.
            mInsureStartMonth = calendar.get(Calendar.MONTH) + 1;
            mInsureStartYear = mDataEntry.endYear;

            mDataEntry.endDay = mDataEntry.startDay = calendar.get(Calendar.DAY_OF_MONTH);
            mInsureStartDay = mDataEntry.startDay;
            mDataEntry.startDataStr = TimerUtils.getTimesFormatChi(calendar.getTimeInMillis());
            // MaxVU is parsed as an integer; 1 means days, 2 months, and 3 or 4 years, and any
            // other unit leaves all three offsets at zero.
            int insuredEndTime = (int) mDateLimit.MaxV;
            int insuredEndTimeUnit = Integer.parseInt(mDateLimit.MaxVU);
            if (insuredEndTimeUnit == 1) {//天数
                mDeadLineArray[2] = insuredEndTime;

            } else if (insuredEndTimeUnit == 2) {//月数
                mDeadLineArray[1] = insuredEndTime;

            } else if (insuredEndTimeUnit == 3 || insuredEndTimeUnit == 4) {//年数
                mDeadLineArray[0] = insuredEndTime;

            }
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.YEAR, startYear);
            endCalendar.set(Calendar.MONTH, startMonth);
            endCalendar.set(Calendar.DAY_OF_MONTH, startDay);
            // The end date is the start plus the term offsets, applied by TimerUtils.getDate.
            Date endDate = TimerUtils.getDate(endCalendar, mDeadLineArray[0], mDeadLineArray[1], mDeadLineArray[2]);

            mDataEntry.endDataStr = TimerUtils.getTimesFormatChi(endDate.getTime());
            // endDate is stored as yyyy-MM-dd; setDateText later replaces it through
            // getEndInsureDate.
            getData().putString("endDate", TimerUtils.getTimesFormat(endDate.getTime(), "yyyy-MM-dd"));

        }
    }

    /**
     * Returns the current time moved forward by day days; Calendar rolls the day of the month into
     * later months, so the 30th of a 30-day month plus 2 becomes the 2nd of the next month.
     */
    public static Calendar getAfterCalendar(int day) {
        Date d = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar;
    }

    /**
     * Takes a Calendar-style 0-based month and lets Calendar normalise overflowing fields; it
     * stores the result as endDate and returns the display string.
     */
    private String getEndInsureDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        getData().putString("endDate", TimerUtils.getTimesFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));

        String times = TimerUtils.getTimesFormatChi(calendar.getTimeInMillis());
        return times;
    }
}
