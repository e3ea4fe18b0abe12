package app.drawable.badge;

import android.widget.ImageView;

/**
 * Hands out one loading drawable, created on first use with the first view's context and then
 * shared by every view it fills. The request and photo id are not used.
 */
public final class PlaceholderLoader implements PhotoDisplay {
    public PlacesLoadingDrawable placesLoadingDrawable;
    public final boolean gridMode;
    public final boolean masking;

    public PlaceholderLoader(boolean gridMode, boolean masking) {
        this.gridMode = gridMode;
        this.masking = masking;
    }

    @Override
    public final void loadIntoView(ImageView imageView, boolean animate, PhotoRequest photoRequest, long photoId) {
        // Reuse keeps a single drawable, whose bounds follow the view it was most recently placed
        // in.
        if (placesLoadingDrawable == null) {
            placesLoadingDrawable = new PlacesLoadingDrawable(imageView.getContext(), gridMode, masking);
        }
        imageView.setImageDrawable(placesLoadingDrawable);
    }

    @Override
    public final void loadPlaceholder(ImageView imageView, PhotoRequest photoRequest, long photoId) {
        if (placesLoadingDrawable == null) {
            placesLoadingDrawable = new PlacesLoadingDrawable(imageView.getContext(), gridMode, masking);
        }
        imageView.setImageDrawable(placesLoadingDrawable);
    }
}
