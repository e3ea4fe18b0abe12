/*
 * Contract for filling a context menu for a view and for handling a selected menu item.
 */
package app.calls.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface ContextMenuHandler {
    void createContextMenu(ContextMenu contextMenu, int i, View view);

    boolean onMenuItemSelected(MenuItem menuItem);
}
