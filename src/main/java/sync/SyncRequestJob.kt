package sync

import account3.AccountInfo
import android.content.Intent
import app.filter.ContactData2
import app.search2.MenuDisplayMode
import contactdetail.RingtoneVibrationController
import contactdetail.presenter.ContactDetailPresenter
import java.util.function.Consumer

/**
 * Consumers built by several screens; kind says which one, target and payload are what the caller
 * captured.
 * - 2: the contact detail share popup's "as file" / "as text" choice (target: the card menu
 *   controller, payload: the anchor). The shown contact goes to the contacts app's vCard share
 *   screen, as text only for MENU_AS_TEXT, and the popup is dismissed.
 * - 6: one alternative reading of a dialpad search token (target: the candidate lists so far,
 *   payload: the list of expanded candidates). Each candidate is copied with the reading appended.
 * - 15: the account chooser's choice for "save contact to" (target: the contact detail presenter,
 *   payload: the shown contact): the contact is saved into the chosen account.
 * - 3: a Samsung Cloud local sync request waiting for the performance policy (target: the settings
 *   library's sync client, payload: the record ids). Once the policy is loaded (the value), the
 *   request for the ids goes to the client's schedule (SamsungCloudRpcModel.requestLocalSync).
 */
class SyncRequestJob(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any?,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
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
            6 -> {
                val candidates = target as ArrayList<*>
                val expanded = payload as ArrayList<Any?>
                for (candidate in candidates) {
                    val copy = ArrayList<Any?>(candidate as ArrayList<*>)
                    copy.add(value)
                    expanded.add(copy)
                }
            }
            15 -> (target as ContactDetailPresenter).saveContactToAccount(payload as ContactData2, value as AccountInfo)
            3 -> {
                android.util.Log.i("LibSyncScheduleManager", "policy loaded : $value")
                @Suppress("UNCHECKED_CAST")
                val ids = payload as List<String>
                (target as com.samsung.android.scloud.lib.setting.f_2).s(com.samsung.android.scloud.lib.setting.g_2(false, ids))
            }
            else -> throw IllegalArgumentException("SyncRequestJob: unknown kind $kind")
        }
    }
}
