/*
 * Maps one input object to one result, chosen by an integer fixed at construction, so one class
 * can serve as many java.util.function.Function values in stream pipelines. apply casts its
 * argument to the type that branch expects, such as a Cursor row, a call-log item, a contact
 * delta, a string or a stack frame, and then builds or extracts the result. A wrong input type
 * fails with ClassCastException. Case 6 creates a second mapper of case 8 and flat-maps through
 * it. No state is kept between calls apart from the fixed type.
 */
package app.di.factory

import account3.AccountTypeWithDataSet as AccountKey
import app.calldata.BaseCalendar
import app.calllog4.BaseCallLog
import app.calllog2.ContactEntry
import app.calllog4.CallLogViewItem
import app.fenvotia.ContactIdProperty
import app.data.constants.CallLogContract
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import kotlin.text.Charsets
import app.util5.ParcelUtils
import callhistory.IdProperty
import com.bumptech.glide.c_2
import com.samsung.android.dialtacts.model.data.GroupMetaData
import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.data.SweepActionData
import contacts.delta.RawContactDelta
import contacts.source.PhoneAccountWrapper
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Pair
import android.widget.TextView
import java.util.Collections
import java.util.function.Function
import java.util.regex.Pattern
import java.util.stream.Stream

/**
 * type picks the branch in apply; 0 through 28 have their own cases, and every other value,
 * including negatives, falls through to the GroupMetaData case.
 */
public class CursorMapper(@JvmField val type: Int) : Function<Any?, Any?> {

    /**
     * flag is accepted but not stored, so this behaves exactly like the one-argument constructor.
     */
    constructor(type: Int, flag: Boolean) : this(type)

    @Suppress("UNCHECKED_CAST")
    override fun apply(obj: Any?): Any? {
        return when (this.type) {
            // A null Long gives the string "null" rather than a null result, because Kotlin's
            // toString on a nullable receiver returns that text.
            0 -> (obj as Long?).toString()
            1 -> ParcelUtils.cursorToCallRecord(obj as Cursor)
            2 -> {
                val cursor = obj as Cursor
                // Fields are first reset to defaults and then each is overwritten from the current
                // row; getColumnIndexOrThrow throws IllegalArgumentException if any of the six
                // columns is missing, so the cursor's projection must include them all.
                val baseCalendar = BaseCalendar()
                baseCalendar.eventId = 0
                baseCalendar.isAllDay = false
                baseCalendar.dtend = 0L
                baseCalendar.dtstart = 0L
                baseCalendar.isOrganizer = false
                baseCalendar.title = null
                baseCalendar.eventId = cursor.getInt(cursor.getColumnIndexOrThrow("event_id"))
                // Only the value 1 counts as all-day; 0 or any other stored integer gives false.
                baseCalendar.isAllDay = cursor.getInt(cursor.getColumnIndexOrThrow("allDay")) == 1
                baseCalendar.dtend = cursor.getLong(cursor.getColumnIndexOrThrow("dtend"))
                baseCalendar.dtstart = cursor.getLong(cursor.getColumnIndexOrThrow("dtstart"))
                baseCalendar.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                // Attendee relationship 2 marks the organizer of the event.
                baseCalendar.isOrganizer = cursor.getInt(cursor.getColumnIndexOrThrow("attendeeRelationship")) == 2
                baseCalendar
            }
            // Pattern.split follows the same rules as String.split(regex).
            3 -> Pattern.compile("/").split(obj as String)
            // Only the first array element is split; an empty array throws
            // ArrayIndexOutOfBoundsException.
            4 -> Pattern.compile(",").split((obj as Array<String>)[0])
            // Builds a tel: URI from the number, with fromParts encoding it as the scheme-specific
            // part and no fragment.
            5 -> Uri.fromParts("tel", obj as String?, null)
            // Expands a grouped item into the individual logs of its group, each run through case
            // 8, and flattens them into one stream.
            6 -> (obj as CallLogViewItem).callLogGroup.getCallLogsArray().stream()
                .flatMap(CursorMapper(8, false) as Function<Any?, Stream<Any?>>)
            7 -> ContactIdProperty.get(obj) as Long?
            8 -> {
                // The result lists the grouped logs first; if there are switched logs, the entry
                // itself follows, then those logs; with both lists empty it is the entry alone.
                // E.g. group [a, b] with switch [s] gives [a, b, self, s], and group [] with
                // switch [] gives [self].
                val baseCallLog = obj as BaseCallLog
                val arrayList = ArrayList<Any?>()
                if (!(baseCallLog.groupCallLogList as Collection<Any?>).isEmpty()) {
                    arrayList.addAll(baseCallLog.groupCallLogList as Collection<Any?>)
                }
                val switchCallLogList = baseCallLog.switchCallLogList as Collection<Any?>
                if (!switchCallLogList.isEmpty()) {
                    arrayList.add(baseCallLog)
                    arrayList.addAll(switchCallLogList)
                }
                if (arrayList.isEmpty()) {
                    arrayList.add(baseCallLog)
                }
                arrayList.stream()
            }
            9 -> (obj as AccountKey).key
            // The set is wrapped rather than copied, so later changes to the source show through;
            // a null set makes unmodifiableSet throw NullPointerException.
            10 -> Collections.unmodifiableSet(obj as Set<Any?>?)
            11 -> {
                val dataItem = obj as DataItem
                // This is only a downcast; a DataItem that is not a PhoneDataItem throws
                // ClassCastException.
                dataItem as PhoneDataItem
            }
            12 -> (obj as ContentValues).getAsString("account_type")
            13 -> (obj as RawContactDelta).mimeTypeEntries.values.stream()
            14 -> (obj as TextView).paint
            15 -> {
                val cursor = obj as Cursor
                // A closed cursor maps to null instead of being read, unlike case 1, which reads
                // without checking.
                if (cursor.isClosed) {
                    null
                } else {
                    ParcelUtils.cursorToCallRecord(cursor)
                }
            }
            16 -> {
                val cursor2 = obj as Cursor
                Pair.create(cursor2.getString(cursor2.getColumnIndexOrThrow("_id")), cursor2.getString(cursor2.getColumnIndexOrThrow("sec_record")))
            }
            17 -> {
                val cursor3 = obj as Cursor
                // Same as case 15, except that a closed cursor maps to c_2.G() rather than null.
                if (cursor3.isClosed) {
                    c_2.G()
                } else {
                    ParcelUtils.cursorToCallRecord(cursor3)
                }
            }
            // Builds a delete for the single call-log row with this _id on the no-notify URI; the
            // id is concatenated into the selection, and no selection arguments are passed.
            18 -> ContentProviderOperation.newDelete(CallLogContract.CALL_LOG_NO_NOTIFY_URI).withSelection("_id = " + (obj as Long?), null).build()
            // Counts encoded bytes, not characters: "aé" gives 3, because é takes two bytes in
            // UTF-8.
            19 -> (obj as String).toByteArray(Charsets.UTF_8).size
            20 -> {
                val phoneAccountWrapper = obj as PhoneAccountWrapper
                val accountId = phoneAccountWrapper.id
                // Only the label and package name are copied; the package name becomes the group
                // key that case 21 reads back.
                val contactEntry = ContactEntry()
                contactEntry.label = phoneAccountWrapper.label
                contactEntry.groupKey = phoneAccountWrapper.packageName
                contactEntry
            }
            21 -> (obj as ContactEntry).groupKey
            22 -> (obj as ContactEntry).label
            23 -> {
                val stackTraceElement = obj as StackTraceElement
                stackTraceElement.fileName.replace(".java", "") + "-" + stackTraceElement.methodName + ":" + stackTraceElement.lineNumber
            }
            24 -> (obj as Map.Entry<*, *>).key as String?
            25 -> IdProperty.instance.get(obj) as Long?
            26 -> {
                val cursor4 = obj as Cursor
                // is_super_primary maps to true only when it holds 1; a missing column among the
                // eight makes getColumnIndexOrThrow throw IllegalArgumentException.
                SweepActionData(cursor4.getLong(cursor4.getColumnIndexOrThrow("contact_id")), cursor4.getString(cursor4.getColumnIndexOrThrow("mimetype")), cursor4.getString(cursor4.getColumnIndexOrThrow("data1")), cursor4.getInt(cursor4.getColumnIndexOrThrow("is_super_primary")) == 1, cursor4.getInt(cursor4.getColumnIndexOrThrow("data15")), cursor4.getString(cursor4.getColumnIndexOrThrow("account_type")), cursor4.getString(cursor4.getColumnIndexOrThrow("account_name")), cursor4.getInt(cursor4.getColumnIndexOrThrow("data2")))
            }
            // Reads column 0 whatever its name, so the query's first projected column must be the
            // wanted string.
            27 -> (obj as Cursor).getString(0)
            28 -> {
                val cursor5 = obj as Cursor
                // A missing _id, search_keyword or update_time column throws
                // IllegalArgumentException before the object is returned.
                val recentSearchData = RecentSearchData()
                recentSearchData.id = cursor5.getLong(cursor5.getColumnIndexOrThrow("_id"))
                recentSearchData.searchKeyword = cursor5.getString(cursor5.getColumnIndexOrThrow("search_keyword"))
                recentSearchData.updateTime = cursor5.getLong(cursor5.getColumnIndexOrThrow("update_time"))
                recentSearchData
            }
            else -> (obj as GroupMetaData).groupId
        }
    }
}

/** Mapping 9's key for an account: its account type, which the selection filters compare (e.g. "vnd.sec.contact.sim"). */
private val AccountKey.key: String?
    get() = accountType
