/*
 * Turns drawables into content URIs backed by saved bitmap files, and reuses a recent, non-empty
 * file when an identical bitmap is already cached. Also reads bitmaps, byte sizes, image and video
 * thumbnails, GIF headers and raw bytes from URIs, mostly through the data source's content
 * resolver. Deletes files under the cache directory and shrinks photos by retrying resize steps
 * until a result is small enough. Methods that use the data source cast it to PhotoDataSource. The
 * bitmap-to-file cache lives in cacheStore's target map, and the single-thread executor is created
 * lazily on first use and shut down by dispose.
 */
package app.photo2;

import app.Logger2;

import app.dialer.search2.DispatchRunnable;

import app.nui2.framework.drawable.CustomDrawable;

import app.photo.ImageDataSource;
import app.photo.PhotoDataSource;

import app.text.DebugLog;

import app.tracking.TaggedHandler;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PhotoModelImpl implements PhotoModel {
    public final ImageDataSource dataSource;
    /**
     * Its target is read as a Map keyed by Bitmap, whose values are Pair objects of the file Uri
     * and the saved file name; generateBitmapUri both searches and fills it.
     */
    public TaggedHandler cacheStore;
    /**
     * Created on the first generateBitmapUri call that yields a bitmap, and shut down in dispose.
     */
    public ExecutorService executor;
    public static int lastBitmapId = -1;
    /**
     * Step values for a decoded photo wider or taller than 360 pixels, passed in order to
     * resizeAnimatedGif together with their index.
     */
    public static final int[] largeResizeSteps = {18, 12, 12, 8};
    /**
     * Shorter step list used when both sides are 360 pixels or less.
     */
    public static final int[] smallResizeSteps = {12, 8};

    public PhotoModelImpl(ImageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns null for a null drawable and for a drawable that yields no bitmap. Returns null when
     * saving fails. Otherwise returns either a cached URI or the URI of a newly saved file.
     */
    public final Uri generateBitmapUri(Drawable drawable) {
        Bitmap bitmap;
        Logger2.m("PhotoModel", "generateBitmap : " + drawable);
        // Bitmap-backed drawables hand over their own bitmap; nothing is drawn or copied.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) drawable).getBitmap();
        } else if ((drawable instanceof GradientDrawable) || (drawable instanceof AdaptiveIconDrawable) || (drawable instanceof VectorDrawable) || (drawable instanceof CustomDrawable)) {
            // Bitmap.createBitmap rejects sizes of zero or less, so each side is clamped to at
            // least 1. For example, a GradientDrawable with no intrinsic size is drawn into a 1x1
            // bitmap.
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the full canvas so the drawable fills the bitmap it is drawn into.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            if (drawable != null) {
                Logger2.x("PhotoModel", "drawable size : " + drawable.getIntrinsicWidth() + ", " + drawable.getIntrinsicHeight());
                // Falls back to a 1x1 bitmap when either side is non-positive.
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas2 = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                drawable.draw(canvas2);
            } else {
                bitmap = null;
            }
        }
        Logger2.m("PhotoModel", "generateBitmap result : " + bitmap);
        if (bitmap == null) {
            return null;
        }
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(1);
        }
        // Queues this runnable on the single-thread executor and does not wait for it, so the
        // cache lookup below runs alongside it.
        CompletableFuture.runAsync(new DispatchRunnable(22, this), this.executor);
        Uri uri = null;
        Uri cachedUri = null;
        // Reuse the file of an identical cached bitmap while it is recent and not empty.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) this.cacheStore.target).entrySet()) {
            if (!((Bitmap) entry.getKey()).sameAs(bitmap)) {
                continue;
            }
            // The second element is parsed as a millisecond timestamp. If it is null or does not
            // parse, timestamp stays -1 and the search stops.
            String timestampText = (String) ((Pair) entry.getValue()).second;
            long timestamp = -1;
            if (timestampText != null) {
                try {
                    timestamp = Long.parseLong(timestampText);
                } catch (NumberFormatException ignored) {
                }
            }
            // Entries older than 3,000,000 ms (50 minutes) end the whole search with break rather
            // than moving on, so a new file is saved. An entry stored 10 minutes ago (600,000 ms)
            // passes.
            if (timestamp <= 0 || System.currentTimeMillis() - timestamp > 3000000) {
                break;
            }
            Uri candidate = (Uri) ((Pair) entry.getValue()).first;
            ((PhotoDataSource) this.dataSource).grantUriPermissionToApps(candidate);
            long fileSize = 0;
            try (InputStream inputStream = Logger2.d().getContentResolver().openInputStream(candidate)) {
                // Only a FileInputStream reports a size here; any other stream type, or an
                // IOException, counts as 0, and the loop moves on to the next entry.
                fileSize = inputStream instanceof FileInputStream ? ((FileInputStream) inputStream).getChannel().size() : 0;
            } catch (IOException e) {
                Logger2.b("PhotoModel", "getFileSize : " + e.getMessage());
            }
            if (fileSize > 0) {
                Logger2.x("PhotoModel", "oh bitmap exits : uri = " + candidate.hashCode() + "hashMapSize = " + ((Map) this.cacheStore.target).size());
                cachedUri = candidate;
                break;
            }
        }
        if (cachedUri == null) {
            Logger2.x("PhotoModel", "oh bitmap does not exits, hashMapSize = " + ((Map) this.cacheStore.target).size());
        }
        if (cachedUri != null) {
            // A copy drawn here is no longer needed once the cached file's URI is returned; a
            // bitmap owned by the drawable is left alone.
            if (!(drawable instanceof BitmapDrawable) && !(drawable instanceof SemPathRenderingDrawable)) {
                bitmap.recycle();
            }
            return cachedUri;
        }
        // No usable cache entry was found, so the bitmap is written to a new file. On success the
        // cache gains an entry keyed by this bitmap.
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        File savedFile = photoDataSource.saveBitmapToFile(bitmap);
        if (savedFile != null) {
            uri = photoDataSource.getContactFileUri(savedFile.getPath());
            photoDataSource.grantUriPermissionToApps(uri);
            ((Map) this.cacheStore.target).put(bitmap, new Pair<>(uri, savedFile.getName()));
            Logger2.x("PhotoModel", "createFile : name = " + savedFile.getName());
        }
        return uri;
    }

    /**
     * Returns null for a null URI, for a resolver that gives no stream, for data BitmapFactory
     * cannot decode, or after logging an IOException. Other throwables propagate after the stream
     * is closed.
     */
    public final Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap;
        Logger2.m("PhotoModel", "getBitmapFromUri : " + uri);
        if (uri == null) {
            return null;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        try {
            InputStream inputStream = photoDataSource.resolver.openInputStream(uri);
            if (inputStream != null) {
                try {
                    Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    bitmap = decodedBitmap;
                } catch (Throwable e) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        // Keeps the decode error as the primary exception and attaches any close
                        // failure to it.
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            } else {
                bitmap = null;
            }
            return bitmap;
        } catch (IOException e) {
            Logger2.b("PhotoDataSource", "getBitmapFromUri : " + e.getMessage());
            return null;
        }
    }

    /**
     * File streams report their size through the channel; any other stream is read to the end one
     * byte at a time to count it. Sizes over Integer.MAX_VALUE are clamped, so a 3 GB file returns
     * 2147483647. An IOException is logged, and the count so far is returned (0 if it failed on
     * open).
     */
    public final int getFileSize(Uri uri) {
        if (uri == null) {
            return 0;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        long size = 0;
        try (InputStream inputStream = photoDataSource.resolver.openInputStream(uri)) {
            if (inputStream instanceof FileInputStream) {
                size = ((FileInputStream) inputStream).getChannel().size();
            } else if (inputStream != null) {
                while (-1 != inputStream.read()) {
                    size++;
                }
            }
        } catch (IOException e) {
            Logger2.b("PhotoDataSource", "getFileSize : " + e.getMessage());
        }
        if (size > 2147483647L) {
            size = 2147483647L;
        }
        return (int) size;
    }

    /**
     * Shutdown lets already queued tasks finish. A later generateBitmapUri call finds the field
     * still set and does not create a new executor.
     */
    @Override // core.lifecycle.Disposable
    public final void dispose() {
        Logger2.x("PhotoModel", "dispose");
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Decodes the whole image and passes it to createThumbnailBytes with 360x360 bounds. Any
     * throwable, including a failed open or decode, is logged and gives null.
     */
    public final byte[] getImageThumbnail(Uri uri) {
        byte[] thumbnail = null;
        if (uri == null) {
            return null;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        try {
            byte[] thumbnailBytes;
            try (InputStream inputStream = photoDataSource.resolver.openInputStream(uri)) {
                thumbnailBytes = PhotoDataSource.createThumbnailBytes(BitmapFactory.decodeStream(inputStream), 360, 360);
            }
            thumbnail = thumbnailBytes;
        } catch (Throwable e) {
            DebugLog.r("Getting thumbnail from an image is failed: ", "PhotoDataSource", e);
        }
        return thumbnail;
    }

    /**
     * Takes the frame at time 0 and passes it to createThumbnailBytes with 720x720 bounds. If the
     * resolver returns a null descriptor, the resulting NullPointerException reaches the outer
     * catch, so the method logs it and returns null.
     */
    public final byte[] getVideoThumbnail(Uri uri) {
        if (uri == null) {
            return null;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        byte[] thumbnail = null;
        try {
            AssetFileDescriptor assetFileDescriptor = photoDataSource.resolver.openAssetFileDescriptor(uri, "r");
            byte[] frameBytes = null;
            try {
                if (assetFileDescriptor.getFileDescriptor() != null) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor());
                        frameBytes = PhotoDataSource.createThumbnailBytes(mediaMetadataRetriever.getFrameAtTime(0L), 720, 720);
                    } catch (Throwable e) {
                        try {
                            mediaMetadataRetriever.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                    // Closed on the normal path as well; the catch above closes it only when
                    // something throws.
                    mediaMetadataRetriever.close();
                }
            } catch (Throwable e) {
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            if (assetFileDescriptor != null) {
                assetFileDescriptor.close();
            }
            thumbnail = frameBytes;
        } catch (Throwable e) {
            DebugLog.r("Getting thumbnail from a video is failed: ", "PhotoDataSource", e);
        }
        return thumbnail;
    }

    /**
     * Compares the first three bytes, case-insensitively, with "GIF". A stream shorter than three
     * bytes cannot match. IOException and NullPointerException are logged and give false.
     */
    public final boolean isGifFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        String header = null;
        try {
            InputStream inputStream = photoDataSource.resolver.openInputStream(uri);
            if (inputStream != null) {
                try {
                    byte[] buffer = new byte[3];
                    // An empty stream is only logged here; the comparison below then fails on its
                    // own.
                    if (inputStream.read(buffer) <= 0) {
                        Logger2.F("PhotoDataSource", "no header");
                    }
                    header = new String(buffer);
                } catch (Throwable e) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException | NullPointerException e) {
            app.text.DebugLog.t(e, new StringBuilder("getFileHeader : "), "PhotoDataSource");
        }
        if (!TextUtils.isEmpty(header)) {
            return "GIF".equalsIgnoreCase(header);
        }
        return false;
    }

    /**
     * Paths with an http or https scheme are fetched with URL.openStream. Any other path goes
     * through the resolver's asset descriptor. Returns null for a null path or on IOException, and
     * an empty array when the resolver gives no descriptor.
     */
    public final byte[] loadPhotoBinaryData(String path) {
        DebugLog.q("loadPhotoBinaryData : ", path, "PhotoModel");
        if (path == null) {
            return null;
        }
        PhotoDataSource photoDataSource = (PhotoDataSource) this.dataSource;
        photoDataSource.getClass();
        try {
            Uri parsedUri = Uri.parse(path);
            String scheme = parsedUri.getScheme();
            AssetFileDescriptor assetFileDescriptor;
            InputStream inputStream;
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                assetFileDescriptor = photoDataSource.resolver.openAssetFileDescriptor(parsedUri, "r");
                inputStream = assetFileDescriptor != null ? assetFileDescriptor.createInputStream() : null;
            } else {
                inputStream = new URL(path).openStream();
                assetFileDescriptor = null;
            }
            // Copies the stream in 16 KB chunks. A 40,000-byte file is read as 16384, 16384 and
            // 7232 bytes before read returns -1.
            byte[] buffer = new byte[16384];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (inputStream != null) {
                try {
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                } catch (Throwable e) {
                    // On a read failure both the stream and the descriptor are closed before the
                    // error is rethrown.
                    inputStream.close();
                    if (assetFileDescriptor != null) {
                        assetFileDescriptor.close();
                    }
                    throw e;
                }
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (assetFileDescriptor != null) {
                assetFileDescriptor.close();
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Logger2.b("PhotoDataSource", "loadPhotoBinaryData : " + e.getMessage());
            return null;
        }
    }

    /**
     * The URI must not be null, because toString is called on it first. A file is deleted only
     * when it lies inside the app cache directory, or inside the download cache directory when
     * getCacheDir returns null.
     */
    public final void deleteCacheFile(Uri uri) {
        String uriText = uri.toString();
        ((PhotoDataSource) this.dataSource).getClass();
        File cacheDir = Logger2.d().getCacheDir();
        String cachePath;
        if (cacheDir == null) {
            Logger2.x("PhotoDataSource", "getCacheDir returned null");
            cachePath = Environment.getDownloadCacheDirectory().getPath();
        } else {
            cachePath = cacheDir.getPath();
        }
        // The text check is only a first filter; the canonical check below decides.
        if (uriText.contains(cachePath)) {
            String path = uri.getPath();
            if (path == null) {
                return;
            }
            File file = new File(path);
            try {
                String canonicalCachePath = new File(cachePath).getCanonicalPath();
                // Canonical paths resolve dot-dot segments and symbolic links. Appending the
                // separator stops a sibling such as a directory named cache2 from passing as a
                // child of cache. Files outside the directory, and any IOException, leave the file
                // in place.
                if (!file.getCanonicalPath().startsWith(canonicalCachePath + File.separator)) {
                    Logger2.b("PhotoModel", "not in cache dir : " + path);
                    return;
                }
            } catch (IOException e) {
                Logger2.b("PhotoModel", "deleteCacheFile : " + e.getMessage());
                return;
            }
            // Directories and missing paths are skipped; a failed delete is only logged.
            if (file.isFile()) {
                Logger2.m("PhotoModel", "deleteFile : " + path);
                if (!file.delete()) {
                    Logger2.b("PhotoModel", "can't delete");
                }
            }
        }
    }

    /**
     * Decodes the photo only to read its size and choose a step list. Returns the original URI
     * when decoding fails or when no step produces a file under the limit.
     */
    public final Uri resizePhoto(Uri uri) {
        boolean isLarge;
        int[] steps;
        Bitmap bitmap = getBitmapFromUri(uri);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            app.text.DebugLog.u("photo width : ", width, ", height : ", height, "PhotoModel");
            if (width > 360 || height > 360) {
                steps = largeResizeSteps;
                isLarge = true;
            } else {
                isLarge = false;
                steps = smallResizeSteps;
            }
            int i = 0;
            // The counter is incremented before the result is checked, so each step is tried once,
            // in order. An empty path from resizeAnimatedGif simply moves on to the next step.
            while (i < steps.length) {
                int step = steps[i];
                String resizedPath = ((PhotoDataSource) this.dataSource).resizeAnimatedGif(uri, isLarge, step, i);
                i++;
                if (!TextUtils.isEmpty(resizedPath)) {
                    File file = new File(resizedPath);
                    Uri resizedUri = Uri.fromFile(file);
                    int fileSize = getFileSize(resizedUri);
                    DebugLog.j(fileSize, "resized agif photo size : ", "PhotoModel");
                    // The limit is 921,600 bytes (900 × 1024). For a 1080x720 photo the four large
                    // steps are tried; if the second gives 800,000 bytes, that file's URI is
                    // returned and the last two steps are not run.
                    if (fileSize < 921600) {
                        uri = resizedUri;
                        break;
                    }
                    // A file over the limit is deleted before the next step, so only the accepted
                    // result stays in the cache.
                    Logger2.x("PhotoModel", "retry and delete cache photo file : " + resizedPath);
                    if (!file.delete()) {
                        Logger2.b("PhotoModel", "can't delete");
                    }
                }
            }
        }
        return uri;
    }
}
