/*
 * Shows a block of HTML text. It takes the text from the "data" argument when present, or else
 * fetches a product claim for "planId" and "proId" and shows its content. A loading layout covers
 * the text until either path finishes. The network callback hands the raw response to an
 * AsyncTask, which parses it off the main thread and updates the views in onPostExecute.
 */
package com.dradera.ap.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.models.productdetail.ProductClaim;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.util.CommonUtils;

public class DisplayTextViewFragment extends YunFragment {
    private Bundle mBundle;
    private TextView mContentTV;
    private RelativeLayout mLoadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this fragment is created, since initData reads them without
        // a null check.
        mBundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail_more_info_text, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        mContentTV = (TextView) view.findViewById(R.id.more_info_content_tv);
        mLoadingLayout = (RelativeLayout)view.findViewById(R.id.layout_loading);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // With "data" present, no request is made and the loading layout is hidden at once.
        if (mBundle.containsKey("data")) {
            mContentTV.setText(Html.fromHtml(mBundle.getString("data")));
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            ProductDetailApi.getDefault(getActivity()).getProductClaim(new HttpRequestListener() {
                @Override
                public void onException(HttpException e) {
                    // On a request failure only the loading layout is hidden; the text view keeps
                    // its layout content.
                    mLoadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCompeled(String result) {
                    CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ProductClaim>() {
                        @Override
                        protected ProductClaim doInBackground(String... params) {
                            ProductClaim list = null;
                            try {
                                // Parse errors are swallowed and leave null, which onPostExecute
                                // treats as nothing to show.
                                list = ProductClaim.parse(params[0]);
                            } catch (Exception ex) {
                            }
                            return list;
                        }

                        @Override
                        protected void onPostExecute(ProductClaim result) {
                            // Content is shown only for a parsed claim without an error, but the
                            // loading layout is hidden in every case.
                            if (result!=null&&!result.IsError) {
                                mContentTV.setText(Html.fromHtml(result.content));
                            }
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }, new String[]{result});
                }
            }, mBundle.getInt("planId"), mBundle.getInt("proId"));
        }
    }
}
