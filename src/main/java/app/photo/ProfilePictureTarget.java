/*
 * Receives an animated GifDrawable for a ProfilePictureView. On success, it shows the drawable
 * only when the view still has photoData, starts it when autoStart is set, and then deletes the
 * temp files for both URIs. On failure, it only deletes those files, so cleanup happens on both
 * paths.
 */
package app.photo;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.target.ImageTarget;

public final class ProfilePictureTarget extends ImageTarget {
    public final boolean autoStart;
    public final Uri fallbackUri;
    public final Uri primaryUri;
    public final ProfilePictureView view;

    public ProfilePictureTarget(ProfilePictureView profilePictureView, boolean autoStart, Uri primaryUri, Uri fallbackUri) {
        super(0);
        this.view = profilePictureView;
        this.autoStart = autoStart;
        this.primaryUri = primaryUri;
        this.fallbackUri = fallbackUri;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        Uri uri = this.primaryUri;
        Uri uri2 = this.fallbackUri;
        ProfilePictureView.deleteTempFiles(this.view, uri, uri2);
    }

    @Override
    public final void onResourceReady(Object obj) {
        // The loaded resource must be a GifDrawable, or this cast throws.
        GifDrawable animatedDrawable = (GifDrawable) obj;
        ProfilePictureView profilePictureView = this.view;
        // When photoData is null the drawable is not shown, but autoStart still starts it.
        if (profilePictureView.photoData != null) {
            profilePictureView.setImageDrawable(animatedDrawable);
        }
        if (this.autoStart) {
            animatedDrawable.start();
        }
        ProfilePictureView.deleteTempFiles(profilePictureView, this.primaryUri, this.fallbackUri);
    }
}
