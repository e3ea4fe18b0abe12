package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.Logger2
import app.contactcard.ContactDetailMenuData

/**
 * Holds the detail screen's option and tip menu items, keyed by menu item id, for the fragment's
 * toolbar and bottom navigation. rootView is the fragment's detail view, which also holds the
 * minicard tip text. needsUpdate makes the next menu update rebuild even when the items compare
 * equal; it is set on configuration change and on every reload.
 */
class ContactDetailTipController(val rootView: View) {
    @JvmField
    var needsUpdate = false

    @JvmField
    var menuDataList = SparseArray<ContactDetailMenuData>()

    /** The host context, set when the presenter first builds the menu. */
    @JvmField
    var context: Context? = null

    /**
     * The screen's dialog delegator, presenter and event logger, handed over with the context when
     * the presenter first builds the menu.
     */
    @JvmField
    var dialogManager: Any? = null

    @JvmField
    var presenterDelegate: Any? = null

    @JvmField
    var eventLogger: Any? = null

    /**
     * Takes the new items (keyed by menu item id) and applies them to the toolbar and the bottom
     * navigation: each item found in a bar is shown only when its data is shown, and takes the
     * data's label as its title when it has one. Ids a bar does not hold are skipped.
     */
    fun updateMenu(menuData: SparseArray<ContactDetailMenuData>, toolbar: Toolbar?, bottomNavigation: BottomNavigationView?) {
        menuDataList = menuData
        for (menu in listOfNotNull(toolbar?.menu, bottomNavigation?.menu)) {
            for (i in 0 until menuData.size()) {
                val item = menu.findItem(menuData.keyAt(i)) ?: continue
                val data = menuData.valueAt(i)
                item.isVisible = data.isShow
                val label = data.label
                if (label != null) {
                    item.title = label
                }
            }
        }
    }

    /**
     * An item is handled only when its data is shown and carries an intent; the intent is started
     * from the root view's context. Unknown ids return false so other handlers can take them.
     */
    fun onMenuItemSelected(itemId: Int): Boolean {
        val data = menuDataList.get(itemId) ?: return false
        val intent = data.intent
        if (!data.isShow || intent == null) {
            return false
        }
        try {
            rootView.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.logError("ContactDetailTipController", "No activity for menu item $itemId: ${e.message}")
        }
        return true
    }
}
