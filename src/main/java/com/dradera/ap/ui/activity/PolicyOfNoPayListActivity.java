/*
 * Shows the user's unpaid orders as a list that loads one page per pull. init() builds the views,
 * calls utils.loadAlert() and then mFillData(), which requests one page and hands the reply to
 * jsonParser(). Results reach the UI only as messages to handler, which appends rows, rolls page
 * back on failure, and calls showView() to move '待支付' rows to the top and bind the adapter.
 * _onPullUpToRefresh() fetches the next page until the loaded count reaches the server's total.
 * noPayFlag gates the handler: init() sets it and Back clears it, so replies that arrive later are
 * ignored.
 */
package com.dradera.ap.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.GetNoPayOrderDataApi;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.GetOrderArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.adapter.OrderAllAdapter;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.ShowToast;
import com.dradera.common.pull.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待支付列表
 */
public class PolicyOfNoPayListActivity extends PullBaseActivity implements
		OnClickListener {

	/**
	 * Each successful page is appended to this list. On the no-result path it stays as set in init().
	 */
	private List<AllOrderBean> list;
	private ListView mListView;// 构建动态展示的listView
	private OrderAllAdapter mAdapter;
	private LinearLayout order_ll_un_result;
	private TextView allorder_tv_left;
	private ImageView allorder_iv_back;
	private ImageView allorder_iv_jiantou;
	private TextView allorder_tv_text;

	private BaseUtils utils;

	/**
	 * Codes posted to handler: 3 for a parsed page, -3 for a server-reported or parse failure, and
	 * -8 for an HttpException.
	 */
	private final int GET_DATA_SUCCESS = 3;
	private final int GET_DATA_FAILURE = -3;
	private final int SERVER_ERROR = -8;

	/**
	 * Next page to request. mFillData() sends it and then increments it, and each failure path
	 * decrements it so the next pull asks for the same page again.
	 */
	private int page = 1;
	private int lastIndex; //上次加载时list列表的数量
	/**
	 * Overwritten from the reply's 'total' field on every successful parse, or 0 if the field is
	 * absent. Pulling stops once lastIndex reaches it.
	 */
	private int total; //保单数量

	/**
	 * While false, handler ignores every message, including any reply still in flight.
	 */
	private boolean noPayFlag = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every message first calls utils.removeAlert(), but only when noPayFlag is true.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (noPayFlag) {
				utils.removeAlert();
				switch (msg.what) {
				case GET_DATA_SUCCESS:
					mPullListView.setVisibility(View.VISIBLE);
					// Pages accumulate. For example, a page of 10 rows after 20 already loaded
					// makes list.size() 30, which lastIndex records for the end-of-data check.
					list.addAll((List<AllOrderBean>) msg.obj);
					lastIndex = list.size();
					showView();
					break;
				case GET_DATA_FAILURE:
					mPullListView.setVisibility(View.INVISIBLE);
					// Undoes the increment made in mFillData().
					--page;
					// obj is null when jsonParser() posts this code, so none of the comparisons
					// below match and the final toast branch runs.
					String netErrorMsg = (String) msg.obj;
					// The no-result text shows the panel with its tv_alert child, and the three
					// network messages show it with tv_error_content. Any other message becomes a
					// short toast.
					if ("抱歉，没有为您找到合适的保单 ".equals(netErrorMsg)) {
						order_ll_un_result.setVisibility(View.VISIBLE);
						order_ll_un_result.findViewById(R.id.tv_alert)
							.setVisibility(View.VISIBLE);
					} else if ("网络不给力哦，请稍候再试".equals(netErrorMsg) || "服务器忙！".equals(netErrorMsg) ||
							"联网超时,请检查网络！".equals(netErrorMsg)) {
						order_ll_un_result.findViewById(R.id.tv_error_content)
							.setVisibility(View.VISIBLE);
						order_ll_un_result.setVisibility(View.VISIBLE);
					} else {
						ShowToast.showToastShort(
								PolicyOfNoPayListActivity.this, netErrorMsg);
					}
					break;
				case SERVER_ERROR:
					ShowToast.showToastShort(
							PolicyOfNoPayListActivity.this, getResources()
									.getString(R.string.server_error));
					--page;
					// Only this failure path ends the pull; GET_DATA_FAILURE hides the list
					// instead.
					onPullOver(true);
					break;
				}
			}
		}
	};

	/**
	 * Regroups the whole accumulated list on every call, not just the newest page. All '待支付' rows
	 * end up together at the top in their original relative order: [A paid, B unpaid, C unpaid]
	 * becomes [B, C, A]. Null entries stay among the rest. An empty list shows the no-result panel
	 * and leaves the adapter alone.
	 */
	protected void showView() {
		if (list.size() != 0) {
			//将待支付列表单独提到前面展示
			ListIterator<AllOrderBean> it = list.listIterator();
			AllOrderBean ab = null;
			List<AllOrderBean> temp = new ArrayList<AllOrderBean>();
			while (it.hasNext()) {
				ab = it.next();
				if (null != ab && "待支付".equals(ab.getStateDescription())) {
					temp.add(ab);
					// Removing through the iterator keeps the scan free of
					// ConcurrentModificationException.
					it.remove();
				}
			}
			list.addAll(0, temp);

			// The adapter is created once (it copies list). Later loads hand it list again.
			if (mAdapter != null) {
				mAdapter.setData(list);
			} else {
				mAdapter = new OrderAllAdapter(
						PolicyOfNoPayListActivity.this, list);
				mListView.setAdapter(mAdapter);
			}
		} else {
			order_ll_un_result.setVisibility(View.VISIBLE);
		}
		// Runs for both the empty and the filled case, so the pull always ends here.
		onPullOver(true);
	}

	/**
	 * 初始化控件
	 */
	private void mInitView() {
		order_ll_un_result = (LinearLayout) findViewById(R.id.order_ll_un_result);
		allorder_tv_left = (TextView) findViewById(R.id.allorder_tv_left);
		allorder_tv_left.setText("待支付");
		allorder_tv_left.setVisibility(View.VISIBLE);
		allorder_iv_back = (ImageView) findViewById(R.id.allorder_iv_back);
		allorder_iv_jiantou = (ImageView) findViewById(R.id.allorder_iv_jiantou);
		allorder_iv_jiantou.setVisibility(View.INVISIBLE);
		allorder_tv_text = (TextView) findViewById(R.id.allorder_tv_text);
		allorder_tv_text.setText("待支付");
		allorder_tv_text.setVisibility(View.INVISIBLE);
		mListener();
	}

	/**
	 * 设置监听
	 */
	private void mListener() {
		allorder_iv_back.setOnClickListener(this);
	}

	@SuppressWarnings("unused")
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label. Any other value returns BaseUtils.getTimestamp(), so the
	 * argument only chooses between the two.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		String baseTimestamp = BaseUtils.getTimestamp();
		return baseTimestamp;
	}

	/**
	 * 连按两次间隔的时间
	 */
	private long recentKeyPressTimes[] = new long[2];

	/**
	 * button点击监听
	 */
	@Override
	public void onClick(View v) {
		utils.removeAlert();
		// Shifts the previous press time into slot 0 so that slot 1 can take the current one.
		System.arraycopy(recentKeyPressTimes,// 原数组
				1,// 原数组 开始copy的索引
				recentKeyPressTimes,// 目标数组
				0,// 目标数组存放的开始索引
				recentKeyPressTimes.length - 1);
		// uptimeMillis（）开机到目前时间的毫秒数 currentTimeMillis（）从1970年到 目前时间
		recentKeyPressTimes[recentKeyPressTimes.length - 1] = SystemClock
				.uptimeMillis();

		// The click counts only if the previous press was more than 500 ms earlier. Presses at
		// 1000 and 1300 ms give 1000 < 800, which is false, so the second is ignored. The first
		// click ever compares against 0 and passes.
		if (recentKeyPressTimes[0] < SystemClock.uptimeMillis() - 500) {
			switch (v.getId()) {
			case R.id.allorder_iv_back:
				back();
				break;
			}
		} else {
			System.out.println("同时按了2下");
		}
	}

	public void mFillData() {
		if (order_ll_un_result != null) {
			order_ll_un_result.setVisibility(View.INVISIBLE);
		}
		// Sends the current page with 10, then increments page. A reply marked IsError becomes
		// GET_DATA_FAILURE carrying ErrMsg; otherwise Data goes to jsonParser().
		GetNoPayOrderDataApi api = new GetNoPayOrderDataApi(this);
		GetOrderArgs bean = new GetOrderArgs(page++, 10);
		api.getData(bean, new HttpRequestListener() {

			@Override
			public void onException(HttpException e) {
				// Code 1006 posts no message, so for it page is not rolled back and no toast
				// appears.
				if (e.getErrorCode() != 1006) {
					handler.sendEmptyMessage(SERVER_ERROR);
				}
			}

			@Override
			public void onCompeled(String result) {
				Common common = Common.parse(result);
				if (common.IsError) {
					Message message = new Message();
					message.obj = common.ErrMsg;
					message.what = GET_DATA_FAILURE;
					handler.sendMessage(message);
				} else {
					jsonParser(common.Data);
				}
			}
		});
	}

	/**
	 * Data must be a JSON object with an optional int 'total' and a required 'rows' array. Every
	 * field read from a row is required, so one missing or mistyped field throws JSONException and
	 * the whole page becomes GET_DATA_FAILURE. The literal text "null" also counts as a failure.
	 */
	private void jsonParser(String data) {
		try {
			if (!"null".equals(data)) {
				List<AllOrderBean> rows = new ArrayList<AllOrderBean>();
				JSONObject obj = new JSONObject(data);
				total = obj.optInt("total");
				JSONArray jsonArray = obj.getJSONArray("rows");

				for (int x = 0; x < jsonArray.length(); x++) {
					AllOrderBean allBean = new AllOrderBean();
					JSONObject obj2 = jsonArray.getJSONObject(x);
					allBean.setPlanId(obj2.getInt("PlanId"));
					allBean.setAp(obj2.getBoolean("IsAp"));
					allBean.setApplicant(obj2.getString("Applicant"));
					allBean.setCompanyId(obj2.getInt("CompanyId"));
					allBean.setInsurant(obj2.getString("Insurant"));
					allBean.setInsurenum(obj2.getLong("Insurenum"));
					allBean.setInsureTime(obj2.getString("InsureTime"));
					allBean.setPay(obj2.getBoolean("IsPay"));
					allBean.setPrice(obj2.getDouble("Price"));
					allBean.setShowProd(obj2.getBoolean("IsShowProd"));
					allBean.setStateDescription(obj2
							.getString("StateDescription"));
					allBean.setTotalNum(obj2.getInt("TotalNum"));
					allBean.setProductName(obj2.getString("ProductName"));
					allBean.setPlanName(obj2.getString("PlanName"));
					rows.add(allBean);
				}
				// The rows travel as the message object for the handler to append.
				handler.obtainMessage(GET_DATA_SUCCESS, rows).sendToTarget();
			} else {
				handler.sendEmptyMessage(GET_DATA_FAILURE);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(GET_DATA_FAILURE);
			e.printStackTrace();
		}
	}

	private void back() {
		close();
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag first makes the handler drop any reply that arrives after leaving.
		if (noPayFlag) {
			noPayFlag = false;
			utils.removeAlert();
		}
		close();
	}

	public void close() {
		utils.pre(PolicyOfNoPayListActivity.this);
	}

	@Override
	protected void init() {
		// requestWindowFeature() has to run before setContentView().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_allorder);
		list = new ArrayList<AllOrderBean>();
		utils = BaseUtils.getInstanc();
		mInitView();
		// Set before the first fetch so that its reply passes the handler's check.
		noPayFlag = true;
		utils.loadAlert(PolicyOfNoPayListActivity.this, "正在加载...", noPayFlag);
		mFillData();
	}

	@Override
	protected LinearLayout getView() {
		return (LinearLayout) findViewById(R.id.ll_body);
	}

	@Override
	protected void setListView(ListView lv) {
		// mListView must be set here before showView() can attach an adapter to it. The item
		// listener does nothing.
		this.mListView = lv;
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	protected void _onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If the server returns 10, 10 and 3 rows with total 23, lastIndex reaches 23 after three
		// pages. The next pull then disables scroll loading and adds the end footer instead of
		// sending a request.
		if (lastIndex >= total) { //超过加载数量就提示用户,不在访问服务器.
			onPullOver(true);
			mPullListView.setScrollLoadEnabled(false);
			mListView
					.addFooterView(
							View.inflate(refreshView.getContext(),R.layout.pull_to_load_footer_2, null));
		} else {
			mFillData();
		}
	}

}
