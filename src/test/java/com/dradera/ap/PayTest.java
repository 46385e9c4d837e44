/*
 * Drives payment end to end against the backend: balance payments, password checks, Alipay for
 * what the balance leaves, leaving an order unpaid, and the product page's own pay path with its
 * Alipay and WeChat answers. Each test reaches the pay screen or the page through PayOrderTest's
 * login, product and insure steps. It then checks the screen's text and the next started activity,
 * and uses unpaid to ask whether the backend still takes payment. AlipayGateway keeps static
 * status and lastOrder values that the tests installing it as a shadow set and read, so they are
 * reset before each test.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.ui.activity.ACE_AllOrder;
import com.dradera.ap.ui.activity.ACE_OrderDetail;
import com.dradera.ap.ui.activity.ACE_Pay;
import com.dradera.ap.ui.activity.ACE_PaySuccess;
import com.dradera.ap.ui.activity.ACE_WaitPayOrder;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.wxapi.WXPayEntryActivity;
import com.dradera.common.pull.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends PayOrderTest {

    /**
     * Runs before every test, because AlipayGateway.status and lastOrder are static. Tests set
     * status to "9000" or read lastOrder, and one test's values must not reach the next.
     */
    @Before
    public void gatewayAnswersUnpaid() {
        AlipayGateway.reset();
    }

    /**
     * Returns the order the pay screen was opened with, read back from its intent's "data" extra.
     * Tests use its InsureNum and the AccountAalance it showed when the screen opened.
     */
    static RpsOrderDetail order(ACE_Pay pay) {
        return (RpsOrderDetail) pay.getIntent().getSerializableExtra("data");
    }

    /**
     * Sets the password field and then clicks pay. The app checks the field before sending
     * anything, so an empty or short password only produces a toast.
     */
    static void payWith(ACE_Pay pay, String password) {
        ((EditText) pay.findViewById(R.id.et_passWord)).setText(password);
        pay.findViewById(R.id.bt_pay).performClick();
    }

    @Test
    public void thePagesOrderOpensThePayScreen() {
        ACT_ProInsure page = openProduct(startLoggedIn(USER, PASSWORD));
        ACE_Pay pay = toPay(page, insure(2001, 2, "李四")).get();

        RpsOrderDetail order = order(pay);
        // Two copies of plan 2001 cost ¥200, that is ¥100 a copy, and the other tests rely on this
        // price.
        assertEquals("投保单号： " + order.InsureNum + "\n产品名称： 畅行综合意外险 基础款\n购买数量： 2份\n保单总价： ￥200.00",
                text(pay, R.id.tv_orderContent));
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_payMethod)).isChecked());
        // The balance box starts checked and covers the whole ¥200, so nothing is left to pay
        // elsewhere: the password field shows and ll2 stays hidden.
        assertEquals("余额抵扣 ￥200.00 还需支付 ￥0.00", text(pay, R.id.tv_payPrice));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.et_passWord).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ll2).getVisibility());

        // The options menu is filled into a RoboMenu by calling the activity's callbacks directly.
        // Selecting item 0 opens the order detail.
        Menu menu = new RoboMenu(pay);
        pay.onCreateOptionsMenu(menu);
        assertEquals("详细订单", menu.getItem(0).getTitle().toString());
        pay.onOptionsItemSelected(menu.getItem(0));
        ACE_OrderDetail detail = open(ACE_OrderDetail.class, nextStarted(ACE_OrderDetail.class)).get();
        assertEquals("待支付", text(detail, R.id.order_detail_tv_state));
        assertEquals("￥200.00", text(detail, R.id.order_detail_tv_sum_price));
        assertEquals("返回支付", text(detail, R.id.bt));
        // 返回支付 only closes the detail screen, which returns to the pay screen underneath.
        detail.findViewById(R.id.bt).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theBalancePaysTheOrderAndTheSuccessScreenLeadsHome() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        ACE_Pay pay = toPay(openProduct(home), insure(2001, 1, "李四")).get();
        String insureNum = order(pay).InsureNum;
        // The balance is captured before paying, so a later order can be checked against it after
        // the ¥100 is spent.
        double balance = order(pay).AccountAalance;

        payWith(pay, PASSWORD);
        ACE_PaySuccess success = open(ACE_PaySuccess.class, nextStarted(ACE_PaySuccess.class)).get();
        assertEquals("投保单 " + insureNum + " 已支付成功", text(success, R.id.tv_success_content));
        // The backend no longer takes a payment for this order, so it was really paid and not only
        // shown as paid.
        assertFalse(unpaid(insureNum));

        // Both success buttons start ACT_Home with an intent_source extra. home.newIntent hands
        // the second one to the running home, which must then open ACE_AllOrder.
        success.findViewById(R.id.bt_insure).performClick();
        assertEquals("product", nextStarted(ACT_Home.class).getStringExtra("intent_source"));
        success.findViewById(R.id.bt_look_order).performClick();
        Intent orders = nextStarted(ACT_Home.class);
        assertEquals("all_order_list", orders.getStringExtra("intent_source"));
        home.newIntent(orders);
        nextStarted(ACE_AllOrder.class);

        ACE_Pay next = toPay(openProduct(home), insure(2001, 1, "王五")).get();
        // A fresh order reads the balance from the backend again, and it is 100 lower.
        assertEquals(balance - 100, order(next).AccountAalance, 0.001);
    }

    @Test
    public void theBalancePasswordIsCheckedByTheAppThenByTheStandIn() {
        ACE_Pay pay = toPay(openProduct(startLoggedIn(USER, PASSWORD)), insure(2001, 1, "李四")).get();

        // The app itself refuses an empty or three-character password with a toast. abc124 has the
        // right length, so it reaches the backend, whose refusal arrives asynchronously; that is
        // why the test waits.
        payWith(pay, "");
        assertEquals(pay.getString(R.string.CONFIRM_LOGIN_PWD), latestToast());
        payWith(pay, "abc");
        assertEquals(pay.getString(R.string.error_passWordLengthNotEnough), latestToast());
        payWith(pay, "abc124");
        waitUntil("the stand-in's answer", () -> "登录密码错误".equals(latestToast()));
        assertTrue(unpaid(order(pay).InsureNum));
    }

    @Test
    @Config(shadows = AlipayGateway.class)
    public void aBalanceBelowThePremiumPaysTheRestThroughAlipay() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        double balance = order(toPay(openProduct(home), insure(2001, 1, "李四")).get()).AccountAalance;
        // Five copies cost ¥500 per person, so persons = balance / 500 + 1 makes the premium
        // exceed the balance. With a balance of 1200, persons is 3 and the premium is 1500,
        // leaving 300 for Alipay.
        int persons = (int) (balance / 500) + 1;
        StringBuilder names = new StringBuilder("甲");
        for (int i = 1; i < persons; i++) names.append(",乙").append(i);
        ACE_Pay pay = toPay(openProduct(home), insure(2001, 5, names.toString())).get();
        double premium = 500.0 * persons;

        assertTrue(((CheckBox) pay.findViewById(R.id.cb_payMethod)).isChecked());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll2).getVisibility());
        assertEquals(String.format("余额抵扣 ￥%.2f 还需支付 ￥%.2f", balance, premium - balance), text(pay, R.id.tv_payPrice));
        payWith(pay, PASSWORD);
        // With the gateway's status as reset, the payment ends in failure. The order string the
        // app sent still carries only the remainder as total_fee.
        waitUntil("the gateway's answer", () -> "支付失败".equals(latestToast()));
        assertTrue(AlipayGateway.lastOrder.contains(String.format("total_fee=\"%.2f\"", premium - balance)));
        assertTrue(unpaid(order(pay).InsureNum));

        ((CheckBox) pay.findViewById(R.id.cb_payMethod)).setChecked(false);
        // Unchecking the balance puts the whole premium on Alipay and hides the password field.
        assertEquals(String.format("余额抵扣 ￥0.00 还需支付 ￥%.2f", premium), text(pay, R.id.tv_payPrice));
        assertEquals(View.GONE, pay.findViewById(R.id.et_passWord).getVisibility());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        ActivityController<ACT_Home> home = startLoggedIn("13900000002", "wang123");
        ACE_Pay pay = toPay(openProduct(home), insure(2001, 1, "李四")).get();

        assertEquals(View.GONE, pay.findViewById(R.id.ll3).getVisibility());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_payMethod)).isChecked());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_weixinPay).getVisibility());
        assertFalse(pay.findViewById(R.id.tv_weixinPay).isEnabled());
        assertTrue(pay.findViewById(R.id.tv_zhifubaoPay).isSelected());
        // This test installs no AlipayGateway shadow, and the payment still ends in 支付失败 while the
        // screen stays open.
        pay.findViewById(R.id.bt_pay).performClick();
        waitUntil("the gateway's answer", () -> "支付失败".equals(latestToast()));
        assertFalse(pay.isFinishing());

        // Back on the pay screen asks for confirmation. The dialog's left button leaves by
        // starting ACT_Home with un_pay_order_list, and home.newIntent delivers that intent so
        // home opens the unpaid order list.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(pay.getString(R.string.pay_exit_content), text(leave.getWindow().getDecorView(), R.id.confirm_content_tv_content));
        leave.findViewById(R.id.confirm_content_bt_left).performClick();
        Intent intent = nextStarted(ACT_Home.class);
        assertEquals("un_pay_order_list", intent.getStringExtra("intent_source"));
        home.newIntent(intent);
        ACE_WaitPayOrder unpaid = open(ACE_WaitPayOrder.class, nextStarted(ACE_WaitPayOrder.class)).get();
        ListView list = ((PullToRefreshListView) unpaid.findViewById(R.id.pullListView)).getRefreshableView();
        waitUntil("the unpaid orders", () -> list.getAdapter().getCount() > 1);
        // The order just left unpaid must be the list's item 0.
        assertEquals(order(pay).InsureNum, ((RpsOrder) list.getAdapter().getItem(0)).InsureNum);
    }

    @Test
    @Config(shadows = AlipayGateway.class)
    public void anAlipayPaymentTheGatewayConfirmsShowsTheSuccessScreen() {
        ACE_Pay pay = toPay(openProduct(startLoggedIn(USER, PASSWORD)), insure(2001, 1, "李四")).get();
        ((CheckBox) pay.findViewById(R.id.cb_payMethod)).setChecked(false);
        // The balance is unchecked, so the whole ¥100 goes through the gateway. With status 9000
        // the test expects the app to treat the payment as confirmed and open the success screen.
        AlipayGateway.status = "9000";

        pay.findViewById(R.id.bt_pay).performClick();
        Intent success = nextStarted(ACE_PaySuccess.class);
        // The success screen receives the InsureNum as its data extra.
        assertEquals(order(pay).InsureNum, success.getStringExtra("data"));
        assertTrue(AlipayGateway.lastOrder.contains("total_fee=\"100.00\""));
    }

    /**
     * Returns the URL or javascript: string the WebView was last told to load; this is how the app
     * talks back to the page.
     */
    static String loaded(ACT_ProInsure page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void thePagePaysByBalanceAndReportsSuccess() {
        ACT_ProInsure page = openProduct(startLoggedIn(USER, PASSWORD));
        // The page's own pay form, sent with payway 19 and the password, pays by balance on the
        // backend and answers with toPay_v2.
        String toPayV2 = pagePay(insure(2001, 1, "李四"), "payway", "19", "password", PASSWORD);
        String insureNum = data(toPayV2).get("insureNum").getAsString();

        // Handing that answer to the bridge makes the app call the page's paySuccess with the
        // insureNum. The page's own paySuccess message then opens the success screen with the
        // withholding text.
        dradera(page).sendNative(toPayV2);
        waitUntil("the page told", () -> ("javascript:paySuccess(\"" + insureNum + "\")").equals(loaded(page)));
        dradera(page).sendNative("{\"type\":\"paySuccess\",\"data\":\"" + insureNum + "\"}");
        ACE_PaySuccess success = open(ACE_PaySuccess.class, nextStarted(ACE_PaySuccess.class)).get();
        assertEquals(success.getString(R.string.withhold_success_content), text(success, R.id.tv_success_content));
        assertFalse(unpaid(insureNum));
    }

    @Test
    @Config(shadows = AlipayGateway.class)
    public void thePagesAlipayOrderGoesToTheGateway() {
        ACT_ProInsure page = openProduct(startLoggedIn(USER, PASSWORD));
        // payway 1 asks the page's form for an Alipay order. Its payInfo and insureNum are what
        // the page would pass to aliPay.
        JsonObject v2 = data(pagePay(insure(2001, 1, "李四"), "payway", "1"));
        JsonObject aliPay = new JsonObject();
        aliPay.addProperty("data", v2.get("payInfo").getAsString());
        aliPay.addProperty("insureNum", v2.get("insureNum").getAsString());
        String before = loaded(page);

        dradera(page).aliPay(aliPay.toString());
        // The gateway is reached asynchronously, so the test waits for lastOrder. Idling
        // afterwards runs any posted answer before checking that the page was not told of success.
        waitUntil("the gateway", () -> AlipayGateway.lastOrder != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(v2.get("payInfo").getAsString(), AlipayGateway.lastOrder);
        assertEquals(before, loaded(page));

        // The same call again with status 9000, and now the app calls paySuccess on the page.
        AlipayGateway.status = "9000";
        dradera(page).aliPay(aliPay.toString());
        waitUntil("the page told", () -> ("javascript:paySuccess(\"" + v2.get("insureNum").getAsString() + "\")").equals(loaded(page)));
    }

    @Test
    public void wechatIsNotInstalledAndItsAnswerReachesThePage() {
        ACT_ProInsure page = openProduct(startLoggedIn(USER, PASSWORD));
        // payway 21 goes to WeChat, which is not installed here, so the app only shows a toast.
        String toPayV2 = pagePay(insure(2001, 1, "李四"), "payway", "21");
        String insureNum = data(toPayV2).get("insureNum").getAsString();

        dradera(page).sendNative(toPayV2);
        waitUntil("the app's answer", () -> "请安装微信客户端".equals(latestToast()));

        // WeChat's answers still reach the app through WXPayEntryActivity. A user cancel (-2) is
        // shown as a failure with its code, and ERR_OK makes the app tell the page paySuccess.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        waitUntil("the app's answer", () -> "支付失败，errCode = -2".equals(latestToast()));
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        waitUntil("the page told", () -> ("javascript:paySuccess(\"" + insureNum + "\")").equals(loaded(page)));
    }

    /** WeChat opens the app's pay result screen with its answer to a pay request, as its SDK sends it. */
    static void wechatAnswers(int errCode) {
        // The response is written into a Bundle by PayResp.toBundle, together with the
        // wx_token_key entry.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The Args address the app's own WXPayEntryActivity. send must report success, and open
        // then runs the activity it started, which finishes itself once it has handled the answer.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class)).get();
        assertTrue(entry.isFinishing());
    }
}
