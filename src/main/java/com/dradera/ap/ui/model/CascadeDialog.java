/*
 * Builds list-picker dialogs on one shared layout with a title and a list: a plain adapter picker,
 * a string picker, and two cascading pickers for area (province, city, town) and occupation
 * (industry, profession, job). In the cascading pickers each click reports the chosen item through
 * Callback, with a flag telling whether the choice is final. If a lower level exists, the listener
 * swaps the same list's adapter to it, extends the title and resizes the window; otherwise it
 * closes the dialog. Window and list height come from the item count, capped at half the screen
 * height. Each show method stores its inflated view in dialogView, and the cascading listeners
 * look up the title and list there at click time, so they act on the view of the dialog shown
 * last.
 */
package com.dradera.ap.ui.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.adapter.InsureDialogAdapter;
import com.dradera.ap.ui.adapter.JobChooseAdapter;
import com.dradera.ap.ui.adapter.ProvinceChooseAdapter;

import java.util.ArrayList;

public class CascadeDialog {
	private Activity mActivity;
	/**
	 * Overwritten by each show method; the item listeners and the two-argument sizing method read
	 * it when they run.
	 */
	private View dialogView;

	public CascadeDialog(Activity activity){
		mActivity = activity;
	}
	/**
	 * fieldName names the form field (null from the string picker), obj is the chosen item, parent
	 * is the form row given to the picker (null from the plain and string pickers), and isClose is
	 * true when the choice ends the dialog.
	 */
	public static interface Callback {
		void onCallback(String fieldName, Object obj, View parent, boolean isClose);
	}

	/**
	 * 商业险统一click监听器
	 * @param adapter
	 * @param  title_dialog 对话框的title
	 */
	public void showInsureDialog(InsureDialogAdapter adapter, String title_dialog) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		dialogView = LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.view_spinner_list, null);
		TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
		ListView list = (ListView) dialogView
				.findViewById(R.id.spinner_values_choose_dialog_listview);
		list.setAdapter(adapter);
		// The dialog dismisses itself on item click. The adapter's own callback receives the model's
		// field name, the clicked item and a null parent view.
		setDailogLayoutParams(adapter.getCount(), dialog,list);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_title.setText(title_dialog);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The adapter is read back from the list, and its own callback and model
					// supply the field name; with a null callback the report is skipped but the
					// dialog still closes.
					InsureDialogAdapter adapter = (InsureDialogAdapter) parent.getAdapter();
					Callback callback = adapter.getCallback();
					if (callback != null) {
						callback.onCallback(adapter.getModel().FieldName, adapter.getItem(position), null, true);
					}
					dialog.dismiss();
				}
			});
			dialog.show();
	}

	/**
	 * 点击地区选择弹出对话框
	 */
	public void showAreaChooseDialog(final InsureDetail.ProductAttribute attr,
			View viewItem, String title_dialog, Callback callback) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);

		dialogView = LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.view_spinner_list, null);
		TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
		ListView list = (ListView) dialogView
				.findViewById(R.id.spinner_values_choose_dialog_listview);
		// The first level lists attr.Model.provinces; clicks swap deeper levels into the same
		// list.
		ProvinceChooseAdapter adapter = new ProvinceChooseAdapter(
				mActivity.getApplicationContext(), attr.Model.provinces);
		list.setAdapter(adapter);

		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_title.setText(title_dialog);
		setDailogLayoutParams(adapter.getCount(), dialog, list);
		dialog.show();

		// The listener is attached after show(). Like the job picker below, it passes
		// attr.Model.FieldName on.
		AreaListOnClickListener areaListener = new AreaListOnClickListener(viewItem,
				dialog, callback);
		// The field name goes into the private field after construction because the constructor
		// does not take it; it has to be set before the first click.
		areaListener.mFieldName = attr.Model.FieldName;
		list.setOnItemClickListener(areaListener);

	}

	/**
	 * 点击行业选择弹出对话框
	 */
	public void showJobChooseDialog(final InsureDetail.ProductAttribute attr,
			View viewItem, String title_dialog, Callback callback) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);

		dialogView = LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.view_spinner_list, null);
		TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
		ListView list = (ListView) dialogView
				.findViewById(R.id.spinner_values_choose_dialog_listview);
		// Starts at the industry level, attr.Model.industries.
		JobChooseAdapter adapter = new JobChooseAdapter(
				mActivity.getApplicationContext(), attr.Model.industries);
		list.setAdapter(adapter);

		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_title.setText(title_dialog);
		setDailogLayoutParams(adapter.getCount(), dialog, list);
		dialog.show();

		list.setOnItemClickListener(new JobListOnClickListener(attr.Model.FieldName,viewItem,
				dialog, callback));

	}

	/**
	 * Sizes the window and the list of the current dialogView together.
	 */
	private void setDailogLayoutParams(int count, Dialog dialog) {
		// Looks the list up in dialogView, so it resizes the list of the dialog shown last.
		setDailogLayoutParams(count, dialog, (ListView) dialogView
				.findViewById(R.id.spinner_values_choose_dialog_listview));
	}

	private void setDailogLayoutParams(int count, Dialog dialog,
			ListView listView) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics d = getDisplayMetrics(mActivity);
		window.setGravity(Gravity.CENTER);
		// Worked example: a 1920-pixel-high screen gives a cap of 960; with a 144-pixel item
		// height, 5 items need 720 and the window wraps its content, while 10 items need 1440 and
		// the window is fixed at 960.
		int maxHeight = d.heightPixels / 2;
		// getDimension gives pixels as a float, so the item count is multiplied and compared with
		// the int cap in floating point.
		float requireHeight = count * mActivity.getResources()
				.getDimension(R.dimen.list_item_height);
		if (requireHeight > maxHeight) {
			wl.height = maxHeight;
		} else {
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		// The list gets the same height as the window, so a capped list scrolls inside it and an
		// uncapped one wraps; a list without an adapter keeps its own height.
		if (null != listView && null != listView.getAdapter()) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = wl.height;
			listView.setLayoutParams(params);
		}

		// The attributes are written back last so that the new height and gravity take effect.
		window.setAttributes(wl);

	}

	private DisplayMetrics getDisplayMetrics(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		return displayMetrics;
	}

	/**
	 * 通用选择对话框
	 * 
	 * @param title_dialog 对话框的title
	 * @param adapter
	 * @param callback
	 */
	public void showCommonDialog( String title_dialog,
			final ArrayAdapter<String> adapter, final Callback callback) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);// 使用我们自己制定的风格

		dialogView = LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.view_spinner_list, null);
		TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
		ListView list = (ListView) dialogView
				.findViewById(R.id.spinner_values_choose_dialog_listview);
		list.setAdapter(adapter);

		// This dialog is never sized by setDailogLayoutParams. Its listener dismisses it on item
		// click.
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_title.setText(title_dialog);
		// The dialog is handed to the listener through its field before show(), so it is set
		// before any click can happen.
		onCommonItemClickLisenter commonListener = new onCommonItemClickLisenter(callback);
		commonListener.mDialog = dialog;
		list.setOnItemClickListener(commonListener);
		dialog.show();

	}

	
	/**
	 * 地区选择
	 */
	private class AreaListOnClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * Set by showAreaChooseDialog after construction; passed as the field name on every click.
		 */
		private String mFieldName;
		Dialog dialog;
		View viewItem;
		private Callback mCallback;

		public AreaListOnClickListener(View viewItem, Dialog dialog, Callback callback) {
			this.dialog = dialog;
			this.viewItem = viewItem;
			mCallback = callback;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter is read from the list at click time because it changes each time the
			// user goes down a level.
			ProvinceChooseAdapter adpter = (ProvinceChooseAdapter) parent
					.getAdapter();
			ArrayList<?> provinceList = (ArrayList<?>) adpter.getList();
			Object provinceOrCity = provinceList.get(position);
			// The item's type tells the level: a ProvinceAndCity opens its cities and keeps the
			// dialog open, a City either opens its towns or ends the choice, and any other item is
			// handled as a Town and ends it.
			if (provinceOrCity instanceof InsureDetail.ProductAttribute.ProvinceAndCity) {
				InsureDetail.ProductAttribute.ProvinceAndCity provinceBean = (InsureDetail.ProductAttribute.ProvinceAndCity) provinceOrCity;
				String provinceName = provinceBean.name_province;
				TextView titleTV = (TextView) dialogView
						.findViewById(R.id.tv_title);
				// The title becomes the province name, so that a later city click can append to
				// it.
				titleTV.setText(provinceName);

				ArrayList<?> cityList = provinceBean.cityList;
				ProvinceChooseAdapter adapter = new ProvinceChooseAdapter(
						mActivity, cityList);

				ListView list = (ListView) dialogView
						.findViewById(R.id.spinner_values_choose_dialog_listview);

				list.setAdapter(adapter);

				adapter.notifyDataSetChanged();
				
				setDailogLayoutParams(adapter.getCount(), dialog, list);
				// Reported with isClose false because a city must still be picked.
				mCallback.onCallback(mFieldName, provinceBean, viewItem, false);
			} else if(provinceOrCity instanceof InsureDetail.ProductAttribute.City){
				InsureDetail.ProductAttribute.City cityBean = (InsureDetail.ProductAttribute.City)provinceOrCity;
				ArrayList<?> townList = cityBean.townList;
				boolean isDismiss = false;
				// A city with no towns, null or empty, is the last level: the callback gets
				// isClose true and the dialog closes.
				if(townList == null || townList.size() == 0) {
					isDismiss = true;
				}
				// The callback runs before the dialog changes, in both the drill-down case and the
				// closing case.
				mCallback.onCallback(mFieldName,cityBean, viewItem, isDismiss);
				
				if(!isDismiss) {
					TextView titleTV = (TextView)dialogView.findViewById(R.id.tv_title);
					// The city name is appended to the province title, so "A" becomes "A-B".
					titleTV.setText(titleTV.getText().toString() + "-" + cityBean.name_city);
					
					
					ArrayList<?> cityList = cityBean.townList;
					ProvinceChooseAdapter adapter = new ProvinceChooseAdapter(
							mActivity, cityList);

					ListView list = (ListView) dialogView
							.findViewById(R.id.spinner_values_choose_dialog_listview);

					list.setAdapter(adapter);

					adapter.notifyDataSetChanged();
					// The two-argument form finds the list through dialogView.
					setDailogLayoutParams(adapter.getCount(), dialog);
				} else {
					dialog.dismiss();
				}
				
			} else {
				InsureDetail.ProductAttribute.Town townBean = (InsureDetail.ProductAttribute.Town)provinceOrCity;
				mCallback.onCallback(mFieldName,townBean, viewItem, true);
				dialog.dismiss();
			}

		}

	}

	/**
	 * 行业listview的点击事件监听器
	 */
	private class JobListOnClickListener implements
			AdapterView.OnItemClickListener {
		Dialog dialog;
		View viewItem;
		private Callback mCallback;
		private String mFieldName;

		public JobListOnClickListener(String fieldName, View viewItem, Dialog dialog, Callback callback) {
			this.dialog = dialog;
			this.viewItem = viewItem;
			mCallback = callback;
			mFieldName = fieldName;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			JobChooseAdapter adpter = (JobChooseAdapter) parent.getAdapter();
			ArrayList<?> jobList = (ArrayList<?>) (adpter.getList());
			boolean isDismiss;
			// Three levels: an Industry opens its professions, a Profession opens its jobs, and
			// any other item is handled as a Job; a level with no children ends the choice.
			if(jobList.get(position) instanceof InsureDetail.ProductAttribute.Industry) {
				InsureDetail.ProductAttribute.Industry industryBean = (InsureDetail.ProductAttribute.Industry) jobList.get(position);
				String industryName = industryBean.name;
				ArrayList<?> professionList = industryBean.professionList;
				
				if (professionList == null || professionList.size() == 0) {
					isDismiss = true;
				} else {
					isDismiss = false;
				}
				mCallback.onCallback(mFieldName, industryBean, viewItem, isDismiss);
				if(!isDismiss) {
					TextView titleTV = (TextView)dialogView.findViewById(R.id.tv_title);
					// The industry name replaces the title; a later profession click appends to
					// it, giving for example "A-B".
					titleTV.setText(industryName);
					ListView list = (ListView) dialogView
							.findViewById(R.id.spinner_values_choose_dialog_listview);
					JobChooseAdapter adapter = new JobChooseAdapter(
							mActivity.getApplicationContext(),professionList);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					setDailogLayoutParams(adapter.getCount(), dialog);
				} else {
					dialog.dismiss();
				}
				
			} else if(jobList.get(position) instanceof InsureDetail.ProductAttribute.Profession) {
				InsureDetail.ProductAttribute.Profession professioinBean = (InsureDetail.ProductAttribute.Profession) jobList.get(position);
				String professionName = professioinBean.name;
				ArrayList<?> professionList = professioinBean.jobList;
				// A profession without jobs, null or empty, is final, so the callback gets isClose
				// true and the dialog closes.
				if (professionList == null || professionList.size() == 0) {
					isDismiss = true;
				} else {
					isDismiss = false;
				}
				mCallback.onCallback(mFieldName, professioinBean, viewItem, isDismiss);
				if(!isDismiss) {
					TextView titleTV = (TextView)dialogView.findViewById(R.id.tv_title);
					titleTV.setText(titleTV.getText().toString() + "-" + professionName);
					
					ListView list = (ListView) dialogView
							.findViewById(R.id.spinner_values_choose_dialog_listview);
					JobChooseAdapter adapter = new JobChooseAdapter(
							mActivity.getApplicationContext(),professionList);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					setDailogLayoutParams(adapter.getCount(), dialog);
				} else {
					dialog.dismiss();
				}
				
			} else {
				InsureDetail.ProductAttribute.Job jobBean = (InsureDetail.ProductAttribute.Job) jobList.get(position);
				mCallback.onCallback(mFieldName, jobBean, viewItem,true);
				dialog.dismiss();
			}

		}

	}
	
	/**
	 * 对话框的listview的点击事件监听器
	 */
	private class onCommonItemClickLisenter implements
			AdapterView.OnItemClickListener {

		private Callback mCallback;

		/**
		 * Assigned by showCommonDialog before the dialog is shown.
		 */
		private Dialog mDialog;

		public onCommonItemClickLisenter(Callback callback) {
			mCallback = callback;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			ArrayAdapter<String> adater = (ArrayAdapter<String>) adapterView
					.getAdapter();
			// The string picker has no field name or form row, so both are passed as null, and
			// every choice closes the dialog.
			mCallback.onCallback(null, adater.getItem(position), null, true);
			mDialog.dismiss();
		}
	}

}
