/*
 * Chrome client holding a Search reference. It ignores page load progress, and other
 * WebChromeClient events keep their default behavior.
 */
package com.jalvador.weifenxiao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SearchChromeClient extends WebChromeClient {
    final Search search;

    SearchChromeClient(Search search) {
        this.search = search;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }
}
