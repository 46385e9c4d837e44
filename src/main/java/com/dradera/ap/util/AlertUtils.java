/*
 * Static helpers that build dialogs for alerts, web content and menus. The native variants use
 * AlertDialog.Builder with a confirm button and, optionally, a cancel button. The custom variants
 * inflate dialog_common or dialog_menu_common into a Dialog styled R.style.dialog. Their buttons
 * or rows call the caller's listener first and then dismiss the dialog. Most Activity-based
 * methods return null and show nothing when the activity is finishing, so callers must allow for a
 * null result. The showAlert overloads that take only a View return the dialog without showing it.
 */
package com.dradera.ap.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;

import java.util.ArrayList;
import java.util.List;

public final class AlertUtils {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private AlertUtils() {
	}

	/**
	 * Uses a confirm listener whose only action is to dismiss the dialog.
	 */
	public static Dialog showNativeAlert(Activity activity, String title,
			String msg) {
		return showNativeAlert(activity, title, msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public static Dialog showNativeAlert(Activity activity, String title,
			String msg,
			DialogInterface.OnClickListener comfirmListener) {
		// Passes R.drawable.an_bzc_shapi as the default icon.
		return showNativeAlert(activity, R.drawable.an_bzc_shapi, title, msg, comfirmListener);
	}
	public static Dialog showNativeAlert(Activity activity, int iconRes, String title,
			String msg,
			DialogInterface.OnClickListener comfirmListener) {
		AlertDialog dialg = null;
		// When the activity is finishing, no dialog is built and null is returned.
		if (!activity.isFinishing()) {
			Builder b = new Builder(activity);
			// An iconRes of -1 means no icon. Any other value goes to setIcon.
			if(iconRes != -1) {
				b.setIcon(iconRes);
			}
			b.setTitle(title);
			b.setMessage(msg);
			b.setPositiveButton(R.string.confirm, comfirmListener);
			dialg = b.create();
			dialg.show();
		}
		return dialg;
	}
	public static Dialog showNativeAlert(Activity activity, String title,
			String msg,
			DialogInterface.OnClickListener comfirmListener,
			DialogInterface.OnClickListener canelListener) {
		return showNativeAlert(activity, R.drawable.an_bzc_shapi, title, msg, comfirmListener, canelListener);
	}
	public static Dialog showNativeAlert(Activity activity, int iconRes, String title,
			String msg,
			DialogInterface.OnClickListener comfirmListener,
			DialogInterface.OnClickListener canelListener) {
		AlertDialog dialg = null;
		if (!activity.isFinishing()) {
			Builder b = new Builder(activity);
			if(iconRes != -1) {
				b.setIcon(iconRes);
			}
			b.setTitle(title);
			b.setMessage(msg);
			b.setPositiveButton(R.string.confirm, comfirmListener);
			// The same as the confirm-only variant, plus a negative button labelled R.string.canel
			// that calls canelListener.
			b.setNegativeButton(R.string.canel, canelListener);
			dialg = b.create();
			dialg.show();
		}
		return dialg;
	}
	/**
	 * A title and a caller-supplied content view with no message or icon; showWebAlert uses this
	 * overload.
	 */
	public static Dialog showNativeAlert(Activity activity, String title,
			View view,
			DialogInterface.OnClickListener comfirmListener) {
		AlertDialog dialg = null;
		if (!activity.isFinishing()) {
			Builder b = new Builder(activity);
			b.setTitle(title);
			b.setView(view);
			b.setPositiveButton(R.string.confirm, comfirmListener);
			dialg = b.create();
			dialg.show();
		}
		return dialg;
	}

	/**
	 * Inflates dialog_web_alert, loads url into its WebView, and shows it through the View-based
	 * showNativeAlert. That overload checks isFinishing again.
	 */
	public static Dialog showWebAlert(Activity activity, String title,
			String url,
			WebViewClient mWebViewClient,
			DialogInterface.OnClickListener comfirmListener) {
		Dialog dialg = null;
		if (!activity.isFinishing()) {
			View view = View.inflate(activity, R.layout.dialog_web_alert, null);
			WebView mWebView = (WebView) view.findViewById(R.id.alert_web);
			mWebView.loadUrl(url);
			// With a null client, the WebView keeps its default client behaviour.
			if(mWebViewClient != null) {
				mWebView.setWebViewClient(mWebViewClient);
			}
			dialg = showNativeAlert(activity, title, view, comfirmListener);
		}
		return dialg;
	}


	public static Dialog showAlert(Activity activity, View view){
		return showAlert(activity,view,R.style.dialog);
	}
	/**
	 * Creates the dialog with the given style and sets its content but never calls show(); the
	 * caller must call it.
	 */
	public static Dialog showAlert(Activity activity, View view, int style) {
		Dialog alert = null;
		if (!activity.isFinishing()) {
			alert = new Dialog(activity, style);
			alert.setContentView(view);
		}
		return alert;
	}

	/**
	 * Uses R.style.dialog and applies the dismiss listener and cancelable flag. Like the overload
	 * above, it returns the dialog without showing it.
	 */
	public static Dialog showAlert(Activity activity, View view,
			boolean cancelable,
			DialogInterface.OnDismissListener dismissListener) {
		Dialog alert = null;
		if (!activity.isFinishing()) {
			alert = new Dialog(activity, R.style.dialog);
			alert.setContentView(view);
			alert.setOnDismissListener(dismissListener);
			alert.setCancelable(cancelable);
		}
		return alert;
	}

	public static Dialog showAlert(Activity activity, String title, String msg,
			int iconRes,
			boolean isShowIcon,
			String btnTextLeft, String btnTextRight,
			boolean cancelable,
			DialogInterface.OnClickListener listenerLeft,
			DialogInterface.OnClickListener listenerRight,
			DialogInterface.OnDismissListener dismissListener) {
		// Null when the activity is finishing; otherwise delegates with isSystemAlert set to
		// false.
		if(activity.isFinishing()) {
			return null;
		}
		return showAlert(activity, title, msg, iconRes, isShowIcon, btnTextLeft, btnTextRight,
				cancelable, false,	listenerLeft, listenerRight, dismissListener);
	}

	/**
	 * Takes a Context and does not check isFinishing, so it builds and shows the dialog whenever
	 * it is called.
	 */
	public static Dialog showAlert(Context context, String title, String msg,
			int iconRes,
			boolean isShowIcon,
			String btnTextLeft, String btnTextRight,
			boolean cancelable,
			final boolean isSystemAlert,
			final DialogInterface.OnClickListener listenerLeft,
			final DialogInterface.OnClickListener listenerRight,
			DialogInterface.OnDismissListener dismissListener) {
			View view = View.inflate(context, R.layout.dialog_common, null);
			final TextView btnLeft = (TextView) view
					.findViewById(android.R.id.button1);
			final TextView btnRight = (TextView) view
					.findViewById(android.R.id.button2);
			
			final Dialog dialog = new Dialog(context, R.style.dialog);
			// The title row is hidden when title is null or empty.
			if (TextUtils.isEmpty(title)) {
				view.findViewById(R.id.title_layout).setVisibility(View.GONE);
			} else {
				TextView v = (TextView) view.findViewById(android.R.id.title);
				v.setText(title);
			}
			TextView v = (TextView) view.findViewById(android.R.id.message);
			v.setText(msg);

			ImageView ivIcon = (ImageView)view.findViewById(android.R.id.icon);
			// With -1, the icon view keeps whatever the layout defines. isShowIcon false hides the
			// icon even when iconRes was given.
			if(iconRes != -1) {
				ivIcon.setImageDrawable(context.getResources().getDrawable(iconRes));
			}
			if(!isShowIcon) {
				ivIcon.setVisibility(View.GONE);
			}
			
			dialog.setContentView(view);
			dialog.setOnDismissListener(dismissListener);
			dialog.setCancelable(cancelable);
			btnLeft.setText(btnTextLeft);
			btnRight.setText(btnTextRight);

			btnLeft.setTag(dialog);
			btnRight.setTag(dialog);
			// Calls listenerLeft with the dialog and this view's id (android.R.id.button1) as the
			// which value, then dismisses the dialog. The isShowing check lets the listener
			// dismiss it first without a second dismiss.
			btnLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listenerLeft != null) {
						listenerLeft.onClick(dialog, v.getId());
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});

			// Same as the left button, but uses listenerRight and android.R.id.button2 as the
			// which value.
			btnRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listenerRight != null) {
						listenerRight.onClick(dialog, v.getId());
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			// The window type must be set before show(), because the type is applied when the
			// window is added.
			if(isSystemAlert) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
			}
			dialog.show();
			return dialog;
		}
	

	/**
	 * Meant only for non-Activity contexts: an Activity context returns null at once. It builds
	 * the same dialog_common view as showAlert, hosts it in an AlertDialog, and shows it as a
	 * TYPE_SYSTEM_ALERT window.
	 */
	public static Dialog showSystemAlert(Context context, String title, String msg,
			int iconRes,
			boolean isShowIcon,
			String btnTextLeft, String btnTextRight,
			final boolean cancelable,
			final DialogInterface.OnClickListener listenerLeft,
			final DialogInterface.OnClickListener listenerRight,
			DialogInterface.OnDismissListener dismissListener) {
		if(context instanceof Activity) {
			return null;
		}
		View view = View.inflate(context, R.layout.dialog_common, null);
		final TextView btnLeft = (TextView) view
				.findViewById(android.R.id.button1);
		final TextView btnRight = (TextView) view
				.findViewById(android.R.id.button2);

		if (TextUtils.isEmpty(title)) {
			view.findViewById(R.id.title_layout).setVisibility(View.GONE);
		} else {
			TextView v = (TextView) view.findViewById(android.R.id.title);
			v.setText(title);
		}
		TextView v = (TextView) view.findViewById(android.R.id.message);
		v.setText(msg);

		ImageView ivIcon = (ImageView)view.findViewById(android.R.id.icon);
		if(iconRes != -1) {
			ivIcon.setImageDrawable(context.getResources().getDrawable(iconRes));
		}
		if(!isShowIcon) {
			ivIcon.setVisibility(View.GONE);
		}

		Builder b = new Builder(context);
		b.setView(view);
		b.setCancelable(cancelable);
		// The button listeners need this dialog as a final reference, so the view's buttons are
		// wired after create().
		final AlertDialog dialogRef = b.create();
		dialogRef.setOnDismissListener(dismissListener);
		
		btnLeft.setText(btnTextLeft);
		btnRight.setText(btnTextRight);

		btnLeft.setTag(dialogRef);
		btnRight.setTag(dialogRef);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenerLeft != null) {
					listenerLeft.onClick(dialogRef, v.getId());
				}
				if (dialogRef != null && dialogRef.isShowing()) {
					dialogRef.dismiss();
				}
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenerRight != null) {
					listenerRight.onClick(dialogRef, v.getId());
				}
				if (dialogRef != null && dialogRef.isShowing()) {
					dialogRef.dismiss();
				}
			}
		});
			// Android requires the SYSTEM_ALERT_WINDOW permission for this window type. As above,
			// it is set before show().
			dialogRef.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialogRef.show();
		
		
		return dialogRef;
	}
	
	
	
	/**
	 * Returns null only for a finishing Activity; any other context goes ahead. No window type is
	 * set here, so the dialog uses the Builder's default.
	 */
	public static AlertDialog showSystemAlert(Context context, String title, View view, final DialogInterface.OnCancelListener lCancel) {
		if(context instanceof Activity && ((Activity)context).isFinishing()) {
			return null;
		}
		Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);
		b.setView(view);
		// A cancel listener runs on back press or an outside touch, not when code calls dismiss().
		b.setOnCancelListener(lCancel);
		AlertDialog dialogRef = b.create();
		dialogRef.show();
		return dialogRef;
	}
	
	
	

	/**
	 * Pairs each caller text with the background resource at the same index and gives it red text.
	 * A cancel row in light gray on btn_white_bg is always added last. With two texts there are
	 * three rows: positions 0 and 1 belong to the caller and position 2 is cancel.
	 */
	private static class MenuAdapter extends BaseAdapter {
		private Context context;
		private List<Menu> items = new ArrayList<Menu>();
		
		MenuAdapter(Context context, String[] texts, int[] resIds){
			this.context = context;
			// resIds must be at least as long as texts or the loop throws
			// ArrayIndexOutOfBoundsException; showAlert checks that the lengths are equal.
			for(int i = 0; i < texts.length; i++ ) {
				items.add(new Menu(texts[i], resIds[i], R.color.btn_text_color_red));
			}
			items.add(new Menu(context.getResources().getString(R.string.canel), R.drawable.btn_white_bg, R.color.text_color_gray_light));
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Menu getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row has id 0, so click handling relies on position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through a ViewHolder, so the view lookup and centering run only
			// when a new row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.list_item_text1,
						null);
				holder.tv = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.tv.setGravity(Gravity.CENTER);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(getItem(position).getText());
			// color holds a color resource id, resolved to a color here.
			holder.tv.setTextColor(context.getResources().getColor(getItem(position).getColor()));
			int resId = getItem(position).getResId();
			// A resource id of 0 or less skips setting the background.
			if (resId > 0) {
				holder.tv.setBackgroundResource(resId);
			}
			return convertView;
		}

		static class ViewHolder {
			TextView tv;
		}
	}

	/**
	 * One menu row: its text, background drawable resource and text-color resource.
	 */
	private static class Menu {
		private String text;
		private int resId;
		private int color;
		Menu(String text, int resId, int color){
			this.text = text;
			this.resId = resId;
			this.color = color;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public int getResId() {
			return resId;
		}
		public void setResId(int resId) {
			this.resId = resId;
		}
		public int getColor() {
			return color;
		}
		public void setColor(int color) {
			this.color = color;
		}
	}

	/**
	 * Receives the dialog and the 0-based position of the clicked caller row. The cancel row is
	 * never reported.
	 */
	public interface OnAlertItemClilkedListener {
		void onItemClicked(Dialog dialog, int position);
	}
	/**
	 * Shows a message above a list of caller-defined buttons plus a cancel row. The arrays are
	 * checked only when the activity is not finishing. A null array, or arrays of unequal length,
	 * throw IllegalArgumentException; a finishing activity returns null.
	 */
	public static Dialog showAlert(Activity activity, String title, String msg,
			int iconRes,
			boolean isShowIcon,
			String[] btnTexts, int[] btnBgResIds,
			boolean cancelable,
			final OnAlertItemClilkedListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		Dialog alert = null;
		if (!activity.isFinishing()) {
			if(btnTexts == null || btnBgResIds == null) {
				throw new IllegalArgumentException("btnTexts or btnBgResIds is null!");
			}
			if(btnTexts.length != btnBgResIds.length) {
				throw new IllegalArgumentException("btnTexts and btnBgResIds the length is not equal!");
			}
			
			alert = new Dialog(activity, R.style.dialog);
			View view = View.inflate(activity, R.layout.dialog_menu_common, null);
			if (TextUtils.isEmpty(title)) {
				view.findViewById(R.id.title_layout).setVisibility(View.GONE);
			} else {
				TextView v = (TextView) view.findViewById(android.R.id.title);
				v.setText(title);
			}
			TextView v = (TextView) view.findViewById(android.R.id.message);
			v.setText(msg);

			ImageView ivIcon = (ImageView)view.findViewById(android.R.id.icon);
			if(iconRes != -1) {
				ivIcon.setImageDrawable(activity.getResources().getDrawable(iconRes));
			}
			if(!isShowIcon) {
				ivIcon.setVisibility(View.GONE);
			}
			
			ListView list = (ListView)view.findViewById(android.R.id.list);
			list.setAdapter(new MenuAdapter(activity, btnTexts, btnBgResIds));
			final Dialog dialogRef = alert;
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the last item is the cancel entry added by MenuAdapter
					if(position == parent.getAdapter().getCount() - 1) {
						dialogRef.dismiss();
						return;
					}
					// For the other rows, the listener is called first and then the dialog is
					// dismissed if it is still showing. With two texts, the listener gets position
					// 0 or 1.
					if (listener != null) {
						listener.onItemClicked(dialogRef, position);
					}
					if (dialogRef != null && dialogRef.isShowing()) {
						dialogRef.dismiss();
					}					
				}
			});
			// The content view, dismiss listener and cancelable flag are all set before show().
			alert.setContentView(view);
			alert.setOnDismissListener(dismissListener);
			alert.setCancelable(cancelable);
			alert.show();
		}
		return alert;
	}

}
