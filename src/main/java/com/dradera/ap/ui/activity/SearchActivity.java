/*
 * Search entry screen. A search bar set as the action bar's custom view takes a keyword, and a
 * SearchHistoryFragment shown as the content lists earlier keywords. Submitting a keyword of at
 * least two characters records it in that fragment and opens SearchResultActivity with it as the
 * "keyCode" extra.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.SearchHistoryFragment;
import com.dradera.view.ClearableEditText;

public class SearchActivity extends YunActivity
{
    private ClearableEditText mClearEditText;

    private SearchHistoryFragment mHisFagment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDisplayTitleEnabled(false);
        if (savedInstanceState == null)
        {
            // mHisFagment is assigned in init(), so init() must have run before this transaction
            // for a fragment to be added. On recreation the transaction is skipped.
            getSupportFragmentManager().beginTransaction()
                    .add(getContentViewResId(), mHisFagment).commit();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    public void init()
    {
        mHisFagment = new SearchHistoryFragment();

        View customNav = LayoutInflater.from(this)
                .inflate(R.layout.search_bar, null);
        mClearEditText = (ClearableEditText) customNav
                .findViewById(R.id.et_search);

        setCustomView(customNav);

        initListener();
    }

    private void initListener()
    {
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                boolean handled = false;
                // IME_NULL covers the enter key, whose press and release each arrive as events.
                // Only ACTION_DOWN, or a null event from the keyboard's search action, triggers a
                // search, but both events are reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL)
                {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        search(mClearEditText.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void search(String code)
    {
        // Example: "a" is ignored and "ab" is searched.
        if (code.length() > 1)
        {
            mHisFagment.addSearchCodeToList(code);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("keyCode", code);
            startActivity(intent);
        }

    }
}
