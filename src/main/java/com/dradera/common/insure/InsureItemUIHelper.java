/*
 * Builds the rows of an insurance entry form (applicant, insured and so on) from a list of Model
 * descriptors, and cross-checks identity type, identity number, sex and birth date against limits
 * held in InsureUtil. create() passes each model to parseModelItem, which picks a widget by
 * ControlTypeId, keeps references to the key rows in fields, and for list rows starts a
 * ModelLoader that queries the options and restores saved values when loading finishes. cardType
 * is the shared state: identifyTypeChanged sets it, and every check reads it. Text edits post
 * messages to mHandler, which fills sex and birth date from a parsed ID number, or an English name
 * from a Chinese one.
 */
package com.dradera.common.insure;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.common.R;
import com.dradera.common.bean.BaseInfoBean;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelLite;
import com.dradera.common.provider.DraderaApContract;
import com.dradera.common.utils.BaseUtils;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.IDCardVerify;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.utils.Pinyin4jUtil;
import com.dradera.common.widget.textvalidator.validator.EmailValidator;
import com.dradera.common.widget.textvalidator.validator.InsureItemValidator;
import com.dradera.common.widget.textvalidator.validator.Validator;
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
 * Description:根据模型生成投保人，被保人等信息项，并进行校验
 *
 * @see InsureType
 */
public class InsureItemUIHelper {

  /**
   * Message codes for mHandler. A type message re-validates the current number, a number message
   * derives sex and birth from it, and a pinyin message copies a pinyin form of the Chinese name
   * into the English name row.
   */
  private static final int WHAT_IDENTIFY_TYPE = 0;
  private static final int WHAT_IDENTIFY_NUMBER = 1;
  private static final int WHAT_PINYIN = 2;

  /**
   * Required; its getInsureType() decides which sex and birth limits apply and how the last row is
   * drawn.
   */
  private final InsureItemHelperCallback mCallback;
  /**
   * Numeric Value of the selected identity type model, assigned only in identifyTypeChanged; it
   * stays 0 until a type list loads or is picked.
   */
  private int cardType;
  private String isSexOnly;
  private boolean isSupportGroup;
  public boolean mIsAdultInsurant;
  private int haveDestinationCountry;
  /**
   * Every row created by create(), in model order; getListItemViews hands out this live list, not
   * a copy.
   */
  private List<ViewItemWidgetBase> mListItemViews = new ArrayList<>();
  private List<Model> mModels = new ArrayList<>();
  /**
   * References to specific rows, set while parsing models; each stays null when the model list has
   * no such field, so every use checks for null.
   */
  private ViewItemListDialog mIdentifyTypeItemView;
  private ViewItemFormEditText mIdentifyNumberItemView;
  private ViewItemDataPicker mBirthItemView;
  private ViewItemListDialog mSexItemView;
  private ViewItemFormEditText mENameItemView;
  private ViewItemFormEditText mRenewalPayNameItemView;
  /**
   * When true, sex and age limits for the insured are also applied to this form, and the error
   * texts say the user cannot insure themself.
   */
  private boolean isMyselfRelationship = false;
  private boolean isMinor = false;
  private int mInsuresPosition = -1; // 保存一个被投保人索引
  private LoaderManager mLoaderManager;
  private InsureListItemOnClickListener mItemOnClickLisenter;
  private Context mContext;
  /**
   * Edits post messages here instead of acting inline, so the derived fields are updated after the
   * current text change is done; returning false marks a message that had nothing to act on.
   */
  private Handler mHandler =
      new Handler(
          new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
              // Skipped while the number is empty; otherwise the number is re-validated for the
              // current type, and only a successfully parsed ID number goes on to refresh sex and
              // birth.
              if (msg.what == WHAT_IDENTIFY_TYPE) {
                if (mIdentifyNumberItemView == null
                    || TextUtils.isEmpty(mIdentifyNumberItemView.getContentText())) {
                  return false;
                }
                BaseInfoBean baseInfo = checkIdentifyType();
                if (baseInfo != null && !baseInfo.isEmpty()) {
                  // 如果是根据身份证操作，则用于刷新性别，出生日期
                  mHandler.obtainMessage(WHAT_IDENTIFY_NUMBER, baseInfo).sendToTarget();
                }
              } else if (msg.what == WHAT_IDENTIFY_NUMBER) {
                // obj is either a BaseInfoBean from the branch above or the raw number string from
                // EditTextWatcher, which is parsed here.
                if (FieldUtil.isIDCard(cardType) && msg.obj != null) {
                  BaseInfoBean baseInfo = null;
                  if (msg.obj instanceof BaseInfoBean) {
                    baseInfo = (BaseInfoBean) msg.obj;
                  } else if (msg.obj instanceof String) {
                    baseInfo = BaseUtils.getBaseInfo((String) msg.obj);
                  }
                  if (baseInfo == null) {
                    return false;
                  }
                  checkIdCordNumber(baseInfo);
                }
              } else if (msg.what == WHAT_PINYIN && mENameItemView != null) {
                // obj holds the full current text of the Chinese name row.
                mENameItemView.setContentText(Pinyin4jUtil.getStringPinYin((String) msg.obj));
              }
              return true;
            }
          });

  public InsureItemUIHelper(
      @NonNull LoaderManager loaderManager,
      @NonNull Context context,
      @NonNull InsureItemHelperCallback callback) {
    // The @NonNull annotation is not enforced at runtime, so a null callback is rejected here
    // explicitly.
    if (callback == null) {
      throw new IllegalArgumentException("InsureItemCallback cannot null!");
    }
    mContext = context;
    mCallback = callback;
    mLoaderManager = loaderManager;
  }

  /**
   * 检查证件类型是否符合格式
   *
   * @return 是否符合格式，符合则返回基本信息
   */
  private BaseInfoBean checkIdentifyType() {
    return checkIdentifyType(false);
  }

  /**
   * Result has three meanings: null if the number fails its validators, an empty bean if it is
   * valid but not a verified ID card (or is empty and showError is false), and a filled bean
   * parsed from a verified ID card. Before validation, the first InsureItemValidator is given the
   * current cardType so that its format rules follow the selected type.
   */
  private BaseInfoBean checkIdentifyType(boolean showError) {
    BaseInfoBean baseInfo = null;
    String cardNum = mIdentifyNumberItemView.getContentText();
    // An empty number with showError false skips validation entirely, so a field the user has not
    // touched does not show an error.
    if (showError || !TextUtils.isEmpty(cardNum)) {
      List<Validator> validators = mIdentifyNumberItemView.getValidators();
      if (validators != null) {
        InsureItemValidator validator;
        for (Validator v : validators) {
          if (v instanceof InsureItemValidator) {
            validator = (InsureItemValidator) v;
            validator.setCardType(cardType);
            break;
          }
        }
      }

      if (mIdentifyNumberItemView.isValid()) {
        if (FieldUtil.isIDCard(cardType)
            && IDCardVerify.getInstance().verify(cardNum)) { // 是身份证，则自动解析
          baseInfo = BaseUtils.getBaseInfo(cardNum);
        } else {
          baseInfo = new BaseInfoBean();
        }
      }
    } else {
      baseInfo = new BaseInfoBean();
    }
    return baseInfo;
  }

  /**
   * 根据身份证设置性别，出生日期
   *
   * @param baseInfo 身份证计算获取基本信息
   */
  private boolean checkIdCordNumber(BaseInfoBean baseInfo) {
    // Applies data parsed from an ID number: sex and birth rows are filled and locked because the
    // number determines them, and the result is true only when both the sex check and the birth
    // check pass.
    boolean isOK = true;
    if (baseInfo != null && FieldUtil.isIDCard(cardType)) {
      boolean isMan;
      mSexItemView.setEnabled(false);
      // An odd gender code means male; for example gender 7 gives 7 % 2 = 1, so the row shows "男",
      // while 4 gives "女".
      isMan = baseInfo.getGender() % 2 != 0;
      mSexItemView.setContentText(isMan ? "男" : "女");
      isOK = checkSex(isMan);
      if (mBirthItemView != null) {
        // Built without zero padding, e.g. year 1990, month 3, day 5 gives "1990-3-5", which
        // DateUtil.strToLong then parses.
        String birthStr =
            String.format("%d-%d-%d", baseInfo.getYear(), baseInfo.getMonth(), baseInfo.getDay());
        long time = DateUtil.strToLong(birthStr);
        mBirthItemView.setContentText(birthStr);
        String birthError = checkBirth(time);
        mBirthItemView.setError(birthError);
        mBirthItemView.setEnabled(false);
        return isOK & birthError == null;
      }
    }
    return isOK;
  }

  /**
   * 性别检查
   *
   * @param isMan 是否为男性
   */
  public boolean checkSex(boolean isMan) {
    // The limit applies only on insured forms or with the self relationship; it is male when
    // InsureUtil.getSexText() contains "男", otherwise female. Returns true when there is no sex
    // row or no limit text.
    boolean isOK = true;
    if (mSexItemView != null) {
      boolean isIDCard = FieldUtil.isIDCard(cardType);
      // The sex row is editable only for non-ID types, since an ID number fixes the sex.
      mSexItemView.setEnabled(!isIDCard);
      if (mCallback.getInsureType() == InsureType.INSURANT || isMyselfRelationship) {
        String sex = InsureUtil.getSexText();
        if (!TextUtils.isEmpty(sex)) {
          boolean isLimitMan = sex.contains("男");
          if (!(isLimitMan == isMan)) {
            String limitSex = isLimitMan ? "男" : "女";
            mSexItemView.setError(
                isMyselfRelationship
                    ? "被保人限制为" + limitSex + "性, 无法为本人投保"
                    : "被保人限制为" + limitSex + "性");
            isOK = false;
          } else {
            mSexItemView.setError(null);
          }
        }
      }

      // When the check passes, the option whose Name equals the displayed text is reported to the
      // listener with the sex row's model as parent; the loop stops at the first match and nothing
      // is reported if none matches.
      if (isOK && null != mSexItemView.getAdapter()) {
        ModelAdapter adapter = (ModelAdapter) mSexItemView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
          Model model = adapter.getItem(i);
          String sexText = mSexItemView.getContentText();
          if (TextUtils.equals(sexText, model.Name)) {
            if (mItemOnClickLisenter != null) {
              mItemOnClickLisenter.onItemClick((Model) mSexItemView.getTag(), model);
            }
            return isOK;
          }
        }
      }
      return isOK;
    }
    return isOK;
  }

  /**
   * 检查证件类型，是否符合验证
   *
   * @param itemView 证件号码
   * @return 是否符合格式
   */
  public boolean checkIdentifyNumber(ViewItemWidgetBase itemView) {
    return checkIdentifyNumber(itemView, true);
  }

  /**
   * Acts only when the row's model is an identity number or sex field; for any other field, and
   * for any exception raised along the way, it returns true. A null bean means the number is
   * malformed; an empty bean means birth and sex must be checked as entered by hand; a parsed bean
   * drives both.
   */
  private boolean checkIdentifyNumber(ViewItemWidgetBase itemView, boolean showError) {
    try {
      Model model = (Model) itemView.getTag();
      if (FieldUtil.isIdentifyNumberField(FieldUtil.getFieldValue(model.FieldName))
          || FieldUtil.isSexField(FieldUtil.getFieldValue(model.FieldName))) {
        boolean isOK = true;
        BaseInfoBean baseInfo = checkIdentifyType(showError);
        if (baseInfo == null) {
          return false;
        }
        if (baseInfo.isEmpty()) { // 非身份证
          if (mBirthItemView != null) {
            String contentText = mBirthItemView.getContentText();
            if (TextUtils.isEmpty(contentText)) {
              mBirthItemView.setError("请选择出生日期");
              return false;
            }
            long time = DateUtil.strToLong(mBirthItemView.getContentText());
            String errorBirth = checkBirth(time);
            mBirthItemView.setError(errorBirth);
            isOK &= errorBirth == null;
          }
          if (mSexItemView != null) {
            String strSex = mSexItemView.getContentText();
            // By hand, any sex text containing "男" counts as male; a valid choice from a
            // single-option list is then locked.
            boolean sexOK = checkSex(strSex.contains("男"));
            if (sexOK) {
              if (mSexItemView.getAdapter() != null && mSexItemView.getAdapter().getCount() == 1) {
                mSexItemView.setEnabled(false);
              }
            }
            isOK &= sexOK;
          }
        } else {
          isOK = checkIdCordNumber(baseInfo);
        }
        // After a full successful check with errors shown, the identity type row is reset to the
        // option whose Value equals cardType and the listener is told; rows whose Value is not
        // numeric are skipped by the catch.
        if (isOK && showError) {
          if (mIdentifyTypeItemView != null) {
            ModelAdapter adapter = (ModelAdapter) mIdentifyTypeItemView.getAdapter();
            if (adapter != null) {
              int count = adapter.getCount();
              for (int i = 0; i < count; i++) {
                try {
                  Model m = adapter.getItem(i);
                  if (Integer.valueOf(m.Value) == cardType) {
                    mIdentifyTypeItemView.setContentText(m.Name);
                    mItemOnClickLisenter.onItemClick((Model) mIdentifyTypeItemView.getTag(), m);
                  }
                } catch (Exception ex) {
                }
              }
            }
          }
        }
        return isOK;
      }
    } catch (Exception ignored) {
    }
    return true;
  }

  /**
   * 获取证件类型
   *
   * @return 当前选中的证件类型，没有则返回null
   */
  public Model getIdentifyTypeSelectedItem() {
    // Matches on Value parsed as an integer against cardType, not on the displayed text, and
    // returns the first such option.
    if (mIdentifyTypeItemView != null) {
      ModelAdapter adapter = (ModelAdapter) mIdentifyTypeItemView.getAdapter();
      if (adapter != null) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
          try {
            Model m = adapter.getItem(i);
            if (Integer.valueOf(m.Value) == cardType) {
              return m;
            }
          } catch (Exception ex) {
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns an error text or null. -1 from DateUtil.strToLong means the date could not be read. A
   * larger time is a later birth, so a younger person. Limit arrays hold the earliest birth at [0]
   * and the latest at [1]. A time outside them still passes when it falls on the same calendar day
   * as either bound, so a birth later in the day of bound [1] is accepted.
   */
  public String checkBirth(long time) {
    String error = null;
    if (time == -1) {
      error = "年龄格式不对";
    } else if (mCallback.getInsureType() == InsureType.APPLICANT) {
      if (InsureUtil.mApplicantBirthLimit != null) {
        // Applicants born after DateUtil.getAdultTime() are rejected; this check, like the range
        // check, runs only when mApplicantBirthLimit is set.
        if (time > DateUtil.getAdultTime()) {
          error = "投保人必须为成年人";
        } else if (isMyselfRelationship) {
          if (time > InsureUtil.mApplicantBirthLimit[1] || time < InsureUtil.mApplicantBirthLimit[0]) {
            String tStr = DateUtil.long2ymd(time);
            if (!tStr.equals(DateUtil.long2ymd(InsureUtil.mApplicantBirthLimit[1]))
                && !tStr.equals(DateUtil.long2ymd(InsureUtil.mApplicantBirthLimit[0]))) {
              error = "被投保人年龄限制为" + InsureUtil.getAgeLimitText() + ", 无法为本人投保";
            }
          }
        }
      }
    } else if (mCallback.getInsureType() == InsureType.INSURANT) {
      if (InsureUtil.mInsurantBirthLimit != null) {
        if (time > InsureUtil.mInsurantBirthLimit[1] || time < InsureUtil.mInsurantBirthLimit[0]) {
          String tStr = DateUtil.long2ymd(time);
          if (!tStr.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[1]))
              && !tStr.equals(DateUtil.long2ymd(InsureUtil.mInsurantBirthLimit[0]))) {
            error = "被投保人年龄限制为" + InsureUtil.getAgeLimitText();
          }
        }
      }
    }
    return error;
  }

  public void setInsuresPosition(int insuresPosition) {
    // Index into InsureUtil.insureHouseBean read by setDefaultData during create(); -1 turns that
    // lookup off, so it must be set before create().
    mInsuresPosition = insuresPosition;
  }

  public boolean isMyselfRelationship() {
    return isMyselfRelationship;
  }

  public void setIsMyselfRelationship(boolean isMyselfRelationship) {
    this.isMyselfRelationship = isMyselfRelationship;
  }

  public boolean isMinor() {
    return isMinor;
  }

  public void setIsMinor(boolean isMinor) {
    this.isMinor = isMinor;
  }

  public void setIsSupportGroup(boolean isSupportGroup) {
    this.isSupportGroup = isSupportGroup;
  }

  public boolean isAdultInsurant() {
    return mIsAdultInsurant;
  }

  public void setIsAdultInsurant(boolean isAdultInsurant) {
    mIsAdultInsurant = isAdultInsurant;
  }

  public void setHaveDestinationCountry(int haveDestinationCountry) {
    // Read only in parseModelItem: a value of 1 makes the destination field a clickable row, so it
    // must be set before create().
    this.haveDestinationCountry = haveDestinationCountry;
  }

  public List<ViewItemWidgetBase> getListItemViews() {
    return mListItemViews;
  }

  public void setListItemItemOnClickLisenter(InsureListItemOnClickListener itemOnClickListener) {
    this.mItemOnClickLisenter = itemOnClickListener;
  }

  public ViewItemFormEditText getRenewalPayNameItemView() {
    return mRenewalPayNameItemView;
  }

  /**
   * 生成内容控件
   *
   * @param wrapContent 父级控件
   * @param models 模型
   */
  public void create(
      @NonNull LinearLayout wrapContent,
      @NonNull List<Model> models,
      Map<String, CheckAttrReqBean> defaultValueList) {
    // Rows are appended to wrapContent in model order; only the last model gets isLast, which can
    // hide its divider line.
    if (null == wrapContent || null == models) {
      throw new IllegalArgumentException();
    }
    mModels.clear();
    mModels.addAll(models);
    int modelSize = models.size();
    for (int i = 0; i < modelSize; i++) {
      parseModelItem(wrapContent, models.get(i), defaultValueList, i == modelSize - 1);
    }
  }

  /**
   * 根据类型生成不同的UI
   *
   * @param wrapContent 父级控件
   * @param model 模型
   * @param resultList 默认数据
   * @param isLast 是否为最后一项
   */
  private void parseModelItem(
      LinearLayout wrapContent,
      Model model,
      Map<String, CheckAttrReqBean> resultList,
      boolean isLast) {
    // Control type picks the widget: 1, 2, 3 and 14 are option lists filled by a loader; 4 and 5
    // are text or clickable rows; 20 is a date picker or an identity period row. Any other id
    // creates no row.
    int controlTypeId = model.ControlTypeId;
    int fieldIndex = FieldUtil.getFieldValue(model.FieldName);
    String hintText = FieldUtil.getHintText(fieldIndex, controlTypeId, model.IsRequired);
    CheckAttrReqBean defaultCheckAttrReqBean = null;
    ViewItemWidgetBase viewItem = null;
    if (null != resultList) {
      defaultCheckAttrReqBean = resultList.get(model.FieldName);
    }
    switch (controlTypeId) {
      case 1:
      case 2:
      case 3:
      case 14: // 列表，需要另外查询
        ViewItemListDialog item = new ViewItemListDialog(mContext);
        viewItem = item;
        item.setOnClickListener(new ViewItemListDialog.OnClickListener() {
          @Override
          public boolean onClick(ViewItemListDialog v, Dialog dialog) {
            return mCallback.onCallback(v, (Model) v.getTag());
          }
        });
        if (FieldUtil.isIdentifyTypeField(fieldIndex)) { // 证件类型
          mIdentifyTypeItemView = item;
        } else if (FieldUtil.isSexField(fieldIndex)) { // 性别
          mSexItemView = item;
        }
        // model.Id doubles as the loader id, so each list field needs a distinct Id within this
        // LoaderManager; the options arrive later in ModelLoader.onLoadFinished.
        mLoaderManager.initLoader(
            model.Id,
            null,
            new ModelLoader(
                item, model, fieldIndex, defaultCheckAttrReqBean));
        break;
      case 4:
      case 5:
        if (FieldUtil.isAdditionInfoField(model.FieldName)) {
          // Shown as a clickable row that the callback handles, with its hint computed as for
          // control type 3.
          hintText = FieldUtil.getHintText(fieldIndex, 3, model.IsRequired);
          viewItem = new ViewItemTextView(mContext); // addition info
          viewItem.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mCallback.onCallback((ViewItemTextView) v, (Model) v.getTag());
                }
              });

        } else if (FieldUtil.isDestinationField(fieldIndex) && (haveDestinationCountry == 1)) {
          // Without haveDestinationCountry == 1, a destination field falls through to the later
          // branches, normally becoming a plain edit row.
          hintText = FieldUtil.getHintText(fieldIndex, 3, model.IsRequired);
          viewItem = new ViewItemTextView(mContext); // destination
          viewItem.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mCallback.onCallback((ViewItemTextView) v, (Model) v.getTag());
                }
              });

        } else if (FieldUtil.isInsurantPropertyAddress(fieldIndex)) {
          ViewItemListDialog propertyItem = new ViewItemListDialog(mContext);
          viewItem = propertyItem;
          propertyItem.setOnClickListener(new ViewItemListDialog.OnClickListener() {
            @Override
            public boolean onClick(ViewItemListDialog v, Dialog dialog) {
              return mCallback.onCallback(v, (Model) v.getTag());
            }
          });

        } else {
          // Plain edit row. The identity number row gets a watcher that parses ID numbers, each
          // edit to the Chinese name posts a pinyin update, and the English name and renewal payer
          // name rows are kept for later use.
          ViewItemFormEditText editItem = getEditTextItem(fieldIndex, controlTypeId);
          if (FieldUtil.isIdentifyNumberField(fieldIndex)) {
            mIdentifyNumberItemView = editItem;
            EditTextWatcher editTextWatcher = new EditTextWatcher();
            editTextWatcher.mControlTypeId = controlTypeId;
            editTextWatcher.mFieldIndex = fieldIndex;
            editTextWatcher.editTeimView = editItem;
            mIdentifyNumberItemView.getVarietyView().addTextChangedListener(editTextWatcher);
          } else if (FieldUtil.isCNameField(model.FieldName)) {
            editItem
                .getVarietyView()
                .addTextChangedListener(
                    new TextWatcher() {
                      @Override
                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                      @Override
                      public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null)
                          mHandler.obtainMessage(WHAT_PINYIN, s.toString()).sendToTarget();
                      }

                      @Override
                      public void afterTextChanged(Editable s) {}
                    });

          } else if (FieldUtil.isENameField(model.FieldName)) {
            mENameItemView = editItem;

          } else if (FieldUtil.isRenewalPayName(model.FieldName)) {
            mRenewalPayNameItemView = editItem;

          }
          viewItem = editItem;
        }
        break;
      case 20:
        if(FieldUtil.isIdentifyPeriod(fieldIndex)){
          viewItem = new ViewItemIdentifyPeriod(mContext);
        }else {
          ViewItemDataPicker viewItemDataPicker = new ViewItemDataPicker(mContext);
          // The listener is captured now, so setOnDateChangeListener must be called before
          // create() for it to reach these pickers.
          viewItemDataPicker.setOnDateChangeListener(mOnOKClickListener);
          if (FieldUtil.isBirthField(fieldIndex)) {
            mBirthItemView = viewItemDataPicker;
            // Birth pickers are bounded by the applicant or the insured birth limits, according to
            // the callback's InsureType.
            updateDatePicker(fieldIndex, viewItemDataPicker);
          }
          viewItem = viewItemDataPicker;
        }
        break;
    }
    if (viewItem != null) {
      // The last row of an applicant form without the self relationship is drawn without a divider
      // line.
      if (isLast) {
        if (!isMyselfRelationship) {
          if (mCallback.getInsureType() == InsureType.APPLICANT) {
            // 投保人
            viewItem.setDisplayLine(false);
          }
        }
      }
      mListItemViews.add(viewItem);
      viewItem.setTag(model);
      viewItem.setTitleText(model.Name);
      viewItem.setContentTextHint(hintText);
      // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
      wrapContent.addView(viewItem, new LinearLayout.LayoutParams(-1, -2));
      // Defaults are applied after the row is tagged and attached, since checks such as checkBirth
      // use the remembered rows.
      setDefaultData(viewItem, defaultCheckAttrReqBean, controlTypeId, fieldIndex);
    }
  }

  @NonNull
  private ViewItemFormEditText getEditTextItem(final int fieldIndex, int controlTypeId) {
    // Email fields get an EmailValidator in place of FieldUtil's input setup; every edit row also
    // gets an InsureItemValidator, whose card type -1 is replaced by checkIdentifyType before
    // validation.
    ViewItemFormEditText editItem = new ViewItemFormEditText(mContext);
    if (FieldUtil.isEmailField(fieldIndex)) {
      editItem.addValidator(new EmailValidator("请输入正确的邮箱地址"));
    } else {
      FieldUtil.initEditText(fieldIndex, editItem.getVarietyView());
    }
    editItem.addValidator(
        new InsureItemValidator(fieldIndex, controlTypeId, -1));
    return editItem;
  }

  private void setDefaultData(
      ViewItemWidgetBase viewInterface,
      CheckAttrReqBean defaultCheckAttrReqBean,
      int controlTypeId,
      int fieldIndex) {
    // Fills a row from a previously saved value. A cast that does not match the field throws and
    // is swallowed by the catch, which leaves the row empty.
    try {
      if (FieldUtil.isAdditionInfo(fieldIndex)) { // 其它信息（房产）
        // A house addition row shows "已填写" only when the bean at mInsuresPosition exists and is
        // marked saved.
        if (mInsuresPosition != -1 && mInsuresPosition < InsureUtil.insureHouseBean.size()) {
          if (InsureUtil.insureHouseBean.get(mInsuresPosition).isSave) {
            viewInterface.setContentText("已填写");
          }
        }
      } else {
        if (null != defaultCheckAttrReqBean) {
          if (null != defaultCheckAttrReqBean.mCheckRec.result) {
            Object result = defaultCheckAttrReqBean.mCheckRec.result;
            // For list types 1 to 3 only job and province are restored here;
            // ModelLoader.onLoadFinished restores the other list values once their options load.
            switch (controlTypeId) {
              case 1:
              case 2:
              case 3:
                if (FieldUtil.isJobField(fieldIndex)) { // 职业
                  JobBaseBean jobBaseBean = (JobBaseBean) result;
                  viewInterface.setContentText(jobBaseBean.Name);

                } else if (FieldUtil.isProvinceField(fieldIndex)) { // 省
                  RegionBaseBean.CommitRegionBaseBean regionBaseBean = (RegionBaseBean.CommitRegionBaseBean) result;
                  viewInterface.setContentText(regionBaseBean.text);

                }
                break;
              case 4:
              case 5:
              case 14:
              case 20:
                if (result instanceof RegionBaseBean.CommitRegionBaseBean) {
                  viewInterface.setContentText(((RegionBaseBean.CommitRegionBaseBean) result).text);
                } else {
                  viewInterface.setContentText((String) result);
                }
                // A restored birth date is validated at once, so an out-of-range default shows its
                // error without user action.
                if (FieldUtil.isBirthField(fieldIndex)) {
                  if (mBirthItemView != null) {
                    long time = DateUtil.strToLong(mBirthItemView.getContentText());
                    String birthError = checkBirth(time);
                    mBirthItemView.setError(birthError);
                  }
                }
                break;
            }
          }
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Only birth fields get limits; other InsureTypes leave the picker unbounded.
   */
  private void updateDatePicker(int fieldIndex, ViewItemDataPicker dataPickerViteItem) {
    if (FieldUtil.isBirthField(fieldIndex)) {
      if (mCallback.getInsureType() == InsureType.APPLICANT) {
        setDatePickerLimit(dataPickerViteItem, InsureUtil.mApplicantBirthLimit);
      } else if (mCallback.getInsureType() == InsureType.INSURANT) {
        setDatePickerLimit(dataPickerViteItem, InsureUtil.mInsurantBirthLimit);
      }
    }
  }

  private ViewItemDataPicker.OnDateChangeListener mOnOKClickListener;

  public void setOnDateChangeListener(
      ViewItemDataPicker.OnDateChangeListener onDateChangeListener) {
    mOnOKClickListener = onDateChangeListener;
  }

  /**
   * limit[0] is the earliest and limit[1] the latest allowed time; a reversed range disables the
   * picker and shows a toast, and any exception (such as a shorter array) shows the same toast.
   */
  public void setDatePickerLimit(ViewItemDataPicker dataPickerViteItem, long[] limit) {
    if (limit == null || dataPickerViteItem == null) {
      return;
    }
    try {
      if (limit[0] > limit[1]) {
        Toast.makeText(mContext, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
        dataPickerViteItem.setEnabled(false);
      } else {
        dataPickerViteItem.setLimitDate(limit[0], limit[1]);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      Toast.makeText(mContext, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
    }
  }

  public String getMultilevelTitle(String title) {
    // Splits a title at each dash onto separate lines, e.g. "A-B" becomes "A\nB"; empty or null
    // titles are returned as given.
    return !TextUtils.isEmpty(title) ? title.replaceAll("-", "\n") : title;
  }

  /**
   * Watches the identity number row: once an ID-card-type number reaches 15 or 18 characters it is
   * checked, and a valid one is posted to mHandler as the raw string.
   */
  private class EditTextWatcher implements TextWatcher {

    ViewItemFormEditText editTeimView;
    int mFieldIndex;
    int mControlTypeId;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
      if (FieldUtil.isIdentifyNumberField(mFieldIndex)) { // 证件号
        String cardNum = s.toString();
        if (FieldUtil.isIDCard(cardType)
            && (cardNum.length() == 15 || cardNum.length() == 18)) { // 身份证自动检测
          CheckAttrReqBean identifyCheck =
              FieldUtil.VerifyText(mFieldIndex, mControlTypeId, cardNum, cardType);
          if (identifyCheck.isCheckOK) {
            editTeimView.setError(null);
            mHandler.obtainMessage(WHAT_IDENTIFY_NUMBER, cardNum).sendToTarget();
          } else {
            // An invalid number shows its error only at 18 characters, so a 15-character prefix of
            // an 18-character number is not flagged while the user is still typing.
            if (cardNum.length() == 18) {
              editTeimView.setError(identifyCheck.mCheckMsg);
            }
          }
        } else {
          // Non-ID types are validated elsewhere, so any error left here is cleared.
          editTeimView.setError(null);
        }
      }
    }
  }

  public enum InsureType {
    PLAN, APPLICANT, INSURANT, BENEFICIARY, OTHER, ADDITION
  }

  /**
   * One per list field: builds the options query, fills the row's adapter, restores saved values,
   * and handles picks. mAdaptet is replaced on each load.
   */
  private class ModelLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private final ViewItemListDialog itemView;
    private final Model model;
    private final int fieldIndex;
    private CheckAttrReqBean mDefaultData = null;
    private ModelAdapter mAdaptet;

    ModelLoader(
        ViewItemListDialog dialogItem,
        Model model,
        int fieldIndex,
        CheckAttrReqBean defaultCheckAttrReqBean) {
      itemView = dialogItem;
      this.model = model;
      this.fieldIndex = fieldIndex;
      mDefaultData = defaultCheckAttrReqBean;
      itemView.setOnItemClickListener(
          new ViewItemListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(
                ViewItemListDialog viewItem, AdapterView<?> adapterView, View view, int position, long id) {
              // The picked cursor row is turned into a Model using the ModelQuery column indices.
              Cursor cursor = mAdaptet.getCursor();
              cursor.moveToPosition(position);
              Model m = new Model();
              m.Id = cursor.getInt(ModelQuery.ID);
              m.Name = cursor.getString(ModelQuery.NAME);
              m.Value = cursor.getString(ModelQuery.VALUE);
              itemView.setContentText(m.Name);
              if (mIdentifyNumberItemView != null) {
                mIdentifyNumberItemView.setError(null);
              }
              // An identity type pick re-validates the number only when one has been typed; on
              // insured forms a failing change stops the listener call, while other forms always
              // report the pick.
              if (FieldUtil.isIdentifyTypeField(ModelLoader.this.fieldIndex)) {
                boolean showError =
                    !(mIdentifyNumberItemView == null
                        || TextUtils.isEmpty(mIdentifyNumberItemView.getContentText()));
                if (!identifyTypeChanged(Integer.valueOf(m.Value), showError)
                    && mCallback.getInsureType() == InsureType.INSURANT) {
                  return;
                }
              } else if (FieldUtil.isSexField(ModelLoader.this.fieldIndex) && mAdaptet != null) {
                // A sex list with a single option stays locked after a pick.
                viewItem.setEnabled(mAdaptet.getCount() > 1);
              }
              mItemOnClickLisenter.onItemClick(ModelLoader.this.model, m);
            }
          });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      Uri uri = DraderaApContract.addCallerIsSyncAdapterParameter(DraderaApContract.InsureModelList.CONTENT_URI);
      // The base query lists child options of model.Id. A sex list is narrowed to names containing
      // the limit sex, and falls back to the full list when there is no limit text. For insured
      // relationship lists, minors may only pick father or mother, and others may not pick self
      // (本人).
      if (FieldUtil.isSexField(fieldIndex)
          && (mCallback.getInsureType() == InsureType.INSURANT
              || isMyselfRelationship)) { // 由于性别有限制，如果是被保人或者跟被保人是本人关系，则限制性别
        String sex = InsureUtil.getSexText();
        if (!TextUtils.isEmpty(sex)) {
          sex = sex.contains("男") ? "男" : "女";
          return new CursorLoader(
              mContext,
              uri,
              ModelQuery.PROJECTION,
              "parent_id = ? and name like ?",
              new String[] {"" + model.Id, "%" + sex + "%"},
              null);
        }
      } else if (mCallback.getInsureType() == InsureType.INSURANT
          && FieldUtil.isRelationshipField(fieldIndex)) {
        return isMinor
            ? new CursorLoader(
                mContext,
                uri,
                ModelQuery.PROJECTION,
                "parent_id = ? and ( name like ? or name like ? )",
                new String[] {"" + model.Id, "%父亲%", "%母亲%"},
                null)
            : new CursorLoader(
                mContext,
                uri,
                ModelQuery.PROJECTION,
                "parent_id = ? and name not like ?",
                new String[] {"" + model.Id, "%本人%"},
                null);
      }
      return new CursorLoader(
          mContext,
          uri,
          ModelQuery.PROJECTION,
          "parent_id = ?",
          new String[] {"" + model.Id},
          null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      mAdaptet = new ModelAdapter(mContext, data, false);
      itemView.setAdapter(mAdaptet);
      if (data != null) {
        int size = data.getCount();
        if (size > 0) {
          // A list with a single option is disabled because there is nothing to choose; empty
          // results leave the row untouched.
          itemView.setEnabled(size > 1);
          data.moveToFirst();
          String strContent = null;
          boolean isEnable = true;
          if (null != mDefaultData
              && null != mDefaultData.mCheckRec.result) { // 检测有没有之前的数据
            Object checkObj = mDefaultData.mCheckRec.result;
            if (FieldUtil.isProvinceField(fieldIndex) // 省
                || FieldUtil.isBankProvince(fieldIndex)) { // 银行省份
              // Province values are stored as RegionBaseBean, and the cast fails if the saved
              // value has another type.
              RegionBaseBean checkValue = (RegionBaseBean) checkObj;
              strContent = checkValue.text; // 获取之前的数据
            } else if (checkObj instanceof ModelLite) {
              ModelLite modelLite = (ModelLite) checkObj;
              strContent = modelLite.Name;
              itemView.setContentText(strContent);
              if (FieldUtil.isIdentifyTypeField(fieldIndex)) { // 证件类型检测
                Integer value = Integer.valueOf(modelLite.Value);
                identifyTypeChanged(value, false);
              }
            } else if (checkObj instanceof Boolean) {
              // A saved Boolean means male for sex fields and yes/no for the medical, auto premium
              // capture and auto renewal fields.
              if (FieldUtil.isSexField(fieldIndex)) { // 性别设置
                boolean isMan = (boolean) checkObj;
                strContent = isMan ? "男" : "女";
                mSexItemView.setContentText(strContent);
                boolean isIDCard = FieldUtil.isIDCard(cardType);
                if (!checkSex(isMan)) { // 检测性别是否正常
                  isEnable = false;
                  if (size == 1) {
                    // With a single option and a failing sex, the row is editable only with the
                    // self relationship and a non-ID type.
                    mSexItemView.setEnabled(isMyselfRelationship ? !isIDCard : false);
                  }
                } else {
                  mSexItemView.setEnabled(isIDCard ? false : size > 1);
                }
              } else if (FieldUtil.isMedical(fieldIndex)
                  || FieldUtil.isAutoCapturePrem(fieldIndex)
                  || FieldUtil.isAutoRenewal(fieldIndex)) { // 三个是否选择
                boolean isMedical = (boolean) checkObj;
                strContent = isMedical ? "是" : "否";
              }
            } else if (checkObj instanceof String) {
              strContent = (String) checkObj;
            }
            // isEnable is false only when a restored sex fails its limit; the sex row already
            // shows that text, and strContent is still set, so the first-row default below is
            // skipped.
            if (isEnable) {
              itemView.setContentText(strContent);
            }
          }
          // With no saved value, the first option becomes the selection and is reported to the
          // listener, and a type list also sets cardType through identifyTypeChanged.
          if (TextUtils.isEmpty(strContent)) { // 通过默认规则设置
            Model m = new Model();
            m.Name = data.getString(ModelQuery.NAME);
            m.Value = data.getString(ModelQuery.VALUE);
            m.SettingTypeId = data.getInt(ModelQuery.SETTING_TYPE_ID);
            itemView.setContentText(m.Name);
            if (FieldUtil.isIdentifyTypeField(fieldIndex)) { // 证件类型检测
              Integer value = Integer.valueOf(data.getString(ModelQuery.VALUE));
              identifyTypeChanged(value, false);
            } else if (FieldUtil.isSexField(fieldIndex)) { // 性别设置
              boolean isIDCard = FieldUtil.isIDCard(cardType);
              if (itemView != null) {
                itemView.setEnabled(isIDCard ? false : true);
              }
            }
            if (mItemOnClickLisenter != null) {
              mItemOnClickLisenter.onItemClick(model, m);
            }
          }
        }
      }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
  }

  private synchronized boolean identifyTypeChanged(int value) {
    return identifyTypeChanged(value, true);
  }

  private synchronized boolean identifyTypeChanged(int value, boolean showError) {
    // Assigning cardType first matters: every check below reads it, and birth entry is locked for
    // ID types because the number supplies the date.
    cardType = value;
    boolean isOk = true;
    boolean isIDCard = FieldUtil.isIDCard(cardType);
    if (mBirthItemView != null) {
      mBirthItemView.setEnabled(isIDCard ? false : true);
    }
    // For an ID type with errors shown, the whole number check runs; otherwise sex is re-checked
    // against its limit and any number error is cleared.
    if (isIDCard && showError) { // 证件类型是否为身份证
      isOk = checkIdentifyNumber(mIdentifyNumberItemView);
    } else {
      if (mSexItemView != null) {
        mSexItemView.setEnabled(isIDCard ? false : true);
        isOk = checkSex(mSexItemView.getContentText().contains("男"));
        if (!isOk) {
          if (mSexItemView.getAdapter() != null && mSexItemView.getAdapter().getCount() == 1) {
            if (mCallback.getInsureType() != InsureType.INSURANT) {
              // Outside insured forms, a single failing option stays editable only with the self
              // relationship and a non-ID type.
              mSexItemView.setEnabled(isMyselfRelationship ? isIDCard ? false : true : false);
            } else {
              mSexItemView.setEnabled(false);
              // On insured forms with a non-ID type, the text is forced to the single option, so
              // the check is treated as passed.
              if (!isIDCard) {
                ModelAdapter adapter = (ModelAdapter) mSexItemView.getAdapter();
                if (adapter != null) {
                  boolean isMan = adapter.getItem(0).Name.contains("男");
                  mSexItemView.setContentText(isMan ? "男" : "女");
                  isOk = true;
                }
              }
            }
          }
        } else {
          if (mSexItemView.getAdapter() != null && mSexItemView.getAdapter().getCount() == 1) {
            mSexItemView.setEnabled(false);
          }
          mSexItemView.setError(null);
        }
      }
      if (mIdentifyNumberItemView != null) {
        mIdentifyNumberItemView.setError(null);
      }
    }
    return isOk;
  }

  private interface ModelQuery {
    /**
     * The indices refer to positions in PROJECTION, so ID = 1 reads m_id, not _id.
     */
    String[] PROJECTION = {"_id", "m_id", "name", "value", "setting_type_id"};

    int ID = 1;
    int NAME = 2;
    int VALUE = 3;
    int SETTING_TYPE_ID = 4;
  }

  private static class ModelAdapter extends CursorAdapter {

    /**
     * getItem moves this shared cursor, so a cursor position read elsewhere can change after a
     * getItem call.
     */
    private final Cursor mCursor;

    public ModelAdapter(Context context, Cursor c, boolean autoRequery) {
      super(context, c, autoRequery);
      mCursor = c;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_listview, null);
      ViewHolder viewHolder = new ViewHolder();
      viewHolder.content = (TextView) view.findViewById(R.id.tv_dialog_list);
      view.setTag(viewHolder);
      return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
      ViewHolder viewHolder = (ViewHolder) view.getTag();
      viewHolder.content.setText(cursor.getString(ModelQuery.NAME));
    }

    @Override
    public Model getItem(int position) {
      mCursor.moveToPosition(position);
      Model m = new Model();
      m.Id = mCursor.getInt(ModelQuery.ID);
      m.Name = mCursor.getString(ModelQuery.NAME);
      m.Value = mCursor.getString(ModelQuery.VALUE);
      return m;
    }

    private static class ViewHolder {
      TextView content;
    }
  }

  /**
   * onCallback handles clicks on list and clickable rows, and its result is returned to
   * ViewItemListDialog; getInsureType selects which limits apply.
   */
  public interface InsureItemHelperCallback {
    boolean onCallback(ViewItemWidgetBase viewItem, Model model);
    InsureType getInsureType();
  }

  /**
   * Receives the field's own model as parent and the chosen option as model, for picks made by the
   * user and selections made in code.
   */
  public interface InsureListItemOnClickListener {
    void onItemClick(
        Model parent,
        Model model);
  }
}
