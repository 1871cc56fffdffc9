package com.jalvador.weifenxiao;

import android.content.Intent;
import android.view.KeyEvent;

public class NewPage extends BaseActivity {
	// for adding extra configs in child class
	@Override
	public void onInitExtra() {
		payReturned = true;

		String disableRefresh = getIntent().getStringExtra("DisableRefresh");
		// Only the exact value "on" turns off pull refresh and pull load.
		if (disableRefresh != null && disableRefresh.equals("on")) {
			appConfig.pullRefreshEnabled = false;
			appConfig.pullLoadEnabled = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean result;
		// A positive pageLevel returns to MainActivity and resets the count. Otherwise, when this
		// is the only tracked screen, the main key handling applies; if not, the default behavior
		// does.
		if (pageLevel > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            pageLevel = 0;
            result = super.onKeyDown(i, keyEvent);
		} else {
            int count = MyApplication.getInstance().getActivityCount();
            if (count == 1) {
                result = handleKeyDown(i, keyEvent);
            } else {
                result = super.onKeyDown(i, keyEvent);
            }
		}
        return result;
	}
}
