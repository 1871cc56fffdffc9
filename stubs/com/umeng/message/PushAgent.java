// Stand-in for the Umeng push SDK's agent: keeps its state on the device; nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push";
    static final String KEY_ENABLED = "enabled";
    static final String KEY_REGISTRATION_ID = "registration_id";
    static final String KEY_ALIASES = "aliases";
    static final String KEY_TAGS = "tags";
    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private Context context;
    private boolean debugMode;
    private final TagManager tagManager = new TagManager(this);

    public UmengMessageHandler messageHandler;
    public UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    SharedPreferences prefs() {
        return prefs(context);
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void onAppStart() {
        Log.i(TAG, "app start (debug=" + debugMode + ")");
    }

    public void enable() {
        SharedPreferences p = prefs();
        SharedPreferences.Editor editor = p.edit().putBoolean(KEY_ENABLED, true);
        if (p.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            // On first enable, a 32-character hex id is made locally from a random UUID and kept
            // on the device. The real SDK gets its device token from the Umeng push service
            // instead.
            editor.putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""));
        }
        editor.commit();
    }

    public void enable(IUmengRegisterCallback callback) {
        enable();
        if (callback != null) {
            // The callback runs at once on the caller's thread, whereas the SDK calls back after
            // registering with its service.
            callback.onRegistered(getRegistrationId());
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        String old = getRegistrationId();
        prefs().edit().putBoolean(KEY_ENABLED, false).remove(KEY_REGISTRATION_ID).commit();
        if (callback != null) {
            callback.onUnregistered(old);
        }
    }

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public String getRegistrationId() {
        return prefs().getString(KEY_REGISTRATION_ID, "");
    }

    public boolean addAlias(String alias, String type) throws Exception {
        Set<String> set = readSet(KEY_ALIASES);
        set.add(alias + ":" + type);
        writeSet(KEY_ALIASES, set);
        return true;
    }

    public boolean removeAlias(String alias, String type) throws Exception {
        Set<String> set = readSet(KEY_ALIASES);
        boolean removed = set.remove(alias + ":" + type);
        writeSet(KEY_ALIASES, set);
        return removed;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    Set<String> readSet(String key) {
        Set<String> stored = prefs().getStringSet(key, null);
        return stored == null ? new HashSet<String>() : new HashSet<String>(stored);
    }

    void writeSet(String key, Set<String> values) {
        prefs().edit().putStringSet(key, new HashSet<String>(values)).commit();
    }
}
