// Stand-in for the Umeng analytics agent: logs settings, page and session calls and events; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode: " + debug);
    }

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "session continue millis: " + millis);
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "update online config: " + name(context));
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end: " + page);
    }

    /** Session end. */
    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + name(context));
    }

    /** Session start. */
    public static void onResume(Context context) {
        Log.i(TAG, "resume: " + name(context));
    }

    /** Event with a label. */
    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event: " + eventId + " label: " + label);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
