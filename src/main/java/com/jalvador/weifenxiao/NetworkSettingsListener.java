package com.jalvador.weifenxiao;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "是" of the no-network dialog: opens the system's wireless settings.
 */
class NetworkSettingsListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	NetworkSettingsListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The id is ignored. Started from the activity, so the settings screen opens in the
		// current task.
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
