/*
 * Form for the addition (house) data of one insured, held at index pos of
 * InsureUtil.insureHouseBean. createViewed edits the entry at that index, or a new bean when the
 * list is shorter, and starts loader 2. That loader's cursor of ADDITION models becomes the
 * widgets in mContainer. save() checks every widget, grows the shared list with empty beans until
 * pos fits, and stores the bean there. ACT_InsuredApplicant opens this form with its houseIndex,
 * so a house entry shares its index with its insured.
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
 * The house (addition) information of one insured, kept in InsureUtil.insureHouseBean at the
 * given position. Saving returns RESULT_OK with that position as "pos".
 */
public class ACT_InsuredAddition extends ACT_InsureBase {

    @ViewInject(R.id.insure_item_container)
    private LinearLayout mContainer;
    @ViewInject(R.id.insure_plan)
    private TextView insure_plan;
    @ViewInject(android.R.id.button1)
    private Button mSaveBtn;

    /**
     * Index into InsureUtil.insureHouseBean, never negative.
     */
    private int mPos;

    public static void startForResult(BaseActivity act, int pos, int requestCode) {
        Intent intent = new Intent(act, ACT_InsuredAddition.class);
        intent.putExtra("pos", pos);
        act.startActivityForResultSafety(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.insure_applicant;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        // A negative or missing pos becomes 0.
        mPos = Math.max(0, getIntent().getIntExtra("pos", 0));
        // If the index is past the end, a new bean is edited; it enters the list only when saved.
        if (mPos < InsureUtil.insureHouseBean.size()) {
            mAttrBean = InsureUtil.insureHouseBean.get(mPos);
        } else {
            mAttrBean = new ToFillInsureAttrBean();
        }
        mInsureForSelfAttrBean = null;

        insure_plan.setVisibility(View.GONE);
        mSaveBtn.setText(R.string.insured_save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Id 2 is the only loader id onCreateLoader and onLoadFinished handle.
        loaderManager.initLoader(2, null, this);
    }

    private void save() {
        boolean valid = true;
        for (ViewItemWidgetBase widget : getInsureItemUIHelper().getWidgets()) {
            Model model = (Model) widget.getTag();
            // A failing widget does not stop the loop, so every widget is checked. Widgets that
            // pass have already been given to addToResultList even when the save is then
            // abandoned.
            if (!widget.isValid()) {
                valid = false;
            } else if (!(widget instanceof ViewItemListDialog)) {
                addToResultList(model, widget.getContentText());
            }
        }
        if (!valid) {
            return;
        }
        mAttrBean.isSave = true;
        // Pads the list so set() is in range. For example, with size 1 and pos 3, three empty
        // beans are added (indices 1 to 3).
        while (InsureUtil.insureHouseBean.size() <= mPos) {
            InsureUtil.insureHouseBean.add(new ToFillInsureAttrBean());
        }
        InsureUtil.insureHouseBean.set(mPos, mAttrBean);
        Intent data = new Intent();
        // The index is returned so the caller knows which house entry changed.
        data.putExtra("pos", mPos);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initView(ArrayList<Model> models) {
        mContainer.removeAllViews();
        initModelView(mContainer, models);
    }

    @Override
    public InsureItemForm.InsureType getInsureType() {
        return InsureItemForm.InsureType.ADDITION;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != 2) {
            return null;
        }
        // Loads InsureModel rows for the field-name selection, with the addition arguments for
        // TYPE_INSURANT.
        return new InsureCursorLoader(getActivity(), "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                ProviderContract.InsureModel.settingTypeFieldNameSelection,
                FieldUtil.getAdditionSelectionArgs(InsureUtil.TYPE_INSURANT), null);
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
