/*
 * Shows a reusable confirmation or status dialog built from one inflated layout, switching its
 * parts on and off per call. The constructor inflates the layout and binds every view once. The
 * public show methods then mostly call resetViews to make all parts visible, use the private
 * setters to hide each part whose text is empty, and end with show(). Button clicks go through
 * onLeftClick and onRightClick, which run the listener stored by the latest setLeftButton or
 * setRightButton call and then dismiss. Colours and button backgrounds changed by one show method
 * are not restored to their defaults, so they carry into later calls on the same instance.
 */
package com.dradera.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.common.ResourceIds;

public class ConfirmDialog extends BaseDialog {

    /**
     * Empty text passed to the content-title setter and the title view; TextUtils.isEmpty treats
     * it as absent, so the content title is hidden.
     */
    private static String EMPTY = "";

    private LinearLayout bottomLayout;

    private LinearLayout titleLayout;

    private View contentDivider;

    private TextView titleText;

    private View dividerLine;

    private ImageView logoView;

    private TextView contentTitleText;

    private TextView contentText;

    private Button leftButton;

    private Button rightButton;

    /**
     * Kept for the colour lookups in bindViews and in the show methods that recolour text.
     */
    private Context context;

    private View.OnClickListener leftListener;

    private View.OnClickListener rightListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
        // Runs in the constructor so every view field is set before any show method dereferences
        // it.
        initLayout(context);
    }

    private void initLayout(Context context) {
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        bindViews();
    }

    private int getLayoutId() {
        return ResourceIds.LayoutIds.confirm_dialog;
    }

    private void bindViews() {
        bottomLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.confirm_content_ll_bottom_root);
        contentDivider = findViewById(ResourceIds.ViewIds.confirm_content_div);
        titleLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.confirm_ll_title);
        titleText = (TextView) findViewById(ResourceIds.ViewIds.confirm_tv_title_text);
        logoView = (ImageView) findViewById(ResourceIds.ViewIds.confirm_iv_logo);
        contentTitleText = (TextView) findViewById(ResourceIds.ViewIds.confirm_content_tv_title);
        contentText = (TextView) findViewById(ResourceIds.ViewIds.confirm_content_tv_content);
        leftButton = (Button) findViewById(ResourceIds.ViewIds.confirm_content_bt_left);
        rightButton = (Button) findViewById(ResourceIds.ViewIds.confirm_content_bt_right);
        dividerLine = findViewById(ResourceIds.ViewIds.v_dialog_line);


        // Initial grey for all texts and both buttons; this is the only place they are set to
        // grey.
        titleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
        titleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
        contentTitleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
        contentText.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
        leftButton.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
        rightButton.setTextColor(context.getResources().getColor(ResourceIds.color.font_gray_dark));
    }

    public void showConfirm(String title, String content, String buttonName, View.OnClickListener listener) {
        // The background is set here because showConfirmWithButtons never touches it; it stays on
        // the button for later calls.
        if (leftButton != null) {
            leftButton.setBackgroundResource(ResourceIds.drawable.btn_dialog_standard);
        }
        // A null right button name hides the right button and the divider, leaving a single-button
        // dialog. Example: showConfirm("Title", "Body", "OK", l) shows the title bar with Title,
        // hides the content title, shows Body and one OK button that calls l and then dismisses.
        showConfirmWithButtons(title, content, buttonName, null, listener, null);
    }

    public void showConfirmWithButtons(String title, String content, String leftButtonName, String rightButtonName, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // Must run before the setters so that views hidden by a previous call come back; the
        // setters then hide only the parts whose text is empty, and the bottom bar and its divider
        // are made visible only here.
        resetViews();
        setLogoVisibility(View.GONE);
        setTitleText(title);
        // Confirm dialogs use the top title bar instead, so the content title is hidden here.
        setContentTitle(EMPTY);
        setContentText(content);
        setLeftButton(leftButtonName, leftBtnListener);
        setRightButton(rightButtonName, rightBtnListener);
        show();
    }

    private void resetViews() {
        titleLayout.setVisibility(View.VISIBLE);
        showBottomBar();
        titleText.setVisibility(View.VISIBLE);
        contentTitleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * The String parameter named leftButton shadows the button field inside this method; it is
     * only the label passed on to showAlert.
     */
    public void showWarningWithButtons(String contentTitle,
                                       String contentText,
                                       String leftButton,
                                       String rightButtonName,
                                       View.OnClickListener listener1,
                                       View.OnClickListener listener2) {
        // The colour is set on the view before showAlert runs and stays red until another method
        // recolours it.
        contentTitleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_red));
        showAlert(ResourceIds.drawable.dradera_alert_warn, contentTitle, contentText, leftButton, rightButtonName, listener1, listener2);
    }

    public void showWarning(String contentTitle, String contentText, String buttonText, View.OnClickListener listener) {
        contentTitleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_red));
        // The null check matches showConfirm; the standard background is applied on this
        // single-button path but not in showWarningWithButtons.
        if (leftButton != null) {
            leftButton.setBackgroundResource(ResourceIds.drawable.btn_dialog_standard);
        }
        showAlert(ResourceIds.drawable.dradera_alert_warn, contentTitle, contentText, buttonText, null, listener, null);
    }

    /**
     * Same shape as showWarningWithButtons, but with the pass icon and a green content title.
     */
    public void showSuccess(String contentTitle, String contentText, String buttonName, String rightButtonName, View.OnClickListener listener1, View.OnClickListener listener2) {
        contentTitleText.setTextColor(context.getResources().getColor(ResourceIds.color.font_green));
        showAlert(ResourceIds.drawable.dradera_alert_pass, contentTitle, contentText, buttonName, rightButtonName, listener1, listener2);
    }

    public void showWaiting(String contentTitle, String contentText, String buttonName, String rightButtonName, View.OnClickListener listener1, View.OnClickListener listener2) {
        contentTitleText.setTextColor(context.getResources().getColor(ResourceIds.color.bg_title_blue));
        showAlert(ResourceIds.drawable.dradera_alert_wait, contentTitle, contentText, buttonName, rightButtonName, listener1, listener2);
    }

    // The content title colour is set by each caller before this is invoked.
    private void showAlert(int logo, String contentTitle, String contentText, String buttonName, String rightButtonName, View.OnClickListener listener1, View.OnClickListener listener2) {
        resetViews();
        setLogo(logo);
        // Alert layouts show the logo and content title instead of the top title bar, so the bar
        // is hidden and its text cleared.
        hideTitle();
        setContentTitle(contentTitle);
        setContentText(contentText);
        setLeftButton(buttonName, listener1);
        setRightButton(rightButtonName, listener2);
        show();
    }

    private void setLogoVisibility(int view) {
        logoView.setVisibility(view);
    }

    private void setLogo(int logo) {
        logoView.setBackgroundResource(logo);
        logoView.setVisibility(View.VISIBLE);
    }

    private void setTitleText(String title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    private void hideTitle() {
        titleLayout.setVisibility(View.GONE);
        titleText.setText(EMPTY);
    }

    private void setContentTitle(String contentTitle) {
        if (contentTitleText != null) {
            // Null or empty text hides the view without clearing its old text.
            if (!TextUtils.isEmpty(contentTitle)) {
                contentTitleText.setVisibility(View.VISIBLE);
                contentTitleText.setText(contentTitle);
            } else {
                contentTitleText.setVisibility(View.GONE);
            }
        }
    }

    private void setContentText(String contentText) {
        if (this.contentText != null) {
            if (!TextUtils.isEmpty(contentText)) {
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(contentText);
            } else {
                this.contentText.setVisibility(View.GONE);
            }
        }
    }

    private void setLeftButton(String buttonName, View.OnClickListener listener) {
        // Stored even when the button ends up hidden, and read only at click time, so each call
        // replaces whatever listener an earlier show left behind. A null listener makes a click
        // only dismiss the dialog.
        this.leftListener = listener;
        if (leftButton != null) {
            if (!TextUtils.isEmpty(buttonName)) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(buttonName);
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onLeftClick(v);
                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }
        }
    }

    private void setRightButton(String buttonName, View.OnClickListener listener) {
        this.rightListener = listener;
        if (rightButton != null) {
            if (!TextUtils.isEmpty(buttonName)) {
                rightButton.setVisibility(View.VISIBLE);
                // The divider is shown and hidden together with the right button, so a lone left
                // button has no trailing divider.
                dividerLine.setVisibility(View.VISIBLE);
                rightButton.setText(buttonName);
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onRightClick(v);
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    private void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        contentDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the stored callback before dismiss(); if that callback shows this same dialog again,
     * the dismiss() that follows closes it at once.
     */
    private void onLeftClick(View view) {
        if (leftListener != null) {
            leftListener.onClick(view);
        }
        dismiss();
    }

    private void onRightClick(View view) {
        if (rightListener != null) {
            rightListener.onClick(view);
        }
        dismiss();
    }

    /**
     * Unlike the other show methods, this does not call resetViews. It hides the logo, but
     * hidden bottom views left by an earlier call stay as they were. The contentTitle argument
     * fills the top title bar.
     */
    public void showSingleButton(String contentTitle, String contentText, String buttonName, View.OnClickListener listener) {
        setLogoVisibility(View.GONE);
        setTitleText(contentTitle);
        setContentTitle(EMPTY);
        setContentText(contentText);
        setLeftButton(buttonName, listener);
        // This blue text colour stays on the left button for every later call on this instance,
        // because no other method sets it back.
        leftButton.setTextColor(context.getResources().getColor(ResourceIds.color.bg_title_blue));
        leftButton.setBackgroundResource(ResourceIds.drawable.btn_dialog_standard);
        // A null name hides the right button and the divider and clears rightListener.
        setRightButton(null, null);
        show();
    }

}
