/*
 * Product home tab: a looping banner of four local images with dot indicators, six category
 * buttons that open ACT_InsuranceList with category ids, a search button, and a call icon in the
 * options menu. The call icon asks UserApi for the user's dedicated support contacts and shows
 * them as choices to dial. It falls back to the company number when no contacts are returned or
 * the request fails. Banner auto-scroll starts in onResume and stops in onPause, and the page
 * listener keeps the indicator dots in step with the visible image. mApi is created in
 * onActivityCreated and read only from the menu click.
 */
package com.dradera.ap.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.KeFuBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.ACT_InsuranceList;
import com.dradera.ap.ui.activity.SearchActivity;
import com.dradera.ap.ui.activity.SplashActivity;
import com.dradera.ap.util.AlertUtils;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.GetMobileActionUtils;
import com.dradera.widget.InfinitePagerAdapter;
import com.dradera.ap.view.InfiniteViewPager;

/**
 * 产品主页选项卡的fragment
 */
public class ProductFragment extends TabFragment implements View.OnClickListener {
	private InfiniteViewPager banner;
	private int preSelImgIndex = 0;
	private Button et_search;
	private LinearLayout mIndicator;
	/**
	 * Created in onActivityCreated, which runs after onCreateView, and used only when the call
	 * icon in the options menu is tapped.
	 */
	private UserApi mApi;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this flag onCreateOptionsMenu is not called for this fragment, and the call icon
		// never appears.
		setHasOptionsMenu(true);
		mApi = new UserApi(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_sherlock, null);
		// Must run before initBanner, which reads the banner and mIndicator fields assigned here.
		findViewsAndSetListener(view);
		initBanner();
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items already in the menu so only the entries from call_action_menu remain.
		menu.clear();
		inflater.inflate(R.menu.call_action_menu, menu);
		// The click is wired to the iv_call child of the item's action view, not to the menu item
		// itself.
		final RelativeLayout item = (RelativeLayout) menu.findItem(R.id.call).getActionView();
		item.findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mApi.getKefu(new NetCallBack() {
					@Override
					public void onSuccess(BaseBean bBean) {
						// Hson fills a KeFuBean from the response data. A null contact list shows
						// the company-number alert instead.
						Hson hson = new Hson();
						final KeFuBean bean = new KeFuBean();
						hson.inject(bBean.getData(), bean);
						String[] infos = bean.getContactInfo();
						if (infos == null) {
							showCommonKfAlert();
						}
						else {
							// One white button background per contact entry, so the backgrounds
							// array matches the options array in length.
							int[] bgs = new int[infos.length];
							for (int i = 0; i < infos.length; i++) {
								bgs[i] = R.drawable.btn_white_bg;
							}
							AlertUtils.showAlert(getActivity(), "", "您的专属客服是:" + bean.getName(),
									-1, false, infos, bgs, true, new AlertUtils.OnAlertItemClilkedListener() {
										@Override
										public void onItemClicked(Dialog dialog, int arg1) {
											// The clicked row index selects the matching number
											// through getCall; for example, the second entry dials
											// getCall(1).
											if (isCanStartActivity()) {
												GetMobileActionUtils.doCall(bean.getCall(arg1), getActivity());
											}
										}
									}, null);
						}
					}

					@Override
					public void onPreExecute() {
						// The loading message stays up for the whole request and is closed in
						// onFinished, whatever the outcome.
						toShowProgressMsg("正在加载");
					}

					@Override
					public void onFinished() {
						toCloseProgressMsg();
					}

					// A failed request also falls back to the company-number alert.
					@Override
					public void onFailed(BaseBean bBean) {
						showCommonKfAlert();
					}
				});
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Offers a single "拨打" (call) option for the company number. Only index 0 dials, and only when
	 * isCanStartActivity allows it.
	 */
	private void showCommonKfAlert(){
		AlertUtils.showAlert(getActivity(), "", "您还没有属于自己的专属客服",
				-1, false, new String[] { "拨打: "+Constant.PHONE_COMPANY },
				new int[] { R.drawable.btn_white_bg }, true, new AlertUtils.OnAlertItemClilkedListener() {

					@Override
					public void onItemClicked(Dialog dialog, int arg1) {
						if (arg1 == 0) {
							if (isCanStartActivity()) {
								GetMobileActionUtils.doCall(Constant.PHONE_COMPANY, getActivity());
							}
						}
					}
				}, null);
	}

	/**
	 * Points the search button and the six category buttons at this fragment's onClick, and stores
	 * the banner and indicator views for initBanner.
	 */
	private void findViewsAndSetListener(View view) {
		et_search = (Button) view.findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		banner = (InfiniteViewPager) view.findViewById(R.id.banner_view);
		mIndicator = (LinearLayout) view.findViewById(R.id.indicator);
		LinearLayout bt_travel_apply = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_travel_apply);
		bt_travel_apply.setOnClickListener(this);
		LinearLayout bt_travel_foreign = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_travel_foreign);
		bt_travel_foreign.setOnClickListener(this);
		LinearLayout bt_travel_inland = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_travel_inland);
		bt_travel_inland.setOnClickListener(this);
		LinearLayout bt_travel_studyAbroad = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_travel_studyAbroad);
		bt_travel_studyAbroad.setOnClickListener(this);

		LinearLayout bt_accident_palne = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_accident_plane);
		bt_accident_palne.setOnClickListener(this);
		LinearLayout bt_accident_traffic = (LinearLayout) view.findViewById(R.id.main_product_bt_accident_accident_traffic);
		bt_accident_traffic.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Any id other than dial and search is treated as a category button.
		final int id = view.getId();
		if (id == R.id.bt_dial) {
			GetMobileActionUtils.doCall(Constant.PHONE_COMPANY, getActivity());
		} else if (id == R.id.et_search) {
			startActivity(SearchActivity.class);
		} else {
			gotoProductListActivity(id);
		}
	}

	/**
	 * Maps a category button to categoryId, stubCategoryId and a title for ACT_InsuranceList. The
	 * title defaults to 旅游险 (travel insurance), and the two accident buttons switch it to 意外险
	 * (accident insurance). For example, the plane button sends 1, 18 and 意外险, while an id outside
	 * the switch sends 0, 0 and the travel title.
	 */
	private void gotoProductListActivity(int resId) {
		if (isCanStartActivity()) {
			int categoryId = 0;
			int stubCategoryId = 0;
			String title = "旅游险";
			switch (resId) {
				case R.id.main_product_bt_accident_travel_apply:
					categoryId = 2;
					stubCategoryId = 25;
					break;
				case R.id.main_product_bt_accident_travel_foreign:
					categoryId = 2;
					stubCategoryId = 23;
					break;
				case R.id.main_product_bt_accident_travel_inland:
					categoryId = 2;
					stubCategoryId = 24;
					break;
				case R.id.main_product_bt_accident_travel_studyAbroad:
					categoryId = 2;
					stubCategoryId = 222;
					break;

				case R.id.main_product_bt_accident_accident_plane:
					categoryId = 1;
					stubCategoryId = 18;
					title = "意外险";
					break;
				case R.id.main_product_bt_accident_accident_traffic:
					categoryId = 1;
					stubCategoryId = 17;
					title = "意外险";
					break;
			}

			Intent intent = new Intent(getActivity(), ACT_InsuranceList.class);
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("stubCategoryId", stubCategoryId);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	/**
	 * 将本地图片直接设置到banner上,并生成对应的指示点
	 */
	private void initBanner() {
		// -1 for both sizes equals ViewGroup.LayoutParams.MATCH_PARENT, so each image fills the
		// page. The image adapter is wrapped so the pager loops past the last image.
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), -1, -1);
		InfinitePagerAdapter adapter = new InfinitePagerAdapter(imagePagerAdapter);

		banner.setAdapter(adapter);
		banner.setOnPageChangeListener(new Lisenter(adapter));

		// Adds one 10dp dot per image, each with a 5dp left margin except the first, so the row
		// has no leading gap.
		boolean isFrist =true;
		for (int i = 0; i < imagePagerAdapter.getCount(); i++) {
			ImageView item = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseUtils.dip2px(getActivity(), 10), BaseUtils.dip2px(getActivity(), 10));
			if (!isFrist) {
				params.leftMargin = BaseUtils.dip2px(getActivity(), 5);
			}
			item.setLayoutParams(params);
			item.setBackgroundResource(R.drawable.banner_indicator_bg);
			mIndicator.addView(item);
			isFrist = false;
		}
		// A disabled dot marks the current page, so the first dot is disabled up front, before any
		// page change has been reported.
		mIndicator.getChildAt(0).setEnabled(false);
	}

	@Override
	public void onResume() {
		// Auto-scroll runs only while the fragment is resumed; onPause stops it.
		startAutoScroll();
		super.onResume();
	}

	private void startAutoScroll() {
		if (banner != null) {
			banner.startAutoScroll(3000);
		}
	}

	@Override
	public void onPause() {
		if (banner != null) {
			banner.stopAutoScroll();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Supplies the four fixed banner drawables as pages. Each page is a banner_item layout sized
	 * by the width and height given to the constructor.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		int[] mImages = {
				R.drawable.banner1,
				R.drawable.banner2,
				R.drawable.banner3,
				R.drawable.banner4
		};
		private Context mContext;
		private int mWidth, mHeight;

		// 可以指定Banner的具体尺寸
		ImagePagerAdapter(Context context, int width, int height) {
			mContext = context;
			this.mWidth = width;
			this.mHeight = height;
		}

		@Override
		public void destroyItem(ViewGroup container, int pos, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout;
			imageLayout = LayoutInflater.from(mContext).inflate(R.layout.banner_item, view,
					false);

			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

			// Overrides the inflated item's layout size with mWidth and mHeight before applying
			// it.
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = mWidth;
			lp.height = mHeight;

			imageView.setLayoutParams(lp);
			imageView.setBackgroundResource(mImages[position]);
			// The position tag lets one shared click handler pass the page index to bannerClick.
			imageView.setTag(Integer.valueOf(position));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bannerClick((Integer) v.getTag());
				}
			});

			imageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			// The inflated layout is both added to the container and returned as the page key,
			// which is why isViewFromObject compares by identity.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View pos, Object object) {
			return pos == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null saves no adapter state, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private class Lisenter implements ViewPager.OnPageChangeListener {

		private InfinitePagerAdapter adapter;

		Lisenter(InfinitePagerAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looping adapter position onto a real image index. With 4 images, position 9
			// gives 1, so the second dot is disabled and every other dot is enabled.
			int virtualPosition = position % adapter.getRealCount();
			if (mIndicator != null) {
				for (int i = 0; i < mIndicator.getChildCount(); i++) {
					ImageView child = (ImageView) mIndicator.getChildAt(i);
					if (i == virtualPosition) {
						child.setEnabled(false);
					}
					else {
						child.setEnabled(true);
					}
				}
			}
		}

	}

	/**
	 * On the search action (actionId 3), hides the soft keyboard if the input method is active,
	 * sets the search button's text to 开始搜索内容 ("start searching content") and returns true to
	 * consume the event. Other actions return false.
	 */
	private class SearchEditDoSearchListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
			boolean z = false;
			if (actionId == 3) {// 表示点击的是搜索按钮
				final InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				et_search.setText("开始搜索内容");
				z = true;
			}
			return z;
		}
	}

	/**
	 * Page 0 opens SplashActivity through its start helper. Pages 1 to 3 reuse
	 * gotoProductListActivity with the foreign, apply and inland travel ids. Any other position
	 * does nothing.
	 */
	private void bannerClick(int position) {
		switch (position) {
			case 0:
				if (isCanStartActivity()) {
					SplashActivity.start(getActivity());
				}
				break;
			case 1:
				gotoProductListActivity(R.id.main_product_bt_accident_travel_foreign);
				break;
			case 2:
				gotoProductListActivity(R.id.main_product_bt_accident_travel_apply);
				break;
			case 3:
				gotoProductListActivity(R.id.main_product_bt_accident_travel_inland);
				break;
		}
	}

	/**
	 * ActionBarSherlock provider whose image button dials the company number directly, without the
	 * support lookup or an isCanStartActivity check.
	 */
	public static class CallActionProvider extends ActionProvider {
		private final Context mContext;

		public CallActionProvider(Context context) {
			super(context);
			mContext = context;
		}
 
		@Override
		public View onCreateActionView() {
			ImageView callBtn = new ImageView(mContext);
			callBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.call_phone_nomal));
			callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GetMobileActionUtils.doCall(Constant.PHONE_COMPANY, mContext);
				}
			});
			return callBtn;
		}
	}
}
