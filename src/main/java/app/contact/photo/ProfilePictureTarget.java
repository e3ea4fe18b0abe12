/*
 * Receives a loaded image for a profile picture view. Mode 0 expects an animated GifDrawable and
 * starts it; any other mode expects a plain Drawable. In both modes the drawable is shown only
 * while the view has photo data.
 */
package app.contact.photo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.target.ImageTarget;

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView;

public final class ProfilePictureTarget extends ImageTarget {
    /**
     * 0 selects the GIF path in onResourceReady; every other value selects the plain-drawable
     * path.
     */
    public final int sizeMode;
    public final ProfilePictureView pictureView;

    public ProfilePictureTarget(ProfilePictureView profilePictureView, int sizeMode) {
        super(0);
        this.sizeMode = sizeMode;
        this.pictureView = profilePictureView;
    }

    private void resetDrawable(Drawable drawable) {
    }

    private void clearDrawable(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj) {
        switch (this.sizeMode) {
            // The cast fails with ClassCastException if this mode receives anything other than a
            // GifDrawable. start() runs even when the view has no photo data.
            case 0:
                GifDrawable drawable = (GifDrawable) obj;
                ProfilePictureView profilePictureView = this.pictureView;
                if (profilePictureView.photoData != null) {
                    profilePictureView.setImageDrawable(drawable);
                }
                drawable.start();
                return;
            default:
                Drawable drawable2 = (Drawable) obj;
                ProfilePictureView profilePictureView2 = this.pictureView;
                if (profilePictureView2.photoData != null) {
                    profilePictureView2.setImageDrawable(drawable2);
                }
                return;
        }
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        int i = this.sizeMode;
    }
}
