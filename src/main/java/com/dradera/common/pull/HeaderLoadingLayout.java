/*
 * Header view for pull-to-refresh. While the user pulls, onPull fills a PullLeftProgress and turns
 * and fades an image in step with the pull. On refresh, onRefreshing hides that progress and runs
 * a frame animation on the image. loadingAnimation acts as the switch between these modes: while
 * it is null onPull drives the progress, and once onRefreshing sets it onPull does nothing.
 * setLastUpdatedLabel stops the animation and clears it, which lets onPull work again.
 */
package com.dradera.common.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.common.widget.PullLeftProgress;

@SuppressLint("NewApi")
public class HeaderLoadingLayout extends LoadingLayout {

	/**
	 * Static, so one interpolator instance is shared by every header.
	 */
	static final Interpolator linearInterpolator = new LinearInterpolator();

	private RelativeLayout headerContent;
	private PullLeftProgress leftProgress;
	private ImageView leftProgressImage;

	private TextView hintView;
	private TextView lastUpdatedTextView;
	private TextView lastUpdatedTimeView;

	private Animation rotateAnimation;

	private AnimationDrawable loadingAnimation;

	public HeaderLoadingLayout(Context context) {
		super(context);
		initViews(context);
	}

	public HeaderLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		headerContent = (RelativeLayout) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_header_content);
		leftProgress = (PullLeftProgress) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_header_left_progress);
		leftProgressImage = (ImageView) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_header_left_progress_content);
		hintView = (TextView) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_header_hint_textview);
		lastUpdatedTextView = (TextView) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_last_update_time_text);
		lastUpdatedTimeView = (TextView) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_refresh_header_time);

		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);

	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		return LayoutInflater.from(context).inflate(com.dradera.common.ResourceIds.LayoutIds.pull_to_refresh_header, null);
	}

	@Override
	public int getContentSize() {
		// headerContent's height is 0 until layout has run.
		if (null != headerContent) {
			return headerContent.getHeight();
		}
		// Fallback of 60 dp, for example 180 px at density 3.0.
		return (int) (getResources().getDisplayMetrics().density * 60);
	}

	@Override
	protected void onStateChanged(PullStates.PullState curState, PullStates.PullState oldState) {
		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		resetAnimation();
		hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onReleaseToRefresh() {
		hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onPullToRefresh() {
		hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_normal);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Besides showing the label, this ends the refresh animation. Clearing loadingAnimation is
		// what lets onPull drive the progress again.
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		lastUpdatedTimeView.setText(label);
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation.setVisible(false, false);
			loadingAnimation = null;
		}
	}

	@Override
	protected void onRefreshing() {
		resetAnimation();

		// The pull progress ring is hidden while the frame animation plays in its place.
		leftProgress.setVisibility(View.GONE);
		leftProgressImage.setBackgroundResource(com.dradera.common.ResourceIds.DrawableIds.load2);
		if (null == loadingAnimation) {
			// The cast requires load2 to be an animation-list drawable.
			loadingAnimation = (AnimationDrawable) leftProgressImage
					.getBackground();

		}
		loadingAnimation.start();

		hintView.setText(com.dradera.common.ResourceIds.StringIds.pushmsg_center_load_more_ongoing_text);
	}

	@Override
	public void onPull(float scale) {
		if (loadingAnimation == null) {

			leftProgress.setVisibility(View.VISIBLE);
			// The pull image is set again on every call, replacing the load2 background used while
			// refreshing.
			leftProgressImage.setBackgroundResource(com.dradera.common.ResourceIds.DrawableIds.pull_left_ima3);
			int mScrT = (int) (100 * scale);
			if (mScrT <= 100) {
				leftProgress.setProgress(mScrT);
				leftProgressImage.setRotation(-360 * scale);
				leftProgressImage.setAlpha(scale);
			} else if (mScrT >= 100) {
				leftProgress.setProgress(100);
				leftProgressImage.setRotation(-360);
				leftProgressImage.setAlpha(1f);
			}

		}

	}

	private void resetAnimation() {
	}
}
