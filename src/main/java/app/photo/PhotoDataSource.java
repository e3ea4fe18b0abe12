/*
 * Image helpers that scale a bitmap into JPEG thumbnail bytes, write a bitmap as a PNG into the
 * app cache directory, and turn a file path into a FileProvider content URI. They also grant read
 * access on a URI to three fixed packages and re-encode an animated GIF into a cache file with
 * fewer frames. The methods share no state; each takes the app context from Logger2 when it needs
 * one. resizeAnimatedGif drives an AGIF decoder and encoder together: it chooses the frame count
 * and size, picks a free file name, then decodes every frame and encodes a sampled subset.
 */
package app.photo;

import app.Logger2;
import logging.LogUtils;
import app.text.DebugLog;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quramsoft.agifDecoder.QuramAGIFDecoder;
import com.quramsoft.agifEncoder.QuramAGIFEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

public final class PhotoDataSource
    implements ImageDataSource
{

    public static final Uri IMAGE_CACHE_URI = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache");

    public final ContentResolver resolver;

    public PhotoDataSource(ContentResolver resolver)
    {
        this.resolver = resolver;
    }

    /**
     * Scales by the smaller of the two fit ratios, so the aspect ratio is kept and both sides fit
     * the bounds, then compresses to JPEG at quality 100. Example: 1000x500 with bounds 200x200
     * gives min(0.2, 0.4) = 0.2, so 200x100; a smaller source is enlarged, e.g. 100x50 gives ratio
     * 2 and again 200x100. Returns null for a null bitmap or when any Throwable escapes
     * compression.
     */
    public static final byte[] createThumbnailBytes(final Bitmap bitmap, final int maxWidth, final int maxHeight)
    {
        if (bitmap == null) {
            return null;
        } else {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final float widthRatio = (float) width;
            final float heightRatio = (float) height;
            final float ratio = Math.min(maxWidth / widthRatio, maxHeight / heightRatio);
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (widthRatio * ratio), (int) (heightRatio * ratio), true);

            byte[] byteArr;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            try {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, (OutputStream) stream);
                byteArr = stream.toByteArray();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Thumbnail size: ");
                stringBuilder.append(byteArr.length);
                stringBuilder.append(" (");
                stringBuilder.append(scaledBitmap.getWidth());
                stringBuilder.append(", ");
                stringBuilder.append(scaledBitmap.getHeight());
                stringBuilder.append(")");
                Logger2.info("PhotoDataSource", stringBuilder.toString());
                scaledBitmap.recycle();
            } catch (Throwable t) {
                DebugLog.logError("Scaling thumbnail is failed: ", "PhotoDataSource", t);
                byteArr = null;
            }

            return byteArr;
        }
    }

    /**
     * Writes the bitmap as a PNG named by the current time in milliseconds inside the app cache
     * directory and returns that file. Returns null when building the path throws, as a null
     * context or cache directory would, or when writing throws IOException.
     */
    public final File saveBitmapToFile(final Bitmap bitmap)
    {
        Uri imgUri = null;

        try {
            imgUri = Uri.parse(Logger2.getAppContext().getCacheDir().toString() + File.separator + System.currentTimeMillis());
        } catch (Throwable e) { }

        if (imgUri == null) {
            return null;
        } else {
            File imgFile = new File(imgUri.getPath());

            // An IOException is printed and null is returned.
            try (FileOutputStream outputStream = new FileOutputStream(imgFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return imgFile;
        }
    }

    /**
     * Wraps the file in a content URI with the authority "<package name>.contact_files"; a
     * FileProvider must be declared for that authority and cover the file's directory, otherwise
     * FileProvider rejects the call with an exception.
     */
    public final Uri getContactFileUri(final String path)
    {
        File file = new File(path);

        Context context = Logger2.getAppContext();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Logger2.getAppContext().getPackageName());
        stringBuilder.append(".contact_files");
        String pkgString = stringBuilder.toString();
        return FileProvider.getUriForFile(context, pkgString, file);
    }

    /**
     * Logs a failed photo write: the message built so far (e.g. "writePhotoUri : ") followed by
     * the exception, under the given tag.
     */
    public static void logWrite(Exception e, StringBuilder sb, String tag)
    {
        Logger2.e(tag, sb.append(e).toString());
    }

    /**
     * Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so each of the three packages gets
     * read-only access to the URI.
     */
    public final void grantUriPermissionToApps(Uri uri)
    {
        Context context = Logger2.getAppContext();
        context.grantUriPermission("com.samsung.android.app.galaxyfinder", uri, 1);
        context.grantUriPermission("com.samsung.android.app.searchwidget", uri, 1);
        context.grantUriPermission("com.sec.android.app.launcher", uri, 1);
    }

    /**
     * Re-encodes an animated GIF into a new .gif in the cache directory, keeping a sampled subset
     * of frames, and returns the new file's path; decoder and encoder are both finished at the
     * end.
     */
    public final String resizeAnimatedGif(final Uri uri, final boolean allGif, final int requireFrame, final int level)
    {
        final com.quramsoft.agifDecoder.QuramAGIFDecoder quramAGIFDecoder = new com.quramsoft.agifDecoder.QuramAGIFDecoder(Logger2.getContext(), uri);

        final int numOfFrame = quramAGIFDecoder.getNumOfFrame();

        int dstFrame = requireFrame;
        final int delay = quramAGIFDecoder.getDelay();
        final int dstHeight;
        final int dstWidth;
        dstHeight = dstWidth = 360;

        int width = quramAGIFDecoder.getWidth();
        int height = quramAGIFDecoder.getHeight();

        // Target frame count: all frames when there are no more than requireFrame; above 24
        // frames, keep 75%, 50% or 25% for level 0, 1, and 2 or more; in between, requireFrame.
        // Example: 40 frames, requireFrame 10, level 1 gives 20; level 2 gives 10.
        if (numOfFrame <= requireFrame) {
            dstFrame = numOfFrame;
        } else if (numOfFrame > 24) {
            dstFrame = (int) (numOfFrame * (1.0D - Math.min(level + 1, 3) * 0.25D));
        }

        // Only this case changes the output size to 360x360; every other case keeps the source
        // width and height. Example: 40 frames at level 2 with allGif leaves 10 frames, so
        // 360x360.
        if (allGif && level >= 2 && dstFrame <= 12) {
            Logger2.debug("PhotoDataSource", "this resolution is 360.");
            width = dstWidth;
            height = dstHeight;
        }

        Bitmap decodeBitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        String path = uri.toString();
        String extension = "gif";

        int lastSlash;
        // The file name is the URI text after the last '/', cut at the last '.', with '/', '?',
        // '#' and '%' turned into '_'. Example: ".../images/12?x=1" becomes "12_x=1".
        if (!TextUtils.isEmpty(path)) {
            lastSlash = path.lastIndexOf('/');
            if (lastSlash != -1) {
                path = path.substring(lastSlash + 1);
            }
        }

        lastSlash = path.lastIndexOf('.');
        if (lastSlash != -1) {
            path = path.substring(0, lastSlash);
        }

        if (!TextUtils.isEmpty(path)) {
            if (path.indexOf(47) > -1) {
                path = path.replace('/', '_');
            }
            if (path.indexOf(63) > -1) {
                path = path.replace('?', '_');
            }
            if (path.indexOf(35) > -1) {
                path = path.replace('#', '_');
            }
            if (path.indexOf(37) > -1) {
                path = path.replace('%', '_');
            }
        }

        File cacheDir = Logger2.getAppContext().getCacheDir();
        String cachePath;

        // Without an app cache directory, the file goes to the download cache directory instead.
        if (cacheDir == null) {
            Logger2.debug("PhotoDataSource", "getCacheDir returned null");
            cachePath = Environment.getDownloadCacheDirectory().getPath();
        } else {
            cachePath = cacheDir.getPath();
        }

        String resultPath = "";

        // Example: with "12.gif" already present, the loop settles on "12(1).gif"; lastSlash now
        // serves as that counter.
        if (!TextUtils.isEmpty(cachePath) && !TextUtils.isEmpty(path)) {
            StringBuilder sb = new StringBuilder();
            lastSlash = 0;

            // Append a "(n)" suffix until the name does not collide with an existing file
            while (true) {
                sb.setLength(0);
                sb.append(cachePath);
                sb.append('/');
                sb.append(path);
                if (lastSlash != 0) {
                    sb.append('(');
                    sb.append(lastSlash);
                    sb.append(')');
                }

                if (!TextUtils.isEmpty(extension)) {
                    sb.append('.');
                    sb.append(extension);
                }

                resultPath = sb.toString();
                ++lastSlash;
                if (!new File(resultPath).isFile()) {
                    break;
                }
            }
        }

        File file = new File(resultPath);

        QuramAGIFEncoder resizeGIF = new com.quramsoft.agifEncoder.QuramAGIFEncoder();
        resizeGIF.setPosition(0, 0);
        resizeGIF.setGlobalSize(width, height);
        resizeGIF.setSize(width, height);
        // The decoder's delay is divided by the target frame count; a zero target, e.g. a GIF
        // reporting no frames, makes this integer division throw ArithmeticException.
        resizeGIF.setDelay(delay / dstFrame);
        resizeGIF.setRepeat(0);
        resizeGIF.setDither(1);
        resizeGIF.setTransparent(1);
        resizeGIF.setThreshold(8);
        resizeGIF.start(file.getAbsolutePath());

        StringBuilder sb = new StringBuilder();
        sb.append("resizeStickerData, dstWidth : ");
        sb.append(width);
        sb.append(", dstHeight : ");
        sb.append(height);
        Logger2.debug("PhotoDataSource", sb.toString());
        LogUtils.logValues("resizeStickerData, numOfFrame : ", numOfFrame, ", dstFrame : ", dstFrame,
                "PhotoDataSource");

        // Frames are taken at this stride: frame i is kept when i modulo the ratio is below 1.
        // Example: 40 frames down to 20 gives 2.0, keeping 0, 2, 4 … 38; a ratio of 1.0 keeps
        // every frame.
        final float frameSamplingRatio = (float)numOfFrame / dstFrame;

        StringBuilder sb2 = new StringBuilder();
        sb2.append("resizeStickerData, frameSamplingRatio : ");
        sb2.append(frameSamplingRatio);
        Logger2.debug("PhotoDataSource", sb2.toString());

        for (int i = 0; i < numOfFrame; i++) {
            // Every frame is decoded into the same bitmap, including those the stride then skips.
            quramAGIFDecoder.decodeFrame(decodeBitmap);
            if (i % frameSamplingRatio >= 1.0f) {
                continue;
            }

            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeBitmap, width, height, true);
            resizeGIF.addFrameTP(scaledBitmap);

            if (scaledBitmap != null) {
                scaledBitmap.recycle();
            }
        }

        resizeGIF.finish();
        quramAGIFDecoder.finish();
        decodeBitmap.recycle();
        return file.getPath();
    }
}
