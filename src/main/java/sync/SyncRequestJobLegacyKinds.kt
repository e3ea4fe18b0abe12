package sync

import android.content.Intent
import app.search2.MenuDisplayMode
import contactdetail.RingtoneVibrationController

// SyncRequestJob kind 2: built only by contactdetail/DetailMenuController (out of the start's reach); moved aside unchanged.
internal class SyncRequestJobLegacyKinds(val kind: Int, val target: Any, val payload: Any?) {
    fun accept(value: Any?) {
        when (kind) {
            2 -> {
                val controller = target as RingtoneVibrationController
                val contact = controller.contactBinder.contactData
                if (contact != null) {
                    val shareIntent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF")
                    shareIntent.putExtra("LookupUri", contact.lookupUri.toString())
                    shareIntent.putExtra("contactId", contact.contactId)
                    shareIntent.putExtra("isShareText", value == MenuDisplayMode.MENU_AS_TEXT)
                    controller.context.startActivity(shareIntent)
                }
                // Clearing the reference stops a second dismiss of the same popup.
                controller.sharePopup?.dismiss()
                controller.sharePopup = null
            }
        }
    }
}
