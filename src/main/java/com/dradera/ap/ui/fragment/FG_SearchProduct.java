/*
 * Shows five fixed hot-keyword views and a list of up to five recent search keywords, and passes a
 * chosen keyword to onCallback. The history is one JSON string in the application preferences:
 * addSearchCodeToList rewrites it and KeyWordLoader reads it on a background thread.
 * onLoadFinished then fills HisListAdapter with the result. The loader is restarted on every
 * onResume and after the footer's clear button saves an empty string, so the list always reflects
 * the last saved value.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.app.BaseFragment;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.ap.util.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 产品搜索
 */
public class FG_SearchProduct extends BaseFragment implements LoaderManager.LoaderCallbacks<List<String>>, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Upper bound on stored history; addSearchCodeToList drops the oldest entry once the list
     * grows past it.
     */
    private static final int MAX_COUNT = 5;//搜索字符串缓存个数

    @ViewInject(R.id.hot_code1)
    private TextView mHotCodeTV1;
    @ViewInject(R.id.hot_code2)
    private TextView mHotCodeTV2;
    @ViewInject(R.id.hot_code3)
    private TextView mHotCodeTV3;
    @ViewInject(R.id.hot_code4)
    private TextView mHotCodeTV4;
    @ViewInject(R.id.hot_code5)
    private TextView mHotCodeTV5;

    @ViewInject(android.R.id.list)
    private ListView mListView;

    @ViewInject(R.id.ll_tab)
    LinearLayout ll_tab;
    @ViewInject(R.id.ll_tab2)
    LinearLayout ll_tab2;
    int flag;


    private HisListAdapter mAdapter;
    private LayoutInflater mInflater;
    private View footerView;

    @Override
    public void onAttach(Activity activity) {
        // Built before super.onAttach so it is ready when viewCreated inflates the clear-history
        // footer with it.
        mInflater = LayoutInflater.from(activity);
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        initView(view);

        footerView = mInflater.inflate(R.layout.search_list_footer, null);
        footerView.findViewById(R.id.bt_clear_his_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空缓存数据，并且更新UI
                ApApplication.getPreferences().saveSearchKeywords("");

                // Because an empty string is now stored, the restarted loader returns null; the
                // list is hidden at once instead of waiting for onLoadFinished.
                FG_SearchProduct.this.getLoaderManager().restartLoader(LOADER_ID, null, FG_SearchProduct.this);
                mListView.setVisibility(View.GONE);
            }
        });
        // The footer is added before setAdapter, which ListView requires on older Android
        // releases; it sits after the items, so item positions still equal adapter indices.
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists from onCreate on, so it is ready both for setAdapter in viewCreated
        // and for the loader callbacks that fill it.
        mAdapter = new HisListAdapter(getActivity());
    }

    private void initView(View view) {
        mHotCodeTV1.setOnClickListener(this);
        mHotCodeTV2.setOnClickListener(this);
        mHotCodeTV3.setOnClickListener(this);
        mHotCodeTV4.setOnClickListener(this);
        mHotCodeTV5.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the five hot-keyword views register this listener; the tapped text is moved to the
        // front of the history before onCallback receives it.
        int id = view.getId();
        String content = "";
        switch (id) {
            case R.id.hot_code1:
                content = mHotCodeTV1.getText().toString();
                break;
            case R.id.hot_code2:
                content = mHotCodeTV2.getText().toString();
                break;
            case R.id.hot_code3:
                content = mHotCodeTV3.getText().toString();
                break;
            case R.id.hot_code4:
                content = mHotCodeTV4.getText().toString();
                break;
            case R.id.hot_code5:
                content = mHotCodeTV5.getText().toString();
                break;
            default:
                break;
        }
        addSearchCodeToList(content);

        onCallback(content);
    }

    @Override
    public void onResume() {
        // 每次显示时重新加载搜索记录
        super.onResume();
        // restartLoader drops the previous loader and its cached list, so keywords saved by
        // addSearchCodeToList since the last load are read again.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    private static final int LOADER_ID = 0;

    @Override
    public Loader<List<String>> onCreateLoader(int i, Bundle bundle) {
        return new KeyWordLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> strings) {
        // Clearing first makes each load replace the shown history rather than append to it.
        mAdapter.clear();
        mAdapter.addAll(strings);

        // A null result (nothing stored) or an empty list hides the list together with its
        // clear-history footer.
        mListView.setVisibility((null != strings && !strings.isEmpty())
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
        mAdapter.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChangeData(Object obj) {
        // The payload is cast to String, so it must be a keyword; it is only recorded in history,
        // without calling onCallback.
        this.addSearchCodeToList((String)obj);
    }

    /**
     * Keeps the history newest-first and free of duplicates: with stored [a,b,c,d,e], adding f
     * gives [f,a,b,c,d], while adding c gives [c,a,b,d,e].
     */
    private void addSearchCodeToList(String code) {
        String searchStr = ApApplication.getPreferences().getSearchKeywords();
        if (!TextUtils.isEmpty(searchStr)) {
            // If the stored JSON parses to null, nothing is saved and the keyword is not recorded.
            LinkedList<String> csl = GsonUtil.fromJson(searchStr, new TypeToken<LinkedList<String>>() {
            }); // 最近五个搜索记录
            if (null != csl) {
                // 如果相同的值存在往最上面更新
                boolean isSame = false;
                for (String temp : csl) {
                    if (TextUtils.equals(temp, code)) {
                        isSame = true;
                        break;
                    }
                }

                if (isSame) { // 如果相同的值存在往最上面更新
                    // Because every write removes duplicates first, the list holds at most one
                    // copy of the keyword.
                    csl.remove(code);
                }
                csl.addFirst(code);

                // Only one entry is added per call, so removing one entry brings the size back to
                // MAX_COUNT.
                if (csl.size() > MAX_COUNT) {
                    csl.removeLast();
                }
                ApApplication.getPreferences().saveSearchKeywords(GsonUtil.toJson(csl));
            }
        } else {
            // No history yet: the list starts with just this keyword.
            List<String> csl = new ArrayList<>();
            csl.add(code);
            ApApplication.getPreferences().saveSearchKeywords(GsonUtil.toJson(csl));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        onCallback(mAdapter.getItem(i));
    }


    /**
     * Caches the last delivered list in mData, so a restart of a started loader shows it at once
     * and reloads only when content changed or nothing is cached.
     */
    public static class KeyWordLoader extends AsyncTaskLoader<List<String>> {

        private List<String> mData;

        public KeyWordLoader(Context context) {
            super(context);
        }

        @Override
        public List<String> loadInBackground() {
            String content = ApApplication.getPreferences().getSearchKeywords();
            // An empty or missing preference gives null rather than an empty list.
            return !TextUtils.isEmpty(content)
                    ? GsonUtil.fromJson(content, new TypeToken<List<String>>() {
            })
                    : null;
        }

        @Override
        public void deliverResult(List<String> data) {
            /*
             * desc: 1, 如果Loader已经被重置, 就清理数据, 以防止资源泄露
			 * isReset(): Returns whether the Loader has been reset.
			 * true if the Loader is currently in a reset state
			 * 2, 否则将data 设置为最新的data
			 * 3, deliver only if the Loader in started state
			 */
            if (isReset()) {
                if (data != null) {
                    data.clear();
                }
            } else {
                // The list is kept even while stopped, so onStartLoading can deliver it without
                // another background load.
                mData = data;
                if (isStarted()) {
                    super.deliverResult(data);
                }
            }
        }

        @Override
        protected void onStartLoading() {

            // [√]1, 如果之前的data不为null, 马上分发
            if (mData != null) {
                deliverResult(mData);
            }

            // [√]2, 检测数据是不是改变
            // takeContentChanged(): returns true if content changes happened
            if (takeContentChanged() || mData == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels an in-flight load; a later start reloads because takeContentChanged
            // or a null mData forces it.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            // 1, Ensure the loader is stopped
            stopLoading();
            // 2, [注]: At this point we can release the resources associated with 'mData'
            if (mData != null) {
                mData = null;
            }
        }

        @Override
        public void onCanceled(List<String> data) {
            super.onCanceled(data);
        }
    }

    private static class HisListAdapter extends MultiItemQuickAdapter<String> {

        public HisListAdapter(Context context) {
            super(context, R.layout.keyword_list_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            // Each history row shows one keyword string in his_content.
            helper.setText3(R.id.his_content, item); // 最近五个搜索记录
        }
    }

}
