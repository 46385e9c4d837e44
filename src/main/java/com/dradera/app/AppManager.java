package com.dradera.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the live activities in the order they were created. BaseActivity adds each one in
 * onCreate and removes it in onDestroy.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private final Map<String, Activity> mTagged = new HashMap<String, Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
        mTagged.values().remove(activity);
    }

    /**
     * Keeps the activity under a tag (the older insure flow's "detail", "plan"), replacing the one
     * kept before under it.
     */
    public synchronized void addActivity(String tag, Activity activity) {
        addActivity(activity);
        mTagged.put(tag, activity);
    }

    /**
     * Finishes the activity kept under the tag, if any.
     */
    public void finshActivity(String tag) {
        Activity activity;
        synchronized (this) {
            activity = mTagged.remove(tag);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The most recently created activity that is still alive, or null when there is none.
     */
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes every activity, newest first, and leaves the process running.
     */
    public void exit() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivities);
            mActivities.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public void exitApp() {
        exit();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
