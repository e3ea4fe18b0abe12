/*
 * Wraps one ImageView so requests can be compared and hashed by the view they target, with null
 * views allowed.
 */
package app.photo2;

import android.widget.ImageView;

public final class ImageViewPhotoRequestHandler {
    public final ImageView imageView;

    public ImageViewPhotoRequestHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageViewPhotoRequestHandler)) return false;
        ImageView other = ((ImageViewPhotoRequestHandler) o).imageView;
        // Two wrappers around null views are equal; otherwise ImageView.equals decides.
        if (imageView == null) {
            return other == null;
        }
        return imageView.equals(other);
    }

    @Override
    public final int hashCode() {
        // A null view hashes to 59 + 43 = 102.
        return 59 + (imageView == null ? 43 : imageView.hashCode());
    }

    @Override
    public final String toString() {
        return "ImageViewPhotoRequestHandler(mImageView=" + imageView + ")";
    }
}
