package app.places.ui;

import android.view.View;

import app.selection2.ViewHolderBase;

/**
 * Holder that this module's list adapter uses for every row type.
 */
public final class PlacesFooterViewHolder
extends ViewHolderBase {
    public PlacesFooterViewHolder(View view) {
        super(view);
    }
}
