/*
 * Third registration step. It collects the account type (company or personal), the company name
 * and code, the person's name and ID card number, and a province and city. These go into the
 * RegisterData received in onEnter. The "complete" menu action runs checkInfo and calls onCallback
 * with the data only when all checks pass. Province and city are picked through two chained
 * dialogs: ssdq lists provinces, and clicking one opens ssdq_2 with its cities. The city dialog's
 * delete button or the back key returns to the province list. Both dialogs share one click
 * listener, which tells rows apart by view ids stored in two maps.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.City;
import com.dradera.ap.bean.Province;
import com.dradera.ap.ui.activity.ACT_Register;
import com.dradera.app.BaseStackFragment;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.IDCardVerify;
import com.dradera.view.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** 高级信息的填写 */
public class FG_RegistDetailsInfo extends BaseStackFragment {
	@ViewInject(R.id.regist_layout_companyInfo)
	private LinearLayout mCompanyLayout;
	@ViewInject(R.id.regist_radiogroup)
	private RadioGroup mChangedGroup;
	@ViewInject(R.id.regist_info_companyName)
	private ClearableEditText et_compayName;
	@ViewInject(R.id.regist_info_companyNum)
	private ClearableEditText et_companyNum;
	@ViewInject(R.id.regist_info_idName)
	private ClearableEditText et_IDName;
	@ViewInject(R.id.regist_info_idNum)
	private ClearableEditText et_IDNum;
	@ViewInject(R.id.regist_info_idArea)
	private TextView regist_info_idArea;
	@ViewInject(R.id.regist_layout_person_area)
	private LinearLayout regist_layout_person_area;
	@ViewInject(R.id.regist_info_type_company)
	private RadioButton rb_info_type_company;
	private ACT_Register.RegisterData mRegisterData;
	private TextView tv_content;
	private TextView tv_title;
	private List<Province> provinces;
	/**
	 * Maps province row ids (0 to n-1) to Province objects; ssdqMap_2 maps city row ids (index +
	 * 100) to City objects.
	 */
	private Map<Integer, Object> ssdqMap_1;
	private Map<Integer, Object> ssdqMap_2;
	private Button bt_delete;
	private Dialog ssdq_dialog_2;
	private Dialog ssdq_dialog;
	private String areaName;
	private LinearLayout ll_body;
	/**
	 * The province map is checked before the city map. A province click saves its name in areaName
	 * and in registBean.Province, then opens the city dialog. A city click writes "province-city"
	 * into the area field, taking the province from tv_content, which ssdq_2 last set to areaName.
	 */
	private View.OnClickListener mDialogItemClickLisenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (ssdqMap_1 != null && ssdqMap_1.get(id) != null) {// 省
				ssdq_dialog.dismiss();
				Province _province = (Province) ssdqMap_1.get(id);
				areaName = _province.getAreaName();
				mRegisterData.registBean.Province = areaName;
				List<City> citys = _province.getCitys();
				bt_delete.setVisibility(View.VISIBLE);
				ssdq_2(citys);
			} else if (ssdqMap_2 != null && ssdqMap_2.get(id) != null) {// 市
				City city = (City) ssdqMap_2.get(id);
				regist_info_idArea.setText(tv_content.getText().toString().trim() + "-" + city.getAreaName());
				mRegisterData.registBean.City = city.getAreaName();
				ssdq_dialog_2.dismiss();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setHasOptionsMenu(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fg_regist_info;
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
		setHeaderTitle(getResources().getString(R.string.register_step, 3,3));
		// Company fields are shown only while the company radio button is checked.
		mChangedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.regist_info_type_company) {
					mCompanyLayout.setVisibility(View.VISIBLE);
				} else {
					mCompanyLayout.setVisibility(View.GONE);
				}
			}
		});
		regist_layout_person_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected int getMenuResId() {
		return R.menu.text_action_nemu;
	}

	@Override
	protected int[] getMenuItemResIds() {
		return new int[]{R.id.menu_text};
	}

	@Override
	protected void onInitSupportMenuItem(SupportMenuItem menuItem) {
		// The action view's text reads "complete"; the data is passed on only when checkInfo
		// returns true.
		View view = menuItem.getActionView();
		TextView menuTv = (TextView) view.findViewById(R.id.menu_tv);
		menuTv.setText(R.string.complete);
		menuTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInfo()) {
					onCallback(mRegisterData);
				}
			}
		});
	}

	@Override
	public void onEnter(Object data) {
		mRegisterData = (ACT_Register.RegisterData) data;
		super.onEnter(data);
	}

	private boolean checkInfo() {
		boolean isCheckOk = false;
		// In the company branch, name and code are trimmed and must each be 2 to 20 characters;
		// for example "A" fails and "AB" passes. These fields and AccountType are written before
		// the personal checks below, so they stay written even if a later check fails.
		if (rb_info_type_company.isChecked()) {
			String companyName = et_compayName.getText().toString().trim();
			String companyCode = et_companyNum.getText().toString().trim();
			if (TextUtils.isEmpty(companyName)) {
				showShortToast(R.string.register_err_company_empty);
				return isCheckOk;
			}
			if (companyName.length() <= 1 || companyName.length() > 20) {
				showShortToast(R.string.register_err_company_len);
				return isCheckOk;
			}
			if (TextUtils.isEmpty(companyCode)) {
				showShortToast(R.string.register_err_company_code_empty);
				return isCheckOk;
			}
			if (companyCode.length() <= 1 || companyCode.length() > 20) {
				showShortToast(R.string.register_err_company_code_len);
				return isCheckOk;
			}
			mRegisterData.registBean.CompanyName = companyName;
			mRegisterData.registBean.CompanyCode = companyCode;
			mRegisterData.registBean.AccountType = 1;
		} else {
			mRegisterData.registBean.AccountType = 0;
			mRegisterData.registBean.CompanyName = "";
			mRegisterData.registBean.CompanyCode = "";
		}
		// Checks run in order, and only the first failure shows a toast. registBean.Province is
		// set only by choosing a province in the dialog. ContactName and CardNumber are written
		// only when every check passes.
		String idName = et_IDName.getText().toString().trim();
		String idNum = et_IDNum.getText().toString().trim();
		if (TextUtils.isEmpty(idName)) {
			showShortToast(R.string.register_err_uname_empty);
		} else if (!checkCName(idName)) {
			showShortToast(R.string.register_err_uname_len);
		} else if (TextUtils.isEmpty(idNum)) {
			showShortToast(R.string.register_err_unum_empty);
		} else if (!new IDCardVerify().verify(idNum)) {
			showShortToast(R.string.register_err_unum);
		} else if (TextUtils.isEmpty(mRegisterData.registBean.Province)) {
			showShortToast(R.string.register_err_select_area);
		} else {
			mRegisterData.registBean.ContactName = idName;
			mRegisterData.registBean.CardNumber = idNum;
			isCheckOk = true;
		}
		return isCheckOk;
	}

	/**
	 * 姓名检验
	 *
	 * @param uname 要检验的姓名
	 * @return boolean 返回类型
	 */
	public static boolean checkCName(String uname) {
		// The whole string must be CJK ideographs (U+4E00 to U+9FA5) or ASCII letters. It is
		// accepted if it is 2 to 20 Latin letters, 2 to 10 ideographs, or 4 to 30 bytes in GBK,
		// where each ideograph takes 2 bytes and each letter 1. For example, "张A" is 3 bytes and
		// fails, while "张AB" is 4 bytes and passes. An empty string fails the first pattern.
		boolean isname = Pattern.matches("[\u4e00-\u9fa5a-zA-Z]+", uname);
		try {
			if (isname) {
				byte[] bytes = uname.getBytes("GBK");
				if (Pattern.matches("[a-zA-Z]{2,20}", uname) || Pattern.matches("[\u4e00-\u9fa5]{2,10}", uname) || (bytes.length > 3 && bytes.length <= 30)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return false;
	}

	private void getPersonArea() {
		if (provinces != null && provinces.isEmpty()) {

		}
	}

	private void ssdq() {
		// A new map and a new dialog are built on every call, so reopening from the city dialog
		// rebuilds the list. ll_body, tv_title, tv_content and bt_delete then point to this
		// dialog's views.
		ssdqMap_1 = new HashMap<Integer, Object>();
		View inflate = View.inflate(getContext(), R.layout.dialog_regist, null);
		ll_body = (LinearLayout) inflate.findViewById(R.id.ll_body);
		View scrollView = inflate.findViewById(R.id.sv);
		viewMeasured(scrollView, provinces.size());
		tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		bt_delete = (Button) inflate.findViewById(R.id.bt_delete);
		tv_title.setText("所在城市");
		tv_content = (TextView) inflate.findViewById(R.id.tv_content);
		int size = provinces.size();
		for (int i = 0; i < size; i++) {
			Province province = provinces.get(i);
			View item = View.inflate(getContext(), R.layout.province_item, null);
			TextView tv = (TextView) item.findViewById(R.id.tv);
			String areaName = province.getAreaName();
			tv.setText(areaName);

			// The row's view id equals its list index, which is the key the shared click listener
			// looks up in ssdqMap_1.
			item.setId(i);
			ssdqMap_1.put(i, province);
			item.setOnClickListener(mDialogItemClickLisenter);
			// The last row hides its divider.
			if (i == size - 1) {
				View div = item.findViewById(R.id.div);
				div.setVisibility(View.INVISIBLE);
			}
			ll_body.addView(item);
		}
		ssdq_dialog = new Dialog(getContext(), R.style.DradeRaDialog);
		// The dialog is 300dp wide and wraps its content height.
		ssdq_dialog.setContentView(inflate, new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 300), LinearLayout.LayoutParams.WRAP_CONTENT));
		ssdq_dialog.show();
	}

	private void ssdq_2(List<City> city) {
		ssdqMap_2 = new HashMap<Integer, Object>();
		View inflate = View.inflate(getContext(), R.layout.dialog_regist, null);
		ll_body = (LinearLayout) inflate.findViewById(R.id.ll_body);
		View scrollView = inflate.findViewById(R.id.sv);
		viewMeasured(scrollView, city.size());
		tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		bt_delete = (Button) inflate.findViewById(R.id.bt_delete);
		tv_title.setText("所在城市");
		tv_content = (TextView) inflate.findViewById(R.id.tv_content);
		// The city dialog shows the chosen province name, and the click listener later reads it
		// back to build the "province-city" text.
		tv_content.setText(areaName);

		bt_delete.setVisibility(View.VISIBLE);
		// The delete button dismisses the city list and reopens the province list.
		inflate.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ssdq_dialog_2.dismiss();
				ssdq();
			}
		});
		int size = city.size();
		for (int i = 0; i < size; i++) {
			City province = city.get(i);
			View item = View.inflate(getContext(), R.layout.province_item, null);
			TextView tv = (TextView) item.findViewById(R.id.tv);
			String areaName = province.getAreaName();
			tv.setText(areaName);
			// City ids are offset by 100 from the province ids, which start at 0.
			item.setId(i + 100);
			ssdqMap_2.put(i + 100, province);
			item.setOnClickListener(mDialogItemClickLisenter);
			if (i == size - 1) {
				View div = item.findViewById(R.id.div);
				div.setVisibility(View.INVISIBLE);
			}
			ll_body.addView(item);
		}
		ssdq_dialog_2 = new Dialog(getContext(), R.style.DradeRaDialog);
		ssdq_dialog_2.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back reopens the province dialog and closes this one; returning true consumes
				// the key so default back handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					FG_RegistDetailsInfo.this.ssdq();
					ssdq_dialog_2.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		ssdq_dialog_2.setContentView(inflate, new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 300), LinearLayout.LayoutParams.WRAP_CONTENT));
		ssdq_dialog_2.show();
	}

	/** 获取view的真实高度  此时没有measured */
	public void viewMeasured(final View view, final int size) {
		// Waits for the next pre-draw pass, then removes the listener so the height is set only
		// once. Four or more rows give a 200dp height; fewer give 50dp per row, for example 3 rows
		// give 150dp. The view's layout params must be LinearLayout params because of the cast.
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams) view.getLayoutParams();
				if (size >= 4) {
					linearLayoutParam.height = AndroidUtils.dip2px(view.getContext(), 200);
				} else {
					linearLayoutParam.height = AndroidUtils.dip2px(view.getContext(), size * 50);
				}
				view.setLayoutParams(linearLayoutParam);
				return true;
			}
		});
	}
}
