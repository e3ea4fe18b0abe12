package com.samsung.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stands in for the vendor framework's SemBitmapFactory (the vendor's HEIF-aware decoder): decodes
 * with the platform BitmapFactory, which reads HEIF itself.
 */
public final class SemBitmapFactory {
    private SemBitmapFactory() {
    }

    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, null, options);
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(pathName, options);
    }
}
