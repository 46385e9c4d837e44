/*
 * Drives the account screens through the running app, each test reaching them from the mine tab
 * after a login. Server answers arrive off the main thread, so assertions wait with waitUntil,
 * which idles the main looper until a view shows the expected text or visibility. Screens started
 * by the app are only recorded, not run, so a test takes the started intent, builds and sets up
 * the activity itself, and feeds results back by hand where one screen returns to another. Several
 * tests depend on seeded accounts: one personal account with balance 1000.00 and no service fee,
 * one account without the account rows, and FEES_USER.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.alipay.Result;
import com.dradera.ap.ui.activity.ACE_ApplyForSettle;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MyAccount;
import com.dradera.ap.ui.activity.ACE_MyAccountDetail;
import com.dradera.ap.ui.activity.ACE_MyData;
import com.dradera.ap.ui.activity.ACE_MyFinancialInfo;
import com.dradera.ap.ui.activity.ACE_MyOtherInfo;
import com.dradera.ap.ui.activity.ACE_MyServerFee;
import com.dradera.ap.ui.activity.ACE_MyServerFeeDetail;
import com.dradera.ap.ui.activity.ACE_MyServerFeeRecode;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.common.dialog.DialogList;
import com.dradera.common.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Balance and recharge, balance detail, profile and other info, financial info, service-fee
 * income and settlement: each from the mine tab of the started app.
 */
public class AccountTest extends MineTabTest {

    /** Seeded settle-type account with balance records and three months of unsettled service fees. */
    static final String FEES_USER = "13700000010";

    // ---------------------------------------------------------------- job 1: balance and recharge

    @Test
    public void balanceIsShownAndARechargeThroughAlipayEndsUnpaid() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.tv_myAccount), "13800000001", "abc123");
        ACE_MyAccount account = open(mine.findViewById(R.id.tv_myAccount), ACE_MyAccount.class).get();
        TextView money = account.findViewById(R.id.account_tv_money);
        // contentEquals compares a String with the CharSequence that getText returns; equals would
        // be false for any non-String text even when the characters match.
        waitUntil("the balance", () -> "1000.00".contentEquals(money.getText()));
        assertEquals(View.VISIBLE, account.findViewById(R.id.sv_root).getVisibility());
        // No WeChat app here: Alipay is the channel.
        assertTrue(account.findViewById(R.id.tv_zhifubaoPay).isSelected());
        assertFalse(account.findViewById(R.id.tv_weixinPay).isEnabled());

        ((EditText) account.findViewById(R.id.et_moneyNumber)).setText("50");
        account.findViewById(R.id.bt_okTopup).performClick();
        waitUntil("the Alipay answer", () -> latestToast() != null);
        // The expected text comes from Result.getStatusText for status 4000, so this follows
        // whatever wording that method gives the code instead of a copied message.
        assertEquals(Result.getStatusText("4000"), latestToast());

        // Clearing the field first means the wait below passes only once the refresh has written
        // the balance again; otherwise the old 1000.00 would satisfy it at once.
        money.setText("");
        account.findViewById(R.id.ib_refresh_money).performClick();
        waitUntil("the balance again", () -> money.length() > 0);
        assertEquals("1000.00", money.getText().toString());
    }

    @Test
    public void rechargeAmountIsCheckedBeforeAnythingIsSent() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.tv_myAccount), "13800000001", "abc123");
        ACE_MyAccount account = open(mine.findViewById(R.id.tv_myAccount), ACE_MyAccount.class).get();
        EditText amount = account.findViewById(R.id.et_moneyNumber);
        // Each pair is an input and the toast it must produce: empty, zero, above the 99999 limit,
        // and three decimal places.
        String[][] cases = {{"", "充值金额不能为空!"}, {"0", "充值金额范围在0.01-99999！"},
                {"100000", "充值金额范围在0.01-99999！"}, {"1.234", "充值金额，只精确到小数点后两位！"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            account.findViewById(R.id.bt_okTopup).performClick();
            // One idle is enough because the check and its toast happen on the main thread without
            // waiting for the network.
            shadowOf(Looper.getMainLooper()).idle();
            // The input is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], latestToast());
        }
    }

    @Test
    public void accountScreensAskForALoginFirst() {
        startOnMineTab();
        // Built directly with no login done, so creating it has to start ACE_Login, which the next
        // line waits for.
        ActivityController<ACE_MyAccount> account = Robolectric.buildActivity(ACE_MyAccount.class,
                new Intent(home.get(), ACE_MyAccount.class)).setup();
        loginAs(nextStarted(ACE_Login.class), "13800000001", "abc123");
        TextView money = back(account).findViewById(R.id.account_tv_money);
        waitUntil("the balance after login", () -> "1000.00".contentEquals(money.getText()));

        // Built without setup so the partner id can be set to 0 before the screen is created;
        // creating it must then start the login screen again.
        ActivityController<ACE_MyServerFee> fees = Robolectric.buildActivity(ACE_MyServerFee.class,
                new Intent(home.get(), ACE_MyServerFee.class));
        ApApplication.setPartnerId(0);
        fees.setup();
        nextStarted(ACE_Login.class);
        // Back from the login screen without logging in: the screen closes.
        assertTrue(back(fees).isFinishing());
    }

    @Test
    public void accountAndIncomeRowsAreForSettleTypeMainAccountsOnly() {
        View mine = startOnMineTab();
        // Before any login, the account row shows and the income row does not.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_account_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.my_income_layout).getVisibility());

        logInFrom(mine.findViewById(R.id.tv_myAccount), "13900000002", "wang123");
        waitUntil("the profile", () -> "王五".equals(text(mine, R.id.tv_name)));
        // After logging in as this user, both rows are hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.my_account_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.my_income_layout).getVisibility());
    }

    // ---------------------------------------------------------------- job 2: balance detail

    @Test
    public void balanceDetailListsIncomeAndExpensePageByPage() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.tv_myAccount), FEES_USER, "abc123");
        ACE_MyAccount account = open(mine.findViewById(R.id.tv_myAccount), ACE_MyAccount.class).get();
        // FEES_USER's balance is 550.00, unlike the 1000.00 of the other account.
        waitUntil("the balance", () -> "550.00".contentEquals(((TextView) account.findViewById(R.id.account_tv_money)).getText()));
        clickMenu(account, R.string.detail);
        // nextStarted returns the intent the menu action started; the detail screen is built from
        // it because started activities are not run on their own.
        ACE_MyAccountDetail detail = Robolectric.buildActivity(ACE_MyAccountDetail.class,
                nextStarted(ACE_MyAccountDetail.class)).setup().get();
        PullToRefreshListView pull = detail.findViewById(R.id.myPullListView);
        ListView list = pull.getRefreshableView();

        // The first page holds 10 rows. The summary reports 12 income records, so scrolling to the
        // end must load the remaining 2, giving 12.
        waitUntil("the first page of income", () -> rows(list) == 10);
        assertTrue(detail.findViewById(R.id.tv_moneyInput).isSelected());
        // Counts and totals come from the server summary: 12 income records, checked against the
        // rows below, and 3 expense records, matched by the 3 rows at the expense tab.
        assertEquals("收入 (12笔) ：￥715.50\n支出 (3笔) ：￥165.50", text(detail, R.id.tv_money));
        View newest = row(list, 0);
        assertEquals("服务费转入", text(newest, R.id.tv_mark));
        assertEquals("￥100.00", text(newest, R.id.tv_money));
        assertEquals("2024-08-01 09:00", text(newest, R.id.tv_date));

        // Reaching the end of the list asks for the next page.
        scrollToEnd(pull);
        waitUntil("the second page", () -> rows(list) == 12);
        assertEquals("推荐奖励", text(row(list, 11), R.id.tv_mark));
        assertEquals("￥100.00", text(row(list, 11), R.id.tv_money));

        // The expense tab replaces the list rather than appending to it, so the count drops to 3.
        detail.findViewById(R.id.tv_moneyOutput).performClick();
        waitUntil("the expenses", () -> rows(list) == 3);
        assertTrue(detail.findViewById(R.id.tv_moneyOutput).isSelected());
        assertEquals("支付投保单 T20240621", text(row(list, 0), R.id.tv_mark));
        assertEquals("￥15.50", text(row(list, 0), R.id.tv_money));
    }

    // ---------------------------------------------------------------- jobs 3 and 4: profile, other info, financial info

    @Test
    public void profileShowsTheAccountAndOtherInfoIsEditedThere() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13800000001", "abc123");
        ActivityController<ACE_MyData> dataScreen = open(mine.findViewById(R.id.rl_loginOk), ACE_MyData.class);
        ACE_MyData data = dataScreen.get();
        waitUntil("the profile", () -> "张三".equals(text(data, R.id.myData_tv_accountName)));
        assertEquals("个人", text(data, R.id.myData_tv_accountType));
        assertEquals("demo@example.com", text(data, R.id.myData_tv_email));
        assertEquals("13800000001", text(data, R.id.myData_tv_mobileNumber));

        // receiveResult at the later step needs the intent that ACE_MyData started, so it is taken
        // from the opened screen now.
        ACE_MyOtherInfo other = open(data.findViewById(R.id.myData_tv_otherInfo), ACE_MyOtherInfo.class).get();
        Intent request = other.getIntent();
        assertEquals(View.VISIBLE, other.findViewById(R.id.sv).getVisibility());
        assertEquals("张三", text(other, R.id.et_contactName));
        assertEquals("13800000001", text(other, R.id.et_contactNumber));
        assertEquals("北京市-北京市", text(other, R.id.tv_location));

        ((EditText) other.findViewById(R.id.et_contactName)).setText("张小三");
        ((EditText) other.findViewById(R.id.et_contactNumber)).setText("010-66668888");
        ((EditText) other.findViewById(R.id.et_contactOnline)).setText("12345678");
        other.findViewById(R.id.ll_location).performClick();
        // Tapping the location row loads the provinces first; the city list follows the province
        // pick.
        waitUntil("the provinces", () -> ShadowDialog.getLatestDialog() instanceof DialogList
                && ShadowDialog.getLatestDialog().isShowing());
        pick("广东省");
        pick("深圳市");
        assertEquals("广东省-深圳市", text(other, R.id.tv_location));

        // The ID card number on file fails the check digit: nothing is sent until it is right.
        clickMenu(other, R.string.over);
        // The toast shows the card-number hint and nothing is saved, so the card number is
        // corrected and the save is tried again.
        assertEquals(other.getString(R.string.hint_please_cardNumber), latestToast());
        ((EditText) other.findViewById(R.id.et_cardNumber)).setText("110101199001011237");
        clickMenu(other, R.string.over);
        waitUntil("the save", other::isFinishing);
        // The result code is pinned here because ACE_MyData receives exactly this code and intent
        // through receiveResult.
        assertEquals(2, shadowOf(other).getResultCode());

        shadowOf(data).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        // Handing the result back makes ACE_MyData reload, and the new contact name appears as the
        // account name.
        waitUntil("the profile again", () -> "张小三".equals(text(data, R.id.myData_tv_accountName)));
        back(dataScreen);
        // Reopening the other-info screen shows the saved contact number, online contact, card
        // number and area.
        ACE_MyOtherInfo again = open(data.findViewById(R.id.myData_tv_otherInfo), ACE_MyOtherInfo.class).get();
        assertEquals("010-66668888", text(again, R.id.et_contactNumber));
        assertEquals("12345678", text(again, R.id.et_contactOnline));
        assertEquals("110101199001011237", text(again, R.id.et_cardNumber));
        assertEquals("广东省-深圳市", text(again, R.id.tv_location));
    }

    /** Taps the entry of the area dialog that reads so. */
    private static void pick(String area) {
        // Builds each item view with getView instead of reading the list's children, which may not
        // be laid out in a dialog that has never drawn. performItemClick passes the position as
        // the id. Idling lets the dialog act on the click, for example opening the city list after
        // a province.
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (area.equals(((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString())) {
                list.performItemClick(item, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A name that no entry has fails loudly instead of leaving the dialog open.
        throw new AssertionError("no area " + area);
    }

    @Test
    public void financialInfoShowsTheBankAccount() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13800000001", "abc123");
        ACE_MyData data = open(mine.findViewById(R.id.rl_loginOk), ACE_MyData.class).get();
        ACE_MyFinancialInfo info = open(data.findViewById(R.id.myData_tv_financeInfo), ACE_MyFinancialInfo.class).get();
        waitUntil("the financial info", () -> info.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals("110101199001011237", text(info, R.id.tv_cardNumber));
        assertEquals("河北省廊坊市", text(info, R.id.tv_location));
        assertEquals("065000", text(info, R.id.tv_postCode));
        ViewGroup body = info.findViewById(R.id.ll_gatheringAccount_Body);
        // six rows with a divider between each
        assertEquals(11, body.getChildCount());
        // Even children are rows and odd ones dividers: 6 rows and 5 dividers make 11, so the
        // sixth row, the address, is index 10.
        assertEquals("银行账户", text(body.getChildAt(0), R.id.tv_rigth));
        assertEquals("6222000000000000", text(body.getChildAt(2), R.id.tv_rigth));
        assertEquals("地址", text(body.getChildAt(10), R.id.tv_left));
        assertEquals("北京市北京市", text(body.getChildAt(10), R.id.tv_rigth));
    }

    @Test
    public void financialInfoWithoutAReceivingAccountSaysSo() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13900000002", "wang123");
        ACE_MyData data = open(mine.findViewById(R.id.rl_loginOk), ACE_MyData.class).get();
        ACE_MyFinancialInfo info = open(data.findViewById(R.id.myData_tv_financeInfo), ACE_MyFinancialInfo.class).get();
        waitUntil("the financial info", () -> info.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // This user has no receiving account, so the notice shows and the details block is gone.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_unBindFinanceInfo).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_financeInfo).getVisibility());
    }

    // ---------------------------------------------------------------- job 5: service fees and settlement

    @Test
    public void serviceFeesAreShownAndSettled() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.tv_myAccount), FEES_USER, "abc123");
        // The income row appears only after the login answer marks the account as one that has it.
        waitUntil("the income row", () -> mine.findViewById(R.id.my_income_layout).getVisibility() == View.VISIBLE);
        ActivityController<ACE_MyServerFee> feeScreen = open(mine.findViewById(R.id.tv_myShouyi), ACE_MyServerFee.class);
        ACE_MyServerFee fee = feeScreen.get();
        waitUntil("the service fees", () -> fee.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // Expected texts are formatted from the same string resources, so only the amounts are
        // checked.
        assertEquals(fee.getString(R.string.server_fee_balance, "1050.00"), text(fee, R.id.tv_serviceCostBalance));
        assertEquals(fee.getString(R.string.server_fee_month, "400.00"), text(fee, R.id.tv_monthServicesCost));
        assertEquals(fee.getString(R.string.server_fee_settled, "0.00"), text(fee, R.id.tv_settlement));
        assertEquals(fee.getString(R.string.server_fee_history, "1050.00"), text(fee, R.id.tv_historyIncome));
        View chart = fee.findViewById(R.id.ycv_serverFee);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Drawing to a 360×200 bitmap runs the chart's drawing with the loaded data; the test
        // fails if that throws.
        chart.draw(new Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888)));

        ACE_MyServerFeeDetail detail = open(fee.findViewById(R.id.tv_serverFeeDetail), ACE_MyServerFeeDetail.class).get();
        ListView months = ((PullToRefreshListView) detail.findViewById(R.id.myPullListView)).getRefreshableView();
        // FEES_USER has three unsettled months, newest first at 400.00, which matches the month
        // figure on the fee screen.
        waitUntil("the months", () -> rows(months) == 3);
        assertTrue(text(row(months, 0), R.id.tv_left).contains("服务费用：￥400.00"));
        assertTrue(text(row(months, 0), R.id.tv_right).contains("未结算"));
        // The in-settlement tab starts empty because nothing has been applied for yet.
        detail.findViewById(R.id.tv_settlein).performClick();
        waitUntil("no fee in settlement", () -> rows(months) == 0);

        back(feeScreen);
        ACE_MyServerFeeRecode noBills = open(fee.findViewById(R.id.tv_settleRecode), ACE_MyServerFeeRecode.class).get();
        // The record screen's title counts the settlement bills: none before applying.
        waitUntil("no bill yet", () -> "共0条记录".equals(text(noBills, R.id.tv_title)));

        back(feeScreen);
        ACE_ApplyForSettle apply = open(fee.findViewById(R.id.bt_applySettle), ACE_ApplyForSettle.class).get();
        waitUntil("the amounts", () -> text(apply, R.id.tv_after_tax_price).length() > 0);
        assertTrue(text(apply, R.id.tv_serviceBalance).contains("1050.00"));
        assertEquals("￥1050.00", text(apply, R.id.tv_pre_tax_price));
        // 1050.00 before tax and 1000.00 after, a difference of 50.00, which the bill below shows
        // as withheld tax.
        assertEquals("￥1000.00", text(apply, R.id.tv_after_tax_price));
        assertEquals(View.GONE, apply.findViewById(R.id.ll_fapiaoNumber).getVisibility());
        ViewGroup account = apply.findViewById(R.id.ll_account_body);
        assertEquals("支付宝", text(account.getChildAt(0), R.id.tv_rigth));
        assertEquals("li@example.com", text(account.getChildAt(4), R.id.tv_rigth));

        apply.findViewById(R.id.bt_settle).performClick();
        // A successful application sends the app back to ACT_Home, and the success toast is
        // checked after that start.
        nextStarted(ACT_Home.class);
        assertEquals("申请成功", latestToast());

        back(feeScreen);
        ACE_MyServerFeeRecode bills = open(fee.findViewById(R.id.tv_settleRecode), ACE_MyServerFeeRecode.class).get();
        waitUntil("the bill", () -> "共1条记录".equals(text(bills, R.id.tv_title)));
        ListView billList = ((PullToRefreshListView) bills.findViewById(R.id.pullListView)).getRefreshableView();
        // The single bill repeats the amounts from the apply screen: 1050.00 before tax, 50.00
        // tax, 1000.00 paid.
        assertTrue(text(row(billList, 0), R.id.tv_left).contains("税前收入：￥1050.00"));
        assertTrue(text(row(billList, 0), R.id.tv_left).contains("代扣税费：￥50.00"));
        assertTrue(text(row(billList, 0), R.id.tv_right).contains("￥1000.00"));

        // Pausing and resuming the home activity runs its onPause and onResume before the fee
        // screen is opened again from the mine tab.
        home.pause().resume();
        ACE_MyServerFee after = open(mine.findViewById(R.id.tv_myShouyi), ACE_MyServerFee.class).get();
        waitUntil("the fees after settling", () -> after.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // After settling, the whole 1050.00 has moved from the balance to the settled total.
        assertEquals(fee.getString(R.string.server_fee_balance, "0.00"), text(after, R.id.tv_serviceCostBalance));
        assertEquals(fee.getString(R.string.server_fee_settled, "1050.00"), text(after, R.id.tv_settlement));
    }

    @Test
    public void settlementIsRefusedWhenNoServiceFeeIsLeft() {
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.tv_myAccount), "13800000001", "abc123");
        waitUntil("the income row", () -> mine.findViewById(R.id.my_income_layout).getVisibility() == View.VISIBLE);
        ACE_MyServerFee fee = open(mine.findViewById(R.id.tv_myShouyi), ACE_MyServerFee.class).get();
        waitUntil("the service fees", () -> fee.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // This account has no service fee, so its balance formats as 0.00.
        assertEquals(fee.getString(R.string.server_fee_balance, "0.00"), text(fee, R.id.tv_serviceCostBalance));
        // The screen lets one apply whatever the balance; the backend decides.
        assertTrue(fee.findViewById(R.id.bt_applySettle).isEnabled());

        ACE_ApplyForSettle apply = open(fee.findViewById(R.id.bt_applySettle), ACE_ApplyForSettle.class).get();
        waitUntil("the amounts", () -> text(apply, R.id.tv_after_tax_price).length() > 0);
        apply.findViewById(R.id.bt_settle).performClick();
        // The refusal comes from the server answer, so it is waited for like any other response.
        waitUntil("the refusal", () -> "暂无可结算的服务费".equals(latestToast()));
        // A refused application leaves the apply screen open rather than returning home.
        assertFalse(apply.isFinishing());
    }
}
