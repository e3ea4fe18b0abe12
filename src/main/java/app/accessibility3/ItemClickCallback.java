/*
 * Receives item clicks and long clicks as a view plus an int; only the long-click method returns a
 * boolean.
 */
package app.accessibility3;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int i);

    boolean onItemLongClick(View view, int i);
}
