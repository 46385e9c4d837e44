package com.dradera.ap;

import android.content.Intent;

import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_SplashOne;
import com.dradera.ap.ui.activity.ACT_Welcome;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartGoesThroughTheGuideAndLaterStartsGoHome() {
        launch(ACT_Welcome.class, null);
        Intent guide = nextStarted(ACT_SplashOne.class);
        launch(ACT_SplashOne.class, guide).findViewById(R.id.splash_img_v1).performClick();
        launch(ACT_Home.class, nextStarted(ACT_Home.class));

        launch(ACT_Welcome.class, null);
        nextStarted(ACT_Home.class);
    }
}
