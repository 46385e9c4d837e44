/*
 * Shows a list screen built on YunListActivity whose pull-to-refresh and load-more hooks do
 * nothing. Each onStart parses an inline JSON string of message rows plus a total, once by hand
 * with org.json through parser and then 100 times with Hson into fresh MyMsgListBean objects. The
 * toast reports the total read by Hson, the time of the single parser call and the average time of
 * one Hson run, and the log records the total Hson time. parser fills a list of MyMsgBean and sets
 * it on the bean together with the total.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.bean.MyMsgBean;
import com.dradera.ap.bean.MyMsgListBean;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.MyCustomerAdapter;
import com.dradera.ap.util.YLog;
import com.dradera.common.pull.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_MyCustomer extends YunListActivity {

	public static void start(Activity activity) {
		Intent home = new Intent(activity, ACT_MyCustomer.class);
		activity.startActivity(home);
	}

	protected ListView mListview;
	protected PullToRefreshListView mPullListView;
	protected boolean mIsStart;
	protected int mDataTotal;
	protected int mCurrentPage = 1;
	private MyCustomerAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_message;
	}

	@Override
	public void init() {
		super.init();
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("我的客户");
	}

	/**
	 * Left empty, so pulling to refresh has no effect.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Left empty, so scrolling to load more has no effect.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		String data = "{\"rows\":[{\"Id\":57,\"Deleted\":false,\"CreateTime\":\"2013-10-16T17:42:39.777\",\"UpdateTime\":\"2013-10-16T17:42:39.777\",\"PartnerId\":-1,\"Title\":\"fdsafds\",\"Content\":\"魂牵梦萦\",\"Type\":2,\"IsRead\":false},{\"Id\":56,\"Deleted\":false,\"CreateTime\":\"2013-10-16T15:15:11.847\",\"UpdateTime\":\"2013-10-16T15:15:11.847\",\"PartnerId\":-1,\"Title\":\"测试2013-10-16\",\"Content\":\"公告内容二〇一三年十月十六日\",\"Type\":2,\"IsRead\":false},{\"Id\":55,\"Deleted\":false,\"CreateTime\":\"2013-10-16T14:02:50.833\",\"UpdateTime\":\"2013-10-16T14:02:50.833\",\"PartnerId\":-1,\"Title\":\"测试2013年10月16日\",\"Content\":\"公告内容\",\"Type\":2,\"IsRead\":false},{\"Id\":385,\"Deleted\":false,\"CreateTime\":\"2013-10-15T16:18:51.147\",\"UpdateTime\":\"2013-10-15T16:18:51.147\",\"PartnerId\":7508,\"Title\":\"13101586675222号已成功退保，退款已付到您的金币账户，请查收！\",\"Content\":\"\",\"Type\":1,\"IsRead\":false},{\"Id\":383,\"Deleted\":false,\"CreateTime\":\"2013-10-15T16:12:43.317\",\"UpdateTime\":\"2013-10-15T16:12:43.317\",\"PartnerId\":7508,\"Title\":\"您的“2013-07|2013-09”服务费已结算，请查收账户！\",\"Content\":\"服务费列表\",\"Type\":1,\"IsRead\":true},{\"Id\":381,\"Deleted\":false,\"CreateTime\":\"2013-10-15T12:49:35.693\",\"UpdateTime\":\"2013-10-15T12:49:35.693\",\"PartnerId\":7508,\"Title\":\"您的“2013-07|2013-09”服务费已结算，请查收账户！\",\"Content\":\"服务费列表\",\"Type\":1,\"IsRead\":false},{\"Id\":380,\"Deleted\":false,\"CreateTime\":\"2013-10-15T11:56:25.2\",\"UpdateTime\":\"2013-10-15T11:56:25.2\",\"PartnerId\":7508,\"Title\":\"您的“2013-07|2013-09”服务费已结算，请查收账户！\",\"Content\":\"服务费列表\",\"Type\":1,\"IsRead\":false},{\"Id\":51,\"Deleted\":false,\"CreateTime\":\"2013-10-15T10:37:52.45\",\"UpdateTime\":\"2013-10-15T10:37:52.45\",\"PartnerId\":-1,\"Title\":\"所有类型的公告测试\",\"Content\":\"塔顶发发\",\"Type\":2,\"IsRead\":false},{\"Id\":369,\"Deleted\":false,\"CreateTime\":\"2013-09-18T10:23:35.167\",\"UpdateTime\":\"2013-09-18T10:23:35.167\",\"PartnerId\":7508,\"Title\":\"13091796338944号已成功退保，退款已付到您的金币账户，请查收！\",\"Content\":\"\",\"Type\":1,\"IsRead\":false},{\"Id\":29,\"Deleted\":false,\"CreateTime\":\"2013-07-25T14:55:46.883\",\"UpdateTime\":\"2013-09-11T14:21:11.887\",\"PartnerId\":-1,\"Title\":\"个代公开\",\"Content\":\"dff,salkdgjijeklasflaskdfjasdf,gkjfaskldjfiowejflksajflkasjdfasdfasdflsakjfklsadf\",\"Type\":2,\"IsRead\":false}],\"total\":63}";
		// t is taken after the string is built, so t1 - t covers only the single parser call.
		long t = System.currentTimeMillis();
		MyMsgListBean bean = parser(data);
		int count = 100;
		long t1 = System.currentTimeMillis();
		// bean is replaced on each pass, so after the loop it holds the last Hson result, and
		// getTotal reports what Hson read from "total".
		for (int i = 0; i < count; i++) {
			Hson hson = new Hson();
			bean = new MyMsgListBean();
			hson.inject(data, bean);
		}
		// The second figure is integer milliseconds divided by count, so a loop that takes less
		// than 100 ms in total shows 0.
		showToast("totle=" + bean.getTotal() + " t=" + (t1 - t) + " t2="
				+ (System.currentTimeMillis() - t1) / count);
		YLog.i(this, "all t=t=" + (t1 - t) + "hson t2="
				+ (System.currentTimeMillis() - t1));
	}

	/**
	 * Builds one MyMsgBean per element of "rows", then sets the list and "total" on the bean. A
	 * missing key or a wrong type throws JSONException, which is printed. The bean is still
	 * returned, without the list or total if the failure comes before those setters.
	 */
	private MyMsgListBean parser(String data) {
		// 获取内容
		MyMsgListBean bean = new MyMsgListBean();
		ArrayList<MyMsgBean> pmds = new ArrayList<MyMsgBean>();
		try {
			MyMsgBean pmd = null;
			JSONObject obj = new JSONObject(data);
			JSONArray jsonArr = obj.getJSONArray("rows");
			int size = jsonArr.length();
			for (int x = 0; x < size; x++) {
				pmd = new MyMsgBean();
				JSONObject obj2 = jsonArr.getJSONObject(x);
				pmd.setId(obj2.getInt("Id"));
				pmd.setDeleted(obj2.getBoolean("Deleted"));
				// split("T")[0] keeps only the date part before the first "T"; a string with no
				// "T" passes through whole.
				pmd.setCreateTime(obj2.getString("CreateTime").split("T")[0]);
				pmd.setId(obj2.getInt("Id"));
				pmd.setTitle(obj2.getString("Title"));
				pmd.setType(obj2.getInt("Type"));
				pmd.setPartnerId(obj2.getInt("PartnerId"));
				pmd.setUpdateTime(obj2.getString("UpdateTime").split("T")[0]);
				pmd.setContent(obj2.getString("Content"));
				pmds.add(pmd);
			}
			bean.setPmds(pmds);
			bean.setTotal(obj.getInt("total"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
