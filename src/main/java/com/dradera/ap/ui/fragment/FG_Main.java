/*
 * Home tab screen that shows a banner carousel with page dots, a product list and an income
 * summary panel, and serves as the view for MainPageProPresenter. viewCreated wires the click
 * handlers, installs a one-image placeholder banner and the empty product list, then asks the
 * presenter for data; results come back through setBanner, setProList, setTitle and the three
 * income setters. EventBus login-state and Marker events make the presenter reload; the
 * subscription is opened in onAttach and closed in onDetach. The phone icon and two menu items go
 * through a CALL_PHONE permission request, and once it is granted a service number is fetched and
 * dialed.
 */
package com.dradera.ap.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.Banner;
import com.dradera.ap.bean.ui.MainProBean;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.ap.ui.activity.ACE_MyAccount;
import com.dradera.ap.ui.activity.ACE_MyServerFee;
import com.dradera.ap.ui.activity.ACT_AppIntro;
import com.dradera.ap.ui.activity.ACT_Browse;
import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_GroupNormal;
import com.dradera.ap.ui.activity.ACT_SearchProduct;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.persenter.MainPageProPresenter;
import com.dradera.ap.values.BoolFlag;
import com.dradera.ap.values.Marker;
import com.dradera.app.ActionBarHelper;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseFragment;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.rv.BaseRecyclerAdapter;
import com.dradera.common.quickadapter.rv.QuickRecyclerAdapter;
import com.dradera.common.quickadapter.rv.decoration.HorizontalDividerItemDecoration;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.request.ApiError;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.widget.InfiniteViewPager;
import com.dradera.widget.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_Main extends BaseFragment implements MainPageProPresenter.MainPageView {

    /**
     * Built at field initialisation with this fragment as its view, so it already exists when
     * onAttach runs; it is released in onDetach through onDestory.
     */
    private MainPageProPresenter mMainPageProPresenter = new MainPageProPresenter(this);

    @ViewInject(R.id.toolbar)
    Toolbar mToolbar;
    @ViewInject(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @ViewInject(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    @ViewInject(R.id.pro_title)
    TextView pro_title;

    /**
     * Panel holding the three income figures; it starts hidden and is shown by toggerUserBlance or
     * by any of the income setters.
     */
    @ViewInject(R.id.user_income_layout)
    View user_income_layout;
    @ViewInject(R.id.balance_insure)
    TextView balance_insure;
    @ViewInject(R.id.month_income)
    TextView month_income;
    @ViewInject(R.id.income)
    TextView income;

    @ViewInject(R.id.banner_view)
    InfiniteViewPager banner;
    @ViewInject(R.id.indicator)
    LinearLayout mIndicator;

    @ViewInject(R.id.btn_group)
    View btn_group;
    @ViewInject(R.id.btn_product_type)
    View btn_product_type;

    @ViewInject(R.id.income_btn0)
    View income_btn0;
    @ViewInject(R.id.income_btn1)
    View income_btn1;
    @ViewInject(R.id.income_btn2)
    View income_btn2;

    private QuickRecyclerAdapter<MainProBean> mQuickAdapter;

    ActionBarHelper mToolbarHelper = ActionBarHelper.getInstance();
    /**
     * Permission_Call
     */
    private PermissionRequester mPermissionHelper;

    /**
     * True from onPreExecute to onFinished of the service-number lookup; while it is set,
     * contactService ignores further taps, so overlapping lookups are not started.
     */
    private boolean isRequesFlag;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDetach, so the subscriber methods below receive
        // events only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_main;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mCoordinatorLayout.setEnabled(false);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        // Making the toolbar the support action bar routes the options menu and the home item
        // through this toolbar.
        appCompatActivity.setSupportActionBar(mToolbar);

        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        if (actionBar != null) {
            mToolbar.setTitle("");
            mToolbarHelper.resetDisplayOptions(actionBar);
        }

        mToolbar.setNavigationIcon(R.drawable.ic_phone_action);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 99 is shared with the menu path in onOptionsItemSelected; the
                // granted callback ignores the code and calls contactService. mPermissionHelper is
                // assigned later in viewCreated, but a click can only happen after viewCreated
                // returns.
                mPermissionHelper.requestPermissions(99, Manifest.permission.CALL_PHONE);
            }
        });

        // Starts with the placeholder adapter, which shows one local image, until setBanner
        // supplies real banners.
        initBanner();

        initListView();

        btn_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACT_GroupNormal.start((com.dradera.app.BaseActivity) getActivity(), 100);
            }
        });

        btn_product_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((com.dradera.app.BaseActivity)getActivity()).startActivity(ACT_CateNavi.class);
            }
        });


        income_btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ACE_MyAccount.class);
            }
        });
        // Both this button and income_btn2 open ACE_MyServerFee; only income_btn0 opens
        // ACE_MyAccount.
        income_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ACE_MyServerFee.class);
            }
        });
        income_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ACE_MyServerFee.class);
            }
        });

        // Issued after the banner and list adapters exist, so the presenter's callbacks always
        // have something to fill.
        mMainPageProPresenter.request();

        // The result handling: granted leads to contactService, denied shows a retry dialog with
        // the ask_call text, and the ask-again case shows a tip dialog.
        mPermissionHelper = PermissionRequester.forFragment(this, new PermissionRequester.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                contactService();
            }

            @Override
            public void onPermissionsDenied(PermissionRetry retry) {
                PermissionRequester.showRetryDialog(getActivity(), retry, R.string.ask_call, null);
            }

            @Override
            public void onPermissionsAskAgain(int requestCode) {
                PermissionRequester.showPermissionTipDialog((Activity) getActivity(), null);
            }
        });

        // Hidden here; toggerUserBlance in onResume decides whether it is shown.
        user_income_layout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the helper can dispatch to the callback set up in
        // viewCreated.
        mPermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }


    /**
     * MAIN thread mode lets the handler touch views directly. On logout the amounts are replaced
     * with dashes before visibility is recomputed and the presenter reloads using the new login
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStateEvent(BoolFlag loginStateEvent) {
        if (!loginStateEvent.getValue()) {
            balance_insure.setText("----");
            month_income.setText("----");
            income.setText("----");
        }
        toggerUserBlance();

        mMainPageProPresenter.reloadData(loginStateEvent.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectOrderEvent(Marker mark) {
        // The Marker's content is not read; the list is reloaded using the current login state.
        mMainPageProPresenter.reloadData(ApApplication.isLoggedIn());
    }


    @Override
    public void onResume() {
        startAutoScroll();
        toggerUserBlance();
        super.onResume();
    }

    /**
     * The panel is shown only when the user is logged in, the account config is a settle type and
     * the account is not a sub-account; in every other case it is left hidden.
     */
    private void toggerUserBlance() {
        user_income_layout.setVisibility(View.GONE);

        if (ApApplication.isLoggedIn() && ApApplication.getAccountConfig().isSettleType() && !ApApplication.getAccountConfig().isSubAccount()) {
            user_income_layout.setVisibility(View.VISIBLE);
        }
    }

    private void startAutoScroll() {
        if (banner != null) {
            // Counterpart of stopAutoPlay in onPause; the banner field is null-checked before use.
            banner.setInterval(3000);
        }
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Presenter is released and the EventBus subscription closed once the fragment leaves its
        // activity.
        mMainPageProPresenter.onDestory();
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        // Binds one product row: name, age limit and insured-date limit as text, and the price
        // formatted through pro_list_item_price_1 with the buy quota.
        mQuickAdapter = new QuickRecyclerAdapter<MainProBean>(getContext(), R.layout.item_main_tab_product) {
            @Override
            protected void convert(BaseAdapterHelper helper, MainProBean item, int position) {
                helper.setText3(R.id.pro_name, item.getProName());

                // The logo is loaded only for a non-empty URL, with ico_company_default as both
                // the loading and the error image.
                if (!TextUtils.isEmpty(item.getCompanyLogoUrl())) {
                    ImageLoaderSingleton.getInstance().displayImage((ImageView) helper.getView(R.id.company_logo), item.getCompanyLogoUrl(), R.drawable.ico_company_default, R.drawable.ico_company_default);
                }
                helper.setText3(R.id.age_limit, item.getAgeLimit());
                helper.setText3(R.id.insure_limit, item.getInsureDateLimit());
                helper.setText3(R.id.price, getString(R.string.pro_list_item_price_1, item.getBuyQuota()));
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(mQuickAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.list_divider).sizeResId(R.dimen.list_divider_height).build());

        mQuickAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The clicked row's product id, plan id and H5 detail URL are passed to
                // ACT_ProInsure.
                MainProBean item = (MainProBean) mQuickAdapter.getItem(position);
                ACT_ProInsure.start(getContext(), item.getProId(), item.getPlanId(), item.getH5ProductDetailUrl());
            }
        });
    }

    //适配器 未返回数据时需要显示的值
    private class ImagePagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * Fallback image list, used only while mBanners is empty.
         */
        int[] mImages = {R.drawable.banner1};

        /**
         * Holds its own copy of the entries; addAll copies the given list's elements, so later
         * changes to the caller's list do not reach the adapter.
         */
        private List<Banner> mBanners = new ArrayList<>();
        /**
         * Applied to each image's layout params; -1 is ViewGroup.LayoutParams.MATCH_PARENT, which
         * initBanner and setBanner pass for both sides.
         */
        private int mWidth;
        private int mHeight;

        ImagePagerAdapter(Context context, int width, int height) {
            mContext = context;
            mWidth = width;
            mHeight = height;
        }

        ImagePagerAdapter(Context context, List<Banner> banners, int width, int height) {
            mContext = context;
            mWidth = width;
            mHeight = height;
            mBanners.addAll(banners);
        }

        @Override
        public int getCount() {
            // Reports one page (the fallback image) when no banners are set, otherwise one page
            // per banner; for example, 3 banners give 3.
            return mBanners.isEmpty() ? mImages.length : mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are
            // compared by identity.
            return view == (object);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the view is added to the container explicitly below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            imageView.setLayoutParams(layoutParams);
            //设置Tag
            imageView.setTag(Integer.valueOf(position));

            // Placeholder page: shows the local image as a background, and tapping it opens the
            // app intro.
            if (mBanners.isEmpty()) {
                imageView.setBackgroundResource(mImages[position]);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ACT_AppIntro.start(FG_Main.this.getContext());
                    }
                });
            } else {
                // Loads the remote image with banner1 as both the loading and the error image.
                ImageLoaderSingleton.getInstance().displayImage(imageView, mBanners.get(position).getImgurl(),
                        R.drawable.banner1, R.drawable.banner1);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position back from the tag set on the image view, so the
                        // listener finds the banner for its own page.
                        Banner banner = mBanners.get((Integer) view.getTag());

                        // A banner with an empty location ignores taps.
                        if (!TextUtils.isEmpty(banner.getLocation())) {
                            String url;
                            // When login is required, the channel sign is added only if the user
                            // is logged in, otherwise the raw location is used; banners that need
                            // no login always get the channel sign.
                            if (banner.isNeedlogin()) {
                                url = ApApplication.isLoggedIn() ? ValidationUtils.addChannelSign(banner.getLocation()) : banner.getLocation();
                            } else {
                                url = ValidationUtils.addChannelSign(banner.getLocation());
                            }

                            ACT_Browse.start(getContext(), banner.getDesc(), url, 0, false, banner.isNeedlogin());
                        }
                    }
                });

                // Returning true consumes long presses on real banners, so nothing else handles
                // them.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }

            container.addView(view, 0);
            return view;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given, so banner pages
            // are rebuilt from the current data.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    private void initBanner() {
        // Placeholder adapter set directly, without the infinite wrapper, so it is a single page
        // that is not looped.
        ImagePagerAdapter mNetworkImagePagerAdapter = new ImagePagerAdapter(getActivity(), -1, -1);
        banner.setAdapter(mNetworkImagePagerAdapter);
    }

    @Override
    public void onCreateSupportOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
        // Clearing first leaves only this tab's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.tab_main_menu, menu);
        super.onCreateSupportOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens product search; the call item and the home button both start the same
        // permission request as the navigation icon. Every item returns true, marking it as
        // handled.
        if (item.getItemId() == R.id.search) {
            startActivity(ACT_SearchProduct.class);
        } else if (item.getItemId() == R.id.call_kefu || item.getItemId() == android.R.id.home) {
            mPermissionHelper.requestPermissions(99, Manifest.permission.CALL_PHONE);
        }
        return true;
    }

    private void contactService() {
        if (!isRequesFlag) {
            mMainPageProPresenter.contactService(getContext(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String serverPhone) {
                    // Dials the number returned by the presenter.
                    AndroidUtils.call(getContext(), serverPhone);
                }

                @Override
                public void onPreExecute(String s) {
                    isRequesFlag = true;
                    toShowProgressMsg("加载中...", false);
                }

                @Override
                public void onError(String clientEorrmsg, ApiError error) {
                    // Shows the ApiError's message; the client message argument is not used.
                    showShortToast(error.getMessage());
                }

                @Override
                public void onFinished(String s) {
                    toCloseProgressMsg();
                    isRequesFlag = false;
                }
            });
        }
    }

    @Override
    public void setBanner(List<Banner> banners) {
        // A null or empty list leaves the placeholder banner and adds no dots.
        if (banners != null && !banners.isEmpty()) {
            banner.removeAllViews();
            boolean noLeftMargin = true;

            // Adds one 10 dp dot per banner, with a 5 dp left margin on every dot but the first;
            // for 3 banners the margins are 0, 5 and 5 dp.
            for (int i = 0; i < banners.size(); i++) {
                ImageView view = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getActivity(), 10),
                        AndroidUtils.dip2px(getActivity(), 10));

                //无左边距
                if (!noLeftMargin) {
                    lp.leftMargin = AndroidUtils.dip2px(getActivity(), 5);
                }
                noLeftMargin = false;
                view.setLayoutParams(lp);
                view.setBackgroundResource(R.drawable.banner_indicator_bg);
                mIndicator.addView(view);
            }

            ImagePagerAdapter mNetworkImagePagerAdapter = new ImagePagerAdapter(getContext(), banners, -1, -1);
            // The real adapter is wrapped for looping; the page listener maps looped positions
            // back with getRealCount.
            InfinitePagerAdapter mInfinitePagerAdapter = new InfinitePagerAdapter(mNetworkImagePagerAdapter);
            banner.setAdapter(mInfinitePagerAdapter);
            // Setting the offscreen limit to the banner count lets the pager keep up to that many
            // pages on each side of the current one.
            banner.setOffscreenPageLimit(banners.size());

            banner.addOnPageChangeListener(new Listener(mInfinitePagerAdapter));
            // A disabled dot marks the current page, so the first dot starts as selected.
            mIndicator.getChildAt(0).setEnabled(false);
        }
    }

    @Override
    public void setProList(List<MainProBean> datas) {
        mQuickAdapter.setDatas(datas);
    }

    @Override
    public void setInsureBalance(double balance) {
        // Each income setter shows the panel even when toggerUserBlance would hide it, and formats
        // the amount with save_insure_price.
        user_income_layout.setVisibility(View.VISIBLE);
        balance_insure.setText(getString(R.string.save_insure_price, balance));
    }

    @Override
    public void setCurIncome(double curIncome) {
        user_income_layout.setVisibility(View.VISIBLE);
        month_income.setText(getString(R.string.save_insure_price, curIncome));
    }

    @Override
    public void setTitle(String title) {
        pro_title.setText(title);
    }

    @Override
    public void setSettleIncome(double settleIncome) {
        user_income_layout.setVisibility(View.VISIBLE);
        income.setText(getString(R.string.save_insure_price, settleIncome));
    }

    private class Listener implements ViewPager.OnPageChangeListener {

        private InfinitePagerAdapter adapter;

        Listener(InfinitePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the looped position to a real index; with 3 banners, position 7 gives 1, so the
            // second dot is disabled and all the others are enabled.
            int pos = position % adapter.getRealCount();
            int num = pos;

            if (mIndicator != null) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    ImageView view = (ImageView) mIndicator.getChildAt(i);
                    if (i == num) {
                        view.setEnabled(false);
                    } else {
                        view.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
