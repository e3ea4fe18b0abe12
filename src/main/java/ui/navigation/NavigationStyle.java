package ui.navigation;

import android.view.MenuItem;

/**
 * The item callback of a bottom navigation bar: onItemClick is told the tapped menu item and
 * answers whether the item is to show as selected.
 */
public interface NavigationStyle {
    boolean onItemClick(MenuItem item);
}
