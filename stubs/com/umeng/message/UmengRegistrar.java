// Stand-in for the Umeng push SDK's registrar: reads the registration id kept on the device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return !PushAgent.prefs(context).getString(PushAgent.KEY_REGISTRATION_ID, "").isEmpty();
    }
}
