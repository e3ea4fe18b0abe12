/*
 * Each show dismisses any popup still held and builds a focusable, wrap-sized popup that shows
 * only the contact's display name, padded by 16 dp. It keeps that popup in popup until its dismiss
 * listener clears the field. With no anchor view the popup is centred on the activity window;
 * anchor type 1 opens it above the bottom navigation, and any other type drops it below the
 * toolbar.
 */
package listview

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView
import app.Logger2
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialtacts.model.data.BaseContact

/**
 * Shows a contact of the list in a small popup anchored at the bottom navigation item or the
 * toolbar (log tag "ContactDetailDialogController"). The list dismisses it on every configuration
 * change.
 */
class ContactDetailDialogController(@JvmField val callerActivityType: Int, @JvmField val presenter: ContactListPresenter?) {

    @JvmField var popup: PopupWindow? = null

    fun show(context: Context?, contact: BaseContact, anchor: DialogAnchorInfo) {
        if (context == null) {
            Logger2.warn(TAG, "show : context is null")
            return
        }
        popup?.dismiss()
        val text = TextView(context)
        text.text = contact.displayName ?: ""
        // 16 dp in pixels, e.g. density 2.75 gives 44.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        val window = PopupWindow(text, -2, -2, true)
        window.setOnDismissListener { popup = null }
        popup = window
        val anchorView = anchor.anchorView
        if (anchorView == null) {
            Logger2.warn(TAG, "show : no anchor")
            val parent = (context as? Activity)?.window?.decorView
            // Without an Activity there is no window to centre on, so the popup is dropped without
            // being shown.
            if (parent != null) window.showAtLocation(parent, Gravity.CENTER, 0, 0) else popup = null
        } else if (anchor.anchorType == 1) {
            // A y offset of minus twice the anchor height, e.g. -112 for a 56 px item, moves the
            // popup up over the bar.
            window.showAsDropDown(anchorView, anchor.offsetX.toInt(), -anchorView.height * 2, Gravity.TOP or Gravity.START)
        } else {
            window.showAsDropDown(anchorView, anchor.offsetX.toInt(), 0)
        }
    }

    companion object {
        const val TAG = "ContactDetailDialogController"
    }
}
