// Short name a shrunk build gave to ZXing's BitMatrix; wraps the real one.
package com.a.a.a;

import com.google.zxing.common.BitMatrix;

public class b_2 {

    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** get(x, y). */
    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }
}
