/*
 * Shows a notice as HTML-styled text in a single TextView. The text comes from the "data" argument
 * when one is given; otherwise it is fetched from ProductFacade by product id as product claim
 * material. A fetch error shows the empty view instead.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseFragment;
import com.dradera.common.bean.product.ProDetailMoreClaim;
import com.dradera.request.ApiError;

public class FG_InsureNotice extends BaseFragment {
    private String mHtmlStr;
    private int mProId, mPlanId;
    /**
     * Each key is stored only when its value is usable: the HTML only when non-empty, and the ids
     * only when proId is positive.
     */
    public static FG_InsureNotice newInstance(String htmlData, int proId, int planId) {
        FG_InsureNotice fragment = new FG_InsureNotice();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(htmlData)) {
            bundle.putString("data", htmlData);
        }

        if (proId > 0) {
            bundle.putInt("pro_id", proId);
            bundle.putInt("plan_id", planId);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @ViewInject(android.R.id.message)
    private TextView mContentTV;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        mHtmlStr = bundle.getString("data");
        // A missing product or plan id reads back as -1.
        mProId = bundle.getInt("pro_id", -1);
        mPlanId = bundle.getInt("plan_id", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.context_text1;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // With no HTML passed in, the text is fetched for mProId; otherwise the argument is shown
        // directly and no request is made.
        if (TextUtils.isEmpty(mHtmlStr)) {
            ProductFacade.getInstance().getProductClaim(mProId, new LoadingCallback<ProDetailMoreClaim>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    showLoadingView();
                }

                @Override
                public void onResponse(ProDetailMoreClaim response) {
                    // Responses that arrive after the fragment has been detached are ignored, so
                    // no views are touched.
                    if (!isDetached()) {
                        // Any exception while reading the response, such as a null response or
                        // Material, shows the empty view with a fixed message instead of the text.
                        try {
                            setData(response.Material.Text);
                            hideLoadingAndEmptyView();
                        } catch (Exception ex) {
                            showEmptyView("没有索赔指引", true);
                        }
                    }
                }

                @Override
                public void onError(ApiError error) {
                    if (!isDetached()) {
                        super.onError(error);
                        // Shows the empty view with an empty message after the base class has
                        // handled the error.
                        showEmptyView("", true);
                    }
                }
            });
        } else {
            setData(mHtmlStr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags the shared ProductFacade instance with this fragment on every resume.
        ProductFacade.getInstance().setTag(this);
    }

    private void setData(String htmlString) {
        // Html.fromHtml turns the markup into styled text for the TextView.
        mContentTV.setText(Html.fromHtml(htmlString));
    }
}
