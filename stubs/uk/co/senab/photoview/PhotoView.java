// Stand-in for PhotoView: a plain ImageView that reports taps as fractions of its size; no zooming.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Unlike PhotoView, there is no pinch zoom or panning, and onPhotoTap gets fractions of the whole
 * view, clamped to 0..1, not of the displayed image.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        super(context);
        setClickable(true);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener != null) {
            int w = getWidth();
            int h = getHeight();
            float x = w == 0 ? 0f : clamp(lastX / w);
            float y = h == 0 ? 0f : clamp(lastY / h);
            photoTapListener.onPhotoTap(this, x, y);
            handled = true;
        }
        return handled;
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
