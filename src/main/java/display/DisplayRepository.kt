package display

import android.content.Context
import android.provider.Settings

/**
 * Display settings of the contact list: whether the index scroll bar stays visible instead of
 * showing only while the list scrolls (system setting "index_scroll_always_shown", 1 for on).
 * It is the display model ServiceFactory slot 23 builds (ContactsSupplier kind 12) for the contacts model.
 */
class DisplayRepository(private val context: Context) : DisplayModel {

    fun isIndexScrollAlwaysShown(): Boolean =
        Settings.System.getInt(context.contentResolver, "index_scroll_always_shown", 0) == 1
}
