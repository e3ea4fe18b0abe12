package app.drawable.badge;

import android.widget.ImageView;

/**
 * Hands out a loading drawable, created with each view's own context for that view alone. The
 * request and photo id are not used.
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
        // Each view gets its own drawable, so bounds and callback belong to that view alone.
        PlacesLoadingDrawable drawable =
                new PlacesLoadingDrawable(imageView.getContext(), gridMode, masking);
        imageView.setImageDrawable(drawable);
    }

    @Override
    public final void loadPlaceholder(ImageView imageView, PhotoRequest photoRequest, long photoId) {
        PlacesLoadingDrawable drawable =
                new PlacesLoadingDrawable(imageView.getContext(), gridMode, masking);
        imageView.setImageDrawable(drawable);
    }
}
