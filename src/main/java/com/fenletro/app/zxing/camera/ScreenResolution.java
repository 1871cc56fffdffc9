/*
 * Holds a screen size as a Point, which CameraManager reads when it centers its framing rectangle;
 * the getter returns the stored field as it is.
 */
package com.fenletro.app.zxing.camera;

import android.graphics.Point;

import java.util.regex.Pattern;

/**
 * 屏幕分辩率的测量
 * 
 */
final class ScreenResolution {
    private static final String TAG = ScreenResolution.class.getSimpleName();

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    private Point screenResolution;

    ScreenResolution() {
    	
    }

    /** 返回屏幕分辩率的测量结果 */
    Point getScreenResolution() {
        return screenResolution;
    }
 
}
