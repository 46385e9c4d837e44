/*
 * Builds the applicant step of the insurance form from rows loaded by loader 2, restores earlier
 * entries from InsureUtil, validates them when the next/commit button is pressed and stores the
 * filled bean back into InsureUtil. The self flag from start switches the screen into commit mode:
 * it inflates an agreement and price section and adds a buy-count editor. After the form loads, it
 * runs a two-step query through InsureQueryHandler. The first query, token 256, yields a
 * relationship value that drives the second, whose row is added to the result. Otherwise the flow
 * moves on to the group's insured list screen.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.bean.insure.ToFillInsureAttrBean;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.query.InsureQueryHandler;
import com.dradera.common.db.DBInterface;
import com.dradera.common.insure.InsureItemForm;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemNumberEditer;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;

import java.util.ArrayList;

public class ACT_InsureApplicant extends ACT_InsureBase {

    @ViewInject(R.id.insure_item_container)
    private LinearLayout insure_container_layout;
    @ViewInject(R.id.insure_plan)
    private TextView insure_plan;
    @ViewInject(android.R.id.button1)
    private Button mNextOrCommitBtn;
    private TextView insure_price;
    private TextView insure_agree_chbox;
    private TextView insure_agree;
    /**
     * When non-empty, the name entered in the applicant-name field must equal this value exactly,
     * or validation fails with an error on that field.
     */
    private String mAutoRenewalPayName;
    private InsureQueryHandler mQueryHandler;

    private boolean isMyselfRelationship = false;// 是否为自己投保
    private boolean isSelectGroup = false;

    @Override
    protected int getLayoutId() {
        return R.layout.insure_applicant;
    }

    /**
     * Entry point; createViewed reads the three extras back, with false or null as defaults when
     * they are absent.
     */
    public static void start(BaseActivity act, boolean myself, String autoRenewalPayName, boolean selectGroup) {
        Intent intent = new Intent(act, ACT_InsureApplicant.class);
        intent.putExtra("self", myself);
        intent.putExtra("auto_renewal", autoRenewalPayName);
        intent.putExtra("isSelectGroup", selectGroup);
        act.startActivitySafety(intent);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);

        // Reuses the bean saved by an earlier visit, so values entered before, including those
        // kept by the save button, carry over.
        if (InsureUtil.insureApplicantBean == null) {
            mAttrBean = new ToFillInsureAttrBean();
        } else {
            mAttrBean = InsureUtil.insureApplicantBean;
        }

        isMyselfRelationship = getIntent().getBooleanExtra("self", false);
        mAutoRenewalPayName = getIntent().getStringExtra("auto_renewal");
        isSelectGroup = getIntent().getBooleanExtra("isSelectGroup", false);

        getInsureItemUIHelper().setLocked(isSelectGroup);

        getInsureItemUIHelper().setSelfInsureForbidden(isMyselfRelationship);

        if (isMyselfRelationship) {

            // The query handler exists only in self mode, so queryRelationShipForSelf may be
            // called only in that mode, as onLoadFinished does.
            mQueryHandler = createInfowindowHandler(DBInterface.instance().openReadableDb().getDatabase());

            // 清空被保人数据
            InsureUtil.insuredApplicantBeans.clear();

            if (InsureUtil.insureForSelfBean == null) {
                mInsureForSelfAttrBean = new ToFillInsureAttrBean();
            } else {
                mInsureForSelfAttrBean = InsureUtil.insureForSelfBean;
            }
            // insureForSelf inflates the agreement stub. insure_price and insure_agree_chbox stay
            // null in the other mode, where next and updatePrice do not reach them.
            getInsureItemUIHelper().setHouseIndex(0);
            insureForSelf();
        } else {
            // No self-insure bean is used when applying for someone else.
            mInsureForSelfAttrBean = null;
        }

        mNextOrCommitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loop keeps going after a failure, so every widget is checked. Values of
                // fields that passed are still added to the result even when b ends up false.
                boolean b = true;

                for (ViewItemWidgetBase viewItemWidgetBase : getInsureItemUIHelper().getWidgets()) {
                    Model entity = (Model) viewItemWidgetBase.getTag();
                    // Identity-number fields use the helper's validateItem, and other non-sex
                    // fields use the widget's own isValid. Sex fields are never checked or added
                    // here, and list-dialog widgets are checked but not added in this step.
                    if (FieldUtil.isIdentifyNumberField(FieldUtil.getFieldValue(entity.FieldName))) {
                        if (!getInsureItemUIHelper().validateItem(viewItemWidgetBase)) {
                            b = false;
                        } else {
                            addToResultList(entity, viewItemWidgetBase.getContentText());
                        }
                    } else if (!FieldUtil.isSexField(FieldUtil.getFieldValue(entity.FieldName)) && !viewItemWidgetBase.isValid()) {
                        b = false;
                    } else if (!FieldUtil.isSexField(FieldUtil.getFieldValue(entity.FieldName))) {
                        if (!(viewItemWidgetBase instanceof ViewItemListDialog)) {
                            if (FieldUtil.isInsureCName(FieldUtil.getFieldValue(entity.FieldName))) {
                                String name = viewItemWidgetBase.getContentText();
                                // This name rule applies only when an auto-renewal payer name was
                                // passed in, and it fails on any difference, including case or
                                // spacing.
                                if (!TextUtils.isEmpty(mAutoRenewalPayName) && !TextUtils.equals(name, mAutoRenewalPayName)) {
                                    b = false;
                                    viewItemWidgetBase.setError(getResources().getString(R.string.auto_renewal_name_error));
                                }

                            }

                            addToResultList(entity, viewItemWidgetBase.getContentText());
                        }
                    }
                }

                // Only when every check passed is the bean published and the flow continued.
                if (b) {
                    InsureUtil.insureApplicantBean = mAttrBean;
                    next();
                }
            }
        });

        // 暂存
        insure_plan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackAndSave();
            }
        });

        loaderManager.initLoader(2, null, this);
    }

    /**
     * Keeps only non-empty text from non-list widgets, without validation, then publishes the bean
     * and closes the screen, so the entries come back on the next visit.
     */
    private void onBackAndSave() {
        for (ViewItemWidgetBase viewItemWidgetBase : getInsureItemUIHelper().getWidgets()) {
            if (!(viewItemWidgetBase instanceof ViewItemListDialog)) {
                Model model = (Model) viewItemWidgetBase.getTag();
                // 没有填写的不用保存
                if (!TextUtils.isEmpty(viewItemWidgetBase.getContentText())) {
                    addToResultList(model, viewItemWidgetBase.getContentText());
                }
            }
        }

        InsureUtil.insureApplicantBean = mAttrBean;
        finish();
    }

    /**
     * In self mode the total is the product price times the editor number when the buy count can
     * be changed, otherwise the price alone; price 50 with count 3 gives 150 or 50. buyCount is
     * taken from the editor in both cases.
     */
    private void next() {
        if (isMyselfRelationship) {// 如果是为自己投保
            if (insure_agree_chbox.isSelected()) {
                // 加入购买份数
                double total = InsureUtil.mProDetail.getPrice();
                if (InsureUtil.mProDetail.isModefyBuyCount()) {
                    total *= mNumberEditerViewItem.getNumber();
                }
                mInsureForSelfAttrBean.buyCount = (int) mNumberEditerViewItem.getNumber();
                InsureUtil.insureForSelfBean = mInsureForSelfAttrBean;

                ACT_InsurePlan.commitSaveInsure(getActivity(), true, total, 21);
            } else {
                showShortToast("请先同意《投保声明》");
            }
        } else {
            ACT_InsuredApplicantListForGroup.start(getActivity(), isSelectGroup);
        }
    }

    @Override
    protected boolean isExitInsure() {
        return true;
    }

    /**
     * The displayed price is the product price times number, e.g. 20.5 × 2 = 41.0, formatted
     * through the save_insure_price string.
     */
    private void updatePrice(int number) {
        insure_price.setText(getResources().getString(R.string.save_insure_price, InsureUtil.mProDetail.getPrice() * number));
    }

    private void insureForSelf() {
        mNextOrCommitBtn.setText(R.string.commit_order);

        ViewStub stub = (ViewStub) findViewById(R.id.stub_insure_agree);
        stub.inflate();

        insure_agree_chbox = (TextView) findViewById(R.id.insure_agree_chbox);
        insure_agree = (TextView) findViewById(R.id.insure_agree);
        insure_price = (TextView) findViewById(R.id.insure_price);

        insure_agree_chbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state works as the checkbox state that next checks before
                // committing.
                insure_agree_chbox.setSelected(!insure_agree_chbox.isSelected());
            }
        });

        insure_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoInsureAgreement();
            }
        });

        updatePrice(1);
    }

    @Override
    public boolean isMyselfRelationship() {
        return isMyselfRelationship;
    }

    /**
     * onLoadFinished calls this with 0 to run the first query, token 256. Its result calls back
     * here with the value from column 0, and any non-zero value starts the token 2 query, which
     * matches on the name pattern, "20" and that value.
     */
    private void queryRelationShipForSelf(int relationShip) {
        if (relationShip == 0) {
            mQueryHandler.startQuery(256, null, "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                    ProviderContract.InsureModel.fieldNameSettingSelection, new
                    String[]{"ddlInsurantRelationship", "20"}, null);
        } else {
            mQueryHandler.startQuery(2, null, "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                    ProviderContract.InsureModel.nameOrSettingParentSelection, new String[]{"%本人%", "20",
                            String.valueOf(relationShip)}, null
            );
        }
    }

    @Override
    protected void initView(ArrayList<Model> posts) {
        // Clears earlier rows so a reload does not repeat them; in self mode the buy-count editor
        // goes after the model rows.
        insure_container_layout.removeAllViews();

        initModelView(insure_container_layout, posts);

        if (isMyselfRelationship) {
            addBuyNumberEditerViewItem(insure_container_layout);
        }
    }

    private InsureQueryHandler createInfowindowHandler(SQLiteDatabase database) {
        return new InsureQueryHandler(database) {
            // Set from column 3 of the token-256 row and copied into the Model built from the
            // later row, so the first query must complete before the second.
            String fieldName;

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // A null or empty cursor is ignored, which ends the chain of queries.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    if (token == 256) {
                        fieldName = cursor.getString(3);

                        int relationShip = cursor.getInt(0);
                        queryRelationShipForSelf(relationShip);
                    } else {
                        // Builds a Model from columns 0, 1, 2, 4, 5 and 6 plus the remembered
                        // field name, then adds it with a ModelLite that holds its id, name and
                        // value.
                        Model model = new Model();
                        model.FieldName = fieldName;
                        model.Id = cursor.getInt(0);
                        model.Name = cursor.getString(1);
                        model.BindEntity = cursor.getString(2);
                        model.ControlTypeId = cursor.getInt(4);
                        model.SettingTypeId = cursor.getInt(5);
                        model.Value = cursor.getString(6);
                        ModelLite modelLite = new ModelLite();
                        modelLite.Id = model.Id;
                        modelLite.Name = model.Name;
                        modelLite.Value = model.Value;
                        addToResultList(model, modelLite);
                    }
                }
            }
        };
    }

    @Override
    public void onNumChange(ViewItemNumberEditer editor, long number) {
        // The long count is cast to int before the price is recomputed.
        updatePrice((int) number);
    }

    @Override
    public boolean onCallback(ViewItemWidgetBase e, Model insureFormItem) {
        // Passes the call to the base class unchanged.
        boolean b = super.onCallback(e, insureFormItem);

        return b;
    }

    @Override
    public InsureItemForm.InsureType getInsureType() {
        return InsureItemForm.InsureType.APPLICANT;
    }

    /**
     * Only id 2, started in createViewed, yields a loader, and its selection depends on self mode;
     * any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> mLoader = null;

        switch (id) {
            case 2:
                if (isMyselfRelationship) {
                    mLoader = new InsureCursorLoader(getActivity(), "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                            ProviderContract.InsureModel.settingTypeOrRootSelection, new String[]{
                            "10", "20"}, null);
                } else {
                    mLoader = new InsureCursorLoader(getActivity(), "InsureModel", ACT_InsureBase.ModelQuery.PROJECTION,
                            ProviderContract.InsureModel.settingTypeParentSelection, new String[]{
                            "10", "0"}, null);
                }

                break;

            default:
                break;
        }

        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // For loader 2 the rows become the form. In self mode the relationship query starts only
        // after the form is built, and a later reload starts the chain again.
        if (loader.getId() == 2) {
            ArrayList<Model> formItems = toModelList(data, isMyselfRelationship, mAutoRenewalPayName);

            initView(formItems);

            if (isMyselfRelationship) {
                queryRelationShipForSelf(0);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
