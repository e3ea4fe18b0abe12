/*
 * Lets a photo source show a request in an ImageView, either as a placeholder or as the loaded
 * image.
 */
package app.drawable.badge;

import android.widget.ImageView;

public interface PhotoDisplay {
    void loadPlaceholder(ImageView imageView, PhotoRequest photoRequest, long animationHandle);

    void loadIntoView(ImageView imageView, boolean isFinal, PhotoRequest photoRequest, long animationHandle);
}
