/*
 * Smoke-tests older activities and fragments: each must open without finishing and must have a
 * content view, given the extras the test builds for it. Before every test, a setup method
 * initialises the default RequestManager on the application and stops its request queue. opens
 * launches an activity and checks it. shows adds a fragment to a host activity's content, then
 * drains the main looper before checking the fragment. One test pushes fragments onto the register
 * and find-password screens. The other walks through many screens in turn, including an insure
 * wizard that needs an InsureDetail set on ApApplication before InsureActivity opens.
 */
package com.dradera.ap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.bean.MyMsgBean;
import com.dradera.ap.bean.insure.InsuranceDetailsToBuyPramsBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.bean.PersonalBasicInfoBean;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.InsurePayDetail;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.models.productdetail.ProductJob;
import com.dradera.ap.ui.activity.ACT_AboutUs;
import com.dradera.ap.ui.activity.ACT_AccountDetail;
import com.dradera.ap.ui.activity.ACT_ApplyCash;
import com.dradera.ap.ui.activity.ACT_ApplyRecord;
import com.dradera.ap.ui.activity.ACT_BindMobile;
import com.dradera.ap.ui.activity.ACT_Feedback;
import com.dradera.ap.ui.activity.ACT_FinanceInfo;
import com.dradera.ap.ui.activity.ACT_FindPassword;
import com.dradera.ap.ui.activity.ACT_InsuranceList;
import com.dradera.ap.ui.activity.ACT_Login;
import com.dradera.ap.ui.activity.ACT_ModifyPasswod;
import com.dradera.ap.ui.activity.ACT_MsgDetail;
import com.dradera.ap.ui.activity.ACT_MyAccount;
import com.dradera.ap.ui.activity.ACT_MyCustomer;
import com.dradera.ap.ui.activity.ACT_MyIncome;
import com.dradera.ap.ui.activity.ACT_MyIncomeDetail;
import com.dradera.ap.ui.activity.ACT_MyInfoDetail;
import com.dradera.ap.ui.activity.ACT_MyMessage;
import com.dradera.ap.ui.activity.ACT_PayRule;
import com.dradera.ap.ui.activity.ACT_RecomMain;
import com.dradera.ap.ui.activity.ACT_RecommAnonymity;
import com.dradera.ap.ui.activity.ACT_RecommDetail;
import com.dradera.ap.ui.activity.ACT_RecommRule;
import com.dradera.ap.ui.activity.ACT_Register;
import com.dradera.ap.ui.activity.ACT_Share;
import com.dradera.ap.ui.activity.ACT_Welcome2;
import com.dradera.ap.ui.activity.FindPasswordActivity;
import com.dradera.ap.ui.activity.InsuranceBayActivity;
import com.dradera.ap.ui.activity.InsuranceListActivity;
import com.dradera.ap.ui.activity.InsureActivity;
import com.dradera.ap.ui.activity.InsuredPessionInfoAddActivity;
import com.dradera.ap.ui.activity.LoginActivity;
import com.dradera.ap.ui.activity.MyCollectActivity;
import com.dradera.ap.ui.activity.OrderDetailActivity;
import com.dradera.ap.ui.activity.OrderListActivity;
import com.dradera.ap.ui.activity.OrderSerachActivity;
import com.dradera.ap.ui.activity.ProDetailActivity;
import com.dradera.ap.ui.activity.ProductClauseInfoActivity;
import com.dradera.ap.ui.activity.ProductJobInfoActivity;
import com.dradera.ap.ui.activity.ProductMoreInfoActivity;
import com.dradera.ap.ui.activity.RegistActiviyt;
import com.dradera.ap.ui.activity.SearchActivity;
import com.dradera.ap.ui.activity.SearchResultActivity;
import com.dradera.ap.ui.fragment.FG_FindPasswordReset;
import com.dradera.ap.ui.fragment.FG_MobileVerifyCode;
import com.dradera.ap.ui.fragment.FG_RegistDetailsInfo;
import com.dradera.ap.ui.fragment.FindPassword_MobileCode;
import com.dradera.ap.ui.fragment.FindPassword_ResetPassword;
import com.dradera.ap.ui.fragment.FindPassword_UserName;
import com.dradera.ap.ui.fragment.ProduectDetailFragment;
import com.dradera.http.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The older screens on the stacked-fragment base (Gen S) and on YunActivity (Gen B): each opens
 * with the extras its start method or its callers pass. Their requests go to the hosts the code
 * names, so the older request queue is stopped first: nothing is sent.
 */
public class OlderScreensTest extends AppTest {

    @Before
    public void holdOlderRequests() {
        RequestManager manager = RequestManager.getDefault();
        manager.init(RuntimeEnvironment.getApplication());
        // The queue is stopped after init and before any test method runs, so every screen below
        // starts with requests already held.
        manager.getRequestQueue().stop();
    }

    /**
     * Fails with the activity's simple name if the screen is already finishing once launched, for
     * example when it calls finish during creation because of its extras. It also requires the
     * framework content container to exist.
     */
    private static <T extends Activity> T opens(Class<T> type, Intent intent) {
        T activity = launch(type, intent);
        assertFalse(type.getSimpleName() + " closed on open", activity.isFinishing());
        assertNotNull(activity.findViewById(android.R.id.content));
        return activity;
    }

    /**
     * This overload sends an explicit intent with no extras.
     */
    private static <T extends Activity> T opens(Class<T> type) {
        return opens(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Returns a bare explicit intent so that callers can chain putExtra calls onto it before
     * passing it to opens.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void shows(FragmentActivity host, Fragment fragment) {
        // commitNow applies the add at once rather than on a later looper pass, and idling the
        // main looper then runs any work the fragment posted. The check needs both isAdded and a
        // non-null view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getClass().getSimpleName() + " has no view", fragment.isAdded() && fragment.getView() != null);
    }

    @Test
    public void stackedRegisterAndFindPasswordScreensOpen() {
        ACT_Register register = opens(ACT_Register.class);
        // Each pushed fragment gets its own fresh RegisterData as its data object.
        register.pushFragmentToBackStack(FG_MobileVerifyCode.class, new ACT_Register.RegisterData());
        register.pushFragmentToBackStack(FG_RegistDetailsInfo.class, new ACT_Register.RegisterData());
        // Idling lets the pending back-stack transactions run before the next screen opens.
        shadowOf(Looper.getMainLooper()).idle();

        ACT_FindPassword find = opens(ACT_FindPassword.class);
        // The find-password screen is also given an ACT_Register.RegisterData, as its start method
        // takes.
        find.pushFragmentToBackStack(FG_FindPasswordReset.class, new ACT_Register.RegisterData());
        shadowOf(Looper.getMainLooper()).idle();

        opens(ACT_Login.class);
    }

    @Test
    public void yunScreensOpen() {
        // These screens open with no extras at all.
        opens(ACT_AboutUs.class);
        opens(ACT_MyAccount.class);
        opens(ACT_AccountDetail.class);
        opens(ACT_MyIncome.class);
        opens(ACT_MyIncomeDetail.class);
        opens(ACT_ApplyCash.class);
        opens(ACT_ApplyRecord.class);
        opens(ACT_PayRule.class);
        // The profile its callers load (the older API's answer, as Hson reads it).
        PersonalBasicInfoBean profile = new PersonalBasicInfoBean();
        // Hson.inject fills the bean from a two-field JSON string. The bean then goes out under
        // ACT_FinanceInfo.INTENT_DATA.
        new Hson().inject("{\"AccountType\":\"个人\",\"ContactName\":\"Li Lei\"}", profile);
        opens(ACT_FinanceInfo.class, intent(ACT_FinanceInfo.class).putExtra(ACT_FinanceInfo.INTENT_DATA, profile));
        opens(ACT_MyInfoDetail.class);
        opens(ACT_BindMobile.class);
        opens(ACT_ModifyPasswod.class);
        opens(ACT_Feedback.class);
        // The message list opens with is_login set to true.
        opens(ACT_MyMessage.class, intent(ACT_MyMessage.class).putExtra("is_login", true));
        // An empty MyMsgBean is enough for the detail screen to open.
        opens(ACT_MsgDetail.class, intent(ACT_MsgDetail.class).putExtra(ACT_MsgDetail.INTENT_DATA, new MyMsgBean()));
        opens(ACT_MyCustomer.class);
        opens(ACT_RecomMain.class);
        opens(ACT_RecommAnonymity.class);
        // type and total are both passed as int 0.
        opens(ACT_RecommDetail.class, intent(ACT_RecommDetail.class).putExtra("type", 0).putExtra("total", 0));
        opens(ACT_RecommRule.class);
        opens(ACT_Share.class);

        opens(LoginActivity.class);
        opens(RegistActiviyt.class);
        opens(FindPasswordActivity.class);

        // Both list screens are given the same categoryId and title pair.
        opens(ACT_InsuranceList.class, intent(ACT_InsuranceList.class).putExtra("categoryId", 1).putExtra("title", "Travel"));
        opens(InsuranceListActivity.class, intent(InsuranceListActivity.class).putExtra("categoryId", 1).putExtra("title", "Travel"));
        opens(SearchActivity.class);
        opens(SearchResultActivity.class, intent(SearchResultActivity.class).putExtra("keyCode", "travel"));
        // title carries a string resource id as an int here, and again for OrderListActivity
        // below.
        opens(MyCollectActivity.class, intent(MyCollectActivity.class).putExtra("title", R.string.all_order));
        // The list item the product lists pass.
        InsuranceListItemBean item = new InsuranceListItemBean();
        // The ids and the sell count are set as strings on this bean.
        item.setPlanId("1");
        item.setProductId("1");
        item.setSellCount("12");
        item.setProductName("Travel cover");
        item.setPlanName("Basic");
        item.setCompanyId("3");
        opens(ProDetailActivity.class, intent(ProDetailActivity.class).putExtra("data", item));
        // The product page's "more information" cells: a text (type 0) and a list (type 1).
        Bundle notice = new Bundle();
        notice.putString("title", "Insure notice");
        notice.putString("data", "Read before buying.");
        // With type 0 the bundle carries two strings, title and data. The type 1 bundle below
        // carries a title and two int ids instead.
        opens(ProductMoreInfoActivity.class, intent(ProductMoreInfoActivity.class).putExtra("type", 0).putExtra("data", notice));
        Bundle clauses = new Bundle();
        clauses.putString("title", "Clauses");
        clauses.putInt("planId", 1);
        clauses.putInt("proId", 1);
        opens(ProductMoreInfoActivity.class, intent(ProductMoreInfoActivity.class).putExtra("type", 1).putExtra("data", clauses));
        Bundle clause = new Bundle();
        clause.putString("title", "Main clause");
        clause.putInt("clauseId", 7);
        // A clause page needs only a title and an int clauseId.
        opens(ProductClauseInfoActivity.class, intent(ProductClauseInfoActivity.class).putExtra("data", clause));
        ProductJob jobs = new ProductJob();
        // The two maps chain together: jobTypes sends "Office" to the group "Clerks", and jobs
        // sends "Clerks" to two job names. The bundle's jobkey names that same "Office" entry.
        jobs.flag = ProductJob.Flag.SECOND;
        jobs.jobTypes = new HashMap<>();
        jobs.jobTypes.put("Office", new ArrayList<>(Arrays.asList("Clerks")));
        jobs.jobs = new HashMap<>();
        jobs.jobs.put("Clerks", new ArrayList<>(Arrays.asList("Accountant", "Typist")));
        Bundle job = new Bundle();
        job.putString("title", "Office");
        job.putString("jobkey", "Office");
        job.putSerializable("jobs", jobs);
        opens(ProductJobInfoActivity.class, intent(ProductJobInfoActivity.class).putExtra("data", job));

        // The insure wizard shares the product's insure detail through the application, as the
        // product page leaves it.
        InsureDetail detail = new InsureDetail();
        // This detail is stored on the application before InsureActivity is opened at the end of
        // this block.
        detail.Deadline = "";
        detail.FirstOfDate = 365;
        ((ApApplication) RuntimeEnvironment.getApplication()).setInsureDetail(detail);
        // The plan bundle carries the deadline text, price 50, proId and planId 1, the term option
        // under dateLimit and the buy parameters under params.
        Bundle plan = new Bundle();
        plan.putString("deadline", "1年");
        plan.putDouble("price", 50);
        plan.putInt("proId", 1);
        plan.putInt("planId", 1);
        ProductCalculateInfo.CalculateBasicInfoOption term = new ProductCalculateInfo.CalculateBasicInfoOption();
        term.Text = "1年";
        term.Value = "1";
        term.MaxV = 1;
        term.MaxVU = "3";
        plan.putSerializable("dateLimit", term);
        // The constructor takes its arguments by position. The 50f here matches the price 50 put
        // above, and an empty InsureObject ends the list.
        plan.putSerializable("params", new InsuranceDetailsToBuyPramsBean("1", "Travel cover", "1", "Basic", "3", "Insurer",
                "1年", "1", "Li Lei", "", "", "", "", "", "", 50f, 1, 3, 1, new InsureObject()));
        opens(InsureActivity.class, intent(InsureActivity.class).putExtra("data", plan));
        Bundle insured = new Bundle();
        insured.putInt("buyCounts", 1);
        // The add-insured screen gets a buy count of 1 and an index of -1.
        insured.putInt("index", -1);
        opens(InsuredPessionInfoAddActivity.class, intent(InsuredPessionInfoAddActivity.class).putExtra("data", insured));
        // The order the wizard's commit answered with.
        InsurePayDetail order = new InsurePayDetail();
        order.OrderNum = "D20260101";
        order.InsureNum = "20260101001";
        order.ProductName = "Travel cover";
        order.BuyNum = 1;
        order.Prem = 50;
        // The add calls work straight on a new object, so InsurePreviews and Options must already
        // be non-null lists after construction.
        InsurePayDetail.InsurePreview holder = new InsurePayDetail.InsurePreview();
        holder.MainHeading = "投保人：";
        InsurePayDetail.Option name = new InsurePayDetail.Option();
        name.Item = "姓名";
        name.Content = "Li Lei";
        holder.Options.add(name);
        order.InsurePreviews.add(holder);
        Bundle pay = new Bundle();
        pay.putSerializable("detail", order);
        // The order is wrapped in a Bundle under detail, and the Bundle goes under data.
        opens(InsuranceBayActivity.class, intent(InsuranceBayActivity.class).putExtra("data", pay));

        opens(OrderListActivity.class, intent(OrderListActivity.class).putExtra("title", R.string.all_order));
        opens(OrderSerachActivity.class, intent(OrderSerachActivity.class).putExtra("value", "P001"));
        // The order detail screen takes the same order directly as its detail extra, with no
        // Bundle around it.
        opens(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("detail", order));

        // ACT_Welcome2 is launched with a null intent only to host fragments. It does not go
        // through opens, so it is not checked for finishing.
        FragmentActivity host = launch(ACT_Welcome2.class, null);
        Bundle product = new Bundle();
        product.putInt("planId", 1);
        product.putInt("proId", 1);
        product.putInt("sellCount", 12);
        product.putString("name", "Travel cover");
        ProduectDetailFragment detailPage = new ProduectDetailFragment();
        // The product fragment gets its plan, product, sell count and name as arguments before it
        // is shown.
        detailPage.setArguments(product);
        shows(host, detailPage);
        // The three find-password fragments are added to the same host's content with no
        // arguments.
        shows(host, new FindPassword_UserName());
        shows(host, new FindPassword_MobileCode());
        shows(host, new FindPassword_ResetPassword());
    }
}
