/*
 * Holds a content URI for an image cache provider, plus a resolver and a store that the
 * constructor leaves unset.
 */
package app.contact.photo;

import android.content.ContentResolver;
import android.net.Uri;

import imagecache.ImageCacheStore;

public final class ImageCacheDirectory {
    public static final Uri IMAGE_CACHE_URI = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache");
    public ContentResolver contentResolver;
    public ImageCacheStore store;

    public ImageCacheDirectory() {
    }
}
