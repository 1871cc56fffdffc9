/*
 * Clears the keyword field when a touch on the view ends. It returns false, so the view still
 * handles the touch normally.
 */
package com.jalvador.weifenxiao;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final Search search;

    SearchTouchListener(Search search) {
        this.search = search;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                search.keywordInput.setText("");
                break;
        }
        return false;
    }
}
