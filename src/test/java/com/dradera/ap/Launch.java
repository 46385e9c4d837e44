package com.dradera.ap;

import android.app.Activity;
import android.content.Intent;

import com.dradera.ap.ui.activity.ACT_SplashOne;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the manifest's launcher activity under Robolectric, against
 * the stand-in backend, follows the screens it opens (tapping through the first-run guide) and
 * prints each screen that shows. Run alone: mvn -B test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screens = 0; intent != null && screens < 5; screens++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = launch(type, intent);
            System.out.println("Screen shown: " + type.getSimpleName());
            if (activity instanceof ACT_SplashOne) {
                activity.findViewById(R.id.splash_img_v1).performClick();
            }
            intent = nextStartedOrNull();
        }
    }
}
