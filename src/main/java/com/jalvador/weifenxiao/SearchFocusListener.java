/*
 * Posts a FocusRequestRunnable on every focus change, whether focus was gained or lost, so the
 * view asks for focus back later.
 */
package com.jalvador.weifenxiao;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final Search search;

    SearchFocusListener(Search asearch) {
        search = asearch;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.post(new FocusRequestRunnable(SearchFocusListener.this, v));
    }
}
