/*
 * Shows one product clause. It reads a title and a clause id from the "data" bundle of the
 * launching intent, asks ProductDetailApi for that clause, parses the response text in a
 * background AsyncTask and renders its content as HTML in a scrolling text view. The loading
 * layout stays visible until the request ends. The failure path and the parse path both hide it
 * and reveal the scroll view, so the loading view is gone after either a response or an exception.
 */
package com.dradera.ap.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.models.productdetail.ProductClauseInfo;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.util.CommonUtils;

public class ProductClauseInfoActivity extends YunActivity {

    private TextView mContentTV;
    private Bundle mBundle;
    private ScrollView mScrollView;
    private RelativeLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a "data" bundle, because the title here and the
        // "clauseId" int used by getData are both read from it.
        mBundle = getIntent().getBundleExtra("data");
        showTitleText(mBundle.getString("title"));
        mContentTV = (TextView) findViewById(R.id.more_info_content_tv);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        mScrollView = (ScrollView) findViewById(R.id.layout_scrollView);
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_clause;
    }

    @Override
    public void init() {

    }

    private void getData() {
        ProductDetailApi.getDefault(this).getProductClauseInfo(new HttpRequestListener() {

            @Override
            public void onException(HttpException exception) {
                mScrollView.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCompeled(String state) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ProductClauseInfo>() {

                    @Override
                    protected ProductClauseInfo doInBackground(String... params) {
                        return ProductClauseInfo.parse(params[0]);
                    }

                    @Override
                    protected void onPostExecute(ProductClauseInfo result) {
                        // A null parse result, or one flagged IsError, leaves the text view
                        // unchanged, but the loading layout is still swapped for the scroll view
                        // below.
                        if (result != null && !result.IsError) {
                            mContentTV.setText(Html.fromHtml(result.content));
                        }
                        mScrollView.setVisibility(View.VISIBLE);
                        mLoadingLayout.setVisibility(View.GONE);
                    }

                }, new String[]{state});
            }
        }, mBundle.getInt("clauseId"));
    }
}
