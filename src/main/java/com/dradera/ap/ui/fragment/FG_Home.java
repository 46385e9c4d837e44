/*
 * Home tab screen: an auto-scrolling banner of five fixed images with a dot indicator, a grid of
 * product categories loaded from the server, and action-bar buttons for calling customer service
 * and for search. onAttach creates the grid adapter and the user API before any view exists, so
 * viewCreated can bind the adapter, build the banner and then request categories, whose successful
 * reply sets the column count and the adapter data. The banner's image adapter is wrapped in an
 * InfinitePagerAdapter, and Lisenter maps the wrapped page position back to a dot. onResume and
 * onPause start and stop auto-scrolling. The call button asks the server for the user's own
 * service contact and falls back to a company-number dialog.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.HomeIndexBean;
import com.dradera.ap.bean.KeFuBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_InsuranceList;
import com.dradera.ap.ui.activity.ACT_RecomMain;
import com.dradera.ap.ui.activity.LoginActivity;
import com.dradera.ap.ui.activity.SearchActivity;
import com.dradera.ap.ui.activity.SplashActivity;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;
import com.dradera.ap.util.AlertUtils;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.GetMobileActionUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.Logcat;
import com.dradera.widget.InfinitePagerAdapter;
import com.dradera.ap.view.InfiniteViewPager;
import com.dradera.widget.DradeRaGridView;

@SuppressWarnings("deprecation")
public class FG_Home extends TabFragment {

	/**
	 * Built in onAttach, before the view exists, so viewCreated can bind it to the grid and the
	 * async category reply can fill it later.
	 */
	private GridViewAdapter mAdapter;

	@ViewInject(R.id.banner_view)
	private InfiniteViewPager banner;
	@ViewInject(R.id.indicator)
	private LinearLayout mIndicator;

	@ViewInject(R.id.cate_gridview)
	private DradeRaGridView mGridView;

	private UserApi mApi;

	@Override
	public void onAttach(Activity activity) {
		mAdapter = new GridViewAdapter(getActivity());
		setHasOptionsMenu(true);
		mApi = new UserApi(getActivity());
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.fg_home, null); // 绑定布局文件
		return view;
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
		super.viewCreated(view, savedInstanceState);
		// The adapter is bound before getCate runs, so the reply only has to call setData.
		mGridView.setAdapter(mAdapter);
		initBanner();
		// 添加gridiew监听,跳转到不同产品列表
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last cell always opens the full category navigation, whatever its data.
				// Other cells pass the entry's parentId as categoryId and its id as
				// stubCategoryId. Example: with 9 cells, position 8 opens ACT_CateNavi and
				// positions 0 to 7 open the insurance list.
				if (position == mAdapter.getCount() - 1) {// 全部产品
					startActivity(ACT_CateNavi.class);
				} else {
					if (isCanStartActivity()) {
						HomeIndexBean.CateEntry entry = (HomeIndexBean.CateEntry) mAdapter.getItem(position);
						gotoInsuranceList(entry.getParentId(), entry.getId()
								,entry.getParentName());
					}
				}

			}

		});
		getCate();

	}

	/**
	 * Packs the parent category, the sub-category and the screen title under the extra keys
	 * "categoryId", "stubCategoryId" and "title". The same helper serves the grid and the banner.
	 */
	private void gotoInsuranceList(int categoryId, int stubCategoryId,String title) {
		Intent intent = new Intent(getActivity(), ACT_InsuranceList.class);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("stubCategoryId", stubCategoryId);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home_action_menu, menu);

		// Any exception raised while looking up the action views or their image buttons is only
		// logged, so the menu still inflates even if those buttons get no listener.
		try {
			menu.findItem(R.id.call).getActionView()
					.findViewById(R.id.iv_call)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							checkKefu();
						}
					});

			menu.findItem(R.id.m_search).getActionView()
					.findViewById(R.id.iv_search)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(SearchActivity.class);
						}
					});
		} catch (Exception e) {
			Logcat.e(e.toString(), e);
		}

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only logs the item id. The call and search clicks are handled by the listeners set on
		// the action views in onCreateOptionsMenu.
		Logcat.d("onOptionsItemSelected -----> " + item.getItemId());

		return super.onOptionsItemSelected(item);
	}

	private void getCate() {
		ProductDetailApi.getDefault(getActivity()).getHomeCate(
				new NetCallBack() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onSuccess(BaseBean bBean) {
						Logcat.d(bBean.getData());
						// A missing reply or empty data leaves the grid unchanged. Otherwise the
						// JSON is parsed into HomeIndexBean, and the server decides both the
						// column count and the entries.
						if (bBean == null
								|| TextUtils.isEmpty(bBean.getData())) {
							return;
						}
						HomeIndexBean homeIndexBean = GsonUtil.fromJson(
								bBean.getData(), HomeIndexBean.class);
						if (homeIndexBean != null) {
							mGridView.setNumColumns(homeIndexBean
									.getColumnNum());
							mAdapter.setData(homeIndexBean.getData());
						}
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onFailed(BaseBean bBean) {
						// A failure is only logged, and the grid keeps whatever it showed before.
						Logcat.d("onFailed --> " + bBean.getMsg());
					}
				});

	}

	/**
	 * Builds one 10dp square dot per real image, five here, each with a 5dp left margin except the
	 * first. A disabled dot marks the current page, which Lisenter also relies on.
	 */
	private void initBanner() {

		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(
				getActivity(), ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		InfinitePagerAdapter adapter = new InfinitePagerAdapter(
				imagePagerAdapter);
		banner.setAdapter(adapter);
		banner.setOnPageChangeListener(new Lisenter(adapter));

		boolean isFrist = true;
		for (int i = 0; i < imagePagerAdapter.getCount(); i++) {
			ImageView item = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					BaseUtils.dip2px(getActivity(), 10), BaseUtils.dip2px(
							getActivity(), 10));
			if (!isFrist) {
				params.leftMargin = BaseUtils
						.dip2px(getActivity(), 5);
			}
			item.setLayoutParams(params);
			item.setBackgroundResource(R.drawable.banner_indicator_bg);
			mIndicator.addView(item);
			isFrist = false;
		}

		// The first dot starts disabled because the pager opens on the first image.
		mIndicator.getChildAt(0).setEnabled(false);
	}

	private class Lisenter implements ViewPager.OnPageChangeListener {

		private InfinitePagerAdapter adapter;

		Lisenter(InfinitePagerAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The infinite adapter reports more positions than there are images, so the modulo
			// maps each one back to a dot. Example: with 5 images, position 12 selects dot 2,
			// which is disabled while the other four are enabled.
			int virtualPosition = position % adapter.getRealCount();

			if (mIndicator != null) {
				for (int i = 0; i < mIndicator.getChildCount(); i++) {
					ImageView child = (ImageView) mIndicator.getChildAt(i);
					if (i == virtualPosition) {
						child.setEnabled(false);
					} else {
						child.setEnabled(true);
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		// Scrolling runs only while the fragment is resumed, and onPause stops it again.
		if (banner != null) {
			banner.startAutoScroll();
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		if (banner != null) {
			banner.stopAutoScroll();
		}

		super.onPause();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private Context mContext;

		/**
		 * The index of each image is the case number that bannerClick receives, so reordering this
		 * array changes where each banner leads.
		 */
		int[] mImages = { R.drawable.re_banner, R.drawable.banner1,
				R.drawable.banner2, R.drawable.banner3, R.drawable.banner4 };

		/**
		 * initBanner passes FILL_PARENT for both values, so each image fills its page.
		 */
		private int mWidth;
		private int mHeight;

		ImagePagerAdapter(Context context, int width, int height) {
			mContext = context;
			mWidth = width;
			mHeight = height;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The layout is inflated without attaching it, then added by hand and returned as the
			// page key. The key is that same view, so isViewFromObject can compare by identity and
			// destroyItem can remove it.
			View imageLayout = LayoutInflater.from(mContext).inflate(
					R.layout.banner_item, view, false);

			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = mWidth;
			lp.height = mHeight;

			imageView.setLayoutParams(lp);

			imageView.setBackgroundResource(mImages[position]);

			// The real index is stored as the tag, so the shared click logic reads the position
			// from the clicked view.
			imageView.setTag(position);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					bannerClick(((Integer) view.getTag()));
				}
			});

			// Returning true consumes long presses without doing anything else.
			imageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					return true;
				}
			});

			view.addView(imageLayout, 0);

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is kept; the pages are rebuilt from the fixed image array.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private void checkKefu() {
		// The progress message shows in onPreExecute and closes in onFinished. On success the data
		// is injected into a KeFuBean. With no contact info, and also on failure, the generic
		// dialog is shown instead; otherwise there is one button per contact entry.
		mApi.getKefu(new NetCallBack() {

			@Override
			public void onSuccess(BaseBean bBean) {

				Hson hson = new Hson();
				final KeFuBean bean = new KeFuBean();
				hson.inject(bBean.getData(), bean);
				String[] infos = bean.getContactInfo();

				if (infos == null) {
					showCommonKfAlert();
				} else {
					// Each contact button gets its own background entry in an array of the same
					// length, all of them the same white style.
					int[] bgs = new int[infos.length];
					for (int i = 0; i < infos.length; i++) {
						bgs[i] = R.drawable.btn_white_bg;
					}
					AlertUtils.showAlert(getActivity(), "", "您的专属客服是:"
							+ bean.getName(), -1, false, infos, bgs, true,
							new AlertUtils.OnAlertItemClilkedListener() {

								@Override
								public void onItemClicked(Dialog dialog,
										int position) {
									// The tapped button's position picks the number through
									// bean.getCall, so button order matches contact order.
									if (isCanStartActivity())
										GetMobileActionUtils.doCall(
												bean.getCall(position),
												getActivity());

								}
							}, null);
				}

			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在加载");
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			@Override
			public void onFailed(BaseBean bBean) {
				showCommonKfAlert();

			}
		});
	}

	/**
	 * A single button; only position 0 dials the company number in Constant.PHONE_COMPANY.
	 */
	private void showCommonKfAlert() {
		AlertUtils.showAlert(getActivity(), "", "您还没有属于自己的专属客服", -1, false,
				new String[] { "拨打: " + Constant.PHONE_COMPANY },
				new int[] { R.drawable.btn_white_bg }, true,
				new AlertUtils.OnAlertItemClilkedListener() {

					@Override
					public void onItemClicked(Dialog dialog, int position) {
						if (position == 0 && isCanStartActivity())
							GetMobileActionUtils.doCall(Constant.PHONE_COMPANY,
									getActivity());

					}
				}, null);
	}

	/**
	 * Returns true when no user is logged in, and in that case also opens the login screen for a
	 * result with request code 100. Callers go ahead only when it returns false.
	 */
	private boolean isNeedLogin() {
		boolean isNeed = false;
		if (!ApApplication.isLogin()) {
			isNeed = true;
			if (isCanStartActivity()) {
				LoginActivity.startForResult(getActivity(),
						100);
				overridePendingTransition();
			}
		}

		return isNeed;
	}

	/**
	 * Case numbers are banner image indexes. Index 0 needs a login first, and 1 opens
	 * SplashActivity. Indexes 2, 3 and 4 all open category 2 with sub-ids 23, 25 and 24 in that
	 * order, under the same title. Any other index does nothing.
	 */
	private void bannerClick(int position) {
		switch (position) {
		case 0:
			if (!isNeedLogin()) {
				startActivity(ACT_RecomMain.class);
			}

			break;

		case 1:
			if (isCanStartActivity()) {
				SplashActivity.start(getActivity());
				overridePendingTransition();
			}

			break;

		case 2:
			gotoInsuranceList(2, 23,"旅游险");
			break;

		case 3:
			gotoInsuranceList(2, 25,"旅游险");
			break;

		case 4:
			gotoInsuranceList(2, 24,"旅游险");
			break;

		default:
			break;
		}
	}

    public static class GridViewAdapter extends YunBaseAdapter<HomeIndexBean.CateEntry> {
        /**
         * The array is static, so every adapter shares it and each new adapter refills it. It
         * supplies fallback icons for grid positions 0 to 8 only.
         */
        private static Drawable[] defaultIconRes = new Drawable[9];

        public GridViewAdapter(Context context) {
            super(context);
            Resources res = context.getResources();

            defaultIconRes[0] = res.getDrawable(R.drawable.nav1);
            defaultIconRes[1] = res.getDrawable(R.drawable.nav2);
            defaultIconRes[2] = res.getDrawable(R.drawable.nav3);
            defaultIconRes[3] = res.getDrawable(R.drawable.nav4);
            defaultIconRes[4] = res.getDrawable(R.drawable.nav5);
            defaultIconRes[5] = res.getDrawable(R.drawable.nav6);
            defaultIconRes[6] = res.getDrawable(R.drawable.nav7);
            defaultIconRes[7] = res.getDrawable(R.drawable.nav8);
            defaultIconRes[8] = res.getDrawable(R.drawable.nav9);
        }

        @Override
        public int getConvertViewId(int position) {
            return R.layout.grilview_item;
        }

        @Override
        public YunViewHolder<HomeIndexBean.CateEntry> getNewHolder(int position) {
            return new ViewHolder();
        }

        private static class ViewHolder extends YunViewHolder<HomeIndexBean.CateEntry> {
            private ImageView icon;
            private TextView name;

            @Override
            public void initHolder(View view, int position) {
                icon = (ImageView) view.findViewById(android.R.id.icon);
                name = (TextView) view.findViewById(android.R.id.text1);
            }

            @Override
            public void loadData(HomeIndexBean.CateEntry data, int position) {
                name.setText(data.getName());
                Drawable drable = null;
                // From position 9 on there is no fallback, so null is passed as both the
                // placeholder and the error image.
                if (position < defaultIconRes.length) {
                    drable = defaultIconRes[position];
                }
                // Any exception while starting the remote icon load is logged with the icon path,
                // and the cell keeps its text.
                try {
                    RequestManager.loadImage(
                            data.getIconPath(),
                            RequestManager.getImageListener(icon, drable, drable),
                            icon.getWidth(), icon.getHeight());
                } catch (Exception e) {
                    Logcat.d("---->" + data.getIconPath() + " " + e.toString());
                }
            }
        }
    }
}
