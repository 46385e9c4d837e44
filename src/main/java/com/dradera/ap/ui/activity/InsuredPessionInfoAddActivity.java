/*
 * Collects one insured person's details for a purchase, either adding a new person or editing one
 * passed in. The activity only hosts InsurePessionAddFragment and guards the back key with a
 * discard prompt. The fragment builds its form from the product attributes held by ApApplication
 * and fills it from the existing person when editing. On completion it writes the entered values
 * into an InsuranceBuyOfInsuredBean by reflection. The caller learns the outcome from the result
 * code: RESULT_OK for a new person, 99 for an edit and 404 for a deletion, each carrying "index".
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsuredBean;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.InsureBaseFragment;
import com.dradera.ap.util.ReflectToBean;
import com.dradera.ap.view.NumberSelectView;

import java.util.ArrayList;

public class InsuredPessionInfoAddActivity extends YunActivity {
    /**
     * 进入的时候需要一些信息：1.最终购买份数；2.限制的性别；3.投保起始日期；如果是修改，另带被保人信息及其索引。
     **/
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackBtn(this);
        showTitleText("添加被保人");
        // Restored state takes precedence, so the same arguments survive a recreation;
        // onSaveInstanceState stores them back under "data".
        if (savedInstanceState == null) {
            mBundle = getIntent().getBundleExtra("data");
        } else {
            mBundle = savedInstanceState.getBundle("data");
        }
        // On a restore the fragment manager recreates the fragment, so adding one again here would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new InsurePessionAddFragment();
            fragment.setArguments(mBundle);
            getSupportFragmentManager().beginTransaction().add(getContentViewResId(), fragment)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle("data", mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {

    }

    @Override
    public void onBackPressed() {
        showAlert();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key is consumed here so that it only opens the discard prompt; the screen is
        // left through that prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlert();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }

        return flag;
    }

    /**
     * The left button dismisses the dialog and finishes the activity, dropping what was typed. The
     * right button only dismisses it, so the user keeps editing.
     */
    private void showAlert() {

        View v = View.inflate(getApplicationContext(), R.layout.dialog_pay, null);
        TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
        tv_exit.setVisibility(View.GONE);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setText("填写的信息尚未保存，返回将放弃所有已填写信息？");
        final TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_left.setText("返回");

        final TextView tv_rigth = (TextView) v.findViewById(R.id.tv_rigth);
        tv_rigth.setText("继续填写");

        final Dialog zhuxiaoDialog = new Dialog(this, R.style.dialog);
        zhuxiaoDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuxiaoDialog.dismiss();
                finish();
            }
        });
        tv_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zhuxiaoDialog.dismiss();
            }
        });

        zhuxiaoDialog.show();
    }


    public static class InsurePessionAddFragment extends InsureBaseFragment implements View
            .OnClickListener {

        /**
         * True when an existing person was passed in under "info". It turns on pre-filling, the
         * delete button and result code 99.
         */
        private boolean mIsModify = false;
        private InsureDetail mInsureDetail;
        private ArrayList<InsureDetail.ProductAttribute> mAttributes;
        //确认按钮
        private Button mCompleteBtn;
        //当前被保人的索引
        private int mIndex = -1;
        private int mRequestCode;
        /* 数量的选择 */
        private NumberSelectView mNumView;
        private String mStartInsureDateStr;
        /**
         * The count the edited person had when the form opened; 1 when adding.
         */
        private int mOldSelectedBuyCount = 1;


        @Override
        public void onAttach(Activity activity) {

            super.onAttach(activity);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            Bundle bundle = getArguments();
            // Defaults apply when the caller omits a value: one copy and a sex limit of 10.
            mBuyLimitCounts = bundle.getInt("buyCounts", 1);
            mInsuredLimitSex = bundle.getInt("sex", 10);
            mStartInsureDateStr = bundle.getString("start_insure_date");

            // An "info" entry marks an edit. The person, its index and its card type name are
            // taken over, the title changes and a delete button is added to the title bar.
            if (bundle.containsKey("info")) {
                mInsuredBean = (InsuranceBuyOfInsuredBean) bundle.getSerializable("info");
                mOldSelectedBuyCount = mInsuredBean.getCount();
                mIsModify = true;
                mIndex = bundle.getInt("index", -1);
                ((YunActivity) getActivity()).showTitleText("修改被保人信息");
                ((YunActivity) getActivity()).showRightText("删除").setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        showAlert();
                    }
                });
                mTtypeName = mInsuredBean.getCardTypeName();
            } else {
                // A new person starts from an empty bean, which the quantity selector and the
                // completion step fill.
                mInsuredBean = new InsuranceBuyOfInsuredBean();
            }
            mInsureDetail = ((ApApplication) getActivity().getApplication()).getInsureDetail();
            // Without an InsureDetail, mAttributes stays null and initData builds no form.
            if (mInsureDetail != null) {
                mAttributes = mInsureDetail.InsuredPessionAttributes;
            }

        }

        @Override
        protected boolean isResetData() {
            return mIsModify;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
                savedInstanceState) {
            // initView must run first because initData adds rows to the mTableView it finds.
            // resetData comes last so that the generated views exist to be filled.
            View view = inflater.inflate(R.layout.fragment_insured_pession_add, null);
            initView(view);
            initListener();
            initData();
            if (mIsModify) {
                resetData();
            }
            return view;
        }

        /* 重置信息 */
        private void resetData() {

            // Fills each attribute's view from mInsuredBean, treating a null attribute list as
            // empty. Views are found in mComponents by the attribute's Name.
            for (final InsureDetail.ProductAttribute attr : mAttributes == null
                    ? new ArrayList<InsureDetail.ProductAttribute>() : mAttributes) {

                final View autoView = mComponents.get(attr.Model.Name);
                // The medical field shows "有" or "无" from isHaveMedical, and only when its view
                // exists and the attribute has child options.
                if ("ddlInsurantMedical".equals(attr.Model.FieldName)) {
                    boolean haveMecical = mInsuredBean.isHaveMedical();
                    if (!(autoView == null || attr.Childs.isEmpty())) {
                        String s = haveMecical ? "有" : "无";
                        ((TextView) autoView).setText(s);
                    }
                } else {
                    // When nothing is found under the Name, the CName view is filled instead.
                    View autoView2 = autoView == null ? mComponents.get("CName") : autoView;
                    if (autoView2 != null) {
                        String content = ReflectToBean.getFieldValue(mInsuredBean, attr.Model
                                .FieldName);
                        // The labelled block lets a matching marital option leave both the loop
                        // and the if chain at once.
                        IF:
                        {

                            if (TextUtils.equals("ddlInsurantMarry",
                                    attr.Model.FieldName)) {

                                // Compares the stored marital value with each option's Value as
                                // text. For example, a stored "1" with options valued 0 and 1
                                // shows the second option's Name. Without a match, the reflected
                                // field value is kept.
                                for (InsureDetail.ProductAttribute.Child c : attr.Childs) {
                                    if (TextUtils.equals("" + c.Value, mInsuredBean
                                            .getIsMarry())) {
                                        content = c.Name;
                                        break IF;
                                    }

                                }

                            } else if (TextUtils.equals("ddlInsurantRelationship",
                                    attr.Model
                                            .FieldName) && mInsuredBean != null) {
                                content = mInsuredBean.getRelationName();
                            }
                        }
                        // Every view reached here is expected to be a TextView or an EditText.
                        if (autoView2 instanceof EditText) {
                            ((EditText) autoView2).setText(content);
                        } else {
                            ((TextView) autoView2).setText(content);
                        }
                    }
                }


            }

        }

        @Override
        protected void initView(View view) {
            super.initView(view);
            mCompleteBtn = (Button) view.findViewById(R.id.btn_complete);
            mTableView = (LinearLayout) view.findViewById(R.id.insured_add_layout);
        }


        @Override
        protected void initListener() {
            super.initListener();
            mCompleteBtn.setOnClickListener(this);
        }

        @Override
        protected void initData() {
            super.initData();
            // mAttributes is only set from a non-null mInsureDetail, so mInsureDetail can be read
            // inside this check.
            if (mAttributes != null) {
                //属性
                addOptionView(mAttributes);
                //更新显示性别
                updateSexView();
                //分隔线
                mTableView.addView(getLineView());
                //显示购买的份数
                View view = View.inflate(ApApplication.getContext(), R
                        .layout.list_table_title_numselect, null);
                ((TextView) view.findViewById(R.id.classful_tv_item_key)).setText("购买数量");
                mNumView = (NumberSelectView) view.findViewById(R.id.num_select);
                // The selector's maximum is the buyCounts limit from the arguments.
                mNumView.setMaxValue(mBuyLimitCounts);
                // 是否允许输入购买数量
                if (mInsureDetail.isBuyQuotaCanChange) {
                    // When the quota may change, each selector change is copied into the bean. An
                    // edit shows the stored count and a new person starts at 1.
                    mNumView.setOnDataChangeListener(new NumberSelectView.OnDataChangeListener() {
                        @Override
                        public void onDataChanged(int value) {
                            if (mInsuredBean != null) {
                                mInsuredBean.setCount(value);
                            }
                        }
                    });
                    //购买数量的确定
                    if (mIsModify) {
                        mNumView.setValue(mInsuredBean.getCount());
                    } else {
                        mInsuredBean.setCount(1);
                    }

                } else {
                    // A fixed quota disables the selector and sets both it and the bean to the
                    // limit; for example, a limit of 3 always buys 3.
                    mNumView.setEnabled(false);
                    mNumView.setValue(mBuyLimitCounts);
                    mInsuredBean.setCount(mBuyLimitCounts);
                }

                mTableView.addView(view);
                mTableView.addView(getLineView());
            }
        }

        @Override
        protected boolean isInsuredPage() {
            return true;
        }

        @Override
        protected boolean sexLimit(boolean isMan) {
            // A selected sex of 0 leaves isMan as given, 1 inverts it, and any other value defers
            // to the base rule.
            if (mCurrentSelectSex != 0) {
                if (mCurrentSelectSex == 1) {
                    isMan = isMan ? false : true;
                } else {
                    isMan = super.sexLimit(isMan);
                }
            }
            return isMan;
        }

        @Override
        protected String getInsureStartDate() {
            return mStartInsureDateStr;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Passes a title and the declaration text in a "data" bundle, the shape that
                // InsureStateActivity hands on to its fragment.
                case R.id.btn_state_insure:   //投保声明
                    Intent it = new Intent(getActivity(), InsureStateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "投保声明");
                    bundle.putString("data", mInsureDetail.InsureDeclareStr);
                    it.putExtra("data", bundle);
                    startActivity(it);
                    break;
                case R.id.btn_complete:  //完成
                    //收集各输入框的字段名和值
                    ArrayList<Pair<String, String>> values = new
                            ArrayList<Pair<String, String>>();
                    // Checks each attribute in order and stops at the first failure, so nothing is
                    // returned until all fields pass.
                    for (final InsureDetail.ProductAttribute attr : mAttributes == null
                            ? new ArrayList<InsureDetail.ProductAttribute>() : mAttributes) {
                        // The view is looked up by BindEntity first, then by Name.
                        View autoView = mComponents.get(attr.Model.BindEntity);
                        View autoView1 = autoView == null ? mComponents.get(attr.Model.Name) :
                                autoView;
                        if (autoView1 instanceof EditText) {
                            EditText edit = (EditText) autoView1;
                            // A failed save puts the cursor back into that field and aborts
                            // completion.
                            if (edit != null && !saveEditTextData(edit)) {
                                edit.setFocusable(true);
                                edit.setFocusableInTouchMode(true);
                                edit.requestFocus();
                                return;
                            }
                            // Only text-entry fields add values here; selection fields are checked
                            // for being filled but not copied.
                            values.add(new Pair<String, String>(attr.Model.FieldName, edit
                                    .getText().toString()));
                        } else {
                            TextView tv = (TextView) autoView1;
                            if (tv != null) {
                                // A selection still showing the please_select text counts as
                                // empty, so a toast names the field and the form stays open.
                                if (TextUtils.isEmpty(tv.getText()) || TextUtils.equals
                                        (getActivity().getString(R.string
                                                .please_select), tv.getText())) {
                                    showToast(attr.Model.Name + "不能为空");
                                    return;
                                }

                            }
                        }
                    }
                    // Each pair sets the bean field named by the attribute's FieldName.
                    ReflectToBean.setFieldStringValue(mInsuredBean, values);
                    Intent intent = new Intent();
                    intent.putExtra("insured", mInsuredBean);
                    intent.putExtra("index", mIndex);
                    // 99 marks an edit of the person at index; RESULT_OK marks a new person, whose
                    // index is -1.
                    getActivity().setResult(mIsModify ? 99 : RESULT_OK, intent);
                    getActivity().finish();


                    break;
                default:
                    break;
            }
        }

        /**
         * Confirming the deletion returns result 404 with the person's index and closes the
         * screen; cancelling only closes the dialog.
         */
        private void showAlert() {
            View v = View.inflate(getActivity(), R.layout.dialog_pay, null);
            TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
            tv_exit.setVisibility(View.GONE);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_content.setText("你确定要删除此被保险人吗？");
            final TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
            tv_left.setText("取消");

            final TextView tv_rigth = (TextView) v.findViewById(R.id.tv_rigth);
            tv_rigth.setText("确认删除");

            final Dialog zhuxiaoDialog = new Dialog(getActivity(), R.style.dialog);
            zhuxiaoDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    zhuxiaoDialog.dismiss();
                    zhuxiaoDialog.dismiss();
                }
            });
            tv_rigth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("index", mIndex);
                    getActivity().setResult(404, data);
                    zhuxiaoDialog.dismiss();
                    getActivity().finish();
                }
            });

            zhuxiaoDialog.show();
        }
    }
}
