package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.ActivityNotFoundException
import android.util.SparseArray
import android.view.View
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
