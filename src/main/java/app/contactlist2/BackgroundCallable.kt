/*
 * Runs one of two background jobs chosen by mode when call() is invoked, casting its untyped
 * fields according to that mode. Mode 1 starts a filtered contact query on a repository, tied to a
 * fresh cancellation signal. Any mode other than 0 and 1 reads voicemail read and content state
 * for a URI through a content resolver. Fields are fixed at construction and only read by call(),
 * so a caller must pair each mode with sources of the matching types or the casts fail.
 */
package app.contactlist2

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import app.contactdata.ContactRepository
import app.contactdata.FilteredContactQuery
import app.contacts.adapters.VoicemailObserverHolder
import app.contacts.ui.ValidityPredicate
import app.dialer.progress.ProgressDialog
import app.functions.CancellationSignalCanceller
import app.lifecycle.Disposable
import app.voicemail.status.VoicemailStatus
import com.samsung.android.dialtacts.model.data.AccountFilter
import java.io.IOException
import java.util.Optional
import java.util.concurrent.Callable

class BackgroundCallable private constructor(
    val mode: Int,
    val source: Any?,
    val input: Any?,
    val flag: Boolean,
    val extra: Any?,
) : Callable<Any?> {
    /**
     * Takes its arguments in a different order than the private constructor and requires the
     * source to be a Disposable; mode 1 also needs that object to be a ContactRepository, and the
     * voicemail mode needs a VoicemailObserverHolder.
     */
    constructor(source: Disposable, input: Any?, extra: Any?, flag: Boolean, mode: Int) : this(
        mode,
        source,
        input,
        flag,
        extra
    )

    // The mode-0 constructor (the contact list update handler) is in BackgroundCallableLegacyKinds.kt.

    @Throws(IOException::class)
    override fun call(): Any? {
        when (mode) {
            // Mode 0 is constructed by nothing here; its body is in BackgroundCallableLegacyKinds.kt.
            0 -> throw IllegalArgumentException("BackgroundCallable mode 0 is constructed by nothing here")
            1 -> {
                val repository = source as ContactRepository
                val query = input as String?
                val filter = extra as AccountFilter?

                val signal = CancellationSignal()
                // The signal given to the query is also handed to the cancel handler, so
                // cancelling the returned stream can reach the running query.
                return ContactRepository.queryContacts(
                    FilteredContactQuery(
                        repository,
                        query,
                        filter,
                        flag,
                        false,
                        false,
                        signal
                    )
                ).doOnCancel(CancellationSignalCanceller(signal, 9))
            }
            else -> {
                val holder = source as VoicemailObserverHolder
                val context = input as Context
                val uri = extra as Uri?

                val voicemailColumns = holder.dataSource
                // A null uri turns into the string "null", so with flag set it still enters this
                // branch and ends at the false, false result below.
                if (flag && !uri.toString().contains("com.samsung.android.dialer", ignoreCase = false)) {
                    if (uri != null && context.checkSelfPermission("com.android.voicemail.permission.ADD_VOICEMAIL") == 0) {
                        val cursor = com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)")
                            .query(uri, voicemailColumns.columns, null, null, null)
                        // Only the first row is read, and use closes the cursor either way; for
                        // example, is_read 1 and has_content 0 give VoicemailStatus(true, false).
                        cursor?.use { c ->
                            if (c.moveToNext()) {
                                return VoicemailStatus(
                                    c.getInt(c.getColumnIndexOrThrow("is_read")) == 1,
                                    c.getInt(c.getColumnIndexOrThrow("has_content")) == 1
                                )
                            }
                        }
                    }

                    return VoicemailStatus(false, false)
                } else {
                    return VoicemailStatus(false, true)
                }
            }
        }
    }
}

/** The voicemail holder's column set (its observed property), under the name mode 2 reads it. */
private val VoicemailObserverHolder.dataSource: app.readstate.ContentColumns
    get() = observableProperty
