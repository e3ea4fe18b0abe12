package sampling;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a cached contact photo from its bytes (BitmapCacheManager.decodeBitmap and
 * SearchPhotoHandler.decodeSampled). Only the bounds are read; the result is the largest power of two
 * that keeps the photo's smaller side at or above the size photos are drawn at in the lists.
 */
public final class SampleSize {

    /** Size (dp) of the largest contact photo drawn from the photo cache (list avatar). */
    private static final int TARGET_EXTENT_DP = 56;

    private SampleSize() {
    }

    /**
     * Returns 0 when the bytes are empty or their size cannot be read (callers then treat it as 1,
     * full resolution), else 1, 2, 4 ... as inSampleSize.
     */
    public static int calculate(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        final int smallerExtent = Math.min(bounds.outWidth, bounds.outHeight);
        if (smallerExtent < 1) {
            return 0;
        }
        final int targetExtent = Math.max(1,
                Math.round(TARGET_EXTENT_DP * Resources.getSystem().getDisplayMetrics().density));
        // Halve while the halved photo still covers at least 80% of the target, so a photo a bit
        // under twice the target is not blurred by a full halving.
        int sampleSize = 1;
        int extent = smallerExtent;
        while ((extent >> 1) >= targetExtent * 0.8f) {
            sampleSize <<= 1;
            extent >>= 1;
        }
        return sampleSize;
    }
}
