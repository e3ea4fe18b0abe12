package app.places.ui;

import android.view.View;

import app.selection2.ViewHolderBase;

/**
 * Holder for the empty state. It only wraps its view.
 */
public final class PlacesEmptyViewHolder
extends ViewHolderBase {
    public PlacesEmptyViewHolder(View view) {
        super(view);
    }
}
