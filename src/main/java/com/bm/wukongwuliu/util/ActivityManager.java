/*
 * Keeps one shared list of activities so that exit can finish them all. Callers register with
 * putActivity and deregister with removeActivity; every method locks the single instance.
 */
package com.bm.wukongwuliu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities so that all of them can be closed at once.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Creates the instance on first call; the activity argument doesn't affect the result.
	 */
	public static synchronized ActivityManager getActivityManager(Activity activity) {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public synchronized void putActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void exit() {
		// Loops over a copy, so a removeActivity call during the loop can't disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
