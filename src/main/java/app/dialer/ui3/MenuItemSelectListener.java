/*
 * Called with the selected menu item and returns a boolean result.
 */
package app.dialer.ui3;

import android.view.MenuItem;

public interface MenuItemSelectListener {
    boolean onMenuItemSelected(MenuItem menuItem);
}
