/*
 * Value wrapper around an ImageView whose equality, hash code and string form depend only on the
 * wrapped view. Two handlers for the same view therefore compare equal, for example as map keys.
 */
package photorequest;

import android.widget.ImageView;

public final class ImageViewPhotoRequestHandler {
    public final ImageView mImageView;

    public ImageViewPhotoRequestHandler(ImageView imageView) {
        this.mImageView = imageView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageViewPhotoRequestHandler)) {
            return false;
        }
        ImageView imageView = ((ImageViewPhotoRequestHandler) obj).mImageView;
        ImageView imageView2 = this.mImageView;
        // Null-safe: two handlers that both hold null are equal.
        return imageView2 == null ? imageView == null : imageView2.equals(imageView);
    }

    @Override
    public final int hashCode() {
        ImageView imageView = this.mImageView;
        // Example: a null view gives 43 + 59 = 102.
        return (imageView == null ? 43 : imageView.hashCode()) + 59;
    }

    @Override
    public final String toString() {
        return "ImageViewPhotoRequestHandler(mImageView=" + this.mImageView + ")";
    }
}
