/*
 * Shows a partner's profile contact details in editable fields and sends the edited values back to
 * the server. onResume fills the form once, either from a profile passed in the "data" extra or by
 * fetching it. updateView keeps that profile in rpsUserData, which save() needs for the channel
 * type id and webType. The location row opens a two-level area picker: getArea fetches the area
 * tree once and caches it, showAreaDialog reuses one dialog, and onItemClick drills from a
 * province into its cities and writes the pick into tv_location. The options item with id 1 calls
 * save, which checks the values through RqsOtherInfo.check before posting and closes the screen
 * with RESULT_SAVED on success.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsArea;
import com.dradera.ap.bean.RpsUserData;
import com.dradera.ap.bean.RqsOtherInfo;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.adapter.AreaAdapter;
import com.dradera.common.dialog.DialogList;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

import java.util.List;

/**
 * 我的--其他信息. Shows and edits the profile's contact details; the promotion channel type
 * (webType) decides which extra fields are shown and checked.
 */
public class ACE_MyOtherInfo extends ACE_Base implements View.OnClickListener, AdapterView.OnItemClickListener,
		DerivedMarker {

	/**
	 * ACE_MyData reloads the profile only for this result code with a non-null intent.
	 */
	public static final int RESULT_SAVED = 2;

	@ViewInject(value = R.id.tv_accountType)
	TextView tv_accountType;
	@ViewInject(value = R.id.tv_webType)
	TextView tv_webType;
	@ViewInject(value = R.id.et_contactName)
	ClearableEditText et_contactName;
	@ViewInject(value = R.id.et_cardNumber)
	ClearableEditText et_cardNumber;
	@ViewInject(value = R.id.et_contactNumber)
	ClearableEditText et_contactNumber;
	@ViewInject(value = R.id.et_contactOnline)
	ClearableEditText et_contactOnline;
	@ViewInject(value = R.id.ll_location)
	LinearLayout ll_location;
	@ViewInject(value = R.id.tv_location)
	TextView tv_location;
	@ViewInject(value = R.id.et_address)
	ClearableEditText et_address;

	/**
	 * Each of the three groups below is made visible for exactly one webType (2, 3 and 4 in
	 * updateView); any other webType hides all three.
	 */
	@ViewInject(value = R.id.ll_travelAgency)
	LinearLayout ll_travelAgency;
	@ViewInject(value = R.id.et_travelAgency)
	ClearableEditText et_travelAgency;
	@ViewInject(value = R.id.ll_organizationName)
	LinearLayout ll_organizationName;
	@ViewInject(value = R.id.et_organizationName)
	ClearableEditText et_organizationName;
	@ViewInject(value = R.id.ll_web)
	LinearLayout ll_web;
	@ViewInject(value = R.id.et_webName)
	ClearableEditText et_webName;
	@ViewInject(value = R.id.et_webUrl)
	ClearableEditText et_webUrl;

	@ViewInject(value = R.id.sv)
	View sv;

	/**
	 * The profile last shown. It is null until updateView runs, and save() returns without doing
	 * anything while it is null.
	 */
	RpsUserData rpsUserData;

	/**
	 * Built on the first showAreaDialog call together with mAdapter, then reused for every later
	 * opening of the picker.
	 */
	DialogList mCommonListview;
	AreaAdapter mAdapter;
	/**
	 * The area tree from the first successful getArea request; later taps on the location row show
	 * it without a new request.
	 */
	List<RpsArea> rpsAreas;
	/**
	 * The province chosen at the first level of the picker, or null while that level is showing;
	 * onItemClick prefixes it to the chosen city.
	 */
	String province;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_my_other_info;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		ll_location.setOnClickListener(this);
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Item id 1 is the id myOnOptionsItemSelected maps to save().
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.over)),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateSupportOptionsMenu(menu);
	}

	@Override
	public boolean myOnOptionsItemSelected(int item) {
		if (1 == item) {
			save();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing isInitData makes the form fill only on the first resume that passes the
		// permission check, so returning to this screen does not overwrite edits in progress.
		if (isCheckPermission && isInitData) {
			isInitData = false;
			// ACE_MyData passes its loaded profile; before that has loaded nothing is passed and
			// the profile is fetched here.
			RpsUserData bean = (RpsUserData) getIntent().getSerializableExtra("data");
			if (bean != null) {
				updateView(bean);
			} else {
				getMyUserData();
			}
		}
	}

	private void getMyUserData() {
		PartnerApi.getInstance(this).getPersonalPartnerInfo(new RequestCallback<RpsUserData>() {

			@Override
			public void onPreExecute() {
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public void onError(ApiError error) {
				showShortToast(error.getMessage());
			}

			@Override
			public void onResponse(RpsUserData t) {
				// A null profile leaves the form hidden, since sv is made visible only in
				// updateView.
				if (t != null) {
					updateView(t);
				}
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				hideLoadingAndEmptyView();
			}

			@Override
			public TypeToken<RpsUserData> getTypeToken() {
				return null;
			}
		}, new int[] { ApApplication.getPartnerId() });
	}

	private void updateView(RpsUserData t) {
		rpsUserData = t;

		tv_accountType.setText(t.personalchanneltypeName);
		tv_webType.setText(t.webTypeName);
		et_contactName.setText(t.contactname);
		et_cardNumber.setText(t.cardNumber);
		// mobile is the contact number; tel is the bound mobile, used when no contact number is set.
		et_contactNumber.setText(TextUtils.isEmpty(t.mobile) ? t.tel : t.mobile);
		et_contactOnline.setText(t.qq);
		et_address.setText(t.address);
		// The location is kept as "province-city", the form RqsOtherInfo.check splits.
		if (!TextUtils.isEmpty(t.province)) {
			// For example province "A" with city "B" shows "A-B", and an empty city shows just
			// "A". An empty province leaves the location text as it was.
			tv_location.setText(TextUtils.isEmpty(t.city) ? t.province : t.province + "-" + t.city);
		}

		// The fields of all three groups are filled whatever the webType, and save() reads every
		// one of them, hidden or not.
		ll_travelAgency.setVisibility(t.webType == 2 ? View.VISIBLE : View.GONE);
		ll_organizationName.setVisibility(t.webType == 3 ? View.VISIBLE : View.GONE);
		ll_web.setVisibility(t.webType == 4 ? View.VISIBLE : View.GONE);
		et_travelAgency.setText(t.travelagency);
		et_organizationName.setText(t.organizationname);
		et_webName.setText(t.webname);
		et_webUrl.setText(t.weburl);

		// The form stays hidden until a profile has been shown, so the user never edits an empty
		// form.
		sv.setVisibility(View.VISIBLE);
	}

	private void save() {
		if (rpsUserData == null) {
			return;
		}
		final RqsOtherInfo bean = new RqsOtherInfo();
		// Channel type id and webType cannot be edited on this screen; they are copied from the
		// loaded profile.
		bean.personalchanneltypeid = rpsUserData.personalchanneltypeid;
		bean.webtype = rpsUserData.webType;
		bean.contactname = AppUtils.getTrimmedText(et_contactName);
		bean.cardnumber = AppUtils.getTrimmedText(et_cardNumber);
		bean.contactnumber = AppUtils.getTrimmedText(et_contactNumber);
		bean.contactonline = AppUtils.getTrimmedText(et_contactOnline);
		bean.address = AppUtils.getTrimmedText(et_address);
		// check() splits this "province-city" text into province and city.
		bean.province = AppUtils.getTrimmedText(tv_location);
		bean.city = "";
		bean.travelagency = AppUtils.getTrimmedText(et_travelAgency);
		bean.organizationname = AppUtils.getTrimmedText(et_organizationName);
		bean.webname = AppUtils.getTrimmedText(et_webName);
		bean.weburl = AppUtils.getTrimmedText(et_webUrl);

		// check returns an error message, or an empty one when every field passes. On an error the
		// message is toasted and no request is sent.
		String check = bean.check(this);
		if (!TextUtils.isEmpty(check)) {
			showShortToast(check);
			return;
		}

		PartnerApi.getInstance(this).editPersonalPartnerInfo(new RequestCallback<Void>() {

			@Override
			public void onPreExecute() {
				AppUtils.hideKeyboard(ACE_MyOtherInfo.this);
				isRequestFlag = true;
				// Back is blocked while the edit request runs; onFinished sets it back to true on
				// success and on error.
				isAllowBack = false;
				showLoadingView();
			}

			@Override
			public TypeToken<Void> getTypeToken() {
				return null;
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				isAllowBack = true;
				hideLoadingAndEmptyView();
			}

			@Override
			public void onError(ApiError error) {
				showShortToast(error.getMessage());
			}

			@Override
			public void onResponse(Void response) {
				showShortToast("修改成功");
				// The result is set before finish() so that it reaches the caller as the screen
				// closes.
				setResult(RESULT_SAVED, new Intent());
				finish();
			}
		}, bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_location:
			getArea();
			break;
		default:
			break;
		}
	}

	private void getArea() {
		// A null or failed response leaves rpsAreas null, so the next tap on the location row
		// tries the request again.
		if (rpsAreas == null) {
			PartnerApi.getInstance(this).getArea(new RequestCallback<List<RpsArea>>() {

				@Override
				public void onPreExecute() {
					isRequestFlag = true;
					showLoadingView();
				}

				@Override
				public void onError(ApiError error) {
					showShortToast(error.getMessage());
				}

				@Override
				public void onResponse(List<RpsArea> areas) {
					if (areas != null) {
						rpsAreas = areas;
						showAreaDialog(areas);
					}
				}

				@Override
				public void onFinished() {
					isRequestFlag = false;
					hideLoadingAndEmptyView();
				}

				@Override
				public TypeToken<List<RpsArea>> getTypeToken() {
					// The anonymous TypeToken subclass keeps the generic type List<RpsArea>, which
					// a plain class object cannot carry, so the response can be parsed into a list
					// of areas.
					return new TypeToken<List<RpsArea>>() {
					};
				}
			});
		} else {
			showAreaDialog(rpsAreas);
		}
	}

	private void showAreaDialog(List<RpsArea> areas) {
		if (mCommonListview == null) {
			mCommonListview = new DialogList(this);
			mCommonListview.init();
			mAdapter = new AreaAdapter(this);
			mCommonListview.setAdapter(mAdapter);
			mCommonListview.setOnItemClickListener(this);
		}
		mCommonListview.setTitleText(getString(R.string.please_select));
		// Clearing province and loading the top-level list makes every opening start at the
		// province level, even if the previous opening was dismissed after a province was picked.
		province = null;
		mAdapter.replaceAll(areas);
		// show() is called only when the dialog is not already on screen.
		if (!mCommonListview.isShowing()) {
			mCommonListview.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RpsArea item = mAdapter.getItem(position);
		// An area with children is a province and the list drills into it; a leaf is the city.
		if (item.children != null && item.children.size() > 0) {
			province = item.text;
			mCommonListview.setTitleText(province);
			mAdapter.replaceAll(item.children);
		} else {
			// A childless area picked at the top level is stored alone. For example, province "A"
			// then city "B" gives "A-B", the form that save() sends for check to split.
			tv_location.setText(province == null ? item.text : province + "-" + item.text);
			mCommonListview.dismiss();
		}
	}
}
