package app.callhistory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.search2.MenuDisplayMode
import java.util.function.Consumer

/**
 * The pick in the call history's "text or file" share popup, by kind. Kind 0: shares the history's
 * number as text (the presenter's share intent), or the saved contact as a vCard file when the
 * contact's lookup key is known (else as text too).
 */
class ShareOptionClickListener(@JvmField val kind: Int, @JvmField val fragment: CallHistoryFragment) : Consumer<MenuDisplayMode> {

    override fun accept(mode: MenuDisplayMode) {
        val presenter = fragment.callHistoryPresenter ?: return
        val lookupKey = lookupKeyOf(presenter.contactUri)
        val intent = if (mode == MenuDisplayMode.MENU_AS_FILE && lookupKey != null) {
            Intent(Intent.ACTION_SEND)
                .setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE)
                .putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            presenter.createShareIntent()
        }
        try {
            fragment.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            Logger2.warn("CallHistoryFragment", "No activity to share with: $e")
        }
    }

    /** The lookup key of a contacts lookup URI (content://com.android.contacts/contacts/lookup/KEY[/ID]). */
    private fun lookupKeyOf(contactUri: Uri): String? {
        val segments = contactUri.pathSegments
        val index = segments.indexOf("lookup")
        return if (index >= 0 && index + 1 < segments.size) segments[index + 1] else null
    }
}
