/*
 * Builds the product home tab: a category grid filled from ProductFacade, a banner pager filled
 * from BannerFacade, and a search entry in the toolbar menu. viewCreated finds the views, gives
 * the pager a one-image placeholder adapter, and then starts the category request and the banner
 * request. The category response sets the grid's column count and data. The banner response builds
 * one indicator dot per banner and swaps in an InfinitePagerAdapter wrapping the real images.
 * Lisenter disables the dot of the current page. onResume sets the scroll interval and onPause
 * stops auto play; banner requests are tagged with this fragment and cancelled in onDetach.
 */
package com.dradera.ap.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.BannerFacade;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.bean.Banner;
import com.dradera.ap.bean.HomeItem;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.config.AppConfig;
import com.dradera.ap.ui.activity.ACE_RecommendRegist;
import com.dradera.ap.ui.activity.ACT_AppIntro;
import com.dradera.ap.ui.activity.ACT_Browse;
import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_ProductList;
import com.dradera.ap.ui.activity.ACT_SearchProduct;
import com.dradera.app.BaseFragment;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.Logcat;
import com.dradera.widget.BlockListView;
import com.dradera.widget.DradeRaGridView;
import com.dradera.widget.InfiniteViewPager;
import com.dradera.widget.InfinitePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FG_Product extends BaseFragment implements View.OnClickListener, BlockListView.OnItemClickListener {

    private InfiniteViewPager banner;

    private LinearLayout mIndicator;
    private Button et_search;
    @ViewInject(id = R.id.pro_gridview)
    private DradeRaGridView mGridView;
    private CateAdapter mAdapter;
    /**
     * Placeholder and error icons indexed by grid position. It is static so that the static
     * ViewHolder can read it; cells at position 9 and beyond get none.
     */
    private static int[] mItemInfos = new int[]{
            R.drawable.nav1,
            R.drawable.nav2,
            R.drawable.nav3,
            R.drawable.nav4,
            R.drawable.nav5,
            R.drawable.nav6,
            R.drawable.nav7,
            R.drawable.nav8,
            R.drawable.nav9,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment receives no options menu callbacks, so the search action
        // would not be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void viewCreated(View root, Bundle savedInstanceState) {
        Logcat.d(TAG, "Enter viewCreated() method!");
        // Must run before initBanner, which calls setAdapter on the banner field found here.
        findViewsAndSetListener(root);
        initBanner();
        // The adapter starts empty; getCateInfo fills it when its response arrives.
        mAdapter = new CateAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell always opens category navigation instead of a list: with 9 items,
                // position 8 goes to ACT_CateNavi whatever its data says.
                if (position == mAdapter.getCount() - 1) {
                    startActivity(ACT_CateNavi.class);
                    return;
                }
                // Every other cell opens the product list for that item's parent id and id.
                HomeItem.ItemInfo itemInfo = mAdapter.getItem(position);
                ACT_ProductList.start(getContext(), itemInfo.getParentId(), itemInfo.getId());
            }
        });

        // Both requests are asynchronous, so the grid and the banner fill in whatever order the
        // responses arrive.
        getCateInfo();
        getBanners();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.search_action_menu;
    }

    @Override
    protected int[] getMenuItemResIds() {
        return new int[]{R.id.search};
    }

    @Override
    protected void onInitSupportMenuItem(SupportMenuItem menuItem) {
        // The listener is set on the iv_search view inside the menu item's action layout.
        menuItem.getActionView().findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(ACT_SearchProduct.class);
            }
        });
    }

    private void showCommonKfAlert() {
        AlertUtils.showAlert(getActivity(), "",
                "您还没有属于自己的专属客服", -1, false, new String[]{"拨打: " + AppConfig.servicePhone},
                new int[]{R.drawable.btn_white_common_bg}, true, new AlertUtils.OnAlertItemClilkedListener() {
                    @Override
                    public void onItemClicked(Dialog dialog, int index) {
                        // Index 0 is the one button, the dial entry; the isStartingOtherActivity
                        // check skips the call while another activity is already being launched.
                        if (index == 0) {
                            if (getContext().isStartingOtherActivity())
                                return;

                            AndroidUtils.call(getActivity(), AppConfig.servicePhone);
                        }
                    }
                }, null);
    }

    private void findViewsAndSetListener(View root) {
        banner = (InfiniteViewPager) root.findViewById(R.id.banner_view);
        mIndicator = (LinearLayout) root.findViewById(R.id.indicator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                startActivity(ACT_SearchProduct.class);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @SuppressWarnings("unchecked")
    private void initBanner() {
        // Width and height of -1 equal MATCH_PARENT. With no banners the count is 1, so a single
        // banner1 image is shown.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getActivity(), -1, -1);
        banner.setAdapter(pagerAdapter);
    }

    private void updateBanner(List<Banner> banners) throws Exception {
        // A null or empty list returns early and leaves the placeholder adapter in place.
        if (banners == null || banners.isEmpty()) {
            return;
        }
        boolean first = true;
        // Drops the page views added by the placeholder adapter before the new adapter is set.
        banner.removeAllViews();
        // One dot per banner, 10dp square, with a 5dp left margin on every dot except the first: 3
        // banners give 10+5+10+5+10 = 40dp.
        for (int i = 0; i < banners.size(); i++) {
            ImageView indicator = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getActivity(), 10),
                    AndroidUtils.dip2px(getActivity(), 10));
            if (!first) {
                params.leftMargin = AndroidUtils.dip2px(getActivity(), 5);
            }
            indicator.setLayoutParams(params);
            indicator.setBackgroundResource(R.drawable.banner_indicator_bg);
            mIndicator.addView(indicator);
            first = false;
        }
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), banners, -1, -1);
        // The wrapper lets the pager scroll past the last page; Lisenter maps positions back using
        // getRealCount.
        InfinitePagerAdapter infPagerAdapter = new InfinitePagerAdapter(pagerAdapter);
        banner.setAdapter(infPagerAdapter);
        // Every banner page is kept alive offscreen instead of being rebuilt when it scrolls out
        // of view.
        banner.setOffscreenPageLimit(banners.size());
        banner.setOnPageChangeListener(new Lisenter(infPagerAdapter));
        // A disabled dot marks the current page, as Lisenter keeps it afterward; the first page
        // starts disabled.
        mIndicator.getChildAt(0).setEnabled(false);
    }

    private void getCateInfo() {
        ProductFacade.getInstance().getIndexProductCategory(new LoadingCallback<HomeItem>() {

            @Override
            public void onResponse(HomeItem data) {
                // The server decides the number of grid columns as well as the items.
                mGridView.setNumColumns(data.getColumnNum());
                mAdapter.setData(data.getData());
            }
        });
    }

    private void getBanners() {
        // The tag is what cancelRequests(this) in onDetach matches on.
        BannerFacade.getInstance().setTag(this);
        BannerFacade.getInstance().getBannerList(1,
                new LoadingCallback<List<Banner>>() {

                    @Override
                    public void onResponse(List<Banner> data) {
                        try {
                            // Skips the update when the fragment is no longer attached, since
                            // updateBanner depends on getActivity().
                            if (isAdded()) {
                                updateBanner(data);
                            }
                        } catch (Exception e) {
                            Logcat.e(TAG, e.toString(), e);
                        }
                    }

                    @Override
                    public TypeToken<List<Banner>> getTypeToken() {
                        // The anonymous subclass captures the generic type List<Banner>, which a
                        // plain class literal cannot express, for Gson.
                        return new TypeToken<List<Banner>>() {
                        };
                    }
                });
    }

    @Override
    public void onDetach() {
        // Pairs with setTag in getBanners.
        BannerFacade.getInstance().cancelRequests(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Gives the pager a 3000 ms interval; onPause calls stopAutoPlay on the same pager.
        startAutoScroll();
        super.onResume();
        ProductFacade.getInstance().setTag(this);
    }

    private void startAutoScroll() {
        if (banner != null) {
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
    public void onDestroy() {
        super.onDestroy();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * Fallback images used only while mBanners is empty.
         */
        int[] mImages = new int[]{R.drawable.banner1};

        private int mWidth;
        private int mHeight;

        private List<Banner> mBanners = new ArrayList<>();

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
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Example: with no banners the count is mImages.length, which is 1; with 4 banners it
            // is 4.
            return mBanners.isEmpty() ? mImages.length : mBanners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View root = LayoutInflater.from(mContext).inflate(R.layout.banner_item, container, false);
            ImageView imageview = (ImageView) root.findViewById(R.id.image);

            ViewGroup.LayoutParams params = imageview.getLayoutParams();
            // With the -1 values passed in, the image fills its container in both directions.
            params.width = mWidth;
            params.height = mHeight;
            imageview.setLayoutParams(params);
            // The position is stored on the view so that the shared click logic can look up its
            // Banner at click time.
            imageview.setTag(position);
            if (mBanners.isEmpty()) {
                imageview.setBackgroundResource(mImages[position]);
                imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The fallback image always acts as banner index 0, which opens the app
                        // intro.
                        bannerClick(0);
                    }
                });
            } else {
                // banner1 serves as both the loading placeholder and the error image.
                ImageLoaderSingleton.getInstance().displayImage(imageview,
                        mBanners.get(position).getImgurl(), R.drawable.banner1, R.drawable.banner1);
                imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Banner banner = mBanners.get((Integer) v.getTag());
                        // A banner without a location does nothing when tapped.
                        if (TextUtils.isEmpty(banner.getLocation())) {
                            return;
                        }
                        // The URL gets the channel sign unless the banner needs login and the user
                        // is logged out. Needlogin false gives a signed URL; needlogin true and
                        // logged in gives a signed URL; needlogin true and logged out gives the
                        // raw location.
                        String url = banner.isNeedlogin() ? (ApApplication.isLoggedIn() ?
                                ValidationUtils.addChannelSign(banner.getLocation()) : banner.getLocation())
                                : ValidationUtils.addChannelSign(banner.getLocation());
                        ACT_Browse.start(getContext(), banner.getDesc(), url, 0, false, banner.isNeedlogin());
                    }
                });
                // Returning true consumes the long press, so it triggers nothing else.
                imageview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
            container.addView(root, 0);
            return root;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their root views, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Maps an index to a destination: 0 opens the intro, 4 opens registration, 1 and 2 open grid
     * items 1 and 2, and any other index falls to grid item 0 (index 3 gives item 0).
     */
    private void bannerClick(int index) {
        if (index == 0) {
            ACT_AppIntro.start(getContext());
            return;
        }
        if (index == 4) {
            startActivity(ACE_RecommendRegist.class);
            return;
        }

        int firstCateId = 0;
        switch (index) {
            case 1:
                firstCateId = 1;
                break;
            case 2:
                firstCateId = 2;
                break;
            default:
                break;
        }
        // Does nothing while the category list has not arrived or is too short for the chosen
        // item.
        if (mAdapter == null || firstCateId >= mAdapter.getCount()) {
            return;
        }
        HomeItem.ItemInfo itemInfo = mAdapter.getItem(firstCateId);
        ACT_ProductList.start(getContext(), itemInfo.getParentId(), itemInfo.getId());
    }

    public static class ItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        public int categoryId = 1;
        public int stubCategoryId = 17;
        public String title;
        public String text;
        int iconResId;

        /**
         * The only constructor assigns every field, so the initial values 1 and 17 are always
         * replaced.
         */
        public ItemInfo(int categoryId, int stubCategoryId, String title, String text, int iconResId) {
            this.categoryId = categoryId;
            this.stubCategoryId = stubCategoryId;
            this.title = title;
            this.text = text;
            this.iconResId = iconResId;
        }
    }

    private class Lisenter implements ViewPager.OnPageChangeListener {

        private InfinitePagerAdapter adapter;

        Lisenter(InfinitePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the wrapper's position to a real page: 3 banners and position 7 give index 1,
            // so the second dot is disabled.
            int index = position % adapter.getRealCount();
            if (mIndicator != null) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    ImageView childView = (ImageView) mIndicator.getChildAt(i);
                    if (i == index) {
                        // Only the current page's dot is disabled; all the others are re-enabled
                        // on each page change.
                        childView.setEnabled(false);
                    } else {
                        childView.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Grid adapter: every cell uses pro_grildview_item and a fresh ViewHolder.
     */
    public static class CateAdapter extends YunBaseAdapter<HomeItem.ItemInfo> {

        public CateAdapter(Context context) {
            super(context);
        }


        @Override
        public int getConvertViewId(int viewType) {
            return R.layout.pro_grildview_item;
        }

        @Override
        public AdapterViewHolder<HomeItem.ItemInfo> getNewHolder(int viewType) {
            return new ViewHolder();
        }


        private static class ViewHolder extends AdapterViewHolder<HomeItem.ItemInfo> {
            private ImageView icon;
            private TextView text;

            @Override
            public void initHolder(View root, int viewType) {
                icon = (ImageView) root.findViewById(R.id.item_icon);
                text = (TextView) root.findViewById(R.id.item_text);

            }

            @Override
            public void loadData(HomeItem.ItemInfo datas, int position) {
                // When the position is beyond mItemInfos, -1 is passed to the loader as both
                // placeholder and error resource.
                int resId = -1;
                if (position < mItemInfos.length) {
                    resId = mItemInfos[position];
                }

                ImageLoaderSingleton.getInstance().displayImage(icon, datas.getIconPath(), resId,
                        resId);
                // The icon comes from the item's icon path, with the local drawable shown while it
                // loads or if it fails.
                text.setText(datas.getName());

            }

        }
    }
}
