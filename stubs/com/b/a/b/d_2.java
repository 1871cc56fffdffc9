// Short name a shrunk build gave to Universal Image Loader's DisplayImageOptions; holds the real one.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    public final DisplayImageOptions a;

    public d_2(DisplayImageOptions options) {
        this.a = options;
    }
}
