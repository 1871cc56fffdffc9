// Short name a shrunk build gave to DisplayImageOptions.Builder; hands on to the real builder.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class f {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageForEmptyUri. */
    public f a(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    /** showImageOnFail. */
    public f b(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    /** cacheInMemory. */
    public f a(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk. */
    public f b(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** imageScaleType. */
    public f a(ImageScaleType type) {
        builder.imageScaleType(type);
        return this;
    }

    /** bitmapConfig. */
    public f a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /** displayer. */
    public f a(BitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    /** build. */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
