/*
 * Declares the entry points a search-list host implements. The interface has no state of its own
 * and requires no call order. Each method hands one user action to the implementer.
 */
package contactinterface

import android.content.Intent
import android.net.Uri
import android.view.View
import app.action.ActionData
import app.action.ListActionData
import app.calllog.TaskDispatcher as SearchTask

/**
 * Contact actions of the search list: number disambiguation, multi-number selection, quick contact and contact menu.
 */
interface ContactListCallback {
    /**
     * Because list is a nullable star-projected ArrayList, implementers must null-check it and
     * cast its elements.
     */
    fun showDisambiguationDialog(list: ArrayList<*>?, id: Long, number: String?, name: String?)

    /**
     * This method takes app.dialer.types.ListActionData, not the imported type that
     * updateMultiNumberSelection uses.
     */
    fun setMultiNumberSelectionVisibility(position: Int, actionData: app.dialer.types.ListActionData?)

    fun showContactMenu(key: String?, task: SearchTask?, label: String?, view: View?, position: Int)

    fun handleIntentResult(intent: Intent?, requestId: Long)

    /**
     * lookupKey is non-null here, unlike key in showContactMenu.
     */
    fun showQuickContactForLookup(contactId: Long, directoryId: Long, lookupKey: String)

    fun updateMultiNumberSelection(actionData: ListActionData, selected: Boolean)

    fun onCancelChosen()

    fun showMultiNumberDialog(view: View?, actionData: ActionData)

    fun handleContactUri(id: Long, uri: Uri)
}
