/*
 * Builds one section of an insurance form inside a LinearLayout from a list of Model rows, and
 * keeps its identity number, identity type, sex and birth rows consistent. addModels creates one
 * widget per model according to its control type. List rows load their options through a
 * LoaderManager into a cursor adapter, and preset values come from a map keyed by field name. The
 * selected identity type is shared in the fieldType field; when it is an ID card, sex and birth
 * are derived from the number and locked. Validation, text watchers and a Handler drive these
 * updates, age and sex limits are read from InsureUtil, and choices are reported to an
 * ItemClickListener.
 */
package com.dradera.common.insure;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.common.ResourceIds;
import com.dradera.common.loader.InsureCursorLoader;
import com.dradera.common.bean.BaseInfoBean;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.db.dao.ModelDao;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.BaseUtils;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.IDCardVerify;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.utils.Pinyin4jUtil;
import com.dradera.common.widget.validation.rule.BaseValidator;
import com.dradera.common.widget.validation.rule.EmailValidator;
import com.dradera.common.widget.validation.rule.FieldValidator;
import com.dradera.common.widget.viewitem.ViewItemDataPicker;
import com.dradera.common.widget.viewitem.ViewItemFormEditText;
import com.dradera.common.widget.viewitem.ViewItemIdentifyPeriod;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemTextView;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one section. The InsureType returned by the callback decides which sex and
 * age limits apply, and only APPLICANT and INSURANT sections get birth limits here.
 */
public class InsureItemForm {

    public enum InsureType {PLAN, APPLICANT, INSURANT, BENEFICIARY, OTHER, ADDITION}

    /**
     * Required. It is asked for the section type during every check and is handed taps on list and
     * text rows; the constructor rejects null.
     */
    private final InsureCallback callback;
    private Context context;
    private LoaderManager loaderManager;
    /**
     * Filled in model order by addModel. Only models whose control type produced a widget appear
     * here, so its indexes need not line up with models.
     */
    private List<ViewItemWidgetBase> widgets = new ArrayList<>();
    private List<Model> models = new ArrayList<>();
    private ViewItemFormEditText identifyNumberText;
    private ViewItemDataPicker birthPicker;
    private ViewItemListDialog sexDialog;
    public boolean editable;
    /**
     * When true, sex limits apply even outside INSURANT sections, and applicant birth dates are
     * also checked against the applicant age range, with errors saying self insurance is
     * impossible.
     */
    private boolean selfInsureForbidden = false;
    /**
     * Only used for INSURANT relationship rows. True limits options to names matching 父亲 or 母亲;
     * false drops names matching 本人.
     */
    private boolean parentRelation = false;
    /**
     * A value of -1 means no entry. Otherwise it indexes InsureUtil.insureHouseBean, and it is
     * checked against that list's size before use.
     */
    private int houseIndex = -1;
    /**
     * Only the value 1 is tested: it turns destination rows of control type 4 or 5 into tappable
     * text rows.
     */
    private int mode;
    /**
     * Holds the selected identity type id, set by onIdentifyTypeChanged from the identity type
     * list. It is not the field kind of any row, and it stays 0 until a type is loaded or chosen.
     */
    private int fieldType;
    private ItemClickListener itemClickListener;
    private boolean locked;
    private ViewItemFormEditText englishNameText;
    private ViewItemListDialog identifyTypeDialog;
    private ViewItemFormEditText renewalPayNameText;
    /**
     * Read when a date row is created, so setDateChangeListener must be called before addModels
     * for the listener to reach those pickers.
     */
    private ViewItemDataPicker.DateChangeListener dateChangeListener;

    public interface InsureCallback {
        InsureType getInsureType();

        boolean onCallback(ViewItemWidgetBase itemWidget, Model model);
    }

    public InsureItemForm(@NonNull LoaderManager loaderManager, @NonNull Context context, @NonNull InsureCallback callback) {
        if (callback == null) throw new IllegalArgumentException("InsureItemCallback cannot null!");
        this.context = context;
        this.callback = callback;
        this.loaderManager = loaderManager;
    }

    private BaseInfoBean readBaseInfo() {
        return parseBaseInfo(false);
    }

    /**
     * Returns null only when the number fails its validators. It returns an empty bean when there
     * is nothing to derive: the number is empty without checkAll, the type is not an ID card, or
     * IDCardVerify rejects it. Otherwise it returns the sex and birth parsed from the number.
     * checkAll forces validation even when the number is empty.
     */
    private BaseInfoBean parseBaseInfo(boolean checkAll) {
        BaseInfoBean baseInfo;
        // A form without an identity number row has nothing to read: sex and birth are checked
        // as entered.
        if (identifyNumberText == null) return new BaseInfoBean();
        String identifyNumber = identifyNumberText.getContentText();
        if (checkAll || !TextUtils.isEmpty(identifyNumber)) {
            // The FieldValidator must know the current identity type before isValid runs, so the
            // number is judged by the rules of the selected type. Only the first such validator is
            // updated.
            List<BaseValidator> validators = identifyNumberText.getValidators();
            if (validators != null) {
                for (BaseValidator validator : validators) {
                    if (validator instanceof FieldValidator) {
                        ((FieldValidator) validator).setVerifyParam(fieldType);
                        break;
                    }
                }
            }
            if (!identifyNumberText.isValid()) return null;
            // Both conditions are needed. A non ID-card type, or a number IDCardVerify rejects,
            // leaves sex and birth for the user to enter.
            if (FieldUtil.isIDCard(fieldType) && IDCardVerify.getInstance().verify(identifyNumber)) {
                baseInfo = BaseUtils.getBaseInfo(identifyNumber);
            } else {
                baseInfo = new BaseInfoBean();
            }
        } else {
            baseInfo = new BaseInfoBean();
        }
        return baseInfo;
    }

    /**
     * Acts only for an ID-card type with non-null info; otherwise it reports success without
     * touching any widget. Sex is set and locked first, then birth. The result is false if the sex
     * limit or the birth limit rejects the derived values.
     */
    private boolean fillFromBaseInfo(BaseInfoBean baseInfo) {
        boolean isSuccess = true;
        if (baseInfo != null && FieldUtil.isIDCard(fieldType)) {
            sexDialog.setEnabled(false);
            // An odd gender code means male: a code of 7 gives 男, a code of 4 gives 女.
            boolean isMale = baseInfo.getGender() % 2 != 0;
            sexDialog.setValueText(isMale ? "男" : "女");
            isSuccess &= checkSex(isMale);
            String birthError = null;
            if (birthPicker != null) {
                // The parts are not zero padded, so year 1990, month 5 and day 7 become 1990-5-7
                // before strToLong parses the string.
                String birth = String.format("%d-%d-%d", baseInfo.getYear(), baseInfo.getMonth(), baseInfo.getDay());
                long time = DateUtil.strToLong(birth);
                birthPicker.setValueText(birth);
                birthError = getBirthError(time);
                birthPicker.setError(birthError);
                birthPicker.setEnabled(false);
            }
            // With no birth picker, birthError stays null and only the sex check can fail.
            isSuccess &= birthError == null;
        }
        return isSuccess;
    }

    /**
     * Applies the limit from InsureUtil.getSexText to INSURANT sections, or to any section when
     * self insurance is forbidden. The limit counts as male when its text contains 男, and an empty
     * limit accepts either sex. For example, a limit of 男 with isMale false sets an error and
     * returns false. When the check passes, the first option whose name equals the dialog text is
     * reported to itemClickListener. The dialog is also disabled for ID-card types whatever the
     * outcome.
     */
    public boolean checkSex(boolean isMale) {
        boolean isValid = true;
        if (sexDialog != null) {
            boolean isIdentifyNumberType = FieldUtil.isIDCard(fieldType);
            sexDialog.setEnabled(!isIdentifyNumberType);
            if (callback.getInsureType() == InsureType.INSURANT || selfInsureForbidden) {
                String sexLimit = InsureUtil.getSexText();
                if (!TextUtils.isEmpty(sexLimit)) {
                    boolean isLimitMale = sexLimit.contains("男");
                    if (isLimitMale != isMale) {
                        String sexText = isLimitMale ? "男" : "女";
                        String error = selfInsureForbidden ? "被保人限制为" + sexText + "性, 无法为本人投保" : "被保人限制为" + sexText + "性";
                        sexDialog.setError(error);
                        isValid = false;
                    } else {
                        sexDialog.setError(null);
                    }
                }
            }
            if (isValid) {
                ModelCursorAdapter adapter = (ModelCursorAdapter) sexDialog.getAdapter();
                if (adapter != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Model model = adapter.getModel(i);
                        if (TextUtils.equals(sexDialog.getContentText(), model.Name) && itemClickListener != null) {
                            itemClickListener.onItemClick((Model) sexDialog.getTag(), model);
                            return isValid;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    public boolean validateItem(ViewItemWidgetBase itemWidget) {
        return validateItem(itemWidget, true);
    }

    /**
     * Only identity number and sex rows are checked here; every other widget returns true. Any
     * exception also yields true.
     */
    private boolean validateItem(ViewItemWidgetBase itemWidget, boolean isAll) {
        try {
            Model tag = (Model) itemWidget.getTag();
            boolean isValid = true;
            // The number row and the sex row both run this same check, because sex may be derived
            // from the number.
            if (FieldUtil.isIdentifyNumberField(FieldUtil.getFieldValue(tag.FieldName)) || FieldUtil.isSexField(FieldUtil.getFieldValue(tag.FieldName))) {
                BaseInfoBean baseInfo = parseBaseInfo(isAll);
                if (baseInfo == null) return false;
                // Empty info means nothing was derived from the number, so birth and sex are
                // checked as the user entered them. An empty birth date sets an error and returns
                // false at once, which skips the sex check.
                if (baseInfo.isEmpty()) {
                    if (birthPicker != null) {
                        if (!TextUtils.isEmpty(birthPicker.getContentText())) {
                            long time = DateUtil.strToLong(birthPicker.getContentText());
                            String error = getBirthError(time);
                            birthPicker.setError(error);
                            isValid &= error == null;
                        } else {
                            birthPicker.setError("请选择出生日期");
                            return false;
                        }
                    }
                    if (sexDialog != null) {
                        boolean isMale = sexDialog.getContentText().contains("男");
                        boolean sexCheck = checkSex(isMale);
                        // A sex list with a single option that passes the limit is locked, since
                        // there is nothing else to choose.
                        if (sexCheck && sexDialog.getAdapter() != null && sexDialog.getAdapter().getCount() == 1) {
                            sexDialog.setEnabled(false);
                        }
                        isValid &= sexCheck;
                    }
                } else {
                    isValid &= fillFromBaseInfo(baseInfo);
                }
                // After a full check that passes, the identity type dialog is re-synced to the
                // option whose numeric Value equals fieldType, and that choice is reported. The
                // inner catch skips options whose Value is not a number.
                if (isValid && isAll && identifyTypeDialog != null) {
                    ModelCursorAdapter adapter = (ModelCursorAdapter) identifyTypeDialog.getAdapter();
                    if (adapter != null) {
                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            try {
                                Model model = adapter.getModel(i);
                                int typeId = Integer.valueOf(model.Value);
                                if (typeId == fieldType) {
                                    identifyTypeDialog.setValueText(model.Name);
                                    itemClickListener.onItemClick((Model) identifyTypeDialog.getTag(), model);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            return isValid;
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Returns null when the time is acceptable or no limit applies. A time of -1 is reported as a
     * format error for any section. Applicants born after DateUtil.getAdultTime are rejected, but
     * a null mApplicantBirthLimit skips even that check. Insurants are checked against
     * mInsurantBirthLimit; other section types pass.
     */
    public String getBirthError(long time) {
        String birthError = null;
        if (time == -1) {
            birthError = "年龄格式不对";
        } else if (callback.getInsureType() == InsureType.APPLICANT) {
            if (InsureUtil.mApplicantBirthLimit == null) return birthError;
            if (time > DateUtil.getAdultTime()) {
                birthError = "投保人必须为成年人";
            } else if (selfInsureForbidden) {
                // Index 0 is the earliest and index 1 the latest allowed time. A time outside the
                // range still passes when it falls on the same calendar day as either bound,
                // because long2ymd strings are compared. For example, a bound at noon and a choice
                // late on the same day give equal dates and no error.
                if (time > InsureUtil.mApplicantBirthLimit[1] || time < InsureUtil.mApplicantBirthLimit[0]) {
                    String selectTime = DateUtil.long2ymd(time);
                    if (!selectTime.equals(DateUtil.long2ymd(InsureUtil.mApplicantBirthLimit[1])) && !selectTime.equals(DateUtil.long2ymd(InsureUtil.mApplicantBirthLimit[0]))) {
                        birthError = "被投保人年龄限制为" + InsureUtil.getAgeLimitText() + ", 无法为本人投保";
                    }
                }
            }
        } else if (callback.getInsureType() == InsureType.INSURANT && InsureUtil.mInsurantBirthLimit != null) {
            // Uses the same inclusive same-day comparison as the applicant branch, with the
            // insurant range.
            if (time > InsureUtil.mInsurantBirthLimit[1] || time < InsureUtil.mInsurantBirthLimit[0]) {
                String selectTime = DateUtil.long2ymd(time);
                if (!selectTime.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[1])) && !selectTime.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[0]))) {
                    birthError = "被投保人年龄限制为" + InsureUtil.getAgeLimitText();
                }
            }
        }
        return birthError;
    }

    /**
     * Must be set before addModels, since fillCheckedValue reads it while the rows are built.
     */
    public void setHouseIndex(int houseIndex) {
        this.houseIndex = houseIndex;
    }

    /**
     * Read while rows are laid out and options are queried, so set it before addModels; the sex
     * and birth checks read it again later.
     */
    public void setSelfInsureForbidden(boolean selfInsureForbidden) {
        this.selfInsureForbidden = selfInsureForbidden;
    }

    /**
     * Read when relationship options are queried, so set it before addModels.
     */
    public void setParentRelation(boolean parentRelation) {
        this.parentRelation = parentRelation;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }

    /**
     * Read in addModel, so it must be set before addModels.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<ViewItemWidgetBase> getWidgets() {
        return widgets;
    }

    /**
     * Set this before addModels. Loaded lists report their default choice here, and item clicks
     * call it directly.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ViewItemFormEditText getRenewalPayNameText() {
        return renewalPayNameText;
    }

    /**
     * Replaces the stored model list but not the earlier widgets: the widgets list and the layout
     * keep whatever a previous call added. isLast marks only the final model, even when that model
     * produces no widget. The map may be null, which means there are no presets.
     */
    public void addModels(@NonNull LinearLayout linearLayout, @NonNull List<Model> models, Map<String, CheckAttrReqBean> map) {
        if (linearLayout == null || models == null) throw new IllegalArgumentException();
        this.models.clear();
        this.models.addAll(models);
        int count = models.size();
        for (int i = 0; i < count; i++) {
            boolean isLast = i == count - 1;
            Model model = models.get(i);
            addModel(linearLayout, model, map, isLast);
        }
    }

    /**
     * Chooses a widget by ControlTypeId: 1, 2, 3 and 14 give list dialogs fed by a loader; 4 and 5
     * give text rows; 20 gives a date or identity period row. Any other type is skipped and gets
     * no widget. The local fieldType is the row's field kind taken from FieldName, not the form's
     * identity type.
     */
    private void addModel(LinearLayout linearLayout, Model model, Map<String, CheckAttrReqBean> controlRecMap, boolean isLast) {
        ViewItemWidgetBase widget;
        int controlType = model.ControlTypeId;
        int fieldType = FieldUtil.getFieldValue(model.FieldName);
        // The hint is computed from the original control type; some branches below recompute it.
        String hint2 = FieldUtil.getHintText(fieldType, controlType, model.IsRequired);
        CheckAttrReqBean checkAttr = controlRecMap != null ? controlRecMap.get(model.FieldName) : null;
        switch (controlType) {
            case 1:
            case 2:
            case 3:
            case 14: {
                final ViewItemListDialog itemDialog = new ViewItemListDialog(context);
                widget = itemDialog;
                // The callback sees the tap before the dialog shows, and its return value is
                // passed back to the dialog as the intercept decision.
                itemDialog.setOnClickListener(new ViewItemListDialog.ShowInterceptor() {
                    @Override
                    public boolean intercept(ViewItemListDialog itemDialog, Dialog dialog) {
                        return callback.onCallback(itemDialog, (Model) itemDialog.getTag());
                    }
                });
                if (FieldUtil.isIdentifyTypeField(fieldType)) {
                    identifyTypeDialog = itemDialog;
                } else if (FieldUtil.isSexField(fieldType)) {
                    sexDialog = itemDialog;
                }
                // The model Id doubles as the loader id, so list rows sharing this LoaderManager
                // need distinct Ids. Their options arrive later in onLoadFinished.
                loaderManager.initLoader(model.Id, null, new ModelLoaderCallbacks(itemDialog, model, fieldType, checkAttr));
                break;

            }
            case 4:
            case 5: {
                // Addition info rows, and destination rows in mode 1, become tappable text handled
                // by the callback. Their hint is computed as if the control type were 3.
                if (FieldUtil.isAdditionInfoField(model.FieldName) || (FieldUtil.isDestinationField(fieldType) && mode == 1)) {
                    hint2 = FieldUtil.getHintText(fieldType, 3, model.IsRequired);
                    widget = new ViewItemTextView(context);
                    widget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onCallback((ViewItemTextView) v, (Model) v.getTag());
                        }
                    });
                } else if (FieldUtil.isInsurantPropertyAddress(fieldType)) {
                    final ViewItemListDialog itemDialog = new ViewItemListDialog(context);
                    widget = itemDialog;
                    itemDialog.setOnClickListener(new ViewItemListDialog.ShowInterceptor() {
                        @Override
                        public boolean intercept(ViewItemListDialog itemDialog, Dialog dialog) {
                            return callback.onCallback(itemDialog, (Model) itemDialog.getTag());
                        }
                    });
                } else {
                    ViewItemFormEditText textItem = createTextItem(fieldType, controlType);
                    widget = textItem;
                    if (FieldUtil.isIdentifyNumberField(fieldType)) {
                        identifyNumberText = textItem;
                        // The watcher gets the row's field kind and control type; it reads the
                        // selected identity type from the form each time the text changes.
                        EditText identifyEdit = (EditText) identifyNumberText.getVarietyView();
                        IdentifyTextWatcher watcher = new IdentifyTextWatcher();
                        watcher.controlType = controlType;
                        watcher.fieldType = fieldType;
                        watcher.textItem = textItem;
                        identifyEdit.addTextChangedListener(watcher);
                    } else if (FieldUtil.isCNameField(model.FieldName)) {
                        EditText cNameEdit = (EditText) textItem.getVarietyView();
                        cNameEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s != null) {
                                    // Each change to the Chinese name posts what 2 with the full
                                    // text, which fills the English name row with its pinyin when
                                    // that row exists.
                                    messageHandler.obtainMessage(2, s.toString()).sendToTarget();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else if (FieldUtil.isENameField(model.FieldName)) {
                        // Kept so the pinyin from the Chinese name row can be written into it. The
                        // message is handled only when text changes, so the two rows may come in
                        // either order.
                        englishNameText = textItem;
                    } else if (FieldUtil.isRenewalPayName(model.FieldName)) {
                        renewalPayNameText = textItem;
                    }
                }
                break;
            }
            case 20: {
                if (FieldUtil.isIdentifyPeriod(fieldType)) {
                    widget = new ViewItemIdentifyPeriod(context);
                } else {
                    ViewItemDataPicker dataPicker = new ViewItemDataPicker(context);
                    widget = dataPicker;
                    // Every plain date row gets the same listener, read from the field at the
                    // moment the row is created.
                    dataPicker.setOnDateChangeListener(dateChangeListener);
                    if (FieldUtil.isBirthField(fieldType)) {
                        birthPicker = dataPicker;
                        // Birth rows also get the age range for the current section type.
                        setBirthLimit(fieldType, dataPicker);
                    }
                }
                break;
            }
            default:
                widget = null;
                break;
        }
        if (widget != null) {
            // The final row of an applicant section hides its divider, unless self insurance is
            // forbidden.
            if (isLast && !selfInsureForbidden && callback.getInsureType() == InsureType.APPLICANT) {
                widget.setDisplayLine(false);
            }
            widgets.add(widget);
            // The tag holds the Model, and validation, clicks and interceptors read it back from
            // there.
            widget.setTag(model);
            widget.setTitle(model.Name);
            widget.setHint2(hint2);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(widget, linearParams);
            // Preset values are applied after the widget is added to the layout and titled.
            fillCheckedValue(widget, checkAttr, controlType, fieldType);
        }
    }

    /**
     * Email rows get an email validator in place of the setup from initEditText. Every row also
     * gets a FieldValidator, which parseBaseInfo later updates with the identity type.
     */
    private ViewItemFormEditText createTextItem(int fieldType, int controlType) {
        ViewItemFormEditText textItem = new ViewItemFormEditText(context);
        if (FieldUtil.isEmailField(fieldType)) {
            textItem.addValidator(new EmailValidator("请输入正确的邮箱地址"));
        } else {
            FieldUtil.initEditText(fieldType, (EditText) textItem.getVarietyView());
        }
        textItem.addValidator(new FieldValidator(fieldType, controlType, -1));
        return textItem;
    }

    /**
     * Its own fieldType is the row's field kind, while InsureItemForm.this.fieldType is the
     * selected identity type; the code uses both and they must not be swapped.
     */
    private class IdentifyTextWatcher implements TextWatcher {
        int fieldType;
        int controlType;
        ViewItemFormEditText textItem;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (FieldUtil.isIdentifyNumberField(fieldType)) {
                String identify = s.toString();
                // A full check runs only for an ID-card type at 15 or 18 characters; any other
                // type or length clears the row's error. A passing number posts what 1, so sex and
                // birth are filled through the handler.
                if (FieldUtil.isIDCard(InsureItemForm.this.fieldType) && (identify.length() == 15 || identify.length() == 18)) {
                    CheckAttrReqBean tempCheckAttr = FieldUtil.VerifyText(fieldType, controlType, identify, InsureItemForm.this.fieldType);
                    if (tempCheckAttr.isCheckOK) {
                        textItem.setError(null);
                        messageHandler.obtainMessage(1, identify).sendToTarget();
                    } else {
                        // A failed 15-character text gets no error, so a number passing through 15
                        // characters on its way to 18 is not flagged. At 18 characters the message
                        // from VerifyText is shown.
                        if (identify.length() == 18) {
                            textItem.setError(tempCheckAttr.mCheckMsg);
                        }

                    }
                } else {
                    textItem.setError(null);
                }
            }
        }
    }

    /**
     * Shows the preset from checkAttr.mCheckRec.result, cast by control type. For list types 1 to
     * 3, only job and province fields are filled. For 4, 5, 14 and 20, a region bean shows its
     * text and any other value is cast to String. A cast that fails throws, and the catch leaves
     * the widget unchanged.
     */
    private void fillCheckedValue(ViewItemWidgetBase widget, CheckAttrReqBean checkAttr, int controlType, int fieldType) {
        try {
            if (FieldUtil.isAdditionInfo(fieldType)) {
                // Addition info rows show 已填写 only when houseIndex points at a saved entry.
                if (houseIndex != -1 && houseIndex < InsureUtil.insureHouseBean.size() && InsureUtil.insureHouseBean.get(houseIndex).isSave) {
                    widget.setValueText("已填写");
                }
            } else {
                if (checkAttr != null && checkAttr.mCheckRec.result != null) {
                    Object value = checkAttr.mCheckRec.result;
                    switch (controlType) {
                        case 1:
                        case 2:
                        case 3: {
                            if (FieldUtil.isJobField(fieldType)) {
                                JobBaseBean jobLite = (JobBaseBean) value;
                                widget.setValueText(jobLite.Name);
                            } else if (FieldUtil.isProvinceField(fieldType)) {
                                RegionBaseBean.CommitRegionBaseBean province = (RegionBaseBean.CommitRegionBaseBean) value;
                                widget.setValueText(province.text);
                            }
                            break;
                        }
                        case 4:
                        case 5:
                        case 14:
                        case 20:
                            if (value instanceof RegionBaseBean.CommitRegionBaseBean) {
                                RegionBaseBean.CommitRegionBaseBean regionBaseBean = (RegionBaseBean.CommitRegionBaseBean) value;
                                widget.setValueText(regionBaseBean.text);
                            } else {
                                widget.setValueText((String) value);
                            }
                            // A preset birth date is checked at once, so an out-of-range value
                            // shows its error as soon as the form loads.
                            if (FieldUtil.isBirthField(fieldType) && birthPicker != null) {
                                long time = DateUtil.strToLong(birthPicker.getContentText());
                                String birthError = getBirthError(time);
                                birthPicker.setError(birthError);
                            }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One instance per list row. It builds the row's query, installs a fresh adapter on each load
     * and picks the initial value. The adapter field stays null until the first load finishes.
     */
    private class ModelLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final ViewItemListDialog dialog;
        private final Model model;
        private final int fieldType;
        private ModelCursorAdapter adapter;
        private CheckAttrReqBean checkAttr;

        ModelLoaderCallbacks(ViewItemListDialog itemDialog, Model model, int fieldType, CheckAttrReqBean checkAttr) {
            this.dialog = itemDialog;
            this.model = model;
            this.fieldType = fieldType;
            this.checkAttr = checkAttr;
            itemDialog.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
                @Override
                public void onItemClick(ViewItemListDialog vildDialog, AdapterView<?> parent, View view, int position, long id) {

                    // Rebuilds the chosen option from the cursor, reading Id, Name and Value from
                    // indexes 1 to 3 in ModelColumns order.
                    Cursor cursor = adapter.getCursor();
                    cursor.moveToPosition(position);
                    Model selectModel = new Model();
                    selectModel.Id = cursor.getInt(1);
                    selectModel.Name = cursor.getString(2);
                    selectModel.Value = cursor.getString(3);
                    dialog.setValueText(selectModel.Name);
                    if (identifyNumberText != null) {
                        identifyNumberText.setError(null);
                    }
                    // Changing the identity type updates the form's fieldType and may re-validate
                    // the number. An insurant section stops here on failure, so the listener never
                    // hears of a rejected choice.
                    if (FieldUtil.isIdentifyTypeField(ModelLoaderCallbacks.this.fieldType)) {
                        boolean hasIdentify = identifyNumberText != null && !TextUtils.isEmpty(identifyNumberText.getContentText());
                        boolean isValid = onIdentifyTypeChanged(Integer.valueOf(selectModel.Value), hasIdentify);
                        if (!isValid && callback.getInsureType() == InsureType.INSURANT) {
                            return;
                        }
                    } else if (FieldUtil.isSexField(ModelLoaderCallbacks.this.fieldType) && adapter != null) {
                        // After a sex choice, the dialog stays enabled only when there is more
                        // than one option.
                        vildDialog.setEnabled(adapter.getCount() > 1);
                    }
                    itemClickListener.onItemClick(ModelLoaderCallbacks.this.model, selectModel);
                }
            });
        }

        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            ProviderContract.asSyncAdapter(ProviderContract.InsureModel.contentUri);
            // For a sex row under a sex limit, only options whose name contains the limit's sex
            // text are queried, for example %男%.
            if (FieldUtil.isSexField(fieldType) && (callback.getInsureType() == InsureType.INSURANT || selfInsureForbidden)) {
                String sexLimit = InsureUtil.getSexText();
                if (!TextUtils.isEmpty(sexLimit)) {
                    String sexText = sexLimit.contains("男") ? "男" : "女";
                    return new InsureCursorLoader(context, "InsureModel", ModelColumns.columns, ProviderContract.InsureModel.parentNameLikeSelection
                            , new String[]{model.Id + "", "%" + sexText + "%"}, null);
                }
            } else if (callback.getInsureType() == InsureType.INSURANT && FieldUtil.isRelationshipField(fieldType)) {
                // Insurant relationship rows query options matching 父亲 or 母亲 when parentRelation
                // is set, and otherwise every option except those matching 本人.
                if (parentRelation) {
                    return new InsureCursorLoader(context, "InsureModel", ModelColumns.columns, ProviderContract.InsureModel.parentNameOrNameLikeSelection
                            , new String[]{model.Id + "", "%父亲%", "%母亲%"}, null);
                } else {
                    return new InsureCursorLoader(context, "InsureModel", ModelColumns.columns, ProviderContract.InsureModel.parentNameNotLikeSelection
                            , new String[]{model.Id + "", "%本人%"}, null);
                }
            }
            // Default query: every option whose parent id is this model's Id.
            return new InsureCursorLoader(context, "InsureModel", ModelColumns.columns, ProviderContract.InsureModel.parentIdSelection
                    , new String[]{model.Id + ""}, null);
        }

        /**
         * With a null or empty cursor, nothing changes beyond the adapter. With rows, the dialog
         * is enabled only when there is more than one option. A preset from checkAttr is applied
         * if it yields text; otherwise the first row becomes the value and is reported to
         * itemClickListener.
         */
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter = new ModelCursorAdapter(context, cursor, false);
            dialog.setAdapter(adapter);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    dialog.setEnabled(count > 1);
                    cursor.moveToFirst();
                    boolean isValid = true;
                    String valueText = null;
                    if (checkAttr != null && checkAttr.mCheckRec.result != null) {
                        Object value = checkAttr.mCheckRec.result;
                        // Province and bank province presets are cast to RegionBaseBean; every
                        // other preset is handled by its runtime type.
                        if (FieldUtil.isProvinceField(fieldType) || FieldUtil.isBankProvince(fieldType)) {
                            RegionBaseBean province = (RegionBaseBean) value;
                            valueText = province.text;
                        } else if (value instanceof ModelLite) {
                            ModelLite modelLite = (ModelLite) value;
                            valueText = modelLite.Name;
                            dialog.setValueText(valueText);
                            if (FieldUtil.isIdentifyTypeField(fieldType)) {
                                int typeId = Integer.valueOf(modelLite.Value);
                                onIdentifyTypeChanged(typeId, false);
                            }
                        } else if (value instanceof Boolean) {
                            // A Boolean preset on a sex row means male when true. If the limit
                            // rejects it, valueText is still set, so the first-row default below
                            // is skipped and the dialog keeps the rejected text with its error.
                            if (FieldUtil.isSexField(fieldType)) {
                                valueText = (Boolean) value ? "男" : "女";
                                sexDialog.setValueText(valueText);
                                boolean idCard = FieldUtil.isIDCard(InsureItemForm.this.fieldType);
                                isValid = checkSex((Boolean) value);
                                if (!isValid) {
                                    // A single-option sex list that rejected the preset stays
                                    // enabled only when self insurance is forbidden and the type
                                    // is not an ID card.
                                    if (count == 1) {
                                        sexDialog.setEnabled(selfInsureForbidden ? !idCard : false);
                                    }
                                } else {
                                    // A preset that passes is locked for ID cards; otherwise the
                                    // list is enabled only when there are several options.
                                    sexDialog.setEnabled(idCard ? false : count > 1);
                                }
                            } else if (FieldUtil.isMedical(fieldType) || FieldUtil.isAutoCapturePrem(fieldType) || FieldUtil.isAutoRenewal(fieldType)) {
                                // Medical, auto capture and auto renewal flags show 是 for true and
                                // 否 for false.
                                valueText = (Boolean) value ? "是" : "否";
                            }
                        } else if (value instanceof String) {
                            valueText = (String) value;
                        }
                        if (isValid) {
                            dialog.setValueText(valueText);
                        }
                    }
                    // Also reached when the preset has a type not handled above or yields empty
                    // text; the first cursor row then becomes the default.
                    if (TextUtils.isEmpty(valueText)) {
                        Model selectModel = new Model();
                        selectModel.Name = cursor.getString(2);
                        selectModel.Value = cursor.getString(3);
                        selectModel.SettingTypeId = cursor.getInt(4);
                        dialog.setValueText(selectModel.Name);

                        // A default identity type sets the form's fieldType without validating, so
                        // sex and birth are locked or unlocked to match before any number is
                        // typed.
                        if (FieldUtil.isIdentifyTypeField(fieldType)) {
                            int typeId = Integer.valueOf(cursor.getString(3));
                            onIdentifyTypeChanged(typeId, false);
                        } else if (FieldUtil.isSexField(fieldType)) {
                            boolean idCard = FieldUtil.isIDCard(InsureItemForm.this.fieldType);
                            if (dialog != null) {
                                dialog.setEnabled(!idCard);
                            }
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(model, selectModel);
                        }
                    }

                }
            }
        }

        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    /**
     * Stores the new identity type id in the form's fieldType; the parameter shadows that field.
     * Birth and sex rows are locked for ID-card types. With isValidate and an ID card, the full
     * number check runs and fills sex and birth. Otherwise only the sex limit is re-checked and
     * the number's error is cleared. Returns whether the resulting state passes.
     */
    private synchronized boolean onIdentifyTypeChanged(int fieldType, boolean isValidate) {
        boolean isValid = true;
        this.fieldType = fieldType;
        boolean isIdentifyNumberType = FieldUtil.isIDCard(fieldType);
        if (birthPicker != null) {
            birthPicker.setEnabled(!isIdentifyNumberType);
        }
        if (sexDialog != null) {
            sexDialog.setEnabled(!isIdentifyNumberType);
        }
        if (isValidate && isIdentifyNumberType) {
            isValid = validateItem(identifyNumberText, true);
        } else {
            if (sexDialog != null) {
                sexDialog.setEnabled(!isIdentifyNumberType);
                isValid = checkSex(sexDialog.getContentText().contains("男"));
                if (!isValid) {
                    // A single sex option that failed: non-insurant sections lock it unless self
                    // insurance is forbidden and the type is not an ID card. Insurant sections
                    // lock it and, for types other than ID card, replace the text with that one
                    // option, which makes the check pass.
                    if (sexDialog.getAdapter() != null && sexDialog.getAdapter().getCount() == 1) {
                        if (callback.getInsureType() != InsureType.INSURANT) {
                            sexDialog.setEnabled(selfInsureForbidden ? !isIdentifyNumberType : false);
                        } else {
                            sexDialog.setEnabled(false);
                            if (!isIdentifyNumberType) {
                                ModelCursorAdapter cursorAdapter = (ModelCursorAdapter) sexDialog.getAdapter();
                                if (cursorAdapter != null) {
                                    Model sexModel = cursorAdapter.getModel(0);
                                    String contentText = sexModel.Name.contains("男") ? "男" : "女";
                                    sexDialog.setValueText(contentText);
                                    isValid = true;
                                }
                            }
                        }
                    }
                } else {
                    if (sexDialog.getAdapter() != null && sexDialog.getAdapter().getCount() == 1) {
                        sexDialog.setEnabled(false);
                    }
                    sexDialog.setError(null);
                }
            }
            if (identifyNumberText != null) {
                identifyNumberText.setError(null);
            }
        }
        return isValid;
    }

    /**
     * Receives the row's own Model and the chosen option Model, whose Name and Value come from the
     * option table.
     */
    public interface ItemClickListener {
        void onItemClick(Model model, Model seletedModel);
    }

    /**
     * Code reads these columns by index: 0 Id, 1 MId, 2 Name, 3 Value, 4 SettingTypeId.
     */
    private interface ModelColumns {
        String[] columns = {ModelDao.Properties.Id.columnName, ModelDao.Properties.MId.columnName,
                ModelDao.Properties.Name.columnName, ModelDao.Properties.Value.columnName,
                ModelDao.Properties.SettingTypeId.columnName};

    }

    /**
     * Shows option names from column 2. getModel and getItem move the shared cursor, so callers
     * must not assume its position stays put.
     */
    private static class ModelCursorAdapter extends CursorAdapter {
        private final Cursor cursor;

        public ModelCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
            super(context, cursor, autoRequery);
            this.cursor = cursor;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(ResourceIds.LayoutIds.item_dialog_listview, null);
            ItemViewHolder holder = new ItemViewHolder();
            holder.textView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_dialog_list);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            holder.textView.setText(cursor.getString(2));
        }

        @Override
        public Object getItem(int position) {
            return getModel(position);
        }

        /**
         * Builds a new Model on each call, taking Id from column 1, which is MId in ModelColumns,
         * along with Name and Value.
         */
        public Model getModel(int position) {
            cursor.moveToPosition(position);
            Model model = new Model();
            model.Id = cursor.getInt(1);
            model.Name = cursor.getString(2);
            model.Value = cursor.getString(3);
            return model;
        }

        private static class ItemViewHolder {
            TextView textView;
        }
    }


    // what 0: re-read the ID number, 1: fill sex and birth from ID info, 2: fill the English name with pinyin
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 0 validates the number without forcing it and, when info is derived, posts that
            // info again as what 1.
            if (msg.what == 0) {
                if (identifyNumberText == null || TextUtils.isEmpty(identifyNumberText.getContentText())) {
                    return false;
                }
                BaseInfoBean baseInfo = readBaseInfo();
                if (baseInfo != null && !baseInfo.isEmpty()) {
                    messageHandler.obtainMessage(1, baseInfo).sendToTarget();
                }
            } else if (msg.what == 1) {
                // what 1 accepts either parsed info or the raw number string, and does nothing
                // unless the selected identity type is an ID card.
                if (FieldUtil.isIDCard(fieldType) && msg.obj != null) {
                    BaseInfoBean baseInfo = null;
                    if (msg.obj instanceof BaseInfoBean) {
                        baseInfo = (BaseInfoBean) msg.obj;
                    } else if (msg.obj instanceof String) {
                        baseInfo = BaseUtils.getBaseInfo((String) msg.obj);
                    }
                    if (baseInfo == null) {
                        return false;
                    }
                    fillFromBaseInfo(baseInfo);
                }
            } else if (msg.what == 2) {
                if (englishNameText != null) {
                    englishNameText.setValueText(Pinyin4jUtil.getStringPinYin((String) msg.obj));
                }
            }
            // Every handled or unknown what returns true; only the early exits return false.
            return true;
        }
    });

    /**
     * Applicant birth rows use mApplicantBirthLimit and insurant birth rows use
     * mInsurantBirthLimit; other section types get no range.
     */
    private void setBirthLimit(int fieldType, ViewItemDataPicker itemDataPicker) {
        if (FieldUtil.isBirthField(fieldType)) {
            if (callback.getInsureType() == InsureType.APPLICANT) {
                setDateLimit(itemDataPicker, InsureUtil.mApplicantBirthLimit);
            } else if (callback.getInsureType() == InsureType.INSURANT) {
                setDateLimit(itemDataPicker, InsureUtil.mInsurantBirthLimit);
            }
        }
    }

    public void setDateChangeListener(ViewItemDataPicker.DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * A null limit or a null picker leaves the picker unlimited. A reversed range, earliest after
     * latest, shows a toast and disables the picker, so no date can be picked. An exception from
     * setLimitDate, or an array shorter than two, is printed and reported by toast.
     */
    public void setDateLimit(ViewItemDataPicker itemDataPicker, long[] limit) {
        if (limit != null && itemDataPicker != null) {
            try {
                if (limit[0] > limit[1]) {
                    Toast.makeText(context, ResourceIds.StringIds.date_picker_is_error, Toast.LENGTH_SHORT).show();
                    itemDataPicker.setEnabled(false);
                } else {
                    itemDataPicker.setLimitDate(limit[0], limit[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, ResourceIds.StringIds.date_picker_is_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
