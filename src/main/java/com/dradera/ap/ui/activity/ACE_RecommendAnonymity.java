/*
 * Lets the user build a list of people to recommend anonymously and submit it in one request.
 * Entries come from a contact picker, whose result replaces the whole list, or from a manual-entry
 * dialog, which puts each new entry first and rejects a mobile number already in the list. Every
 * screen works on the shared mSelectedContacts list, and each change to it is followed by
 * adapter.setData and showCount, which keep the submit button, empty message, counter and scroll
 * position in step. When the server rejects a submission, the contacts it names are flagged, and
 * flagged contacts block later submissions until the user deletes them with a long press.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.Contact;
import com.dradera.ap.bean.RpsAnonyRecommend;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.dialog.ReferrerDialog;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.widget.CustomListView;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ACE_RecommendAnonymity extends ACE_Base implements View.OnClickListener {
    /**
     * Request code sent with the contact picker launch; onActivityResult only reads results that
     * carry this code and RESULT_OK.
     */
    private static final int REQ_CODE_CONTACTS = 100;
    /**
     * Options for the long-press dialog, shared by every instance; the handler treats index 0 as
     * delete and any other index, here the cancel entry at index 1, as dismiss only.
     */
    public static ArrayList<ListDialog.ListItem> mModifyList = new ArrayList<>();

    static {
        mModifyList.add(new ListDialog.ListItem(R.string.delete, R.color.font_black_light));
        mModifyList.add(new ListDialog.ListItem(R.string.cancel, R.color.font_black_light));
    }

    @ViewInject(R.id.add_from_contacts)
    TextView mAddFromContacts;
    @ViewInject(R.id.scrollView)
    ScrollView mScrollView;
    @ViewInject(R.id.add_item)
    TextView mAddItem;
    @ViewInject(android.R.id.list)
    CustomListView mListView;
    @ViewInject(android.R.id.button1)
    Button mCommintBtn;

    @ViewInject(R.id.empty_message)
    TextView mEmptyMessage;
    @ViewInject(R.id.add_item_count)
    TextView mAddItemCount;


    /**
     * Holds every row shown in the list; the adapter is always refilled from it, so list positions
     * match its indexes. LinkedList provides the addFirst used for manual entries.
     */
    private final LinkedList<Contact> mSelectedContacts = new LinkedList<>();
    private AnonyAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.act_anonymity_recommend;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        mCommintBtn.setText("提交");
        mAddFromContacts.setOnClickListener(this);
        mAddItem.setOnClickListener(this);
        mCommintBtn.setOnClickListener(this);
        // Submit starts disabled because the list starts empty; showCount enables it once at least
        // one contact is present.
        mCommintBtn.setEnabled(false);
        mAdapter = new AnonyAdapter(getApplicationContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position refers to mSelectedContacts, because the adapter is fed that list in
                // the same order.
                new ListDialog(getActivity()).setData(mModifyList).setOnItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog listDialog, ListDialog.ListItem listItem, int position1) {
                        listDialog.dismiss();
                        // Only the first option removes the contact; the cancel option just closes
                        // the dialog.
                        if (position1 == 0) {
                            mSelectedContacts.remove(position);
                            mAdapter.setData(mSelectedContacts);
                            mAdapter.notifyDataSetChanged();
                            showCount();
                        }
                    }
                }).show();
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = (Contact) mAdapter.getItem(position);
                // A tap does something only on a row the server flagged; it shows a toast saying
                // the number was already recommended or registered.
                if (contact.isError()) {
                    showShortToast("该手机号已被推荐或已注册");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
                commit();
                break;
            case R.id.add_from_contacts:
                // Sends the current selection to the picker; the list the picker returns replaces
                // this one in onActivityResult.
                ACT_RecommendContacts.startForResult(getActivity(), mSelectedContacts, REQ_CODE_CONTACTS);
                break;
            case R.id.add_item:
                showAddDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Validates locally, then submits the whole list; on failure it marks the rejected contacts so
     * the user can see and remove them.
     */
    private void commit() {
        if (mSelectedContacts.isEmpty()) {
            showShortToast("请添加推荐人");
            return;
        }
        // Scans for flagged contacts but keeps only the first name; the scan stops at the second
        // flag. For flagged A and B, the toast reads A plus "and others".
        int errorCount = 0;
        String name = null;
        for (Contact contact : mSelectedContacts) {
            if (contact.isError()) {
                if (name == null) {
                    name = contact.getName();
                }
                errorCount++;
                if (errorCount > 1) {
                    break;
                }
            }
        }
        // Any flagged contact stops the request, so the server only ever receives lists with no
        // known errors.
        if (name != null) {
            showShortToast(name + "等已被推荐或已注册");
            return;
        }
        PartnerApi.getInstance().addRecommendRegisterList(mSelectedContacts, new LoadingCallback<RpsAnonyRecommend>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                toShowProgressMsg("正在提交...", true);
            }

            @Override
            public void onError(ApiError apiError) {
                super.onError(apiError);
                toCloseProgressMsg();
                showShortToast(apiError.getMessage());
            }

            @Override
            public void onResponse(final RpsAnonyRecommend response) {
                // On success the progress dialog closes before the activity finishes; on failure
                // it stays open until the background matching below completes.
                if (response.isSuccess()) {
                    toCloseProgressMsg();
                    showShortToast("推荐成功！");
                    finish();

                } else {
                    showShortToast(response.getErrorMessage());
                    // Matches the server's error list against the selection off the main thread.
                    // It returns false when the server sent no error list, and then no row is
                    // redrawn.
                    CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            if (response.getErrorList() == null || response.getErrorList().isEmpty()) {
                                return false;
                            }
                            for (Contact errorContact : response.getErrorList()) {
                                String error_name = errorContact.getName();
                                String error_mobile = errorContact.getMobile();
                                for (Contact selectedContact : mSelectedContacts) {
                                    // A selected contact is flagged only when both name and mobile
                                    // match, compared with TextUtils.equals. The break flags at
                                    // most one selected contact for each error entry.
                                    if (TextUtils.equals(error_name, selectedContact.getName()) && TextUtils.equals(error_mobile, selectedContact.getMobile())) {
                                        selectedContact.setIsError(true);
                                        break;
                                    }
                                }
                            }
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            toCloseProgressMsg();
                            // The list and count are refreshed only when doInBackground returned
                            // true, meaning at least one error entry was processed.
                            if (aBoolean == Boolean.TRUE) {
                                mAdapter.setData(mSelectedContacts);
                                showCount();
                            }
                        }
                    });

                }
            }
        });
    }

    private void showAddDialog() {
        ReferrerDialog.show(getActivity(), mSelectedContacts, new ReferrerDialog.ReferrerCallback() {
            @Override
            public void onClick(ReferrerDialog dialog, int which) {
                // Callback value 1 is the confirm action; any other value simply closes the
                // dialog.
                if (which == 1) {
                    Contact contact = new Contact(dialog.getName(), dialog.getPhone());
                    // Duplicates are found by mobile number alone, and names are ignored. On a
                    // match the dialog stays open and shows an error, and nothing is added.
                    for (Contact selected : mSelectedContacts) {
                        if (TextUtils.equals(selected.getMobile(), contact.getMobile())) {
                            dialog.setError(getString(R.string.anonynity_same_mobile));
                            return;
                        }
                    }
                    // Manual entries go to the top of the list and show first.
                    mSelectedContacts.addFirst(contact);
                    mAdapter.setData(mSelectedContacts);
                    showCount();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CONTACTS && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("data")) {
                // The picker returns its selection as a serialized list under "data". The current
                // list is cleared first, so a null or empty result leaves an empty list and
                // disables submit.
                List<Contact> contacts = (List<Contact>) data.getSerializableExtra("data");
                mSelectedContacts.clear();
                if (contacts != null && !contacts.isEmpty()) {
                    mSelectedContacts.addAll(contacts);
                }
                mAdapter.setData(mSelectedContacts);
                showCount();
            }
        }
    }

    /**
     * Brings every view that depends on the list size up to date; it is called after each change
     * to mSelectedContacts.
     */
    private void showCount() {
        boolean isEmpty = mSelectedContacts.isEmpty();
        mCommintBtn.setEnabled(!isEmpty);
        mEmptyMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The counter text comes from a format resource that takes the current list size.
        mAddItemCount.setText(getString(R.string.insured_add_count, mSelectedContacts.size()));
        mListView.setFocusable(false);
        // scroll back to the top once the list has been laid out again
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 100);
    }


    /**
     * Builds rows from the contact list row layout. The picker-only parts are hidden, and a
     * per-row error icon is shown for flagged contacts.
     */
    class AnonyAdapter extends YunBaseAdapter<Contact> {

        public AnonyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int index) {
            return R.layout.insure_contacts_list_item;
        }


        @Override
        public AdapterViewHolder<Contact> getNewHolder(int index) {
            return new AdapterViewHolder<Contact>() {
                TextView group_name;
                TextView group_mobile;
                ImageView item_select;
                ImageView err_icon;
                RelativeLayout contact_content;
                TextView title;
                View bottom_line;

                @Override
                public void initHolder(View rootView, int index) {
                    group_name = (TextView) rootView.findViewById(R.id.name);
                    group_mobile = (TextView) rootView.findViewById(R.id.mobile);
                    item_select = (ImageView) rootView.findViewById(R.id.item_select);
                    err_icon = (ImageView) rootView.findViewById(R.id.err_icon);
                    contact_content = (RelativeLayout) rootView.findViewById(R.id.contact_content);
                    title = (TextView) rootView.findViewById(R.id.index_title);
                    bottom_line = rootView.findViewById(R.id.bottom_line);

                    // The error icon is INVISIBLE rather than GONE, so it keeps its space and rows
                    // don't shift when it appears. The index title and select mark are hidden for
                    // every row.
                    err_icon.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.GONE);
                    item_select.setVisibility(View.GONE);
                }

                @Override
                public void loadData(Contact model, int index) {
                    group_name.setText(model.getName());
                    group_mobile.setText(model.getMobile());
                    // The icon is set on every bind in both directions, because a recycled row may
                    // have shown a flagged contact before.
                    err_icon.setVisibility(model.isError() ? View.VISIBLE : View.INVISIBLE);
                }
            };
        }
    }
}
