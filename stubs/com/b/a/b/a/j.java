// Short name a shrunk build gave to Universal Image Loader's QueueProcessingType; hands on to the real enum.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class j {

    public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;

    private j() {
    }
}
