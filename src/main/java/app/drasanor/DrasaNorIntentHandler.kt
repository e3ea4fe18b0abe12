/*
 * Routes the tag screen's toolbar menu clicks and add-tag dialog results to its fragment and
 * presenter.
 */
package app.drasanor

import android.content.Intent
import android.os.BaseBundle
import android.view.MenuItem
import app.addtocontacts.dialog.ResultListener
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialer.R

internal class DrasaNorIntentHandler(private val fragment: DrasaNorFragment) : Toolbar.OnMenuItemClickListener, ResultListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_icon) {
            fragment.showDeleteConfirmDialog()
            return true
        }
        // Returning false reports any other menu item as not consumed.
        return false
    }

    override fun deliverResult(data: Intent?) {
        // A null intent or missing bundle does nothing. Missing keys become empty strings, and
        // those still reach addTag.
        data?.getBundleExtra("BUNDLE_EXTRA")?.let { bundle: BaseBundle ->
            val phoneNumber = bundle.getString("KEY_PHONE_NUMBER", "") ?: ""
            val tag = bundle.getString("KEY_TAG", "") ?: ""
            fragment.presenter.addTag(phoneNumber, tag)
        }
    }
}
