package y5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the vendor RecyclerView fork's long-press multi-selection listener in the form the tag picker
 * (DrasaNorFragment) implements it: onSelectionStarted when a long press starts the drag selection, onItemClick
 * for each row the drag passes over, onLongPressMultiSelectionEnded where it ended. The list drives it through
 * the P1 stand-in (androidx.recyclerview.widget.SeslMultiSelectionListeners).
 */
public interface ClickTarget {
    void onItemClick(RecyclerView parent, View view, int position, long id);

    void onSelectionStarted();

    void onLongPressMultiSelectionEnded(int x, int y);
}
