// Short name a shrunk build gave to ZXing's EncodeHintType; hands on to the real enum.
package com.a.a;

import com.google.zxing.EncodeHintType;

public final class b_2 {

    public static final EncodeHintType b = EncodeHintType.CHARACTER_SET;

    private b_2() {
    }
}
