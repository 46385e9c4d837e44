package com.dradera.ap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.ui.activity.ACT_DestinationList;
import com.dradera.ap.ui.activity.ACT_GroupContact;
import com.dradera.ap.ui.activity.ACT_GroupItems;
import com.dradera.ap.ui.activity.ACT_GroupList;
import com.dradera.ap.ui.activity.ACT_HealthHold;
import com.dradera.ap.ui.activity.ACT_InsureApplicant;
import com.dradera.ap.ui.activity.ACT_InsureNotice;
import com.dradera.ap.ui.activity.ACT_InsurePlan;
import com.dradera.ap.ui.activity.ACT_InsuredAddition;
import com.dradera.ap.ui.activity.ACT_InsuredApplicant;
import com.dradera.ap.ui.activity.ACT_InsuredApplicantList;
import com.dradera.ap.ui.activity.ACT_InsuredApplicantListForGroup;
import com.dradera.ap.ui.activity.ACT_InsuredFromGroupItems;
import com.dradera.ap.ui.activity.ACT_JobSelect;
import com.dradera.ap.ui.activity.ACT_JobSubSelect;
import com.dradera.ap.ui.activity.ACT_JsInsuredFromGroupItems;
import com.dradera.ap.ui.activity.ACT_ProductClause;
import com.dradera.ap.ui.activity.ACT_ProductDetail;
import com.dradera.ap.ui.activity.ACT_Splash;
import com.dradera.ap.ui.activity.ACT_Update;
import com.dradera.ap.ui.activity.ACT_Welcome2;
import com.dradera.ap.ui.fragment.FG_GroupListEmpty;
import com.dradera.ap.ui.fragment.FG_Product;
import com.dradera.ap.ui.fragment.FG_Splash;
import com.dradera.app.BaseActivity;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.product.ProductDealMoreInfo;
import com.dradera.common.bean.product.ProductDetail;
import com.dradera.common.db.DBInterface;
import com.dradera.common.db.entity.InsureDetailEntity;
import com.dradera.common.provider.ProviderContract;
import com.dradera.common.utils.InsureUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The native product and insure screens of the current generation, and the first group screens,
 * which the app's start does not reach: each opens with the extras its own start method passes.
 */
public class NativeInsureTest extends AppTest {

    /** Runs the screen's start method from a fresh host screen, then opens the intent it started. */
    private static <T extends Activity> T opened(Class<T> type, Consumer<BaseActivity> start) {
        start.accept(launch(ACT_Welcome2.class, null));
        return opens(type, nextStarted(type));
    }

    private static <T extends Activity> T opens(Class<T> type, Intent intent) {
        T activity = launch(type, intent);
        assertFalse(type.getSimpleName() + " closed on open", activity.isFinishing());
        assertNotNull(activity.findViewById(android.R.id.content));
        return activity;
    }

    private static void shows(BaseActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getClass().getSimpleName() + " has no view", fragment.isAdded() && fragment.getView() != null);
    }

    @Test
    public void everyNativeInsureAndFirstGroupScreenOpens() {
        final BaseActivity host = launch(ACT_Welcome2.class, null);
        final ProductDetail product = new ProductDetail();
        product.setPrice(50.0);
        product.setBuyCount(1);
        InsureUtil.mProDetail = product;

        opened(ACT_ProductDetail.class, h -> ACT_ProductDetail.start(h, 1, 1));
        opened(ACT_ProductClause.class, h -> ACT_ProductClause.start(h, 1, 1));
        BaseActivity notice = opened(ACT_InsureNotice.class, h -> ACT_InsureNotice.start(h, 1, 1, new ProductDealMoreInfo()));
        opened(ACT_JobSelect.class, h -> ACT_JobSelect.start(h, 1, 1));
        opened(ACT_JobSubSelect.class, h -> ACT_JobSubSelect.start(h, "Office", new ArrayList<JobBaseBean>()));
        opened(ACT_DestinationList.class, h -> ACT_DestinationList.startForResult(h, 1, "", false, 100));
        opened(ACT_HealthHold.class, h -> ACT_HealthHold.startActivityForResult(h, standin.Backend.root() + "health", 1));

        // What ACT_ProductDetail stores before it opens the plan: the plan's insure detail row.
        InsureDetailEntity detail = new InsureDetailEntity();
        detail.setMId(0);
        detail.setProductId(product.getProductId());
        detail.setPlanId(product.getPlanId());
        detail.setMaxPeople(3);
        detail.setTheLatestOfDate(1);
        detail.setFirstOfDate(365);
        detail.setDeadline("");
        detail.setInsurantTypeValue("10,20");
        detail.setIsOnlyCountry(0);
        detail.setIsSelectGroup(false);
        DBInterface.instance().openWritableDb().getInsureDetailDao().insert(detail);
        opens(ACT_InsurePlan.class, new Intent(host, ACT_InsurePlan.class));
        opened(ACT_InsureApplicant.class, h -> ACT_InsureApplicant.start(h, false, null, false));
        opens(ACT_InsuredApplicantList.class, new Intent(host, ACT_InsuredApplicantList.class));
        opened(ACT_InsuredApplicantListForGroup.class, h -> ACT_InsuredApplicantListForGroup.start(h, true));
        opened(ACT_InsuredApplicant.class, h -> ACT_InsuredApplicant.startForResult(h, false, 100));
        opened(ACT_InsuredAddition.class, h -> ACT_InsuredAddition.startForResult(h, 0, 101));

        ActGroup group = new ActGroup();
        opened(ACT_GroupList.class, h -> ACT_GroupList.start(h, false, 1));
        opened(ACT_GroupItems.class, h -> ACT_GroupItems.start(h, group, 1));
        opened(ACT_InsuredFromGroupItems.class, h -> ACT_InsuredFromGroupItems.start(h, group, 1));
        opened(ACT_JsInsuredFromGroupItems.class,
                h -> ACT_JsInsuredFromGroupItems.start(h, group, new JsGroupSelectData(), 1));
        opens(ACT_GroupContact.class, new Intent(host, ACT_GroupContact.class));

        opens(ACT_Splash.class, new Intent(host, ACT_Splash.class).putExtra("show", true));
        opens(ACT_Update.class, new Intent(host, ACT_Update.class));
        opens(ACT_Welcome2.class, new Intent(host, ACT_Welcome2.class));

        // The notice screen hosts the fragments that no screen shows.
        shows(notice, new FG_Product());
        shows(notice, new FG_GroupListEmpty());
        shows(notice, FG_Splash.getInstance(R.layout.guide_one));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void theInsureProviderOpensItsDatabase() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ProviderContract.InsureDetail2.contentUri, null, null, null, null);
        assertNotNull(cursor);
        cursor.close();
    }
}
