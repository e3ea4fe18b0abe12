package app.places.ui;

import android.view.View;

import app.selection2.ViewHolderBase;

/**
 * Holder for a category row. It only wraps its view.
 */
public final class PlacesCategoryViewHolder
extends ViewHolderBase {
    public PlacesCategoryViewHolder(View view) {
        super(view);
    }
}
