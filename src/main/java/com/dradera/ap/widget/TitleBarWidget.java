/*
 * Builds a fixed 48dp bar in code, with its children layered in a FrameLayout: a back button at
 * the start, a centred title, and a text and an image that share the end slot. The show methods
 * set content and visibility and return the child, so callers can attach listeners. Showing the
 * right text hides the image, and the reverse. Text arguments go through text(), which treats an
 * Integer as a string resource id.
 */
package com.dradera.ap.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar of the older screens: a back button on the left, a title (or a custom view) in the
 * middle and a text or image on the right. Texts are given as strings or string resource ids.
 */
public class TitleBarWidget extends FrameLayout {

    private ImageButton backBtn;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;
    private View customView;

    public TitleBarWidget(Context context) {
        super(context);
        init(context);
    }

    public TitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF3F8FD2);
        // 48dp converted to pixels; it is also the size of the back button and the right image,
        // and the base for the right text's padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        backBtn = new ImageButton(context);
        backBtn.setImageResource(android.R.drawable.ic_menu_revert);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        // The back button, right text and right image stay hidden until a show call; the title is
        // visible but empty.
        backBtn.setVisibility(GONE);
        addView(backBtn, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightText.setGravity(Gravity.CENTER);
        // A quarter of the bar height on each side; for example, 36 px for a bar 144 px high.
        rightText.setPadding(height / 4, 0, height / 4, 0);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setVisibility(GONE);
        addView(rightImage, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private CharSequence text(Object object) {
        // An Integer is looked up as a string resource id rather than printed as a number, and
        // null becomes empty text.
        if (object instanceof Integer) {
            return getResources().getString((Integer) object);
        }
        return object == null ? "" : object.toString();
    }

    /**
     * Shows the back button; tapping it acts as the activity's Back.
     */
    public ImageButton showBackBtn(final Activity activity) {
        backBtn.setVisibility(VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so this button behaves like the system Back key,
                // including any override.
                activity.onBackPressed();
            }
        });
        return backBtn;
    }

    public void hideBackBtn() {
        backBtn.setVisibility(GONE);
    }

    public View showTitleText(Object object) {
        titleView.setText(text(object));
        // Clears any icon left by the two-argument overload.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleView.setVisibility(VISIBLE);
        return titleView;
    }

    /**
     * The title with an icon on its right.
     */
    public View showTitleText(String object, Integer iconResId) {
        // The String goes through the Object overload, so it is always shown as text, never as a
        // resource id.
        showTitleText(object);
        if (iconResId != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        }
        return titleView;
    }

    public void setDisplayTitleEnabled(boolean showTitle) {
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
    }

    public View showRightText(Object object) {
        // The right text and image share the end slot, so the image is hidden first.
        rightImage.setVisibility(GONE);
        rightText.setText(text(object));
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightText.setVisibility(VISIBLE);
        return rightText;
    }

    /**
     * The right text with an icon on its left.
     */
    public View showRightText(String object, Integer iconResId) {
        // Resets the icon, then adds iconResId if given; null leaves the text without an icon.
        showRightText(object);
        if (iconResId != null) {
            rightText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        return rightText;
    }

    public View showRightImage(int iconResId) {
        // Hides the right text because the image takes the shared slot.
        rightText.setVisibility(GONE);
        rightImage.setImageResource(iconResId);
        rightImage.setVisibility(VISIBLE);
        return rightImage;
    }

    /**
     * Puts a view in the middle of the bar instead of the title.
     */
    public void setCustomView(View view) {
        if (customView != null) {
            // Only one custom view is held at a time; the previous one is removed before the new
            // one is added.
            removeView(customView);
        }
        customView = view;
        // Passing null removes the current view but leaves the title hidden;
        // setDisplayTitleEnabled(true) shows it again.
        if (view != null) {
            titleView.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }
}
