/*
 * Concrete PlacesBaseViewHolder that only wraps its view and has no fields.
 */
package app.places.ui;

import android.view.View;

public final class PlacesPlainViewHolder
extends PlacesBaseViewHolder {
    public PlacesPlainViewHolder(View view) {
        super(view);
    }
}
