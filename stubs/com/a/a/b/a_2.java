// Short name a shrunk build gave to ZXing's QRCodeWriter; hands on to the real writer.
package com.a.a.b;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

public class a_2 {

    /** encode; a WriterException comes back as com.a.a.d. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public com.a.a.a.b_2 a(String contents, BarcodeFormat format, int width, int height, Map hints)
            throws com.a.a.d {
        try {
            return new com.a.a.a.b_2(new QRCodeWriter().encode(contents, format, width, height,
                    (Map<EncodeHintType, ?>) hints));
        } catch (WriterException e) {
            throw new com.a.a.d(e);
        }
    }
}
