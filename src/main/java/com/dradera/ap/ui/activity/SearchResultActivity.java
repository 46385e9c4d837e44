/*
 * Shows insurance search results for one keyword, using the paging fields and list loading of
 * InsuranceBaseListActivity. The keyword arrives in the "keyCode" extra, fills the search field in
 * the action bar and triggers an automatic refresh. Submitting a new keyword from that field hides
 * the keyboard, updates the search history table and reloads page 1. refreadComplete reports the
 * keyword and result count in the list title and shows an empty view when nothing was found.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.dao.HisSearchDataHelper;
import com.dradera.view.ClearableEditText;

public class SearchResultActivity extends InsuranceBaseListActivity
{
    private ClearableEditText mClearEditText;

    private String mKeyCode;

    private HisSearchDataHelper mDataHelper;

    /**
     * Launch helper that puts the keyword in the same "keyCode" extra that onCreate reads.
     */
    public static void start(Activity activity, String keyCode)
    {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyCode", keyCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDisplayTitleEnabled(false);
        mDataHelper = new HisSearchDataHelper(ApApplication.getContext());
        View customNav = LayoutInflater.from(this)
                .inflate(R.layout.search_bar, null);
        setCustomView(customNav);
        mClearEditText = (ClearableEditText) customNav
                .findViewById(R.id.et_search);

        initListener();

        // The extra is required, because its length is read right away to place the cursor after
        // the text.
        mKeyCode = getIntent().getStringExtra("keyCode");
        mClearEditText.setText(mKeyCode);
        mClearEditText.setSelection(mKeyCode.length());
        autoRefresh();
    }

    private void initListener()
    {
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView view, int actionId,
                    KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL)
                {

                    String keyCode = mClearEditText.getText().toString();
                    // Keywords shorter than two characters and key release events do nothing, yet
                    // the action is still reported as handled.
                    if (keyCode.length() > 1 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive())
                        {
                            imm.hideSoftInputFromWindow(
                                    view.getApplicationWindowToken(), 0);
                        }
                        // Store the keyword in the history unless it is already there
                        Cursor cusor = mDataHelper.query(keyCode);
                        // A null cursor is treated like no match, so the keyword is still
                        // inserted; the cursor is closed in either case.
                        if (cusor == null || cusor.getCount() == 0)
                        {
                            mDataHelper.insert(keyCode);
                        }
                        if (cusor != null)
                        {
                            cusor.close();
                        }
                        // Keep at most 5 history entries by dropping the first one
                        cusor = mDataHelper.query(null, null, null);
                        // With six rows after an insert, deleting the code in the cursor's first
                        // row brings the table back to five. Only one row is removed per search,
                        // which holds the limit because each search inserts at most one.
                        if (cusor != null && cusor.getCount() > 5)
                        {
                            cusor.moveToFirst();
                            mDataHelper.delete(cusor.getString(cusor
                                    .getColumnIndex("code")));
                        }
                        if (cusor != null)
                        {
                            cusor.close();
                        }
                        // mKeyCode is updated before loading, so onRefresh, onLoadMore and the
                        // result title use the new keyword.
                        mKeyCode = keyCode;
                        search(keyCode);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void search(String code)
    {
        // Resets the page, the total and the start flag before fetching page 1.
        showLoadingDialog();
        mCurrentPage = 1;
        mIsStart = true;
        mDataTotal = 0;
        getInsuranceListDate(code, mCurrentPage);
    }

    @Override
    protected void refreadComplete()
    {
        super.refreadComplete();
        // The empty view appears only when the total is 0, while the title below is set in either
        // case with the current keyword and total.
        if (mDataTotal == 0)
        {
            showNothingView(
                    R.drawable.ic_no_pay_serach_insure,
                    Html.fromHtml(getResources().getString(
                            R.string.product_search_nothing)));
        }
        setListTitleMsg(Html.fromHtml(getResources().getString(
                R.string.search_reault_msg, mKeyCode, mDataTotal)));
    }

    @Override
    public void onRefresh()
    {
        // Repeats search()'s reset of page, total and start flag without showing the loading
        // dialog, then reloads the stored keyword.
        mCurrentPage = 1;
        mDataTotal = 0;
        mIsStart = true;
        getInsuranceListDate(mKeyCode, mCurrentPage);
    }

    @Override
    public void onLoadMore()
    {
        // The page is incremented before the request, so after page 1 the next call asks for page
        // 2.
        getInsuranceListDate(mKeyCode, ++mCurrentPage);
    }

}
