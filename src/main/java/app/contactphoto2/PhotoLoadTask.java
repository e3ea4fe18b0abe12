/*
 * Captures the arguments for loading a contact photo by URI. When run, it hands them to the shared
 * photo cache, which fills the given ImageView. Before the load, the URI is passed through
 * ContactListPhotoView.convertCorpPhotoUri together with the contact id. The load is then
 * requested with the flag false, the request, the contact id and the display name.
 */
package app.contactphoto2;

import android.net.Uri;
import android.widget.ImageView;

import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView;

import app.drawable.badge.PhotoCacheHolder;
import app.drawable.badge.PhotoRequest;

public final class PhotoLoadTask implements Runnable {

    public final ImageView photoView;
    public final Uri photoUri;
    public final long contactId;
    public final PhotoRequest photoRequest;
    public final String displayName;

    public PhotoLoadTask(
            ContactListPhotoView owner, ImageView photoView, Uri photoUri,
            long contactId, PhotoRequest photoRequest, String displayName) {
        this.photoView = photoView;
        this.photoUri = photoUri;
        this.contactId = contactId;
        this.photoRequest = photoRequest;
        this.displayName = displayName;
    }

    @Override
    public final void run() {
        int defaultImage = ContactListPhotoView.DEFAULT_VALUE;
        PhotoCacheHolder.sharedCache.loadPhotoByUri(photoView, ContactListPhotoView.convertCorpPhotoUri(contactId, photoUri), false, photoRequest, contactId, displayName);
    }
}
