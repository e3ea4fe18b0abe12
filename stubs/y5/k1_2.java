package y5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the vendor RecyclerView fork's long-press multi-selection listener (drag across
 * items after a long press to select them): H is told each item the drag passes over, T that the
 * drag selection started, onLongPressMultiSelectionEnded where it ended.
 */
public interface k1_2 {
    void H(RecyclerView view, View child, int position, long id);

    void T();

    void onLongPressMultiSelectionEnded(int x, int y);
}
