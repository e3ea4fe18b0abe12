/*
 * Wraps deferred call log work as an Rx Action, picking the work by kind when run. Kinds 3 and 4
 * reload missed-call or voicemail notification logs with value. Kind 5, the kind the secondary
 * constructor fixes, zeroes the call duration counters. Every other kind marks new missed calls as
 * read. The payload must match the type its kind casts to, or run throws.
 */
package dialer.speeddial

import app.Logger2
import app.calllog7.CallLogGroupModel as CallLogsModel
import app.calllog.source.CallLogSource
import missedcall.notification.MissedCallNotificationPresenter
import android.content.ContentValues
import android.net.Uri
import com.samsung.android.dialer.R
import missedcall.notification.VoiceMailNotificationPresenter
import java.util.Collections
import io.reactivex.rxjava3.functions.Action

class DeferredAction(val value: Int, val kind: Int, val payload: Any): Action {
    public constructor(value: Int, payload: CallLogSource): this(value, 5, payload)
    override fun run() {
        when(kind) {
            // kinds 0 (the speed dial slot cleared) and 1 (the speed dial entry deleted) are constructed by nothing: they stand in DeferredActionLegacyKinds.kt

            // kind 2 (the tab view's visibility change) is constructed by nothing: it stands in DeferredActionLegacyKinds.kt

            3 -> {
                (payload as MissedCallNotificationPresenter).loadNewLogs(-1, value)
            }

            // Same call as kind 3, made on the voicemail presenter.
            4 -> {
                (payload as VoiceMailNotificationPresenter).loadNewLogs(-1, value)
            }
            5  -> {
                val logSource4 = payload as CallLogSource
                Logger2.log("CallDurationModel", "clearCallDuration param ${value}")
                ContentValues().apply {
                    // All twenty duration columns are set to 0. With a null selection, the update
                    // applies to every row the provider matches.
                    arrayOf(
                        "all_video",
                        "all_voice",
                        "all_voip",
                        "all_volte",
                        "all_vowifi",
                        "last_video",
                        "last_voice",
                        "last_voip",
                        "last_volte",
                        "last_vowifi",
                        "dial_video",
                        "dial_voice",
                        "dial_voip",
                        "dial_volte",
                        "dial_vowifi",
                        "rece_video",
                        "rece_voice",
                        "rece_voip",
                        "rece_volte",
                        "rece_vowifi"
                    ).forEach { column ->
                        put(column, 0)
                    }
                }.also { contentValues ->
                    val contentResolver = logSource4.dataSource.resolver
                    // Value 0 selects the first duration table and any other value the sim2 table.
                    if (value == 0) {
                        contentResolver.update(Uri.parse("content://logs/duration"), contentValues, null, null)
                    } else {
                        contentResolver.update(Uri.parse("content://logs/duration_sim2"), contentValues, null, null)
                    }
                }
            }
            else -> {
                (payload as CallLogsModel).cursorProvider.markNewMissedCallsAsRead(value, Collections.emptyList<Long>())
            }
        }
    }

}
