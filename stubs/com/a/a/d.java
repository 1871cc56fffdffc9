// Short name a shrunk build gave to ZXing's checked WriterException. The real class is final in
// ZXing 3.5.3, so this is a plain checked exception carrying the real WriterException as its cause.
package com.a.a;

public class d extends Exception {

    private static final long serialVersionUID = 1L;

    public d(Throwable cause) {
        super(cause);
    }
}
