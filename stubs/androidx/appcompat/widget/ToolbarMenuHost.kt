// Stands in for appcompat 1.4's Toolbar.addMenuProvider / invalidateMenu (Toolbar as a MenuHost),
// which the pinned appcompat 1.3.1 lacks. Built over 1.3.1's public Toolbar API: the provider fills
// the toolbar's menu at once (with a MenuInflater of the toolbar's context), gets its prepare pass,
// and becomes the toolbar's menu item click listener; invalidateMenu takes the provided items off
// and runs the providers' create and prepare passes again (after the state they read changed).
package androidx.appcompat.widget

import android.view.MenuInflater
import androidx.core.view.MenuProvider
import java.util.WeakHashMap

private val menuProviders = WeakHashMap<Toolbar, MutableList<MenuProvider>>()
private val providedItemIds = WeakHashMap<Toolbar, MutableList<Int>>()

private fun Toolbar.createProvidedMenu(provider: MenuProvider) {
    val menu = menu
    val before = (0 until menu.size()).map { menu.getItem(it).itemId }.toSet()
    provider.onCreateMenu(menu, MenuInflater(context))
    val ids = providedItemIds.getOrPut(this) { mutableListOf() }
    for (i in 0 until menu.size()) {
        val id = menu.getItem(i).itemId
        if (id !in before) ids.add(id)
    }
}

fun Toolbar.addMenuProvider(provider: MenuProvider) {
    menuProviders.getOrPut(this) { mutableListOf() }.add(provider)
    createProvidedMenu(provider)
    provider.onPrepareMenu(menu)
    setOnMenuItemClickListener { item ->
        menuProviders[this]?.any { it.onMenuItemSelected(item) } ?: false
    }
}

fun Toolbar.invalidateMenu() {
    val menu = menu
    providedItemIds.remove(this)?.forEach { menu.removeItem(it) }
    val providers = menuProviders[this] ?: return
    for (provider in providers) createProvidedMenu(provider)
    for (provider in providers) provider.onPrepareMenu(menu)
}
