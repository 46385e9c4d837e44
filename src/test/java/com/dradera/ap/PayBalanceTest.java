/*
 * Checks that once a balance payment succeeds on one pay screen, an older pay screen that is still
 * open gets its payment refused with 余额不足, and its order stays unpaid.
 */
package com.dradera.ap;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.ui.activity.ACE_Pay;
import com.dradera.ap.ui.activity.ACE_PaySuccess;
import com.dradera.ap.ui.activity.ACT_Home;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Spends the seeded balance, so it runs against a stand-in of its own. */
public class PayBalanceTest extends PayOrderTest {

    @Test
    public void aBalanceSpentSinceThePayScreenOpenedIsRefusedWithTheStandInsMessage() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        ACE_Pay first = toPay(openProduct(home), insure(2001, 1, "李四")).get();
        RpsOrderDetail order = (RpsOrderDetail) first.getIntent().getSerializableExtra("data");
        // Each person on plan 2001 with one copy costs ¥100. An AccountAalance of 350 gives 3
        // persons and a ¥300 order, leaving 50, which is less than the first order's ¥100.
        int persons = (int) (order.AccountAalance / 100);
        // The names 甲, 乙1, 乙2 and so on make the second order insure exactly persons people.
        StringBuilder names = new StringBuilder("甲");
        for (int i = 1; i < persons; i++) names.append(",乙").append(i);
        ACE_Pay most = toPay(openProduct(home), insure(2001, 1, names.toString())).get();

        ((EditText) most.findViewById(R.id.et_passWord)).setText(PASSWORD);
        most.findViewById(R.id.bt_pay).performClick();
        nextStarted(ACE_PaySuccess.class);
        ((EditText) first.findViewById(R.id.et_passWord)).setText(PASSWORD);
        // The first screen still shows the balance it opened with, so only the backend's answer
        // can refuse it.
        first.findViewById(R.id.bt_pay).performClick();
        waitUntil("the stand-in's answer", () -> "余额不足".equals(latestToast()));
        assertTrue(unpaid(order.InsureNum));
    }
}
