// Short name a shrunk build gave to ZXing's BarcodeFormat; hands on to the real enum.
package com.a.a;

import com.google.zxing.BarcodeFormat;

public final class a_2 {

    public static final BarcodeFormat a = BarcodeFormat.QR_CODE;

    private a_2() {
    }
}
