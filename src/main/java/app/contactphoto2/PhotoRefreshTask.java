/*
 * Captures a contact photo request keyed by photo id. When run, it asks the shared photo cache to
 * load the photo into the roundPhoto view of the given ContactListPhotoView.
 */
package app.contactphoto2;

import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView;

import app.drawable.badge.PhotoCacheHolder;
import app.drawable.badge.PhotoRequest;

public final class PhotoRefreshTask implements Runnable {

    public final ContactListPhotoView photoView;
    public final long contactId;
    public final PhotoRequest photoRequest;
    public final long photoId;
    /**
     * Passed unchanged as the last argument of loadPhotoById.
     */
    public final boolean roundCorners;

    public PhotoRefreshTask(
            ContactListPhotoView photoView, long contactId, PhotoRequest photoRequest,
            long photoId, boolean roundCorners) {
        this.photoView = photoView;
        this.contactId = contactId;
        this.photoRequest = photoRequest;
        this.photoId = photoId;
        this.roundCorners = roundCorners;
    }

    @Override
    public final void run() {
        var cache = photoView;
        long id = contactId;
        var req = photoRequest;
        long handle = photoId;
        boolean round = roundCorners;

        int unused = ContactListPhotoView.DEFAULT_VALUE;

        // Null check on the view before its roundPhoto field is read, so a null view fails here
        // with NullPointerException.
        cache.getClass();
        // Arguments in order: target view, contact id, false, request, photo id, rounding flag.
        PhotoCacheHolder.sharedCache.loadPhotoById(cache.roundPhoto, id, false, req, handle, round);
    }
}
