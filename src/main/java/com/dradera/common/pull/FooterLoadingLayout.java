/*
 * Footer view for a pull-to-load list. It inflates its own layout, finds a progress image, hint
 * text, content container and divider, and changes their text, visibility and a frame animation as
 * the pull state changes. onStateChanged first hides the image and hint and drops any running
 * animation, then hands on to the base class, so each state hook starts from that cleared view.
 * onRefreshing starts the animation, and onNoMoreData shows a still image instead. getContentSize
 * reports the content's laid-out height.
 */
package com.dradera.common.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FooterLoadingLayout extends LoadingLayout {

    private ImageView progressImage;
    private TextView hintView;
    private LinearLayout footerContent;
    /**
     * Non-null only between onRefreshing and the next onStateChanged, which stops it and sets it
     * back to null.
     */
    private AnimationDrawable progressAnimation;
    private View divider;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        footerContent = (LinearLayout) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_load_footer_content);
        divider = findViewById(com.dradera.common.ResourceIds.ViewIds.div);
        progressImage = (ImageView) findViewById(com.dradera.common.ResourceIds.ViewIds.iv_pull_to_load_footer_progressbar);
        hintView = (TextView) findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_load_footer_hint_textview);

        // Kept after the lookups, because onStateChanged and the state hooks dereference
        // progressImage and hintView.
        setState(PullStates.PullState.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Inflated with a null parent, so the root's layout_ attributes get no parent to apply to.
        return LayoutInflater.from(context).inflate(com.dradera.common.ResourceIds.LayoutIds.pull_to_load_footer, null);
    }

    /**
     * The footer has no last-updated text, so the label is dropped.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public int getContentSize() {
        // Looked up again instead of using footerContent. Its height is 0 until layout has run.
        View view = findViewById(com.dradera.common.ResourceIds.ViewIds.pull_to_load_footer_content);
        if (null != view) {
            return view.getHeight();
        }

        // Fallback of 40 dp, for example 80 px at density 2.0.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(PullStates.PullState curState, PullStates.PullState oldState) {
        progressImage.setVisibility(View.GONE);
        hintView.setVisibility(View.INVISIBLE);
        
        // Stopping and clearing here lets onRefreshing read the new background and start it from
        // the first frame.
        if (progressAnimation != null) {
        	progressAnimation.stop();
        	progressAnimation.setVisible(false, false);
        	progressAnimation = null;
        }

        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Only the text changes; the hint stays INVISIBLE from onStateChanged.
        hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onPullToRefresh() {
    	hintView.setVisibility(View.VISIBLE);
        hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected void onReleaseToRefresh() {
    	hintView.setVisibility(View.VISIBLE);
        hintView.setText(com.dradera.common.ResourceIds.StringIds.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onRefreshing() {
    	progressImage.setBackgroundResource(com.dradera.common.ResourceIds.DrawableIds.load2);
    	if (null == progressAnimation) {
    		// The cast requires load2 to be an animation-list drawable; any other drawable type
    		// throws ClassCastException here.
    		progressAnimation = (AnimationDrawable) progressImage.getBackground();
    		progressAnimation.start(); 
    	}
        progressImage.setVisibility(View.VISIBLE);
        hintView.setText(com.dradera.common.ResourceIds.StringIds.xsearch_loading);
        hintView.setVisibility(View.VISIBLE);
        footerContent.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onNoMoreData() {
        hintView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        // No animation is started here; any earlier one was already cleared in onStateChanged.
        progressImage.setBackgroundResource(com.dradera.common.ResourceIds.DrawableIds.an_load_over);
        hintView.setText("已经到底了");
    }

}
