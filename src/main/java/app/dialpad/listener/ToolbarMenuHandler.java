/*
 * Contract for handling a toolbar menu item picked by id and for dismissing a popup.
 */
package app.dialpad.listener;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarMenuHandler {


    boolean onMenuItemSelected(int itemId, Toolbar toolbar);

    void dismissPopup();
}
