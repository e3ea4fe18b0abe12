/*
 * Context-menu callbacks: one runs when a menu is created for a view, the other when an item is
 * chosen.
 */
package app.contacts.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface ContextMenuCallback {
    boolean onContextItemSelected(MenuItem menuItem);

    boolean onContextMenuCreated(ContextMenu contextMenu, int i, View view);
}
