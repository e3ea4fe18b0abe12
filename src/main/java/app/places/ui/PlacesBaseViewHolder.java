package app.places.ui;

import android.view.View;

import app.selection2.ViewHolderBase;

/**
 * Common base for the places holders. It only passes the view through.
 */
public abstract class PlacesBaseViewHolder
extends ViewHolderBase {
    public PlacesBaseViewHolder(View view) {
        super(view);
    }
}
