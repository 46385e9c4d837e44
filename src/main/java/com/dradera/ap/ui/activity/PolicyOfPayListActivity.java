/*
 * Shows the user's paid orders as a list that loads one page per pull, with a drop-down filter.
 * init() fetches the first page for type 0. mFillData() requests a page and jsonParser() turns the
 * reply into rows, which reach the UI only through handler messages that append to list and bind
 * it via showView(). Tapping the filter bar opens a popup built by pop(). Picking an entry runs
 * onItemClick(), which sets type, resets list, page and adapter, and bumps requestSeq so that
 * callbacks for the previous filter are dropped. payFlag gates the handler and is cleared on Back.
 */
package com.dradera.ap.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.GetPayOrderDataApi;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.GetPayOrderArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.adapter.OrderAllAdapter;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.ShowToast;
import com.dradera.common.pull.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已支付列表
 */
public class PolicyOfPayListActivity extends PullBaseActivity implements
		OnClickListener, OnItemClickListener {

	private List<AllOrderBean> list;
	private ListView mListView;// 构建动态展示的listView
	private OrderAllAdapter mAdapter;
	private RelativeLayout allorder_ll;// 布局
	private LinearLayout allorder_pop;
	private LinearLayout order_ll_un_result;
	private ImageView allorder_iv_back;// 返回箭头
	private TextView tv_subType;// 动态变化状态文字
	private ImageView allorder_iv_jiantou;// 状态。。。箭头
	private TextView tv_title;
	private PopupWindow pop;
	private ImageView iv_bg;

	private BaseUtils utils;

	private final int GET_DATA_SUCCESS = 3;
	private final int GET_DATA_FAILURE = -3;
	private final int SERVER_ERROR = -8;

	/**
	 * Popup labels in popup order; onItemClick() maps each position to the type code that is sent
	 * to the server.
	 */
	private String[] subTypes = { "全部", "待出单", "已出单", "已过期", "退保中", "已退保" };
	/**
	 * Starts at 0, the code that onItemClick() also assigns to '全部'.
	 */
	private int type;// 标识选择的类型
	private int page = 1;
	private int lastIndex; //上次加载时list列表的数量
	private int total; //保单数量
	/**
	 * Each request captures this value when it is sent, and onItemClick() increments it. A reply
	 * whose captured value no longer matches is discarded before it can touch handler, page or
	 * list.
	 */
	private int requestSeq; // 当前筛选对应的请求序号

	private boolean payFlag = false;

	/**
	 * Every message first calls utils.removeAlert(), but only while payFlag is true.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (payFlag) {
				utils.removeAlert();
				switch (msg.what) {
				case GET_DATA_SUCCESS:
					mPullListView.setVisibility(View.VISIBLE);
					// Appends the page, and lastIndex records the new size for the end-of-data
					// check in _onPullUpToRefresh().
					list.addAll((List<AllOrderBean>) msg.obj);
					lastIndex = list.size();
					showView();
					break;
				case GET_DATA_FAILURE:
					mPullListView.setVisibility(View.INVISIBLE);
					// Undoes the increment made in mFillData(). obj is null when jsonParser()
					// posts this code, so the final toast branch runs.
					--page;
					String netErrorMsg = (String) msg.obj;
					// The no-result text shows the panel with tv_alert, and the three network
					// messages show it with tv_error_content. Anything else becomes a toast.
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
								PolicyOfPayListActivity.this, netErrorMsg);
					}
					break;
				case SERVER_ERROR:
					// Rolls page back and ends the pull before showing the toast.
					--page;
					onPullOver(true);
					ShowToast.showToastShort(
							PolicyOfPayListActivity.this, getResources()
									.getString(R.string.server_error));
					break;
				}
			}
		}
	};

	/**
	 * Rows stay in server order here, and an empty list does not show the no-result panel. A null
	 * mAdapter, as left by onItemClick(), makes a new adapter that is set on mListView.
	 */
	protected void showView() {
		if (mAdapter != null) {
			mAdapter.setData(list);
		} else {
			mAdapter = new OrderAllAdapter(
					PolicyOfPayListActivity.this, list);
			mListView.setAdapter(mAdapter);
		}
		onPullOver(true);
	}

	/**
	 * 初始化控件
	 */
	private void mInitView() {
		allorder_iv_jiantou = (ImageView) findViewById(R.id.allorder_iv_jiantou);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		order_ll_un_result = (LinearLayout) findViewById(R.id.order_ll_un_result);
		tv_title = (TextView) findViewById(R.id.allorder_tv_left);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("已支付");
		allorder_iv_back = (ImageView) findViewById(R.id.allorder_iv_back);
		allorder_pop = (LinearLayout) findViewById(R.id.allorder_pop);
		allorder_ll = (RelativeLayout) findViewById(R.id.allorder_ll);
		tv_subType = (TextView) findViewById(R.id.allorder_tv_text);
		tv_subType.setText("已支付");
		mListener();
	}

	/**
	 * 设置监听
	 */
	private void mListener() {
		allorder_iv_back.setOnClickListener(this);
		// The back arrow and the filter bar share onClick(), which tells them apart by view id.
		allorder_pop.setOnClickListener(this);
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
		// 1000 and 1300 ms give 1000 < 800, which is false, so the second click is ignored.
		if (recentKeyPressTimes[0] < SystemClock.uptimeMillis() - 500) {
			switch (v.getId()) {
			case R.id.allorder_iv_back:
				back();
				break;
			case R.id.allorder_pop:
				pop();
				break;
			}
		} else {
			System.out.println("同时按了2下");
		}
	}

	public void mFillData(int type) {
		if (order_ll_un_result != null) {
			order_ll_un_result.setVisibility(View.INVISIBLE);
		}
		// Sends the current page, 10 and the filter type, then increments page.
		GetPayOrderDataApi api = new GetPayOrderDataApi(this);
		GetPayOrderArgs bean = new GetPayOrderArgs(page++, 10, type);
		// Both callbacks compare this snapshot with the current requestSeq and return early if the
		// filter changed meanwhile.
		final int seq = requestSeq;
		api.getData(bean, new HttpRequestListener() {

			@Override
			public void onException(HttpException e) {
				if (seq != requestSeq) {
					return;
				}
				// Code 1006 posts no message, so for it page is not rolled back.
				if (e.getErrorCode() != 1006) {
					handler.sendEmptyMessage(SERVER_ERROR);
				}
			}

			@Override
			public void onCompeled(String result) {
				if (seq != requestSeq) {
					return;
				}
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
	 * row field read here is required, so one bad field makes the whole page GET_DATA_FAILURE. The
	 * literal text "null" also counts as a failure.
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
				handler.sendMessage(handler.obtainMessage(GET_DATA_SUCCESS, rows));
			} else {
				handler.sendEmptyMessage(GET_DATA_FAILURE);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(GET_DATA_FAILURE);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new ListView and PopupWindow on every call and lists subTypes with this activity as
	 * the item listener, so a choice arrives in onItemClick(). While the popup is open the arrow
	 * points up and iv_bg is shown; the dismiss listener restores both.
	 */
	private void pop() {
		allorder_iv_jiantou.setBackgroundResource(R.drawable.triangle_up);
		iv_bg.setVisibility(View.VISIBLE);
		ListView lv = new ListView(this);
		lv.setBackgroundResource(R.drawable.classful_body_bg);
		lv.setDivider(new ColorDrawable(Color.GRAY));
		lv.setDividerHeight(1);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_item,
				R.id.tv_item, subTypes));
		lv.setScrollbarFadingEnabled(false);
		lv.setOnItemClickListener(this);

		// Matches the filter bar's width, with a height that fits the rows.
		pop = new PopupWindow(lv, allorder_pop.getWidth(),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法关闭弹框
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				allorder_iv_jiantou
						.setBackgroundResource(R.drawable.triangle_down);
				iv_bg.setVisibility(View.GONE);
			}
		});

		// Focusable so it takes touches and the Back key before the activity. It is shown under
		// allorder_ll, shifted right by the filter bar's left offset.
		pop.setFocusable(true);
		pop.showAsDropDown(allorder_ll, allorder_pop.getLeft(), 0);
	}

	private void back() {
		close();
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag first makes the handler drop replies that arrive after leaving.
		if (payFlag) {
			payFlag = false;
			utils.removeAlert();
		}
		close();
	}

	public void close() {
		utils.pre(PolicyOfPayListActivity.this);
	}

	@Override
	protected void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_allorder);
		list = new ArrayList<AllOrderBean>();
		utils = BaseUtils.getInstanc();
		mInitView();
		// Set before the first fetch so that its reply passes the handler's check.
		payFlag = true;
		utils.loadAlert(PolicyOfPayListActivity.this, "正在加载...", payFlag);
		mFillData(type);
	}

	@Override
	protected LinearLayout getView() {
		return (LinearLayout) findViewById(R.id.ll_body);
	}

	@Override
	protected void setListView(ListView lv) {
		// This list's item listener does nothing; the activity's own onItemClick() serves only the
		// popup.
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
		// If the server returns 10, 10 and 3 rows with total 23, lastIndex reaches 23. The next
		// pull then disables scroll loading and adds the end footer instead of sending a request.
		if (lastIndex >= total) { //超过加载数量就提示用户,不在访问服务器.
			onPullOver(true);
			mPullListView.setScrollLoadEnabled(false);
			mListView
					.addFooterView(
							View.inflate(refreshView.getContext(),R.layout.pull_to_load_footer_2, null));
		} else {
			mFillData(type);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow subTypes. For example, position 3 ('已过期') sets that label and type 9.
		if (1 == position) {
			tv_subType.setText("待出单");
			type = 5;
		} else if (2 == position) {
			tv_subType.setText("已出单");
			type = 6;
		} else if (3 == position) {
			tv_subType.setText("已过期");
			type = 9;
		} else if (4 == position) {
			tv_subType.setText("退保中");
			type = 7;
		} else if (5 == position) {
			tv_subType.setText("已退保");
			type = 8;
		} else if (0 == position) {
			tv_subType.setText("全部");
			type = 0;
		}

		// Dropping the adapter makes showView() create and set a new one. The fresh list and page
		// 1 restart paging from the top, and requestSeq++ invalidates replies still in flight for
		// the old type.
		mAdapter = null;// 当前选项改变了清空数据重新联网请求
		list = null;
		list = new ArrayList<AllOrderBean>();
		this.page = 1;
		requestSeq++;
		_init();
		payFlag = true;
		utils.loadAlert(PolicyOfPayListActivity.this, "正在加载...", payFlag);
		mFillData(type);
		// Closes the popup and hides both messages inside the no-result panel, which mFillData()
		// has already hidden as a whole.
		pop.dismiss();
		order_ll_un_result.findViewById(R.id.tv_alert).setVisibility(View.GONE);
		order_ll_un_result.findViewById(R.id.tv_error_content).setVisibility(View.GONE);
	}
}
