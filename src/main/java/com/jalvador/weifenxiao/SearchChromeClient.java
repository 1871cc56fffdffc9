package com.jalvador.weifenxiao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SearchChromeClient extends WebChromeClient {
    final Search search;

    SearchChromeClient(Search atitle) {
        search = atitle;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }
}
