/*
 * Recommendation hub: shows the partner's referral statistics and reward tiers, and launches
 * sharing and related screens. Statistics are fetched on resume, once only, when the base class
 * permission and first-load flags allow it; updateView then fills the summary texts and adds one
 * row per reward tier. The share content, shareMsg, is fetched lazily: share and showMoreDialog
 * each request it when it is missing and then call themselves again with the result. This activity
 * also receives QQ share callbacks; a completed share sends a success statistic.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RpsRecomMain;
import com.dradera.ap.bean.RpsShareMsg;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ShareHelper;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.pop.SharePopupWindow;
import com.dradera.ap.ui.adapter.BusinessTypeAdapter;
import com.dradera.common.dialog.DialogList;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ACE_RecommendRegist extends ACE_Base implements View.OnClickListener, ShareInfoBean.QQShareListener, DerivedMarker {

    @ViewInject(R.id.tv_qq)
    TextView tv_qq;
    @ViewInject(R.id.tv_friedn)
    TextView tv_friedn;
    @ViewInject(R.id.tv_wechat)
    TextView tv_wechat;
    @ViewInject(R.id.tv_more)
    TextView tv_more;

    @ViewInject(R.id.tv_label)
    TextView tv_label;
    @ViewInject(R.id.tv_label2)
    TextView tv_label2;
    @ViewInject(R.id.tv_label3)
    TextView tv_label3;
    @ViewInject(R.id.ll_recommendRegist_body)
    LinearLayout ll_recommendRegist_body;


    @ViewInject(R.id.sv)
    View sv;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_title2)
    TextView tv_title2;
    @ViewInject(R.id.copy_share_url)
    TextView copy_share_url;
    /**
     * Built once from the first shareMsg and reused; only the image and the per-target listener or
     * open id change between shares.
     */
    ShareInfoBean shareBean;
    RpsShareMsg shareMsg;
    BusinessTypeAdapter moreAdapter;
    DialogList moreListview;
    List<String> data;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_recommend_regist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared before the request, so later resumes don't fetch the statistics
        // again.
        if (isCheckPermission && isInitData) {
            isInitData = false;//置为非初次请求
            getData();


        }
    }

    private void getData() {
        PartnerApi.getInstance(this).recommendStatistics(new RequestCallback<RpsRecomMain>() {

            @Override
            public void onPreExecute() {
                // isRequestFlag marks a request in progress from onPreExecute until onFinished
                // clears it.
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public TypeToken<RpsRecomMain> getTypeToken() {
                return null;
            }

            @Override
            public void onFinished() {
                isRequestFlag = false;
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(ApiError apiError) {
                showShortToast(apiError.getMessage());
            }

            @Override
            public void onResponse(final RpsRecomMain rpsRecomMain) {

                updateView(rpsRecomMain);
            }


        }, ApApplication.getPartnerId());
    }

    /**
     * Fills the title and summary labels. It adds one inflated row to the body layout for each
     * tier, appending to any rows already there, and then reveals the content view.
     */
    private void updateView(RpsRecomMain rpsRecomMain) {
        tv_title.setText("您已经推荐" + rpsRecomMain.validRecommend + "人，额外获得" + AppUtils.formatMoney(rpsRecomMain.extraReward) + "元奖励");
        List<RpsRecomMain.ExtraRecord> extraRecordList = rpsRecomMain.extraRecord;


        if (extraRecordList != null && extraRecordList.size() > 0) {


            for (int i = 0; i < extraRecordList.size(); i++) {
                RpsRecomMain.ExtraRecord extraRecord = extraRecordList.get(i);

                View view = View.inflate(this, R.layout.dyna_recommend_view, null);
                TextView tv_leftText = (TextView) view.findViewById(R.id.tv_leftText);
                TextView tv_rigthText = (TextView) view.findViewById(R.id.tv_rigthText);

                tv_leftText.setText(Html.fromHtml("推荐" + extraRecord.require + "人额外获得<font color=#ff6044>" + AppUtils.formatMoney(extraRecord.reward) + "</font>元"));

                // isComplete of 1 marks a reached tier: the row shows its icon, recolors the text
                // and shows "obtained" in place of the remaining count.
                if (extraRecord.isComplete == 1) {
                    view.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
                    tv_leftText.setText(Html.fromHtml("<font color=#333333>推荐" + extraRecord.require + "人额外获得</font><font color=#ff6044>" + AppUtils.formatMoney(extraRecord.reward) + "</font><font color=#333333>元</font>"));
                    tv_rigthText.setText(Html.fromHtml("<font color=#333333>已获得</font>"));
                } else {
                    if (extraRecord.level == 3) {
                        // Remaining count is require minus validRecommend; for example, require 10
                        // with 7 valid shows 3. Tier level 3 uses a different encouragement text
                        // from the other levels.
                        tv_rigthText.setText("还差" + (extraRecord.require - rpsRecomMain.validRecommend) + "人，继续努力哦");
                    } else {
                        tv_rigthText.setText("还差" + (extraRecord.require - rpsRecomMain.validRecommend) + "人，就要获奖啦");
                    }
                }
                ll_recommendRegist_body.addView(view);
            }
        }
        tv_title2.setText(Html.fromHtml("您已累计获得<font color=#ff6044>" + AppUtils.formatMoney(rpsRecomMain.totalReward) + "</font>元奖励，加油哦~"));

        // Both summary labels come from the totals; tv_label3 gets no value here and acts only as
        // the rules link.
        tv_label.setText(AppUtils.formatMoney(rpsRecomMain.totalReward) + "元");
        tv_label2.setText(rpsRecomMain.totalRecommend + "人");


        sv.setVisibility(View.VISIBLE);
    }


    @Override
    protected void createViewed(Bundle savedInstanceState) {

        tv_qq.setOnClickListener(this);
        tv_friedn.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        findViewById(R.id.ll_label).setOnClickListener(this);
        findViewById(R.id.ll_label2).setOnClickListener(this);
        findViewById(R.id.tv_label3).setOnClickListener(this);
        copy_share_url.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_qq:
                share(SharePopupWindow.ShareTarget.TENCENT_QQ);
                break;
            case R.id.tv_friedn:
                share(SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND);
                break;
            case R.id.tv_wechat:
                share(SharePopupWindow.ShareTarget.TENCENT_WECHAT);
                break;
            // This option copies the share link to the clipboard through showMoreDialog, fetching
            // the link first if needed.
            case R.id.copy_share_url:
                showMoreDialog();
                break;
            case R.id.tv_more:
                // Opens the anonymous recommendation screen.
                myStartActivitySafety(ACE_RecommendAnonymity.class);
                break;
            case R.id.ll_label:
                startActivity(ACE_RecommendGetReward.class);
                break;
            case R.id.ll_label2:
                startActivity(ACE_RecommendRegistSuccess.class);
                break;
            case R.id.tv_label3:
                // The rules text and screen title are set as extras before the rules screen is
                // started.
                this.putExtra("data", getString(R.string.recom_rule_msg));
                this.putExtra("intent_title", "推荐注册规则");
                myStartActivitySafety(ACE_RecommendRegistRule.class);
                break;
        }
    }

    /**
     * Shares to the given target once share content exists; otherwise it fetches the content, and
     * the response calls share again with the same target.
     */
    private void share(SharePopupWindow.ShareTarget target) {
        if (shareMsg != null) {
            if (shareBean == null) {
                shareBean = new ShareInfoBean();
                shareBean.title = shareMsg.title;
                shareBean.content = shareMsg.message;
                shareBean.clickUrl = shareMsg.url;
            }
            // QQ registers this activity as the share listener so onComplete can record success.
            // Both WeChat targets use the recommend open id, and both paths use the message icon
            // as the image.
            if (SharePopupWindow.ShareTarget.TENCENT_QQ == target) {
                shareBean.image = shareMsg.icon;
                shareBean.qqListener = this;
            } else if (SharePopupWindow.ShareTarget.TENCENT_WECHAT == target || SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND == target) {
                shareBean.image = shareMsg.icon;
                shareBean.openID = ShareInfoBean.WXOpenID.RECOMMEND;
            }
            // The click statistic is sent before the share starts, so it is counted whatever the
            // share's outcome.
            shareStatisti(RqsStatis.STATIS_TYPE.RECOMMEND_CLICK);
            ShareHelper.create(ACE_RecommendRegist.this).share(target, shareBean);
        } else {
            getShareMsg(target);
        }

    }

    private void shareStatisti(RqsStatis.STATIS_TYPE type) {
        RqsStatis data = new RqsStatis(this);
        data.statisticsShareInfoType = type.type;
        StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addStatisticsShareInfo", data);
    }

    private void getShareMsg(final SharePopupWindow.ShareTarget target) {
        PartnerApi.getInstance(this).getShareMsg(new RequestCallback<RpsShareMsg>() {
            @Override
            public void onPreExecute() {
                isRequestFlag = true;
                // Back navigation stays blocked while the share message loads, and onFinished
                // restores it.
                isAllowBack = false;
                showLoadingView();
            }

            @Override
            public TypeToken<RpsShareMsg> getTypeToken() {
                return null;
            }

            @Override
            public void onFinished() {
                isRequestFlag = false;
                isAllowBack = true;
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(ApiError apiError) {
                showShortToast(apiError.getMessage());
            }

            @Override
            public void onResponse(final RpsShareMsg shareMsg) {
                // Caches the message, so later shares and copies skip the request.
                ACE_RecommendRegist.this.shareMsg = shareMsg;
                // A null target means the request came from showMoreDialog, so the link is copied
                // instead of shared.
                if (target == null) {
                    showMoreDialog();
                } else {
                    share(target);
                }

            }


        }, ApApplication.getPartnerId());
    }

    /**
     * Copies the share URL to the clipboard, loading the share message first when it is not yet
     * cached.
     */
    private void showMoreDialog() {
        if (shareMsg != null) {
            AppUtils.copyToClipboard(shareMsg.url, this);
            showShortToast(R.string.copyText);
        } else {
            getShareMsg(null);
        }
    }

    /**
     * Returns a fresh list of three option labels: copy link, anonymous recommendation and cancel.
     */
    private List<String> initData() {
        List<String> data = new ArrayList<String>();
        data.add("复制链接");
        data.add("匿名推荐");
        data.add("取消");
        return data;
    }

    /**
     * Replaces the option adapter's contents and shows the dialog only if it is not already open;
     * moreAdapter and moreListview must be assigned first.
     */
    public void showTypeDialog(List<String> data) {
        moreAdapter.replaceAll(data);
        if (!moreListview.isShowing()) {
            moreListview.show();
        }
    }

    /**
     * QQ分享监听
     */
    @Override
    public void onError(UiError error) {

    }

    /**
     * A cancelled QQ share is ignored.
     */
    @Override
    public void onCancel() {

    }

    /**
     * A completed QQ share sends the success statistic and confirms it to the user.
     */
    @Override
    public void onComplete(Object o) {
        shareStatisti(RqsStatis.STATIS_TYPE.RECOMMEND_SHARE_SUCCESS);
        showShortToast(R.string.share_success);
    }
}
