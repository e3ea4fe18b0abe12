/*
 * An ArrayList of views whose add is synchronized on the list. Reads, removals and other
 * operations are not.
 */
package app.calendar;

import android.view.View;

import java.util.ArrayList;

public final class SynchronizedViewList extends ArrayList<View> {
    synchronized public final boolean addSafely(View view) {
        return super.add(view);
    }

    @Override
    public boolean add(View view) {
        return addSafely(view);
    }
}
