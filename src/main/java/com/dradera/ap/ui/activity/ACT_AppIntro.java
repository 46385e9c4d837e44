/*
 * Shows intro pages in a swipeable pager with a dot indicator, and closes when the button on the
 * last page is tapped. mFillDate inflates four layouts once into views. MyPageadapter then adds
 * and removes those same View objects instead of inflating a page each time. start opens the
 * screen with a slide-in from the right.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseNoBarActivity;
import com.dradera.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用介绍
 * 
 */
public class ACT_AppIntro extends BaseNoBarActivity implements View.OnClickListener {

	@ViewInject(value = R.id.vp)
	private ViewPager viewpaper;
	
	@ViewInject(value = R.id.circlePageIndicator1)
	private CirclePageIndicator mIndicator;

	private List<View> views;
	private MyPageadapter mAdapter;
	private boolean reShow = false;

	/**
	 * The transition is applied right after startActivity so that it affects this launch.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ACT_AppIntro.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.from_right_in, R.anim.none);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_app_intro;
	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		mFillDate();
	}
	
    private void statisticsFristOpen(){
	}

	private void mFillDate() {
		// The list order is the page order. The fourth page is kept in a variable so its OK button
		// can be wired up.
		views = new ArrayList<View>();
		View viewPage4 = View.inflate(this, R.layout.include_app_intro4, null);
		views.add(View.inflate(this, R.layout.include_app_intro1, null));
		views.add(View.inflate(this, R.layout.include_app_intro2, null));
		views.add(View.inflate(this, R.layout.include_app_intro3, null));
		views.add(viewPage4);
		View button = viewPage4.findViewById(R.id.splash_bt_ok);
		button.setOnClickListener(this);
		mAdapter = new MyPageadapter();
		viewpaper.setAdapter(mAdapter);
		mIndicator.setViewPager(viewpaper);
		mIndicator.setIndicatorStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// The OK button on the last page is the only view given this listener.
			case R.id.splash_bt_ok:
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	/**
	 * Serves the pre-inflated pages from views, one per position.
	 */
	private class MyPageadapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page's key object is its view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached, not discarded, so swiping back re-adds the same instance.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

	}
}
