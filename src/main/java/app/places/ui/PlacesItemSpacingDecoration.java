/*
 * Offsets every item's right side by spacing pixels and leaves the other sides as given; spacing
 * is 0 until something sets it.
 */
package app.places.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



public final class PlacesItemSpacingDecoration
extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.right = this.spacing;
    }
}
