// Stand-in for PhotoView's photo tap listener interface (short name from a shrunk build).
package uk.co.senab.photoview;

import android.view.View;

public interface g {

    /** Tap at x, y given as fractions (0..1) of the view's width and height. */
    void a(View view, float x, float y);
}
