package basefragment

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.provider.ContactsContract
import app.action.ActionData

/**
 * The intents the integrated search list starts for a row's action data: call, video call,
 * message, share and add-to-contacts.
 */
object IntentFactory {
    /** The telecom extra that starts a call with a video state (3 = bidirectional video). */
    private const val EXTRA_START_CALL_WITH_VIDEO_STATE = "android.telecom.extra.START_CALL_WITH_VIDEO_STATE"

    @JvmStatic
    fun createCallIntent(actionData: ActionData): Intent =
        Intent(Intent.ACTION_CALL, Uri.fromParts("tel", actionData.phoneNumber ?: "", null))

    @JvmStatic
    fun createVideoCallIntent(actionData: ActionData): Intent =
        createCallIntent(actionData).putExtra(EXTRA_START_CALL_WITH_VIDEO_STATE, 3)

    @JvmStatic
    fun createMessageIntent(actionData: ActionData): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", actionData.phoneNumber ?: "", null))

    /** Shares the row as text: its name (when known) and its number. */
    @JvmStatic
    fun createShareIntent(actionData: ActionData): Intent {
        val text = listOfNotNull(actionData.displayName, actionData.phoneNumber).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        return Intent.createChooser(send, null)
    }

    /** Opens the contact editor's insert-or-edit with the number filled in. */
    @JvmStatic
    fun createAddContactIntent(number: String?): Intent =
        Intent(Intent.ACTION_INSERT_OR_EDIT)
            .setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            .putExtra(ContactsContract.Intents.Insert.PHONE, number)

    /** With a hardware keyboard in use the search field takes the focus back after a result. */
    @JvmStatic
    fun shouldFocusSearchField(): Boolean {
        val configuration = Resources.getSystem().configuration
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
            configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
    }
}
