/*
 * Screen for adding a new member to a group list, or editing or deleting an existing one.
 * `start()` passes the parent `ActGroup` and, when editing, the existing `GroupMemberInfo`.
 * `createViewed` keeps both and asks the server for the picker options; when they arrive,
 * `updateConfig` and `setDefaultData` fill the form. Picker listeners write the chosen codes into
 * `mSaveInfo` straight away, while text fields are copied into it only when the confirm button
 * passes validation. An identity-card number is checked and parsed, and its gender and birth date
 * reach the sex and birthday items through `mHandler`. Confirm then adds, updates (with an
 * optional forced overwrite) or just closes, and the delete menu item removes the member.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ListGroupFacade;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupItemConfigs;
import com.dradera.ap.bean.GroupItemConfigs.Entry;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.bean.BaseInfoBean;
import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.utils.BaseUtils;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.common.utils.Pinyin4jUtil;
import com.dradera.common.widget.validation.rule.BaseValidator;
import com.dradera.common.widget.validation.rule.FieldValidator;
import com.dradera.common.widget.viewitem.ViewItemDataPicker;
import com.dradera.common.widget.viewitem.ViewItemFormEditText;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;
import com.dradera.request.ApiError;

import java.util.ArrayList;
import java.util.List;

public class ACT_GroupItemInfo extends ACT_Base implements View.OnClickListener {

    /**
     * Message codes for `mHandler`. A `WHAT_IDENTIFY_NUMBER` message carries the `BaseInfoBean`
     * parsed from an identity number, and `WHAT_IDENTIFY_TYPE` is accepted without doing anything.
     */
    private static final int WHAT_IDENTIFY_TYPE = 0;
    private static final int WHAT_IDENTIFY_NUMBER = 1;

    /**
     * Add mode: with no target, the screen starts empty and shows no delete action.
     */
    public static void start(BaseActivity context, ActGroup parent, int requestCode) {
        start(context, parent, null, requestCode);
    }

    /**
     * Nothing is started when parent is null, because saving needs the group id. The "data" and
     * "info" extras are read back in `createViewed`, and a non-null target puts the screen into
     * edit mode.
     */
    public static void start(BaseActivity context, ActGroup parent, GroupMemberInfo target,
                             int requestCode) {
        if (parent != null) {
            Intent intent = new Intent(context, ACT_GroupItemInfo.class);
            intent.putExtra("data", parent);
            if (target != null) intent.putExtra("info", target);
            context.startActivityForResultSafety(intent, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // `isModifyOk` is set only by a successful update, and in that case back reports
        // `RESULT_OK` to the caller instead of the default result.
        if (isModifyOk) {
            setResult(RESULT_OK);
            finish();
        } else super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_item_info;
    }

    /**
     * Parallel resource arrays: the card name at index i maps to the card type at index i in
     * `updateIdCardTypeValidator`.
     */
    private String[] cardNames;
    private int[] cardTypes;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        setHeaderTitle("成员信息");
        cardNames = getResources().getStringArray(R.array.card_names);
        cardTypes = getResources().getIntArray(R.array.card_ids);
        // Requests are tagged with this activity. Without the "data" extra nothing below runs, so
        // the form is never filled or wired.
        mApi.setTag(this);
        mActGroup = getIntent().getParcelableExtra("data");
        if (mActGroup != null) {
            mGroupMemberInfo = (GroupMemberInfo) getIntent().getSerializableExtra("info");
            mSaveInfo.clone(mGroupMemberInfo);
            // Only starts the request. Its callback fills the pickers that `initView` sets up on
            // the next line, and `setDefaultData` runs only from that callback.
            getConfigData();
            initView();
            initLisenter();
        }
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Menu item id 1 is the delete action. It is added only in edit mode and matched by the
        // same id in `onOptionsItemSelected`.
        boolean ret = true;
        if (mGroupMemberInfo != null) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, 0, R.string.delete), MenuItemCompat
                    .SHOW_AS_ACTION_ALWAYS);
        } else ret = super.onCreateSupportOptionsMenu(menu);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (1 == item.getItemId()) {
            ret = true;
            // Deletion is offered only after the config request has succeeded. Before that the tap
            // is consumed but ignored.
            if (isInitConfigOk) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.showWarningWithButtons(null, "您确定要删除该成员?",
                        getString(R.string.cancel), getString(R.string.confirm), new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }, new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                delete();
                            }
                        });
            }
        } else ret = super.onOptionsItemSelected(item);
        return ret;
    }

    /**
     * On success, marks the account's group items as changed and returns the deleted member in the
     * "data" extra with `RESULT_OK`. The progress message is closed in `onFinished` whatever the
     * outcome.
     */
    private void delete() {
        toShowProgressMsg("正在删除...", true);
        mApi.deleteListGroupDetail(mGroupMemberInfo.getId(), new
                LoadingCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        showShortToast("删除成功");
                        ApApplication.getAccountConfig().addGroupItem(true);
                        Intent it = new Intent();
                        it.putExtra("data", mGroupMemberInfo);
                        setResult(RESULT_OK, it);
                        finish();
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        showShortToast(error.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        toCloseProgressMsg();
                    }
                });
    }


    /**
     * Registers the form items in `mViewItems`, and `onClick` validates them in this order. The
     * relation and credential pickers start disabled, and `updateConfig` enables each one only
     * when its option list is non-empty.
     */
    private void initView() {
        user_name.setTitleRes(R.string.user_name);
        user_name.addValidator(new FieldValidator(21, 4, -1));
        user_name.setHint2(FieldUtil.getHintText(21, 4, true));
        mViewItems.add(user_name);
        FieldUtil.initEditText(21, (EditText) user_name.getVarietyView());


        user_pinyin.setTitleRes(R.string.user_pingyin);
        user_pinyin.addValidator(new FieldValidator(22, 4, -1));
        user_pinyin.setHint2(FieldUtil.getHintText(22, 4, true));
        mViewItems.add(user_pinyin);
        FieldUtil.initEditText(22, (EditText) user_pinyin.getVarietyView());

        // The nickname gets no validator, and `onClick` skips it.
        user_nick.setTitle("昵称");
        user_nick.setHintRes(R.string.not_required);
        mViewItems.add(user_nick);

        relation_list.setTitleRes(R.string.relation);
        relation_list.setHint2(FieldUtil.getHintText(23, 1, true));
        relation_list.setEnabled(false);
        mViewItems.add(relation_list);

        id_card_list.setTitleRes(R.string.card_type);
        id_card_list.setHint2(FieldUtil.getHintText(24, 1, true));
        id_card_list.setEnabled(false);
        mViewItems.add(id_card_list);

        id_card.setTitleRes(R.string.card_number);
        id_card.addValidator(new FieldValidator(25, 4, -1));
        id_card.setHint2(FieldUtil
                .getHintText(25, 4, true));
        FieldUtil.initEditText(25, (EditText) id_card.getVarietyView());
        mViewItems.add(id_card);

        birthday_list.setTitleRes(R.string.birthday);
        birthday_list.setHint2(FieldUtil.getHintText(27, 20, true));
        // Birthdays range from 100 years before the current server time up to one day before it,
        // so today and future dates cannot be chosen.
        long curTime = DateUtil.getCurServiceTime();
        long beginTime = DateUtil.getTimeFromYear(curTime, -100);
        long endTime = DateUtil.getTimeFromDay(curTime, -1);
        birthday_list.setLimitDate(beginTime, endTime);
        mViewItems.add(birthday_list);

        sex_list.setTitleRes(R.string.sex);
        sex_list.setHint2(FieldUtil.getHintText(28, 1, true));

        mViewItems.add(sex_list);

        // Mobile has no validator attached here; `onClick` verifies it only when it is non-empty.
        mobile.setTitleRes(R.string.mobile);
        mobile.setHintRes(R.string.not_required);
        mobile.setDisplayLine(false);
        FieldUtil.initEditText(41, (EditText) mobile.getVarietyView());
        mViewItems.add(mobile);


        confirm.setOnClickListener(this);

    }

    private void initLisenter() {
        ((EditText) user_name.getVarietyView()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pinyin field is recomputed from the name on every change, so a manual edit
                // of the pinyin is overwritten by the next name edit. Clearing the name clears the
                // pinyin.
                if (TextUtils.isEmpty(s)) {
                    user_pinyin.setValueText("");
                } else {
                    user_pinyin.setValueText(Pinyin4jUtil.getStringPinYin(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText) id_card.getVarietyView()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only for the identity-card type, and only once the length is 15
                // or 18. Any other length clears the error, so while typing, 17 characters show no
                // error and the 18th triggers validation and parsing.
                if (isIdCard) {
                    String idCord = s.toString();
                    if (idCord != null) {
                        if (idCord.length() == 15 || idCord.length() == 18) {
                            checkIdCordNumber(idCord);
                        } else id_card.setError(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        relation_list.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
            @Override
            public void onItemClick(ViewItemListDialog dialog, AdapterView<?> parent, View view,
                                    int position, long id) {
                // Shows the chosen label and stores that entry's item code as the relationship.
                ItemAdapter adapter = (ItemAdapter) dialog.getAdapter();
                Entry iter = adapter.getItem(position);
                dialog.setValueText(iter.getContent());
                mSaveInfo.setRelationship(iter.getItem());
            }
        });

        id_card_list.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
            @Override
            public void onItemClick(ViewItemListDialog dialog, AdapterView<?> parent, View view,
                                    int position, long id) {
                ItemAdapter adapter = (ItemAdapter) dialog.getAdapter();
                Entry iter = adapter.getItem(position);
                dialog.setValueText(iter.getContent());
                mSaveInfo.setIdentifyType(iter.getItem());
                String tag = adapter.getItem(position).getContent();
                // The type counts as an identity card when its label contains the
                // `R.string.id_card` text. In that case sex and birthday are disabled, because
                // they will be derived from the number.
                isIdCard = tag.contains(getString(R.string.id_card));
                sex_list.setEnabled(!isIdCard);
                birthday_list.setEnabled(!isIdCard);
                // A number already entered is rechecked at once, so switching to identity card
                // fills sex and birthday without retyping.
                String idCord = id_card.getContentText();
                if (isIdCard && !TextUtils.isEmpty(idCord)) {
                    checkIdCordNumber(idCord);
                }
                // Passes the label so the number validator's parameter follows the chosen card
                // type.
                updateIdCardTypeValidator(tag);
            }
        });

        sex_list.setOnItemClickListener(new ViewItemListDialog.ItemClickListener() {
            @Override
            public void onItemClick(ViewItemListDialog dialog, AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the item code: 1 for the first sex entry, 0 for the second.
                ItemAdapter adapter = (ItemAdapter) dialog.getAdapter();
                Entry iter = adapter.getItem(position);
                dialog.setValueText(iter.getContent());
                mSaveInfo.setSex(iter.getItem());
            }
        });
    }

    /**
     * The sex options are fixed: the first label has code 1 and the second code 0. In edit mode
     * the member's fields are copied into the widgets, and a sex code of 1 shows the first label
     * while any other code shows the second. In add mode the first entry with code 1 is
     * preselected.
     */
    private void setDefaultData() {
        ItemAdapter adapter = new ItemAdapter(getActivity());
        List<Entry> data = new ArrayList<>();
        data.add(new Entry("男", 1));
        data.add(new Entry("女", 0));
        adapter.setData(data);
        sex_list.setAdapter(adapter);
        if (mGroupMemberInfo != null) {
            sex_list.setValueText(mGroupMemberInfo.getSex() == 1 ? "男" : "女");
            mSaveInfo.setSex(mGroupMemberInfo.getSex());
            user_name.setValueText(mGroupMemberInfo.getName());
            user_nick.setValueText(mGroupMemberInfo.getNickname());
            // The spelling is applied after the name, so it is the value left in place even if
            // setting the name runs the name watcher.
            user_pinyin.setValueText(mGroupMemberInfo.getSpell());
            id_card.setValueText(mGroupMemberInfo.getIdentifyNumber());
            mobile.setValueText(mGroupMemberInfo.getTelephone());
            birthday_list.setValueText(mGroupMemberInfo.getBirthday());
        } else {
            sex_list.setValueText(data.get(0).getContent());
            mSaveInfo.setSex(1);
        }
    }

    /**
     * For each option list, the first entry is the default. In edit mode the member's stored code
     * is kept and its label is looked up. If the code is not in the list, the first label stays
     * displayed while the stored code is saved: with entries (A,1),(B,2) and a stored code of 3, A
     * is shown and 3 is saved. A null config leaves the whole form unfilled.
     */
    private void updateConfig(GroupItemConfigs configs) {
        if (configs != null) {
            relation_list.setEnabled(false);
            if (configs.getRelationShip() != null) {
                ItemAdapter adapter = new ItemAdapter(getActivity());
                adapter.setData(configs.getRelationShip());
                relation_list.setAdapter(adapter);
                if (!configs.getRelationShip().isEmpty()) {
                    relation_list.setEnabled(true);
                    Entry firstData = configs.getRelationShip().get(0);
                    String values = firstData.getContent();
                    int content = firstData.getItem();
                    if (mGroupMemberInfo != null) {
                        content = mGroupMemberInfo.getRelationship();
                        for (Entry iter : configs.getRelationShip()) {
                            if (iter.getItem() == content) {
                                values = iter.getContent();
                                break;
                            }
                        }
                    }
                    relation_list.setValueText(values);
                    mSaveInfo.setRelationship(content);
                }
            }
            if (configs.getCredentialsType() != null) {
                ItemAdapter adapter = new ItemAdapter(getActivity());
                adapter.setData(configs.getCredentialsType());
                id_card_list.setAdapter(adapter);
                if (!configs.getCredentialsType().isEmpty()) {
                    id_card_list.setEnabled(true);
                    Entry firstData = configs.getCredentialsType().get(0);
                    String values = firstData.getContent();
                    int content = firstData.getItem();
                    if (mGroupMemberInfo != null) {
                        content = mGroupMemberInfo.getIdentifyType();
                        for (Entry iter : configs.getCredentialsType()) {
                            if (iter.getItem() == content) {
                                values = iter.getContent();
                                break;
                            }
                        }
                    }
                    // `isIdCard` is set before `setDefaultData` runs, so the number watcher and
                    // later checks treat the loaded number according to the preselected type.
                    isIdCard = values.contains(getString(R.string.id_card));
                    id_card_list.setValueText(values);
                    mSaveInfo.setIdentifyType(content);
                }
            }
            setDefaultData();
        }
    }

    private void getConfigData() {
        showLoadingView(true);
        // `isInitConfigOk` becomes true only on success, which is what enables deletion. On error
        // a toast is shown and the pickers stay disabled; the loading view is hidden in both
        // cases.
        mApi.getSelectList(new LoadingCallback<GroupItemConfigs>() {
            @Override
            public void onResponse(GroupItemConfigs result) {
                updateConfig(result);
                isInitConfigOk = true;
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                showShortToast(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                hideLoadingAndEmptyView();
            }
        });
    }


    /**
     * Adapter shared by all three pickers, showing each `Entry`'s content as a row. The picker
     * listeners cast `dialog.getAdapter()` back to this type.
     */
    class ItemAdapter extends YunBaseAdapter<Entry> {
        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int pos) {
            return R.layout.item_dialog_listview;
        }

        @Override
        public AdapterViewHolder<Entry> getNewHolder(int pos) {
            return new AdapterViewHolder<Entry>() {
                TextView tv_dialog_list;

                @Override
                public void initHolder(View convertView, int position) {
                    tv_dialog_list = (TextView) convertView.findViewById(R.id.tv_dialog_list);
                }

                @Override
                public void loadData(Entry data, int position) {
                    tv_dialog_list.setText(data.getContent());
                }
            };
        }
    }

    @ViewInject(id = R.id.user_name)
    ViewItemFormEditText user_name;
    @ViewInject(id = R.id.user_pinyin)
    ViewItemFormEditText user_pinyin;
    @ViewInject(id = R.id.user_nick)
    ViewItemFormEditText user_nick;
    @ViewInject(id = R.id.relation_list)
    ViewItemListDialog relation_list;
    @ViewInject(id = R.id.id_card_list)
    ViewItemListDialog id_card_list;
    @ViewInject(id = R.id.id_card)
    ViewItemFormEditText id_card;
    @ViewInject(id = R.id.sex_list)
    ViewItemListDialog sex_list;
    @ViewInject(id = R.id.mobile)
    ViewItemFormEditText mobile;
    @ViewInject(id = R.id.confirm)
    Button confirm;
    @ViewInject(id = R.id.birthday_list)
    ViewItemDataPicker birthday_list;

    /**
     * Items validated by `onClick`, in the order `initView` added them.
     */
    private List<ViewItemWidgetBase> mViewItems = new ArrayList<>();
    private ActGroup mActGroup;
    /**
     * Null in add mode. In edit mode it holds the original member, which is used for the delete
     * id, the change comparison and the update id.
     */
    private GroupMemberInfo mGroupMemberInfo;
    private int requestCount = 0;

    private boolean isIdCard = false;
    private ListGroupFacade mApi = new ListGroupFacade();
    /**
     * Accumulates the values to save. Picker choices and derived sex and birthday are written
     * immediately, and text fields are written on confirm.
     */
    private GroupMemberInfo mSaveInfo = new GroupMemberInfo();
    private boolean isModifyOk = false;
    private boolean isInitConfigOk = false;


    @Override
    public void onClick(View v) {
        // Every item is checked even after one fails, so all errors are shown at once; `isOK` only
        // accumulates the result.
        boolean isOK = true;
        for (ViewItemWidgetBase iter : mViewItems) {
            // 特殊处理手机号码验证
            if (iter == mobile) {
                String text = iter.getContentText();
                // An empty mobile number is allowed and saved as "". A non-empty number is saved
                // only if it passes verification.
                if (!TextUtils.isEmpty(text)) {
                    CheckAttrReqBean check = FieldUtil.VerifyText(41,
                            4, text, -1);
                    iter.setError(check.mCheckMsg);
                    isOK = isOK && check.isCheckOK;
                    if (check.isCheckOK) mSaveInfo.setTelephone(text);
                } else mSaveInfo.setTelephone("");
            } else {
                // 特殊处理,别名不做验证
                if (iter == user_nick) {
                } else if (iter == birthday_list) {
                    // The birthday is only required to be non-empty, and its hint text is shown as
                    // the error.
                    if (TextUtils.isEmpty(iter.getContentText())) {
                        iter.setError(iter.getContentTextHint());
                        isOK = false;
                    } else iter.setError(null);
                } else if (iter == id_card) {
                    // The general validator runs first. For identity cards the number is then
                    // checked and parsed, which also refreshes sex and birthday through
                    // `mHandler`.
                    if (iter.isValid()) {
                        // 如果为身份证验证其有效性
                        if (isIdCard) {
                            if (!checkIdCordNumber(id_card.getContentText())) {
                                isOK = false;
                            }
                        }
                    } else isOK = false;
                } else {
                    if (!iter.isValid()) isOK = false;
                }
            }
        }
        // Relationship, identify type, sex and telephone are already in `mSaveInfo` at this point.
        // Add mode always submits; edit mode submits only if something differs from the original,
        // otherwise it closes without setting a result.
        if (isOK) {
            // 保存所有数据
            mSaveInfo.setName(user_name.getContentText());
            mSaveInfo.setNickname(user_nick.getContentText());
            mSaveInfo.setSpell(user_pinyin.getContentText());
            mSaveInfo.setIdentifyNumber(id_card.getContentText());
            mSaveInfo.setBirthday(birthday_list.getContentText());
            mSaveInfo.setListGroupId(mActGroup.getId());
            if (mGroupMemberInfo == null) addListGroupDetail();
            else if (mSaveInfo.isChanged(mGroupMemberInfo)) {
                // The update needs the original member's id, which the form itself never sets.
                mSaveInfo.setId(mGroupMemberInfo.getId());
                updateListGroupDetail(false);
            } else finish();
        }
    }

    /**
     * On success, marks the account's group items as changed and closes with `RESULT_OK`. On
     * failure the screen stays open so the user can retry.
     */
    private void addListGroupDetail() {
        toShowProgressMsg("正在提交...", true);
        mApi.addListGroupDetail(mSaveInfo, new LoadingCallback<String>() {
            @Override
            public void onResponse(String result) {
                ApApplication.getAccountConfig().addGroupItem(true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                showShortToast(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }
        });
    }

    /**
     * The first attempt is sent with `isForce` false. Error code 51343 shows a confirm dialog
     * whose "覆盖" button repeats the update with `isForce` true; any other error is shown as a
     * toast. The progress message is closed in both `onError` and `onFinished`.
     */
    private void updateListGroupDetail(boolean isForce) {
        toShowProgressMsg("正在修改...", true);
        mApi.updateListGroupDetail(isForce, mSaveInfo, new LoadingCallback<String>() {
            @Override
            public void onResponse(String result) {
                isModifyOk = true;
                showShortToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                toCloseProgressMsg();
                if (error.getCode() == 51343) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.showWarningWithButtons(null, error.getMessage(),
                            getString(R.string.cancel), "覆盖", new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }, new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    updateListGroupDetail(true);
                                }
                            });
                } else showShortToast(error.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Uses the type of the first card name that contains the chosen label, and falls back to 1
     * when nothing matches or the arrays are missing. Only the first `FieldValidator` on the
     * number field receives the new parameter.
     */
    private void updateIdCardTypeValidator(String value) {
        if (!TextUtils.isEmpty(value)) {
            int cardType = 1;
            if (cardNames != null && cardTypes != null) {
                for (int i = 0; i < cardNames.length; i++) {
                    if (cardNames[i].contains(value)) {
                        cardType = cardTypes[i];
                        break;
                    }
                }
            }
            List<BaseValidator> list = id_card.getValidators();
            if (list != null) {
                for (BaseValidator iter : list) {
                    if (iter instanceof FieldValidator) {
                        ((FieldValidator) iter).setVerifyParam(cardType);
                        break;
                    }
                }
            }
        }
    }

    private void updateByIdCordNumber(BaseInfoBean bean) {
        if (bean != null) {
            if (isIdCard) {
                // An odd gender value maps to sex code 1 (first label) and an even one to 0, so 7
                // gives 1 and 4 gives 0.
                boolean sex = bean.getGender() % 2 != 0;
                sex_list.setValueText(sex ? "男" : "女");
                sex_list.setEnabled(!isIdCard);
                mSaveInfo.setSex(sex ? 1 : 0);
                if (birthday_list != null) {
                    // The date is not zero-padded: year 1990, month 5, day 3 gives "1990-5-3". It
                    // replaces the displayed birthday, clears its error and is saved.
                    String data = String.format("%d-%d-%d", bean.getYear(), bean.getMonth(), bean
                            .getDay());
                    birthday_list.setValueText(data);
                    birthday_list.setError(null);
                    birthday_list.setEnabled(!isIdCard);
                    mSaveInfo.setBirthday(data);
                }
            }
        }
    }

    /**
     * On a passing check the error is cleared and the number is parsed. If parsing returns null,
     * false is returned even though the format check passed. Otherwise the parsed bean is posted
     * to `mHandler`, so sex and birthday change after this method returns, not during it. A
     * failing check shows its message, and the check result is returned.
     */
    private boolean checkIdCordNumber(String idCord) {
        CheckAttrReqBean check = FieldUtil.VerifyText(25, 4, idCord, 1);
        if (check.isCheckOK) {
            id_card.setError(null);
            BaseInfoBean bean = BaseUtils.getBaseInfo(idCord);
            if (bean == null) return false;
            mHandler.obtainMessage(WHAT_IDENTIFY_NUMBER, bean).sendToTarget();
        } else id_card.setError(check.mCheckMsg);
        return check.isCheckOK;
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * activity. It returns false for an identify-number message that carries no `BaseInfoBean`.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IDENTIFY_TYPE:
                    break;
                case WHAT_IDENTIFY_NUMBER:
                    BaseInfoBean bean = null;
                    if (msg.obj instanceof BaseInfoBean) bean = (BaseInfoBean) msg.obj;
                    if (bean == null) return false;
                    updateByIdCordNumber(bean);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

}
