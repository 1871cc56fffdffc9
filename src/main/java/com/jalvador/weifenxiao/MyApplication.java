/*
 * Application subclass that keeps a static reference to itself and a static stack of activities;
 * screens register with pushActivity and leave through removeActivity, which also finishes them.
 * On create it installs the crash handler and sets up the Umeng push agent with a message handler
 * and a notification-click handler built from this application. finishAllActivities finishes every
 * tracked activity and empties the stack, and restartActivities then starts MainActivity in a new
 * task.
 */
package com.jalvador.weifenxiao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalvador.util.CrashHandler;
import com.umeng.message.PushAgent;

import java.util.Stack;

public class MyApplication extends Application {
	public static boolean debugMode = false;
	private static final String className = MyApplication.class.getName();
	private static MyApplication instance;
	private static Stack activityStack;
	private PushAgent pushAgent;

	public static MyApplication getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		// Created on the first push.
		if (activityStack == null) {
			activityStack = new Stack();
		}

		activityStack.add(activity);
	}

    public int getActivityCount() {
        return activityStack.size();
    }

	public void removeActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

    public void finishLastActivity() {
        Activity activity = (Activity)activityStack.lastElement();
        removeActivity(activity);
    }

	public void finishAllActivities() {
		int size = activityStack.size();

		for (int i = 0; i < size; ++i) {
			if (activityStack.get(i) != null) {
				Activity activity = (Activity)activityStack.get(i);
				activity.finish();
			}
		}

		activityStack.clear();
	}

	public void restartActivities() {
		finishAllActivities();
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK is needed because the start is made from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Any exception from finishing is swallowed.
	 */
	public void finishAllQuietly() {
		try {
			finishAllActivities();
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());
		// getInstance returns null until this assignment runs.
		instance = this;
		// 友盟消息推送
		pushAgent = PushAgent.getInstance(this);

		pushAgent.setDebugMode(false);
		PushMessageHandler messageHandler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);
		
		NotificationClickHandler clickHandler = new NotificationClickHandler(this);
		pushAgent.setNotificationClickHandler(clickHandler);
	}
}
