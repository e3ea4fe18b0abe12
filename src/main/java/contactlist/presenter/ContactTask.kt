/*
 * Puts two unrelated background jobs behind one Callable, chosen by the constructor used and
 * recorded in taskType. Type 0 passes the progress dialog through ContactFilter and
 * ActionConsumer, then hands a name and address to ContactListClickHelper.updateNamesForSelection.
 * Type 1 reads the read and has-content flags of one voicemail URI. The shared fields are typed
 * loosely, so call casts each one back to what its constructor stored.
 */
package contactlist.presenter

import app.fenvotia.ActionConsumer
import android.content.Context
import android.net.Uri
import app.Logger2
import app.contacts.flow.ContactFilter
import app.util.ConstantNames
import voicemail.ContentFetcher
import voicemail.ContentResult
import java.util.Optional
import java.util.concurrent.Callable

class ContactTask : Callable<Any?> {

    val taskType: Int

    val target: Any

    val enabled: Boolean

    /**
     * Holds a String in type 0, despite its name, and an Android Context in type 1.
     */
    val context: Any

    /**
     * Holds a String in type 0 and a nullable Uri in type 1.
     */
    val argument: Comparable<*>?

    constructor(target: ContactListClickHelper, enabled: Boolean, context: String, argument: String) {
        this.taskType = 0
        this.target = target
        this.enabled = enabled
        this.context = context
        this.argument = argument
    }

    constructor(target: ContentFetcher, context: Context, argument: Uri?, enabled: Boolean) {
        this.taskType = 1
        this.target = target
        this.context = context
        this.argument = argument
        this.enabled = enabled
    }

    override fun call(): Any? {
        return when (taskType) {
            0 -> {
                val helper = target as ContactListClickHelper
                val dialog2 = helper.contactListView.progressDialogHelper!!.dialog
                // The dialog is passed to ActionConsumer(3) only when it is present and
                // ContactFilter(21) accepts it.
                Optional.ofNullable(dialog2)
                    .filter(ContactFilter(21))
                    .ifPresent(ActionConsumer(3))
                // The context and argument strings become the name and address, and enabled is
                // passed as blocked, so true takes the target row from the position queue. The job
                // always returns -1.
                helper.updateNamesForSelection(context as String, argument as String, enabled)
                -1
            }
            else -> {
                val fetcher = target as ContentFetcher
                val ctx = context as Context
                val contentColumns = fetcher.contentColumns
                // With enabled false no query runs and the result is (false, true). A null Uri, a
                // missing permission, a null cursor or an empty cursor all give (false, false).
                if (!enabled) {
                    ContentResult(false, true)
                } else {
                    val data = argument as Uri?
                    if (data != null) {
                        Logger2.w("RuntimePermissions - PermissionsUtil", "" + ctx.checkSelfPermission("com.android.voicemail.permission.ADD_VOICEMAIL"))
                        // 0 is PackageManager.PERMISSION_GRANTED, so the query runs only when the
                        // add-voicemail permission is held.
                        if (ctx.checkSelfPermission("com.android.voicemail.permission.ADD_VOICEMAIL") == 0) {
                            val query = ConstantNames.contentResolverFor("getContentResolver(...)").query(data, contentColumns.columns, null, null, null)
                            if (query != null) {
                                try {
                                    // Only the first row is read, and each column counts as true
                                    // only when it holds 1. The cursor is closed before returning,
                                    // closed before an exception is rethrown, and otherwise closed
                                    // by the call below.
                                    if (query.moveToNext()) {
                                        val cursor2 = ContentResult(
                                            query.getInt(query.getColumnIndexOrThrow("is_read")) == 1,
                                            query.getInt(
                                                query.getColumnIndexOrThrow(
                                                    "has_content"
                                                )
                                            ) == 1
                                        )
                                        query.close()
                                        return cursor2
                                    }
                                } catch (th: Throwable) {
                                    query.close()
                                    throw th
                                }
                            }
                            query?.close()
                        }
                        ContentResult(false, false)
                    } else {
                        ContentResult(false, false)
                    }
                }
            }
        }
    }
}
