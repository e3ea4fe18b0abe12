package app.selection2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press multi-selection listener of a list: the fragments that implement it (search list,
 * call history, tag manager) get p for every item the drag passes over, u when the drag
 * selection starts at x/y, and b when it ends. Call history needs no end callback, so b does
 * nothing unless overridden.
 *
 * Written in Java so implementers may declare the item view nullable or not.
 */
public interface e0_2 {
    void p(RecyclerView parent, View view, int position, long id);

    void u(int x, int y);

    default void b() {
    }
}
