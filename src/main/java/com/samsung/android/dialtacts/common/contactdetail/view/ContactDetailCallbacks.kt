package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import launcher.ActivityLaunchers

/**
 * The detail screen's callbacks by kind: 0..4 are the activity result launchers (default, edit
 * contact, linked contact, ringtone, call vibration; target = the ActivityLaunchers), 5 and 6 the
 * audio and photo permission requests (target = the ActivityLaunchers), 7 the toolbar's menu
 * clicks (target = the fragment), which take the same path as the options menu.
 */
class ContactDetailCallbacks<O>(@JvmField val kind: Int, @JvmField val target: Any) :
    ActivityResultCallback<O>, Toolbar.OnMenuItemClickListener {

    override fun onActivityResult(result: O) {
        val launchers = target as ActivityLaunchers
        val callback = launchers.callback ?: return
        when (kind) {
            0, 1, 2, 3, 4 -> {
                val activityResult = result as ActivityResult
                callback.onActivityResult(ActivityLaunchers.requestCodeOf(kind), activityResult.resultCode, activityResult.data)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                callback.onPermissionsResult(kind, result as Map<String, Boolean>)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean =
        (target as ContactDetailFragment).onOptionsItemSelected(item)
}
