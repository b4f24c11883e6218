/*
 * Process-wide singleton list of the activities callers register, so they can all be finished
 * together, optionally followed by killing the process.
 */
package com.example.onemetersunlight.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//存放Activity的集合，用来一次关闭它们
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有放入的Activity并结束应用 */
	public void exit() {
		exitOne();
		// The activities are finished first, and then the process ends at once.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 关闭所有放入的Activity */
	public void exitOne() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared so that a later call does not finish the same activities again.
		activities.clear();
	}
}
