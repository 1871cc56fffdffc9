// Stand-in for PhotoView's attacher, as far as the app names it: the photo tap listener interface.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {

        /** Tap at x, y given as fractions (0..1) of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
