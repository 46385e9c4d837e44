/*
 * Builds and shows alert dialogs: native AlertDialog forms with confirm and cancel buttons, a
 * custom-view form, a WebView form, dialogs in the DradeRaDialog theme that inflate a common
 * layout, and a menu dialog that lists the caller's buttons plus an added cancel row. Short
 * overloads pass through to fuller ones, filling in a default icon or a listener that only
 * dismisses. Methods taking an Activity check isFinishing() first and return null instead of a
 * dialog when it is finishing, so callers must handle a null result. An iconId of -1 means no
 * icon.
 */
package com.dradera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.Resources2;

import java.util.ArrayList;
import java.util.List;

public final class AlertUtils {
	/**
	 * Don't let anyone instantiate this class.
	 */
	private AlertUtils() {
	}


	/**
	 * Shows a one-button alert with the default icon whose confirm button only dismisses the
	 * dialog.
	 */
	public static Dialog showNativeAlert(Activity activity, String title, String msg) {
		return showNativeAlert(activity, title, msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public static Dialog showNativeAlert(Activity activity, String title, String msg, DialogInterface.OnClickListener positiveListener) {
		return showNativeAlert(activity, Resources2.Drawable.an_bzc_shapi, title, msg, positiveListener);
	}

	/**
	 * The dialog is built only while the activity is not finishing; otherwise null is returned.
	 * The confirm label comes from Resources2.String.confirm, and a click calls positiveListener
	 * with the dialog.
	 */
	public static Dialog showNativeAlert(Activity activity, int iconId, String title, String msg,
	                                     DialogInterface.OnClickListener positiveListener) {
		Dialog alertDialog = null;
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// -1 means no icon; any other value is passed to setIcon as a drawable resource id.
			if (iconId != -1) {
				builder.setIcon(iconId);
			}
			builder.setTitle(title).setMessage(msg).setPositiveButton(Resources2.String.confirm, positiveListener);
			alertDialog = builder.create();
			alertDialog.show();
		}
		return alertDialog;
	}

	public static Dialog showNativeAlert(Activity activity, String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		return showNativeAlert(activity, Resources2.Drawable.an_bzc_shapi, title, msg, positiveListener, negativeListener);
	}

	/**
	 * Same as the one-button form, plus a negative button labelled from Resources2.String.canel
	 * that calls negativeListener.
	 */
	public static Dialog showNativeAlert(Activity activity, int iconId, String title, String msg,
	                                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		Dialog alertDialog = null;
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			if (iconId != -1) {
				builder.setIcon(iconId);
			}
			builder.setTitle(title).setMessage(msg).setPositiveButton(Resources2.String.confirm, positiveListener).setNegativeButton(
					Resources2.String.canel, negativeListener);
			alertDialog = builder.create();
			alertDialog.show();
		}
		return alertDialog;
	}

	/**
	 * Shows an AlertDialog with a title, the caller's content view and one confirm button; no icon
	 * or message is set.
	 */
	public static Dialog showNativeAlert(Activity activity, String title, View view, DialogInterface.OnClickListener positiveListener) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setView(view);
			builder.setPositiveButton(Resources2.String.confirm, positiveListener);
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Inflates dialog_web_alert and starts loading url in its WebView before the dialog is shown.
	 * The layout is then passed to the custom-view showNativeAlert, so the page sits under the
	 * title above a confirm button. When webViewClient is null, the WebView keeps its default
	 * client.
	 */
	public static Dialog showWebAlert(Activity activity, String title, String url, WebViewClient webViewClient, DialogInterface.OnClickListener positiveListener) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			View contentView = View.inflate(activity, Resources2.Layout2.dialog_web_alert, null);
			WebView webView = (WebView) contentView.findViewById(Resources2.Id.alert_web);
			webView.loadUrl(url);
			if (webViewClient != null) {
				webView.setWebViewClient(webViewClient);
			}
			dialog = AlertUtils.showNativeAlert(activity, title, contentView, positiveListener);
		}
		return dialog;
	}

	/**
	 * Wraps the view in a themed Dialog but never calls show(), so the caller must show the
	 * returned dialog. It is null when the activity is finishing.
	 */
	public static Dialog showAlert(Activity activity, View view) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			dialog = new Dialog(activity, Resources2.Style.DradeRaDialog);
			dialog.setContentView(view);
		}
		return dialog;
	}

	/**
	 * Same as the two-argument form, plus a dismiss listener and a cancelable flag; the dialog is
	 * still left for the caller to show.
	 */
	public static Dialog showAlert(Activity activity, View view, boolean cancelable, DialogInterface.OnDismissListener listener) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			dialog = new Dialog(activity, Resources2.Style.DradeRaDialog);
			dialog.setContentView(view);
			dialog.setOnDismissListener(listener);
			dialog.setCancelable(cancelable);
		}
		return dialog;
	}

	/**
	 * Activity guard around the Context overload: returns null for a finishing activity, otherwise
	 * passes showIcon as true.
	 */
	public static Dialog showAlert(Activity activity, String title, String msg, int iconId,
	                               String btnLeft, String btnRight, boolean cancelable,
	                               final DialogInterface.OnClickListener leftListener, final DialogInterface.OnClickListener rightListener,
	                               final DialogInterface.OnDismissListener listener) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			dialog = showAlert(activity, title, msg, iconId, true, btnLeft, btnRight, cancelable,
					leftListener, rightListener, listener);
		}
		return dialog;
	}

	/**
	 * Inflates dialog_common and fills it in. A null or empty title hides the whole title_layout,
	 * msg goes into android.R.id.message, and the left and right buttons are android.R.id.button1
	 * and button2. No finishing check is made here, so the Activity overload is the guarded entry
	 * point.
	 */
	public static Dialog showAlert(final Context context, String title, String msg, int iconId, boolean showIcon, String btnLeft, String btnRight,
	                               boolean cancelable, final DialogInterface.OnClickListener leftListener, final DialogInterface.OnClickListener rightListener,
	                               final DialogInterface.OnDismissListener listener) {

		View view = View.inflate(context, Resources2.Layout2.dialog_common, null);
		final TextView left = (TextView) view.findViewById(android.R.id.button1);
		final TextView right = (TextView) view.findViewById(android.R.id.button2);

		if (TextUtils.isEmpty(title)) {
			view.findViewById(Resources2.Id.title_layout).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(android.R.id.title)).setText(title);
		}
		((TextView) view.findViewById(android.R.id.message)).setText(msg);
		ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
		// With -1 the layout's own image stays. Separately, showIcon false hides the icon view
		// whatever iconId is.
		if (iconId != -1) {
			icon.setImageDrawable(context.getResources().getDrawable(iconId));
		}
		if (!showIcon) {
			icon.setVisibility(View.GONE);
		}

		final Dialog dialog = new Dialog(context, Resources2.Style.DradeRaDialog);
		dialog.setContentView(view);
		dialog.setOnDismissListener(listener);
		dialog.setCancelable(cancelable);

		left.setText(btnLeft);
		right.setText(btnRight);
		// Each button carries the dialog as its tag, so code holding only the button can reach the
		// dialog.
		left.setTag(dialog);
		right.setTag(dialog);
		// A click first calls the caller's listener with the dialog and the button's view id
		// (android.R.id.button1 for left), then dismisses if still showing. The dismiss listener
		// therefore runs after the click listener. A null listener just dismisses.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(dialog, v.getId());
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener.onClick(dialog, v.getId());
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Builds the same common-layout dialog as showAlert, but as an AlertDialog whose window type
	 * is TYPE_SYSTEM_ALERT, so it can be shown from a context that is not an Activity. It is built
	 * only when context is not an Activity; for an Activity it returns null and shows nothing.
	 */
	public static Dialog showSystemAlert(Context context, String title, String msg, int iconId, boolean showIcon, String btnLeft, String btnRight,
	                                     boolean cancelable, final DialogInterface.OnClickListener leftListener, final DialogInterface.OnClickListener rightListener,
	                                     final DialogInterface.OnDismissListener listener) {
		Dialog dialog = null;
		if (!(context instanceof Activity)) {
			View view = View.inflate(context, Resources2.Layout2.dialog_common, null);
			final TextView left = (TextView) view.findViewById(android.R.id.button1);
			final TextView right = (TextView) view.findViewById(android.R.id.button2);

			if (TextUtils.isEmpty(title)) {
				view.findViewById(Resources2.Id.title_layout).setVisibility(View.GONE);
			} else {
				((TextView) view.findViewById(android.R.id.title)).setText(title);
			}
			((TextView) view.findViewById(android.R.id.message)).setText(msg);
			ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
			if (iconId != -1) {
				icon.setImageDrawable(context.getResources().getDrawable(iconId));
			}
			if (!showIcon) {
				icon.setVisibility(View.GONE);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view);
			builder.setCancelable(cancelable);
			dialog = builder.create();
			dialog.setOnDismissListener(listener);

			// A final copy lets the click listeners capture the dialog. They work like
			// showAlert's: the caller's listener first, then dismiss.
			final Dialog finalDialog = dialog;
			left.setText(btnLeft);
			right.setText(btnRight);
			left.setTag(finalDialog);
			right.setTag(finalDialog);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (leftListener != null) {
						leftListener.onClick(finalDialog, v.getId());
					}
					if (finalDialog != null && finalDialog.isShowing()) {
						finalDialog.dismiss();
					}
				}
			});
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightListener != null) {
						rightListener.onClick(finalDialog, v.getId());
					}
					if (finalDialog != null && finalDialog.isShowing()) {
						finalDialog.dismiss();
					}
				}
			});
			// The window type must be set before show(), which adds the window. Showing this type
			// needs the SYSTEM_ALERT_WINDOW permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Accepts any context that is not an Activity, or an Activity that is not finishing. Shows a
	 * titled AlertDialog around view with a cancel listener and leaves the window type unchanged.
	 */
	public static AlertDialog showSystemAlert(Context context, String title, View view,
	                                          DialogInterface.OnCancelListener l) {
		AlertDialog dialog = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setView(view);
			builder.setOnCancelListener(l);
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Shows a dialog_menu_common dialog whose list has one row per btnTexts entry, each with the
	 * matching btnBgResIds background, followed by an added cancel row. Both arrays must be
	 * non-null and of equal length, else IllegalArgumentException. These checks run only when the
	 * activity is not finishing, so a finishing activity returns null even for bad arguments.
	 */
	public static Dialog showAlert(Activity activity, String title, String msg, int iconId, boolean showIcon, String[] btnTexts,
	                               int[] btnBgResIds, boolean cancelable,
	                               final OnAlertItemClilkedListener listener, final DialogInterface.OnDismissListener dismissListener) {
		Dialog dialog = null;
		if (!activity.isFinishing()) {
			if (btnTexts == null || btnBgResIds == null) {
				throw new IllegalArgumentException("btnTexts or btnBgResIds is null!");
			}
			if (btnTexts.length != btnBgResIds.length) {
				throw new IllegalArgumentException("btnTexts and btnBgResIds the length is not equal!");
			}
			final Dialog finalDialog = dialog = new Dialog(activity, Resources2.Style.DradeRaDialog);
			View view = View.inflate(activity, Resources2.Layout2.dialog_menu_common, null);
			if (TextUtils.isEmpty(title)) {
				view.findViewById(Resources2.Id.title_layout).setVisibility(View.GONE);
			} else {
				((TextView) view.findViewById(android.R.id.title)).setText(title);
			}
			((TextView) view.findViewById(android.R.id.message)).setText(msg);
			ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
			if (iconId != -1) {
				icon.setImageDrawable(activity.getResources().getDrawable(iconId));
			}
			if (!showIcon) {
				icon.setVisibility(View.GONE);
			}
			ListView list = (ListView) view.findViewById(android.R.id.list);
			list.setAdapter(new MenuAdapter(activity, btnTexts, btnBgResIds));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The last row is always the cancel row that MenuAdapter appends, so it
					// dismisses without calling listener. Example: with two btnTexts the count is
					// 3; positions 0 and 1 reach onItemClicked with that btnTexts index, while
					// position 2 only dismisses.
					if (position == parent.getAdapter().getCount() - 1) {
						finalDialog.dismiss();
						return;
					}
					if (listener != null) {
						listener.onItemClicked(finalDialog, position);
					}
					if (finalDialog != null && finalDialog.isShowing()) {
						finalDialog.dismiss();
					}
				}
			});
			dialog.setContentView(view);
			dialog.setOnDismissListener(dismissListener);
			dialog.setCancelable(cancelable);
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Backs the menu list: items holds one Menu per caller button in order, then the cancel entry,
	 * so getCount() is btnTexts.length + 1.
	 */
	private static class MenuAdapter extends BaseAdapter {

		private Context context;
		private List<Menu> items = new ArrayList<Menu>();

		MenuAdapter(Context context, String[] btnTexts, int[] btnBgResIds) {
			this.context = context;
			// Indexes btnBgResIds with each btnTexts index, relying on the equal-length check that
			// showAlert makes first. Caller rows all get the red text color resource.
			for (int i = 0; i < btnTexts.length; i++) {
				items.add(new Menu(btnTexts[i], btnBgResIds[i], Resources2.Color.button_text_color_red_light));
			}
			// The cancel entry uses the canel string, a white background and gray text. It must
			// stay last, because the click handler treats the last position as cancel.
			items.add(new Menu(context.getResources().getString(Resources2.String.canel), Resources2.Drawable.btn_white_bg,
					Resources2.Color.text_color_gray_light));
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Menu getItem(int position) {
			return items.get(position);
		}

		/**
		 * The click handler works from position rather than id, so every row returns 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when the list recycles a row, keeping its TextView in a ViewHolder
		 * tag to skip findViewById. Text, color and background are set on every call, because a
		 * recycled row still shows the previous item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, Resources2.Layout2.list_item_text1, null);
				holder.tv = (TextView) convertView.findViewById(android.R.id.text1);
				holder.tv.setGravity(Gravity.CENTER);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(getItem(position).getText());
			// Menu.color holds a color resource id, which is resolved here to the actual color
			// value.
			holder.tv.setTextColor(context.getResources().getColor(getItem(position).getColor()));
			holder.tv.setBackgroundResource(getItem(position).getResId());
			return convertView;
		}

		static class ViewHolder {
			TextView tv;
		}
	}

	/**
	 * Callback for the menu dialog: position is an index into btnTexts, and it is never called for
	 * the cancel row.
	 */
	public interface OnAlertItemClilkedListener {
		void onItemClicked(Dialog dialog, int position);
	}

	/**
	 * Row data for MenuAdapter: the label text, a background drawable resource id and a text color
	 * resource id.
	 */
	private static class Menu {
		private String text;
		private int resId;
		private int color;

		Menu(String text, int resId, int color) {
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
}
