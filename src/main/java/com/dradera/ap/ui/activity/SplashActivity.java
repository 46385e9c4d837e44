/*
 * Shows a four-page swipeable guide, or skips straight to WelcomeActivity when a stored flag says
 * the app has been used before. Both start helpers add the "show" extra, which marks a re-show. A
 * re-show skips the first-use check, and its OK button only closes the guide with a reverse slide
 * instead of opening HomeActivity. On a real first launch, the used flag is saved and an
 * activation record is sent to the statistics API before the guide appears.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.bean.StaAppActivateBean;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.SaveDataBySp;
import com.dradera.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements View.OnClickListener {
	private ViewPager viewpaper;
	private List<View> views;
	private CirclePageIndicator mIndicator;
	private MyPageadapter mAdapter;
	/**
	 * True only when the intent carries "show"; it changes onCreate, onClick and finish.
	 */
	private boolean reShow = false;

	public static void start(YunActivity activity) {
		activity.startActivity("show", true, SplashActivity.class);
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtra("show", true);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// A plain launch has no "show" extra, so the default false selects the first-use check.
		this.reShow = getIntent().getBooleanExtra("show", false);
		if (!reShow) {
			// When the used flag is already set, checkIsUsed finishes this activity, yet onCreate
			// still goes on to inflate the layout and the guide pages below.
			checkIsUsed();
		}
		setContentView(R.layout.activity_splash);
		mInitUiView();
		mFillDate();
	}

	/**
	 * 检查是否是第一次使用程序
	 */
	private void checkIsUsed() {
		SaveDataBySp sp = SaveDataBySp.getInstance(this);
		boolean isUsed = sp.getUsed();
		if (isUsed) {
			// Set just before handing over to WelcomeActivity; the "open" extra lets that screen
			// count an app open.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("open", true);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			// The flag is written before the activation record is sent, so the next launch takes
			// the WelcomeActivity branch.
			sp.saveUsed(true);
			StaAppActivateBean bean = new StaAppActivateBean();
			StatisticsApi.getDefault().addAppActivateInfo(bean);
		}

	}

	private void mFillDate() {
		views = new ArrayList<>();
		// The last page is inflated on its own so its OK button can be wired after it is added to
		// the list.
		final View v = View.inflate(this, R.layout.guide_four, null);
		views.add(View.inflate(this, R.layout.guide_one, null));
		views.add(View.inflate(this, R.layout.guide_two, null));
		views.add(View.inflate(this, R.layout.guide_three, null));
		views.add(v);
		v.findViewById(R.id.splash_bt_ok).setOnClickListener(this);
		mAdapter = new MyPageadapter();
		// The adapter reads the views list, so the list must be filled before this call.
		viewpaper.setAdapter(mAdapter);
		viewpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The indicator is bound after the adapter is set so it sees all four pages.
		mIndicator.setViewPager(viewpaper);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initCircle() {

	}

	private void mInitUiView() {
		viewpaper = (ViewPager) findViewById(R.id.vp);
		mIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.splash_bt_ok:
			if (!reShow) {
				// Only a first-time run continues to HomeActivity; a re-show just closes and
				// returns to the caller.
				startActivity(new Intent(this, HomeActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Only a re-show gets the reverse slide; the skip path in checkIsUsed sets its own
		// transition after calling finish.
		if (reShow) {
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class MyPageadapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page View itself as the key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the same four cached Views, so removing one here lets instantiateItem add
			// it back later without re-inflating.
			View iv = views.get(position);
			container.removeView(iv);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View iv = views.get(position);
			container.addView(iv);
			return iv;
		}
	}
}
