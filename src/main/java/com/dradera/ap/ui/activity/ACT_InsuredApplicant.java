/*
 * Form for one insured person, stored in InsureUtil.insuredApplicantBeans. The two shorter
 * startForResult overloads both call the third; position -1 means a new insured, and its default
 * is not a group. createViewed picks the bean to edit, gives the UI helper the matching house
 * index, and starts loader 2, whose INSURANT models become the widgets. save() checks every widget
 * and then either replaces the entry in place or appends it. startToInsureAddition opens
 * ACT_InsuredAddition at that same index.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.insure.InsureItemForm;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;

import java.util.ArrayList;

/**
 * Form of one insured person. A new insured is appended to InsureUtil.insuredApplicantBeans; an
 * existing one (by position) is edited in place. Saving returns RESULT_OK to the insured list.
 */
public class ACT_InsuredApplicant extends ACT_InsureBase {

    @ViewInject(R.id.insure_item_container)
    private LinearLayout mContainer;
    @ViewInject(R.id.insure_plan)
    private TextView insure_plan;
    @ViewInject(android.R.id.button1)
    private Button mSaveBtn;

    /**
     * -1 while the insured is new, and the list index once it is edited or appended.
     */
    private int mPosition;
    private boolean isGroup;

    /**
     * Opens the form for a new insured.
     */
    public static void startForResult(BaseActivity act, boolean isGroup, int requestCode) {
        startForResult(act, -1, isGroup, requestCode);
    }

    /**
     * Opens the form to edit the insured at position, marked as not a group.
     */
    public static void startForResult(BaseActivity act, int position, int requestCode) {
        startForResult(act, position, false, requestCode);
    }

    public static void startForResult(BaseActivity act, int position, boolean isGroup, int requestCode) {
        Intent intent = new Intent(act, ACT_InsuredApplicant.class);
        intent.putExtra("position", position);
        intent.putExtra("is_group", isGroup);
        act.startActivityForResultSafety(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.insure_applicant;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        mPosition = getIntent().getIntExtra("position", -1);
        isGroup = getIntent().getBooleanExtra("is_group", false);

        // A position outside the list is treated as a new insured.
        if (mPosition >= 0 && mPosition < InsureUtil.insuredApplicantBeans.size()) {
            mAttrBean = InsureUtil.insuredApplicantBeans.get(mPosition);
        } else {
            mPosition = -1;
            mAttrBean = new ToFillInsureAttrBean();
        }
        mInsureForSelfAttrBean = null;
        // This must run after mPosition is settled, because houseIndex() depends on it.
        getInsureItemUIHelper().setHouseIndex(houseIndex());

        insure_plan.setVisibility(View.GONE);
        mSaveBtn.setText(R.string.insured_save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        loaderManager.initLoader(2, null, this);
    }

    private int houseIndex() {
        // A new insured gets the list size, which is the index the append in save() will give it.
        // For example, with two insured already saved, the new one and its house entry both use
        // index 2.
        return mPosition >= 0 ? mPosition : InsureUtil.insuredApplicantBeans.size();
    }

    /**
     * Every widget is checked; list-dialog answers were stored when picked, the others are stored
     * here. Only a fully valid form is kept.
     */
    private void save() {
        boolean valid = true;
        for (ViewItemWidgetBase widget : getInsureItemUIHelper().getWidgets()) {
            Model model = (Model) widget.getTag();
            // Identity-number fields are checked with validateItem instead of isValid, and stored
            // only when they pass.
            if (FieldUtil.isIdentifyNumberField(FieldUtil.getFieldValue(model.FieldName))) {
                if (!getInsureItemUIHelper().validateItem(widget)) {
                    valid = false;
                } else {
                    addToResultList(model, widget.getContentText());
                }
            } else if (!FieldUtil.isSexField(FieldUtil.getFieldValue(model.FieldName)) && !widget.isValid()) {
                valid = false;
            } else if (!FieldUtil.isSexField(FieldUtil.getFieldValue(model.FieldName))
                    && !(widget instanceof ViewItemListDialog)) {
                addToResultList(model, widget.getContentText());
            }
        }
        if (!valid) {
            return;
        }
        mAttrBean.isSave = true;
        if (mPosition >= 0) {
            InsureUtil.insuredApplicantBeans.set(mPosition, mAttrBean);
        } else {
            InsureUtil.insuredApplicantBeans.add(mAttrBean);
            // The index of the appended entry; for example, size 3 after the append gives 2.
            mPosition = InsureUtil.insuredApplicantBeans.size() - 1;
        }
        Intent data = new Intent();
        data.putExtra("position", mPosition);
        // is_group is passed back unchanged from the starting intent.
        data.putExtra("is_group", isGroup);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected boolean startToInsureAddition() {
        // Uses the same index as this insured, so the house entry lines up with the entry in
        // insuredApplicantBeans.
        ACT_InsuredAddition.startForResult(getActivity(), houseIndex(), REQUEST_ADDITION);
        return true;
    }

    @Override
    protected void initView(ArrayList<Model> models) {
        mContainer.removeAllViews();
        initModelView(mContainer, models);
    }

    @Override
    public InsureItemForm.InsureType getInsureType() {
        return InsureItemForm.InsureType.INSURANT;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != 2) {
            return null;
        }
        // The selection arguments are the TYPE_INSURANT setting type and a parent value of "0".
        return new InsureCursorLoader(getActivity(), "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                ProviderContract.InsureModel.settingTypeParentSelection,
                new String[]{String.valueOf(InsureUtil.TYPE_INSURANT), "0"}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 2) {
            initView(toModelList(data));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
