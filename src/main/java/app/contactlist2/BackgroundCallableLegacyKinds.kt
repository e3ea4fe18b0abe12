/*
 * Runs a ContactListUpdateHandler's browser update: a valid progress dialog held by its backup
 * helper is passed on, then updateFromBrowser gets the two strings and the flag, and the call
 * returns -1.
 */
package app.contactlist2

import app.contacts.ui.ValidityPredicate
import app.dialer.progress.ProgressDialog
import java.util.Optional

// BackgroundCallable's mode 0 (the contact list update handler's browser update) and its constructor: constructed by nothing here.
internal class BackgroundCallableLegacyKinds(val source: Any?, val flag: Boolean, val input: Any?, val extra: Any?) {

    /**
     * Keeps the handler and the two strings as untyped fields that call() casts back.
     */
    constructor(handler: ContactListUpdateHandler, flag: Boolean, input: String?, extra: String?) : this(
        handler as Any?,
        flag,
        input as Any?,
        extra as Any?,
    )

    fun call(): Any? {
        // The switch is on the constant 0, so every call takes the branch below.
        when (0) {
            0 -> {
                val handler = source as ContactListUpdateHandler
                val first = input as String?
                val second = extra as String?

                val backupHelper = handler.contactListView.backupHelper!!
                // backupHelper!! throws NullPointerException when the helper is null; the dialog
                // is passed on only when ValidityPredicate(0) accepts it.
                Optional.ofNullable(backupHelper.secondary as ProgressDialog<*>?)
                    .filter(ValidityPredicate(0))
                    .ifPresent(com.samsung.android.scloud.lib.setting.a_2(12))
                handler.updateFromBrowser(first, second, flag)
                return -1
            }
            else -> return null
        }
    }
}
