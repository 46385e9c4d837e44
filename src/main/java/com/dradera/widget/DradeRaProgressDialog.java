/*
 * Untitled loading dialog that shows a frame animation and a message; the animation runs between
 * show and dismiss.
 */
package com.dradera.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.R;

public class DradeRaProgressDialog extends BaseDialog {
	private AnimationDrawable animation;
	ImageView progressImage;
	TextView messageView;

	public DradeRaProgressDialog(Context context) {
		super(context, R.style.DradeRaProgressDialog);
		initViews();
	}

	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dradera_progress_dialog);
		messageView = (TextView) findViewById(android.R.id.message);
		progressImage = (ImageView) findViewById(R.id.iv_progress);
		// The iv_progress background in the layout must be an AnimationDrawable, or this cast
		// throws.
		animation = (AnimationDrawable) progressImage.getBackground();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns false without calling super, so no touch reaches the dialog's views or its own touch
	 * handling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	@Override
	public void show() {
		super.show();
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Only a running animation is stopped, and its drawable is then hidden.
		if(animation != null && animation.isRunning()) {
			animation.stop();
			animation.setVisible(false, false);
		}
	}
}
