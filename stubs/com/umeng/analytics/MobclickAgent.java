// Stand-in for the Umeng analytics agent: logs settings and calls; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent extends com.umeng.a.b_2 {

    /** Debug mode. */
    public static void a(boolean debug) {
        Log.i(TAG, "debug mode: " + debug);
    }

    /** Session continue millis. */
    public static void a(long millis) {
        Log.i(TAG, "session continue millis: " + millis);
    }

    /** Update online config. */
    public static void c(Context context) {
        Log.i(TAG, "update online config: " + name(context));
    }
}
