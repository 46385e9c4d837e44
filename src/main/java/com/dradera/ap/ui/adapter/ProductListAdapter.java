/*
 * Binds product list rows: company logo, trimmed product-plus-plan title, HTML price text from a
 * string resource, and sales count. These are followed by up to three basic attributes and up to
 * five protection attributes in fixed slots. Every slot is hidden first and only filled slots are
 * shown again, so a row bound earlier does not keep stale entries. Each attribute section's
 * container is shown only when its list is non-empty.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.dradera.ap.R;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.image.ImageLoaderSingleton;

import java.util.ArrayList;

public class ProductListAdapter extends
		MultiItemQuickAdapter<ProductListItem> {

	public ProductListAdapter(Context context) {
		super(context, R.layout.view_insurance_list_1);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ProductListItem item) {

		// A failure while loading the logo is caught so the rest of the row still binds.
		try {
			// 1.logo
			ImageView iv_logo = ((ImageView) helper
					.findView(R.id.insure_list_item_iv_logo));
			ImageLoaderSingleton.getInstance().displayImage(
					iv_logo,
					item.getCompanyShareUrl(), R.drawable.ico_company_default,R.drawable.ico_company_default);
		} catch (Exception e) {

		}
		// 2.产品标题
		helper.setText3(R.id.insure_list_item_tv_title,
				(item.getProductname() + item.getPlanname()).trim());
		// 3.产品价格
		helper.setText3(
				R.id.insure_list_item_tv_price,
				Html.fromHtml(context.getResources().getString(
						R.string.pro_list_item_price, item.getDefaultprice())));
		// 4.销量
		helper.setText3(R.id.insure_list_item_tv_saleCounts,
				item.getSellcount() + "份");
		// 基本属性
		ArrayList<ProductListItem.ProAttr> basicAts;
		// Stays 0 when the list is null, which hides the basic-attribute container below.
		int basicAttr = 0;
		// Slot 1's key and value are reset to a single space before any slot is filled.
		helper.setText3(R.id.insure_list_basic_key_1," ");
		helper.setText3(R.id.insure_list_basic_val_1, " ");
		helper.setVisible(R.id.basic_0,false);
		helper.setVisible(R.id.basic_1,false);
		helper.setVisible(R.id.basic_2,false);
		if ((basicAts = item.getBasicAttrs()) != null
				&& (basicAttr = basicAts.size()) > 0) {
			// The cases fall through on purpose: size 3 fills slots 2, 1 and 0, and size 2 fills
			// slots 1 and 0. More than 3 attributes are capped at 3, so the first 3 slots are
			// filled.
			switch (Math.min(basicAttr, 3)) {
			case 3:
				helper.setText3(R.id.insure_list_basic_key_2, basicAts.get(2).getItem());
				helper.setText3(R.id.insure_list_basic_val_2,basicAts.get(2).getValue());
				helper.setVisible(R.id.basic_2,true);
			case 2:
				helper.setText3(R.id.insure_list_basic_key_1, basicAts.get(1).getItem());
				helper.setText3(R.id.insure_list_basic_val_1,basicAts.get(1).getValue());
				helper.setVisible(R.id.basic_1,true);
			case 1:
				helper.setText3(R.id.insure_list_basic_key_0,basicAts.get(0).getItem());
				helper.setText3(R.id.insure_list_basic_val_0,basicAts.get(0).getValue());
				helper.setVisible(R.id.basic_0,true);
				break;
			default:
				break;
			}
		}
		// Shown whenever at least one basic attribute exists, however many there are.
		helper.setVisible(R.id.insuranceActivity_list_item_container_types, basicAttr > 0);
		ArrayList<ProductListItem.ProAttr> protectAts;
		int insureAttr = 0;
		// All five protection slots are hidden before any are filled, as with the basic slots.
		helper.setVisible(R.id.pro_0,false);
		helper.setVisible(R.id.pro_1,false);
		helper.setVisible(R.id.pro_2,false);
		helper.setVisible(R.id.pro_3,false);
		helper.setVisible(R.id.pro_4,false);
		if ((protectAts = item.getProtectAttrs()) != null
				&& (insureAttr = protectAts.size()) > 0) {
			// Falls through like the basic switch: size 4 fills slots 3 down to 0.
			switch (insureAttr) {
			case 5:
				helper.setText3(R.id.insure_list_pro_key_4, protectAts.get(4).getItem());
				helper.setText3(R.id.insure_list_pro_val_4,protectAts.get(4).getValue());
				helper.setVisible(R.id.pro_4,true);
			case 4:
				helper.setText3(R.id.insure_list_pro_key_3, protectAts.get(3).getItem());
				helper.setText3(R.id.insure_list_pro_val_3,protectAts.get(3).getValue());
				helper.setVisible(R.id.pro_3,true);
			case 3:
				helper.setText3(R.id.insure_list_pro_key_2, protectAts.get(2).getItem());
				helper.setText3(R.id.insure_list_pro_val_2,protectAts.get(2).getValue());
				helper.setVisible(R.id.pro_2,true);
			case 2:
				helper.setText3(R.id.insure_list_pro_key_1, protectAts.get(1).getItem());
				helper.setText3(R.id.insure_list_pro_val_1,protectAts.get(1).getValue());
				helper.setVisible(R.id.pro_1,true);
			case 1:
				helper.setText3(R.id.insure_list_pro_key_0,protectAts.get(0).getItem());
				helper.setText3(R.id.insure_list_pro_val_0,protectAts.get(0).getValue());
				helper.setVisible(R.id.pro_0,true);
				break;
			default:
				break;
			}
		}
		// The detail container and its separator line below share the same condition.
		helper.setVisible(R.id.insuranceActivity_list_container_details, insureAttr > 0);
		helper.setVisible(R.id.pro_line, insureAttr > 0 ? true : false);
	}

}
