package com.dradera.ap.annotation.view.listener;

import android.app.Activity;
import android.view.View;

/**
 * Finds views by id in an activity's window or under a view.
 */
public class ViewFinder {

    private View view;
    private Activity activity;

    public ViewFinder(View view) {
        this.view = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        return activity != null ? activity.findViewById(id) : view.findViewById(id);
    }
}
