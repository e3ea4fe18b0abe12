/*
 * Spaces the places adapter's grid cells horizontally. Outer columns get edge spacing on their
 * outer side and inner spacing on the other, inner columns get inner spacing on both sides, and
 * header rows get none. Both sizes come from dimension resources, and the layout direction comes
 * from the default locale, all read once at construction.
 */
package app.places.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;



public final class PlacesItemDecoration
extends RecyclerView.ItemDecoration {
    public final boolean isRtl;
    public final PlacesAdapter layoutInfo;
    public int spacingPx;
    public int edgeSpacingPx;

    public PlacesItemDecoration(PlacesAdapter placesAdapter) {
        this.layoutInfo = placesAdapter;
        this.spacingPx = placesAdapter.getContext().getResources().getDimensionPixelSize(2131167000);
        this.edgeSpacingPx = placesAdapter.getContext().getResources().getDimensionPixelSize(2131166999);
        this.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        PlacesAdapter placesAdapter = this.layoutInfo;
        // Header rows clear their top, left and right offsets; other rows skip the header when
        // counting. For example, with a header, span count 3 and position 3, the index is 2 and
        // the column is 2, the last one. That gives right edge spacing and left inner spacing in
        // left-to-right layouts, mirrored in right-to-left.
        if (!placesAdapter.isHeaderPosition(position)) {
            int index = placesAdapter.hasHeader() ? position - 1 : position;
            int spanCount = placesAdapter.getSpanCount();
            int column = index % spanCount;
            if (spanCount == 1) {
                rect.right = rect.left = this.edgeSpacingPx;
            } else {
                boolean rtl = this.isRtl;
                if (column == 0) {
                    if (rtl) {
                        rect.right = this.edgeSpacingPx;
                        rect.left = this.spacingPx;
                    } else {
                        rect.left = this.edgeSpacingPx;
                        rect.right = this.spacingPx;
                    }
                } else if (column == spanCount - 1) {
                    if (rtl) {
                        rect.left = this.edgeSpacingPx;
                        rect.right = this.spacingPx;
                    } else {
                        rect.right = this.edgeSpacingPx;
                        rect.left = this.spacingPx;
                    }
                } else {
                    rect.right = rect.left = this.spacingPx;
                }
            }
            return;
        }
        rect.top = 0;
        rect.left = 0;
        rect.right = 0;
    }
}
