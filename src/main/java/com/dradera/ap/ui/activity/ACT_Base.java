/*
 * Base for activities in this package. Each instance adds itself to a static list on create and
 * removes itself on destroy, which lets removeAllTaskStack finish every open screen at once. On
 * destroy it also cancels pending requests tied to the activity. On login it clears the stored
 * session before delegating to the parent class.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.ap.ApApplication;
import com.dradera.ap.common.Logger;
import com.dradera.app.BaseActivity;
import com.dradera.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ACT_Base extends ACT_CustomBase {
	/**
	 * Shared by all subclasses and kept in creation order. An entry stays until its activity's
	 * onDestroy runs.
	 */
	private static List<Activity> taskStack = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		addTastStack(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		removeTaskStack(this);
		super.onDestroy();

		//取消请求
		RequestManager.getInstance().cancelRequests(this);
	}

	@Override
	protected Fragment getFragment() {
		return null;
	}

	@Override
	public void onLogined(String session, Object tag) {
		ApApplication.setSession("");
		super.onLogined(session, tag);
	}

	//static
	public static boolean addTastStack(Activity activity) {
        Logger.log("add-->" + activity.toString());
		return taskStack != null ? taskStack.add(activity) : false;
	}

	public static boolean removeTaskStack(Activity activity) {
        Logger.log("remove-->" + activity.toString());
        return (taskStack != null && taskStack.size() > 0) ? taskStack.remove(activity) : false;
	}

	public static List<Activity> getTaskStack() {
		return taskStack;
	}

	/**
	 * finish() does not remove entries at once, because removal happens later in onDestroy. The
	 * list therefore keeps its size during the loop. Only BaseActivity instances are finished,
	 * with their exit animation turned off.
	 */
	public static void removeAllTaskStack() {
		if (taskStack != null && taskStack.size() > 0) {
			int size = taskStack.size();
			for (int i = 0; i < size; i++) {
                Activity activity = taskStack.get(i);
                if (activity != null && activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.setExitAnim(false);
                    baseActivity.finish();
                }
			}
		}
	}

}
