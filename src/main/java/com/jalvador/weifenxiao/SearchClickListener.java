/*
 * The clear button closes the search activity and the search button runs the search. Other ids are
 * ignored, and the view must be a Button because of the cast.
 */
package com.jalvador.weifenxiao;

import android.view.View;
import android.widget.Button;

class SearchClickListener implements View.OnClickListener {
    final Search search;

    SearchClickListener(Search asearch) {
        search = asearch;
    }

    @Override
    public void onClick(View v) {
        switch (((Button) v).getId()) {
            case R.id.btn_clear:
                search.finish();
                break;
            case R.id.searchBtn:
                search.runSearch();
                break;
        }
    }
}
