// Short name a shrunk build gave to Universal Image Loader's ImageLoaderConfiguration; holds the real one.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

    public final ImageLoaderConfiguration a;

    public h(ImageLoaderConfiguration configuration) {
        this.a = configuration;
    }
}
