/*
 * A form page for the policyholder's details. When the policyholder is also the insured, it
 * additionally collects the insured's fields, the purchase count and agreement to the declaration,
 * and shows a total price. In onCreateView, initView, initListener and initData build rows into
 * mTableView from the attribute lists of the InsureDetail. insureToSelf(boolean) can switch the
 * insured section on or off at any time. checkData reads every row, stops at the first missing
 * value, writes the values by reflection into the policyholder bean (and the insured bean when
 * insuring self), stores the beans in getData(), and passes a page step to the host's changePage.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsuredBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsurerBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.activity.InsureStateActivity;
import com.dradera.ap.ui.model.PageFragmentCallbacks;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.ReflectToBean;
import com.dradera.ap.view.NumberSelectView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 投保人基本信息
 */
public class InsurePersonFragment extends InsureBaseFragment implements View.OnClickListener
{
    /**
     * The host activity, cast in onAttach. It supplies the insurance start date and receives every
     * page change.
     */
    private PageFragmentCallbacks mCallbacks;
    private InsureDetail mInsureDetail;
    /**
     * Built in initData and holds the insured-only rows plus the count selector. It stays null
     * when there is no InsureDetail.
     */
    private LinearLayout mMineLayout;//投保人与被投保人一样时显示layout
    private NumberSelectView mNumView;
    /**
     * Seeded from the "is_mine" argument and flipped by insureToSelf(boolean). It decides whether
     * the insured rows, the price/declaration panel and the insured bean are used.
     */
    private boolean isInsureToSelf = false;
    /**
     * Unit price times count, recomputed by showViewStub and on every count change. checkData
     * stores it as "total_price".
     */
    private double mTotalPrice;
    private TextView mInsurePriceTV;
    /**
     * Inflated from the ViewStub at most once per view. null means the stub has not been inflated
     * yet.
     */
    private RelativeLayout mInsureStateLayout;
    private CheckBox mStateCheckedBox;

    /**
     * Stores only "key". onCreate therefore falls back to false for "is_mine" and 1 for
     * "buyCounts".
     */
    public static InsurePersonFragment create(String key)
    {
        Bundle args = new Bundle();
        args.putString("key", key);

        InsurePersonFragment fragment = new InsurePersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate reads "buyCounts" and "is_mine" back from this bundle.
     */
    public static InsurePersonFragment newInstance(int butCounts, boolean isMySelf, double price, int sex, InsureDetail detail, InsureObject ageLimit)
    {
        InsurePersonFragment fm = new InsurePersonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("buyCounts", butCounts);
        bundle.putBoolean("is_mine", isMySelf);
        bundle.putDouble("price", price);
        bundle.putInt("sex", sex);
        bundle.putSerializable("agelimit", ageLimit);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(Activity activity)
    {
        // A host that does not implement PageFragmentCallbacks fails at attach time with
        // ClassCastException.
        if (activity instanceof PageFragmentCallbacks)
        {
            super.onAttach(activity);
            mCallbacks = (PageFragmentCallbacks) activity;
        }
        else
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");

        // A new policyholder bean on every attach. setDateText and checkData write into it.
        mInsurerBean = new InsuranceBuyOfInsurerBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        Bundle args = getArguments();
        // mInsuredBean exists only when "is_mine" was true at creation or insureToSelf() later
        // switched to self, so every use of it below is guarded for null.
        isInsureToSelf = args.getBoolean("is_mine", false);
        if (isInsureToSelf)
        {
            mInsuredBean = new InsuranceBuyOfInsuredBean();
        }
        // The detail comes from the application object, not the arguments. It may be null, in
        // which case initData builds no rows.
        mInsureDetail = ((ApApplication) getActivity().getApplication()).getInsureDetail();
        // The upper bound for the count selector, and the fixed count when the quota cannot
        // change.
        mBuyLimitCounts = args.getInt("buyCounts", 1);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A "detail" entry in saved state replaces the detail taken from the application.
        if (savedInstanceState != null && savedInstanceState.containsKey("detail"))
        {
            mInsureDetail = (InsureDetail) savedInstanceState.getSerializable("detail");
        }
        View view = inflater.inflate(R.layout.fragment_insure_pession, null);
        // Cleared because a new view was just inflated. showViewStub must then inflate that view's
        // stub instead of keeping a panel from an earlier view.
        mInsureStateLayout = null;
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);
        // The container that initData appends rows to. It must be set here, before initData runs.
        mTableView = (LinearLayout) view.findViewById(R.id.insure_layout_plan);
        if (isInsureToSelf)
        {
            // Insuring self from the start shows the price/declaration panel at once. Otherwise
            // the panel waits for insureToSelf(true).
            showViewStub(view);
        }

        view.findViewById(R.id.btn_insure_plan_update).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The update-plan button passes -1 to the host's changePage.
                mCallbacks.changePage(-1);
            }
        });
    }

    @Override
    protected void initListener()
    {
        super.initListener();
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Without a detail no rows are built, so mMineLayout stays null and insureToSelf later
        // only refreshes the sex view.
        if (mInsureDetail == null)
            return;

        // Policyholder rows go straight into the table. Insured rows go into mMineLayout so they
        // can be hidden together.
        if (!mInsureDetail.InsurePessionAttributes.isEmpty())
        {
            addOptionView(mInsureDetail.InsurePessionAttributes);
        }

        updateSexView();

        /**
         * 投保人与被投保人一样时显示layout
         */
        mMineLayout = new LinearLayout(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMineLayout.setLayoutParams(params);
        mMineLayout.setOrientation(LinearLayout.VERTICAL);

        if (!mInsureDetail.InsuredPessionAttributes.isEmpty())
        {
            mMineLayout.addView(getLineView());
            addOptionView(mInsureDetail.InsuredPessionAttributes, mMineLayout);
        }

        mMineLayout.addView(getLineView());
        View view = View.inflate(ApApplication.getContext(), R.layout.list_table_title_numselect, null);

        ((TextView) view.findViewById(R.id.classful_tv_item_key)).setText("购买数量");
        mNumView = (NumberSelectView) view.findViewById(R.id.num_select);
        mNumView.setMaxValue(mBuyLimitCounts);
        // An adjustable quota starts the insured count at 1 and updates count and price on change.
        // A fixed quota disables the selector and pins it to mBuyLimitCounts.
        if (mInsureDetail.isBuyQuotaCanChange)
        {
            mNumView.setOnDataChangeListener(new NumberSelectView.OnDataChangeListener()
            {
                @Override
                public void onDataChanged(int value)
                {
                    // Changes are ignored while there is no insured bean. Example: a unit price of
                    // 12.5 and a value of 3 give 37.50 in the price text. This relies on
                    // showViewStub having set mInsurePriceTV.
                    if (mInsuredBean != null)
                    {
                        mInsuredBean.setCount(value);
                        mTotalPrice = priceToString(mPrice, value);
                        mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_tatol_price, String.format("%.2f", mTotalPrice))));
                    }
                }
            });

            if (mInsuredBean != null)
            {
                mInsuredBean.setCount(1);
            }

        }
        else
        {
            mNumView.setEnabled(false);
            mNumView.setValue(mBuyLimitCounts);

            if (mInsuredBean != null)
            {
                mInsuredBean.setCount(mBuyLimitCounts);
            }

        }

        mMineLayout.addView(view);

        // The insured block is hidden unless insuring self, but it is always added so insureToSelf
        // can toggle it.
        mMineLayout.setVisibility(isInsureToSelf ? View.VISIBLE : View.GONE);

        mTableView.addView(mMineLayout);

        // The closing divider follows the insured block, after all policyholder rows.
        mTableView.addView(getLineView());

    }

    @Override
    protected boolean sexLimit(boolean isMan)
    {
        // When insuring self, mCurrentSelectSex 0 accepts only isMan true and 1 accepts only isMan
        // false. Example: 1 with isMan true returns false. Other values, or not insuring self,
        // defer to the base rule.
        if (!isInsureToSelf)
        {
            return super.sexLimit(isMan);
        }
        else
        {
            switch (mCurrentSelectSex)
            {
                case 0:
                    return isMan;
                case 1:
                    return isMan ? false : true;
                default:
                    return super.sexLimit(isMan);
            }
        }
    }

    @Override
    protected String getInsureStartDate()
    {
        // Uses the host's start date whenever the fragment is attached.
        if (mCallbacks != null)
            return mCallbacks.getStartInsureDate();
        else
            return super.getInsureStartDate();
    }

    @Override
    protected int getLatestOfDate()
    {
        int latestDate;
        try
        {
            // With mInsureDetail null this access throws, and the catch falls back to the base
            // value.
            latestDate = mInsureDetail.TheLatestOfDate;
        }
        catch (Exception e)
        {
            latestDate = super.getLatestOfDate();
        }
        return latestDate;
    }

    /**
     * The bean is created only on the first switch to self and is kept if self is switched off
     * again. Its count follows the same rule as initData: 1 if adjustable, otherwise
     * mBuyLimitCounts.
     */
    public void insureToSelf(boolean isToSelf)
    {
        isInsureToSelf = isToSelf;
        if (isInsureToSelf && mInsuredBean == null)
        {
            mInsuredBean = new InsuranceBuyOfInsuredBean();
            if (mInsureDetail != null)
                mInsuredBean.setCount(mInsureDetail.isBuyQuotaCanChange ? 1 : mBuyLimitCounts);
        }
        updateSexView();
        if (mMineLayout != null)
        {
            mMineLayout.setVisibility(isInsureToSelf ? View.VISIBLE : View.GONE);

            if (isInsureToSelf)
            {
                // mMineLayout being non-null means initData has run, so getView() has the stub or
                // an already inflated panel.
                showViewStub(getView());
            }
            else if (mInsureStateLayout != null)
            {
                mInsureStateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateSexView()
    {
        // When insuring self, a chosen birthday is re-checked against the insured age limit. A
        // failure shows the limit text and resets the field to the please-select string before the
        // base refresh.
        if (isInsureToSelf)
        {
            if (mInsureBirthTV == null)
            {
                super.updateSexView();
            }
            else
            {
                String brithday = mInsureBirthTV.getText().toString().trim();
                if (brithday != null)
                {
                    // Dates are written as "y-m-d" by setDateText. Example: "1990-5-3" gives 1990,
                    // 5 and 3. Any text that does not split into exactly three parts skips the
                    // check.
                    String strs[] = brithday.split("-");

                    if (strs != null && strs.length == 3)
                    {
                        int year = Integer.valueOf(strs[0]);
                        int month = Integer.valueOf(strs[1]);
                        int day = Integer.valueOf(strs[2]);
                        if (!checkInsuredAge(year, month, day))
                        {
                            showToast(insureToSelf() ? ("被投保人年龄限制为" + mAgeLimit.Text + ", 无法为本人投保") : ("被投保人年龄限制为" + mAgeLimit.Text));
                            mInsureBirthTV.setText(R.string.please_select);
                        }
                    }
                }
                super.updateSexView();
            }
        }
        else
        {
            // When not insuring self, the sex radio group is shown and the fixed sex text is
            // hidden, so sex is chosen freely.
            if (mSexLayoutView != null)
            {
                mSexRadioGroup.setVisibility(View.VISIBLE);
                ((TextView) mSexLayoutView.findViewById(R.id.tv_sex)).setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setDateText(int year, int month, int day, String dataFormatStr, TextView textView)
    {
        // Date views carry their ProductAttribute as a tag. Views with no tag or no FieldName are
        // ignored.
        InsureDetail.ProductAttribute attr = (InsureDetail.ProductAttribute) textView.getTag();
        if (attr == null || TextUtils.isEmpty(attr.Model.FieldName))
        {
            return;
        }

        // No zero padding: year 1990, month 5, day 3 give "1990-5-3", the shape updateSexView
        // splits.
        String content = String.format("%d-%d-%d", year, month, day);


        if (TextUtils.equals(attr.Model.FieldName, "txtInsureBirth"))
        {

            // A birth date that fails checkInsurAge changes neither text nor bean. A passing date
            // is stored in the policyholder bean and, when insuring self, also passed to the base
            // implementation.
            if (checkInsurAge(year, month, day))
            {
                mInsurerBean.setTxtInsureBirth(content);

                if (isInsureToSelf)
                {
                    super.setDateText(year, month, day, dataFormatStr, textView);
                }
            }
            else
            {
                return;
            }

        }
        else if (TextUtils.equals(attr.Model.FieldName, "txtInsurantIdentifyPeriod") || TextUtils.equals(attr.Model.FieldName, "txtInsureIdentifyPeriod"))
        {
            // Either identity-period field updates both beans when they exist. The insured bean
            // may be null when not insuring self.
            if (mInsurerBean != null)
                mInsurerBean.setTxtInsureIdentifyPeriod(content);

            if (mInsuredBean != null)
                mInsuredBean.setTxtInsurantIdentifyPeriod(content);
        }

        // The visible text is set on the component registered under the attribute's Name.
        View autoView = mComponents.get(attr.Model.Name);
        if (autoView != null && autoView instanceof TextView)
        {
            ((TextView) autoView).setText(content);
        }
    }

    @Override
    protected boolean insureToSelf()
    {
        // Lets the base class query the current mode.
        return isInsureToSelf;
    }

    @Override
    public void onResume()
    {
        // Lifecycle trace under the "AA" tag.
        Log.d("AA", "---------onResume---------");
        super.onResume();
    }

    @Override
    public void onStart()
    {
        Log.d("AA", "---------onStart---------");
        super.onStart();
    }


    /**
     * A ViewStub is replaced by its layout once inflated, so the panel is inflated only while
     * mInsureStateLayout is null. Later calls only make it visible.
     */
    private void showViewStub(View view)
    {
        if (mInsureStateLayout == null)
        {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.view_stub_state);
            viewStub.inflate();
            mInsureStateLayout = (RelativeLayout) view.findViewById(R.id.insure_state_layout);
            TextView insureStateTV = (TextView) view.findViewById(R.id.btn_state_insure);
            // setFlags replaces the paint's other flags with the underline flag alone.
            insureStateTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            mInsurePriceTV = (TextView) view.findViewById(R.id.tv_insure_price);
            // The first price shown uses a count of 1 when the quota can change, otherwise the
            // fixed count.
            mTotalPrice = priceToString(mPrice, mInsureDetail != null && !mInsureDetail.isBuyQuotaCanChange ? mBuyLimitCounts : 1);
            mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_tatol_price, String.format("%.2f", mTotalPrice))));

            mStateCheckedBox = (CheckBox) view.findViewById(R.id.state_checked);
            // A tap reaches onClick's btn_state_insure branch, which opens the declaration.
            insureStateTV.setOnClickListener(this);
        }
        if (mInsureStateLayout.getVisibility() == View.GONE)
        {
            mInsureStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the multiplier from Double.toString so the product is exact before float conversion.
     * Example: 0.1 times 3 gives 0.3 rather than a binary rounding artifact.
     */
    private float priceToString(double singlePrice, int count)
    {
        BigDecimal b1 = new BigDecimal(Double.toString(singlePrice));
        BigDecimal b2 = new BigDecimal(Integer.toString(count));
        float price = b1.multiply(b2).floatValue();
        return price;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The next button runs a full, non-temporary check.
            case R.id.bt_next:
                checkData(false);
                break;
            case R.id.btn_state_insure:
                Intent intent = new Intent(getActivity(), InsureStateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "投保声明");
                // The declaration text from the detail travels in a nested bundle under "data",
                // with its title.
                bundle.putString("data", mInsureDetail.InsureDeclareStr);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;

            case R.id.title_btn_back:
                // Back passes -1 to the host's changePage, like the update-plan button.
                mCallbacks.changePage(-1);
                break;
        }
    }

    /**
     * Validates and stores the form. isTemp skips the declaration check and always moves by 100. A
     * failed required field or an empty selection returns early, and nothing is saved to
     * getData().
     */
    public void checkData(boolean isTemp)
    {
        ArrayList<Pair<String, String>> values = new ArrayList<Pair<String, String>>();
        /**
         * 投保人
         */
        for (InsureDetail.ProductAttribute attr : mInsureDetail.InsurePessionAttributes)
        {
            Logcat.d("item ---> " + attr.Model.Name);
            View autoView = mComponents.get(attr.Model.Name);
            if (autoView == null)
            {
                // A row with no registered component falls back to the "CName" component.
                autoView = mComponents.get("CName");
            }
            if (autoView instanceof EditText)
            {
                EditText edit = (EditText) autoView;
                Logcat.d("insure --> " + attr.Model.FieldName);
                if (attr.Model.IsRequired)
                {
                    // saveEditTextData decides whether a required field is acceptable. On failure
                    // the field gets focus and the check stops.
                    if (edit != null && !saveEditTextData(edit))
                    {
                        edit.setFocusable(true);
                        edit.setFocusableInTouchMode(true);
                        edit.requestFocus();
                        return;
                    }
                }
                String txt = edit.getText().toString();
                // The text is recorded even for optional fields, so empty strings are written to
                // the bean too.
                values.add(new Pair<String, String>(attr.Model.FieldName, txt));

                // When insuring self, the same text is also recorded under the matching insured
                // field from SameAttributes. Shared details are then entered only once.
                if (isInsureToSelf && mInsureDetail.SameAttributes.containsKey(attr.SameFieldName))
                {
                    InsureDetail.ProductAttribute sameAttr = mInsureDetail.SameAttributes.get(attr.SameFieldName);
                    if (sameAttr != null)
                    {
                        values.add(new Pair<String, String>(sameAttr.Model.FieldName, txt));
                    }
                }
            }
            else
            {
                TextView tv = ((TextView) autoView);
                // Selection rows count as empty when blank or still showing the please-select
                // placeholder.
                if (tv != null && (TextUtils.isEmpty(tv.getText()) || TextUtils.equals(getActivity().getString(R.string.please_select), tv.getText())))
                {
                    showToast(attr.Model.Name + "不能为空");
                    return;
                }
            }

        }
        // values is not cleared afterwards, so the insured bean later also receives every
        // policyholder pair, mirrored ones included.
        ReflectToBean.setFieldStringValue(mInsurerBean, values);
        /**
         * 被投保人
         */
        if (isInsureToSelf)
        {
            for (InsureDetail.ProductAttribute attr : mInsureDetail.InsuredPessionAttributes)
            {
                Logcat.d("item ---> " + attr.Model.Name);
                View autoView = mComponents.get(attr.Model.Name);
                if (autoView == null)
                {
                    autoView = mComponents.get("CName");
                }
                // Here a row with no component at all is skipped.
                if (autoView != null)
                {
                    if (autoView instanceof EditText)
                    {
                        EditText edit = (EditText) autoView;
                        if (attr.Model.IsRequired)
                        {
                            if (edit != null && !saveEditTextData(edit))
                            {
                                edit.setFocusable(true);
                                edit.setFocusableInTouchMode(true);
                                edit.requestFocus();
                                return;
                            }
                        }
                        values.add(new Pair<String, String>(attr.Model.FieldName, edit.getText().toString()));
                    }
                    else
                    {
                        TextView tv = ((TextView) autoView);
                        if (tv != null && (TextUtils.isEmpty(tv.getText()) || TextUtils.equals(getActivity().getString(R.string.please_select), tv.getText())))
                        {
                            showToast(attr.Model.Name + "不能为空");
                            return;
                        }
                    }
                }
            }
            ReflectToBean.setFieldStringValue(mInsuredBean, values);
            // The insured bean and total price are stored only when insuring self.
            getData().putSerializable("insured", mInsuredBean);
            getData().putDouble("total_price", mTotalPrice);
        }
        getData().putSerializable("insure", mInsurerBean);

        // A non-temporary check that is not insuring self moves by 1. When insuring self, an
        // unchecked declaration box shows a toast and stays put. Otherwise the step is 100, and a
        // missing checkbox counts as agreed.
        if (!isTemp && !isInsureToSelf)
        {
            mCallbacks.changePage(1);
        }
        else
        {
            if (!isTemp && mStateCheckedBox != null && !mStateCheckedBox.isChecked())
            {
                showToast("请先同意《投保声明》");
            }
            else
            {
                mCallbacks.changePage(100);
            }
        }

    }


}
