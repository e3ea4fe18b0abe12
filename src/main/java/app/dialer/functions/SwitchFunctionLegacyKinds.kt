/*
 * Runs one small conversion per kind. Each branch casts the single argument to the type that kind
 * expects and returns a value built from it. Kinds 27 and 28 drain a cursor into a list and close
 * it. Kind 14 formats a map entry as one log line.
 */
package app.dialer.functions

import android.app.PendingIntent
import android.content.Context
import android.provider.ContactsContract
import android.view.View
import app.Logger2
import app.errorcodes.SpeedDialEntry
import app.filter.NamedDataItem
import app.region.KeyHolder
import app.rallator.PreferenceData
import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import com.samsung.android.sdk.routines.v3.util.JsonSerializer
import dialer.speeddial.SpeedDialPresenter
import logging.LogUtils as ErrorLogger
import jsonconfig.JsonOptions
import logging.LogFormatter
import prefs.LogKey
import androidx.sqlite.SQLiteConnection

// SwitchFunction's kinds 0-2, 10, 13, 14, 27 and 28: constructed by nothing here (the importers build 8, 16-19 and 21-23);
// this file stays out of the build.
internal class SwitchFunctionLegacyKinds(val kind: Int) {
    /**
     * The cast at the top of each branch means an argument of the wrong type fails with
     * ClassCastException before any work is done. A kind with no branch throws
     * IllegalArgumentException.
     */
    fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                // The cast only checks that the argument is a Context. The context is not used,
                // and the result is an empty list whatever it holds.
                p0 as Context
                emptyList<Any?>()
            }
            1 -> FeatureTrace.buildTrace(p0 as KeyHolder)
            2 -> FeatureTrace.checkTrace(p0 as KeyHolder)
            // The literal is on the left of ==, so a missing "mimetype" value (null) gives false
            // instead of throwing.
            10 -> "vnd.android.cursor.item/group_membership" == (p0 as NamedDataItem).values.getAsString("mimetype")
            13 -> JsonSerializer.a(p0 as JsonOptions)
            14 -> {
                val entry = p0 as Map.Entry<*, *>
                val value = entry.value
                // A ByteArray's toString would not show its contents, so its bytes are joined
                // instead; bytes 1 and 2 give "[1, 2]".
                val text = if (value is ByteArray) {
                    value.joinToString(separator = ", ", prefix = "[", postfix = "]")
                } else {
                    entry.value.toString()
                }
                "  ${(entry.key as LogKey).name} = $text"
            }
            27 -> {
                val groupCursor = p0 as CallLogCursor
                val list = ArrayList<BaseGroupInfo>()
                // Reading starts from the cursor's current position and continues until moveToNext
                // returns false. Only then is the cursor closed.
                while (groupCursor.cursor.moveToNext()) {
                    list.add(groupCursor.readItem() as BaseGroupInfo)
                }
                groupCursor.close()
                list
            }
            28 -> {
                // This is the same loop as kind 27, but a null cursor is accepted. A null cursor
                // gives an empty list and there is nothing to close.
                val groupCursor = p0 as CallLogCursor?
                val list = ArrayList<BaseGroupInfo>()
                if (groupCursor != null) {
                    while (groupCursor.cursor.moveToNext()) {
                        list.add(groupCursor.readItem() as BaseGroupInfo)
                    }
                    groupCursor.close()
                }
                list
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
