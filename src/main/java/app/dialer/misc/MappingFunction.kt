/*
 * Gathers several mappings into one java.util.function.Function. variant picks the branch, and
 * target supplies what that branch needs: a CallStatsQuery, a ContactMerger, a permission map, a
 * ProfileContact, a GroupDataSource, a list, or a cursor-to-contact lambda. The cursor branches
 * read only the current row, so the caller must move the cursor into place first. Variant 0 and
 * any unlisted variant use the else branch. A target of the wrong type throws ClassCastException
 * at its cast.
 */
package app.dialer.misc

import app.text.DebugLog
import android.database.Cursor
import app.calendar.PermissionsUtil
import app.calldata.CallDurationData
import app.calllog4.CallLogViewItem
import app.callstats.CallStatsQuery
import app.contacts3.ContactMerger
import app.group.data.GroupDataSource
import app.mapping.CursorMapper
import app.format.ValueMapper as PhoneNumberFormatter
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.ProfileContact
import java.util.Optional
import java.util.function.Function
import java.util.stream.Stream

/**
 * Java [Function] adapters; [variant] selects the mapping and [target]
 * holds the object the mapping works on.
 */
class MappingFunction(val variant: Int, val target: Any?) : Function<Any?, Any?> {
    override fun apply(o: Any?): Any? {
        when (variant) {
        1 -> {
            val cursor = o as Cursor
            // target is only type-checked here; none of its values are read.
            target as CallStatsQuery
            val data = CallDurationData()
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // all 21 columns read here must be in the projection.
            data.durationId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            data.lastVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_voice"))
            data.lastVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_video"))
            data.lastVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_voip"))
            data.lastVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_volte"))
            data.lastVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_vowifi"))
            data.dialVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_voice"))
            data.dialVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_video"))
            data.dialVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_voip"))
            data.dialVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_volte"))
            data.dialVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_vowifi"))
            data.receivedVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_voice"))
            data.receivedVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_video"))
            data.receivedVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_voip"))
            data.receivedVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_volte"))
            data.receivedVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_vowifi"))
            data.allVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_voice"))
            data.allVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_video"))
            data.allVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_voip"))
            data.allVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_volte"))
            data.allVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_vowifi"))
            return data
        }
        2 -> {
            val str = o as String
            val merger = target as ContactMerger
            // The result is the size of what format returns for the string, not the formatted
            // value itself.
            return merger.valueMapper.format(str).size
        }
        3 -> {
            val str = o as String
            // A permission that is not in PERMISSION_GROUP_MAP gives a null group.
            val group = PermissionsUtil.PERMISSION_GROUP_MAP[str] as String?
            val map = target as Map<*, *>
            // If target has no list for the group, including the null-group case unless the map
            // has a null key, the Optional is empty and an empty Stream is returned. Otherwise the
            // list goes through CursorMapper(8).
            return Optional.ofNullable(map[group] as List<*>?).map(CursorMapper(8))
                .orElse(Stream.empty<Any?>()) as Stream<*>
        }
        4 -> {
            // The cursor is only type-checked; every row maps to the same ProfileContact held in
            // target.
            o as Cursor
            return target as ProfileContact
        }
        5 -> {
            val cursor = o as Cursor
            target as GroupDataSource
            // The static builder does the work, and target is only cast-checked.
            return GroupDataSource.buildGroupInfo(cursor, 4)
        }
        6 -> {
            // indexOf compares with equals and returns -1 when the item is not in the list.
            return (target as List<*>).indexOf(o as CallLogViewItem)
        }
        else -> {
            val cursor = o as Cursor
            @Suppress("UNCHECKED_CAST")
            return (target as (Cursor) -> Any?)(cursor) as BaseContact
        }
        }
    }
}

/** ContactMerger keeps its SIM-encoding ValueMapper as `format` (kind 2 reads it as valueMapper). */
private val ContactMerger.valueMapper: PhoneNumberFormatter
    get() = format
