/*
 * Enter starts the search and consumes the key. Home shows a toast, and each key other than Enter
 * returns false, so default handling still runs.
 */
package com.jalvador.weifenxiao;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final Search search;

    SearchKeyListener(Search search) {
        this.search = search;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            search.runSearch();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            search.showToast("搜索");
        }
        return false;
    }
}
