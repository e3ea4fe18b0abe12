package app.places.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.selection2.ItemDecorationBase;

/**
 * Adds a gap after each item.
 */
public final class PlacesItemSpacingDecoration
extends ItemDecorationBase {
    public int spacing;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView) {
        // Only the right offset is set; the others stay as given. The spacing is 0 until assigned.
        rect.right = this.spacing;
    }
}
