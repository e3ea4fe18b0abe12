// Stands in for appcompat 1.4's Toolbar.addMenuProvider (Toolbar as a MenuHost), which the pinned
// appcompat 1.3.1 lacks. Built over 1.3.1's public Toolbar API: the provider fills the toolbar's
// menu at once (with a MenuInflater of the toolbar's context), gets its prepare pass, and becomes
// the toolbar's menu item click listener.
package androidx.appcompat.widget

import android.view.MenuInflater
import androidx.core.view.MenuProvider

fun Toolbar.addMenuProvider(provider: MenuProvider) {
    val menu = menu
    provider.onCreateMenu(menu, MenuInflater(context))
    provider.onPrepareMenu(menu)
    setOnMenuItemClickListener { item -> provider.onMenuItemSelected(item) }
}
