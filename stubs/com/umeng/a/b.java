// Stand-in for the Umeng analytics event call (short name): logs the event; nothing is sent.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b {

    /** Event with a label. */
    public static void a(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "event: " + eventId + " label: " + label);
    }
}
