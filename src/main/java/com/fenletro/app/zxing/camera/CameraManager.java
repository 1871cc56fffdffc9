/*
 * Computes a centered framing rectangle from the screen size that a ScreenResolution helper holds,
 * and caches it in framingRect. The first call that finds a camera set does the calculation, and
 * later calls return the cached rectangle. A single shared instance is reached through
 * getInstance. The platform SDK level is parsed once, when the class loads.
 */
package com.fenletro.app.zxing.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it.
 * 
 */
public final class CameraManager {
    /** log */
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager instance;

    private ScreenResolution configManager = new ScreenResolution();

    private Camera camera;

    private Rect framingRect;

    static final int SDK_INT;
    static {
        int sdkInt;
        try {
            // The SDK level is read from its string form; if the string does not parse, 10000 is
            // used, which ranks above any real level.
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    /** static method */
    public static CameraManager getInstance() {
        return instance;
    }

    public Rect getFramingRect() {
        Point screenResolution = configManager.getScreenResolution();
        // The rectangle is built only once; while camera is null the method returns null and
        // caches nothing, so a later call can still compute it.
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            // Width is three quarters of the screen width, held within 240..480; for example, a
            // 1080-wide screen gives 810, which is capped to 480.
            int width = screenResolution.x * 3 / 4;
            if (width < 240) {
                width = 240;
            } else if (width > 480) {
                width = 480;
            }
            // Height is held within 240..360; for example, a 1920-high screen gives 1440, which is
            // capped to 360.
            int height = screenResolution.y * 3 / 4;
            if (height < 240) {
                height = 240;
            } else if (height > 360) {
                height = 360;
            }
            // The offsets center the rectangle; with 1080x1920 they are (1080-480)/2=300 and
            // (1920-360)/2=780, giving Rect(300, 780, 780, 1140).
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
                    topOffset + height);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

}
