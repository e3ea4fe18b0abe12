package photobitmap;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Scales and compresses a contact photo for the photo cache (RallaTorProviderDataSource's provider
 * photos): the same fit-inside scaling as PhotoDataSource.createThumbnailBytes and the same JPEG
 * compression as the list's photo loader thread.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled to fit inside size by size, keeping its aspect ratio (a smaller one is
     * enlarged). The bitmap itself is returned when it already has that size.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = Math.min(size / (float) width, size / (float) height);
        int scaledWidth = Math.max(1, (int) (width * ratio));
        int scaledHeight = Math.max(1, (int) (height * ratio));
        if (scaledWidth == width && scaledHeight == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /** The bitmap as JPEG bytes (quality 95); throws when the bitmap cannot be compressed. */
    public static byte[] compressBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
        output.flush();
        output.close();
        if (!compressed) {
            throw new IOException("Unable to compress image");
        }
        return output.toByteArray();
    }
}
