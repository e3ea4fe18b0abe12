/*
 * Routes results to the contact detail screen by a type fixed at construction. Types 0 to 4 unwrap
 * an ActivityResult and pass its code and data to the handler host's onActivityResult with a
 * request code per type, and the rest pass a permission map to onPermissionsResult. The same
 * object can serve as a toolbar menu listener, and then target must be the ContactDetailFragment
 * rather than a ContactFilterState.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import app.calls.ui.ContactFilterState

/** Forwards activity and permission results by request code, or menu clicks to the fragment. */
class ContactDetailResultListener(@JvmField val type: Int, @JvmField val target: Any?) : ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener {
    override fun onActivityResult(o: Any?) {
        when (type) {
            0 -> {
                // Request codes by type: 0 maps to 0, types 1 to 4 map to 112 to 115, type 5 to
                // 116 and any other type to 117; e.g. a listener built with type 3 reports request
                // 114.
                val result = o as ActivityResult
                ((target as ContactFilterState).handler as PermissionResultHandler).host.onActivityResult(0, result.resultCode, result.data)
            }
            1 -> {
                val result = o as ActivityResult
                ((target as ContactFilterState).handler as PermissionResultHandler).host.onActivityResult(112, result.resultCode, result.data)
            }
            2 -> {
                val result = o as ActivityResult
                ((target as ContactFilterState).handler as PermissionResultHandler).host.onActivityResult(113, result.resultCode, result.data)
            }
            3 -> {
                val result = o as ActivityResult
                ((target as ContactFilterState).handler as PermissionResultHandler).host.onActivityResult(114, result.resultCode, result.data)
            }
            4 -> {
                val result = o as ActivityResult
                ((target as ContactFilterState).handler as PermissionResultHandler).host.onActivityResult(115, result.resultCode, result.data)
            }
            5 -> {
                // The cast expects the map a multiple-permissions request delivers, keyed by
                // permission name with its grant result; any other input throws.
                val permissions = o as Map<String?, Boolean?>
                ((target as ContactFilterState).handler as PermissionResultHandler).onPermissionsResult(116, permissions)
            }
            else -> {
                val permissions = o as Map<String?, Boolean?>
                ((target as ContactFilterState).handler as PermissionResultHandler).onPermissionsResult(117, permissions)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns the fragment's own answer, so an item it doesn't handle reports false to the
        // toolbar.
        return (target as ContactDetailFragment).onOptionsItemSelected(item)
    }
}
