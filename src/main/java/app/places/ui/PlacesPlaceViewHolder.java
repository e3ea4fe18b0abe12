package app.places.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selection2.ViewHolderBase;

/**
 * Holder for one place. Its fields start null until the caller assigns them.
 */
public final class PlacesPlaceViewHolder
extends ViewHolderBase {
    public ImageView thumbnailView;
    public RelativeLayout container;
    public TextView nameText;

    public PlacesPlaceViewHolder(View view) {
        super(view);
    }
}
