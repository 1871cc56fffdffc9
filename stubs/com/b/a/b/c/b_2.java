// Short name a shrunk build gave to Universal Image Loader's FadeInBitmapDisplayer; hands on to the real class.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {

    public b_2(int durationMillis) {
        super(durationMillis);
    }
}
