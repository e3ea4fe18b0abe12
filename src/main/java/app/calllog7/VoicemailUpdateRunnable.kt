/*
 * Applies one change to a single voicemail row through the model's content resolver when run as an
 * RxJava Action, logging each attempt under the provider data source tag.
 */
package app.calllog7

import android.content.ContentValues
import android.net.Uri
import android.provider.CallLog
import app.Logger2
import app.util5.ParcelUtils
import io.reactivex.rxjava3.functions.Action

/**
 * Mode 0 deletes the voicemail at [uri]; any other mode marks it as read.
 */
class VoicemailUpdateRunnable(
    val model: CallLogGroupModel,
    val uri: Uri?,
    val mode: Int
) : Action {

    override fun run() {
        when (mode) {
            0 -> {
                val dataQuery = model.dataQuery
                val uri = this.uri
                Logger2.info("CallLogsProviderDataSource", "deleteVoiceMail:" + uri)
                // When the uri is null, the delete branch does nothing beyond its log line.
                if (uri != null) {
                    val uriString = uri.toString()
                    // Refuses to delete through the whole call log table uri.
                    if (!uriString.contentEquals("content://logs/call") && !uriString.contentEquals("content://logs/call/")) {
                        val resolver = dataQuery.resolver
                        resolver.delete(uri, null, null)
                        ParcelUtils.sendStackTraceLog(resolver, "deleteVoiceMail")
                    } else {
                        Logger2.info("CallLogsProviderDataSource", "delete voicemail uri issue : " + uriString)
                    }
                }
            }
            else -> {
                val dataQuery = model.dataQuery
                val uri = this.uri
                Logger2.info("CallLogsProviderDataSource", "markVoicemailAsRead " + uri)
                val values = ContentValues()
                // The row gets is_read true and dirty 1. The "is_read = 0" clause limits the
                // change to an unread row, so an already read voicemail is left as it is and
                // update returns 0.
                values.put(CallLog.Calls.IS_READ, true)
                values.put("dirty", 1)
                // This branch requires a non-null uri; a null one throws NullPointerException at
                // the !! operator.
                dataQuery.resolver.update(uri!!, values, "is_read = 0", null)
            }
        }
    }
}
