/*
 * When posted, asks one view for focus again in both normal and touch mode, but only if the view
 * lacks it. SearchFocusListener posts it after each focus change.
 */
package com.jalvador.weifenxiao;

import android.view.View;

class FocusRequestRunnable implements Runnable {
    private final View view;
    final SearchFocusListener focusListener;

    FocusRequestRunnable(SearchFocusListener listener, View target) {
        focusListener = listener;
        view = target;
    }

    @Override
    public void run() {
        if (!view.hasFocus()) {
            view.requestFocus();
            view.requestFocusFromTouch();
        }
    }
}
