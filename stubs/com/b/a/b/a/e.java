// Short name a shrunk build gave to Universal Image Loader's ImageScaleType; hands on to the real enum.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {

    public static final ImageScaleType EXACTLY = ImageScaleType.EXACTLY;

    private e() {
    }
}
