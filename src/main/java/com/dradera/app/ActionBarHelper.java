/*
 * Turns off the home-as-up, title, home and logo display options of a support ActionBar and
 * ignores a null bar. getInstance builds a new instance on each call, and the helper keeps no
 * state.
 */
package com.dradera.app;

import android.support.v7.app.ActionBar;

/**
 * 对ActionBar进行操作的类
 */
public final class ActionBarHelper {

    private ActionBarHelper() {

    }

    public static ActionBarHelper getInstance() {
        return new ActionBarHelper();
    }

    public void resetDisplayOptions(ActionBar supportActionBar) {
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
            // Clears the default home-as-up flag as well as the current one, so the up arrow stays
            // off.
            supportActionBar.setDefaultDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayUseLogoEnabled(false);
        }
    }

}
