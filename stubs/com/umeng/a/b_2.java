// Stand-in for the Umeng analytics agent's page and session calls (short name): logs them; nothing is sent.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b_2 {

    protected static final String TAG = "MobclickAgent";

    /** Page start. */
    public static void a(String page) {
        Log.i(TAG, "page start: " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.i(TAG, "page end: " + page);
    }

    /** Pause (session end). */
    public static void a(Context context) {
        Log.i(TAG, "pause: " + name(context));
    }

    /** Resume (session start). */
    public static void b(Context context) {
        Log.i(TAG, "resume: " + name(context));
    }

    protected static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
