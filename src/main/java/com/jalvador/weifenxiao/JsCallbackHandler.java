/*
 * Turns AppCallback events into actions on one BaseActivity. onStateChanged drives the activity's
 * progress dialog. onCommand and onMessage pass func "0" into onTaggedMessage, which switches on
 * the command number to close pages, clear web data, show text, start payment or sharing, re-check
 * updates, and manage push aliases, tags and the push switch.
 */
package com.jalvador.weifenxiao;

import android.util.Log;

import com.umeng.message.UmengRegistrar;

class JsCallbackHandler implements AppCallback {
    final BaseActivity activity;

    JsCallbackHandler(BaseActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onStateChanged(int type) {
        // 1 shows the dialog, 2 relabels it and 3 dismisses it if showing. Other values do
        // nothing, and dialog errors are printed, not thrown.
        switch (type) {
            case 3:
                try {
                    if (activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    activity.progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    activity.progressDialog.setMessage("加载中……");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommand(int what) {
        // Commands without a payload reuse the tagged path with empty data.
        onTaggedMessage(what, "", "0");
    }

    @Override
    public void onMessage(int what, String data) {
        onTaggedMessage(what, data, "0");
    }

    @Override
    public void onTaggedMessage(int what, String data, String func) {
        switch (what) {
            case 1:
                // The page depth is lowered before the top activity closes.
                BaseActivity.pageLevel--;
                MyApplication.getInstance().finishLastActivity();
                break;
            case 2:
                activity.appConfig.clearCookies(activity.appContext);
                break;
            case 3:
                activity.appConfig.clearCache(activity.appContext);
                break;
            case 4:
                activity.appConfig.reset(activity.appContext);
                break;
            case 5:
                BaseActivity.restartAll();
                break;
            case 6:
                activity.showToast(data);
                break;
            case 7:
                activity.appConfig.webView.reload();
                break;
            case 8:
                activity.titleView.setText(data);
                break;
            case 9:
                activity.openAlipay(data, func);
                break;
            case 10:
                activity.handleShareData(data);
                break;
            case 11:
                // isManualCheck makes UpdateCallback show a toast instead of calling initAll when
                // no update is found.
                MainActivity.resourcesReady = false;
                activity.isManualCheck = true;
                activity.startDownload();
                // falls through
            case 12:
                // The alias is "WFX_MSG_" plus data, so data "42" gives WFX_MSG_42. add sends mode
                // 1, del sends mode 2, and any other func does nothing.
                if ("add".equals(func)) {
                    new AddAliasTask(activity, "WFX_MSG_" + data, "JALVADOR", 1).execute();
                } else if ("del".equals(func)) {
                    new AddAliasTask(activity, "WFX_MSG_" + data, "JALVADOR", 2).execute();
                }
                break;
            case 13:
                Log.i("BaseActivity", "add umeng message tag");
                // data becomes the tag action and func the tag. The work runs on a new thread.
                TagRunnable r = new TagRunnable(JsCallbackHandler.this, data, func);
                (new Thread(r)).start();
                break;
            case 14:
                if (func.equals("check")) {
                    // Push counts as off only if the agent is disabled and unregistered. data
                    // names a function, so data "cb" loads cb("false") or cb("true").
                    if (!activity.pushAgent.isEnabled() && !UmengRegistrar.isRegistered(activity.appContext)) {
                        if (!data.isEmpty())
                            activity.appConfig.webView.loadUrl(data + "(\"false\")");
                    } else {
                        if (!data.isEmpty())
                            activity.appConfig.webView.loadUrl(data + "(\"true\")");
                    }
                } else if (func.equals("set")) {
                    // set flips the switch by the same test and reports "true" whichever way it
                    // went.
                    if (!activity.pushAgent.isEnabled() && !UmengRegistrar.isRegistered(activity.appContext)) {
                        activity.pushAgent.enable(activity.registerCallback);
                    } else {
                        activity.pushAgent.disable(activity.unregisterCallback);
                    }
                    if (!data.isEmpty())
                        activity.appConfig.webView.loadUrl(data + "(\"true\")");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onToolbar(String toolbarJson) {
        // The raw JSON is logged and passed unchanged to applyToolbarJson.
        Log.i("BaseActivity setAppTitle", toolbarJson);
        activity.applyToolbarJson(toolbarJson);
    }
}
