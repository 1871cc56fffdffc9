// Short name a shrunk build gave to Universal Image Loader's ImageLoader; hands on to the real class.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g {

    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    /** init with a configuration. */
    public void a(h config) {
        ImageLoader.getInstance().init(config.a);
    }

    public void displayImage(String uri, ImageView view, d_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.a, listener);
    }
}
