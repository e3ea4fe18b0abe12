/*
 * Binds a photo request to an ImageView for one entry id.
 */
package app.contacts.photo;

import android.widget.ImageView;

public interface PhotoDisplayer {
	void bind(ImageView target, PhotoRequest request, long entryId);
}
