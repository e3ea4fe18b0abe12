/*
 * Turns one input object into one derived value, and mappingType chooses which conversion apply
 * performs, so one Function class covers many different conversions. Each branch casts obj to the
 * type it expects, so passing the wrong kind of object fails with ClassCastException.
 */
package app.sync

import android.content.SyncAdapterType
import android.database.Cursor
import android.database.DatabaseUtils
import android.text.TextUtils
import app.calllog4.BaseCallLog
import app.filter.RawContact2 as RawContactData
import app.place.model.Place
import app.place.model.PlaceListViewInfo
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import app.contact.data.DataItem
import app.contact.data.RelationDataItem as ExtraDataItem
import java.util.function.Function

class FieldMapper(mappingType: Int) : Function<Any?, Any?> {
    val mappingType: Int = mappingType

    override fun apply(obj: Any?): Any? {
        return when (mappingType) {
            0 -> (obj as SyncAdapterType).accountType
            1 -> PlaceListViewInfo((obj as Place), 2)
            2 -> (obj as app.contact.data.PhoneDataItem).getNumber()
            // Kinds 3 and 4 do the same thing: they stream the data items returned by
            // getDataItems(false).
            3 -> (obj as RawContactData).getDataItems(false).stream()
            4 -> (obj as RawContactData).getDataItems(false).stream()
            // Kinds 5 and 6 are constructed by nothing here: FieldMapperLegacyKinds.
            5, 6 -> throw UnsupportedOperationException("kind $mappingType moved to FieldMapperLegacyKinds: constructed by nothing")
            // Safe call, so a null list yields null instead of a stream; kind 10 throws on null
            // instead.
            7 -> (obj as List<*>?)?.stream()
            8 -> obj as DataItem as ExtraDataItem
            9 -> obj as DataItem
            10 -> (obj as List<*>).stream()
            // Wraps the text in single quotes and doubles each embedded quote so it can serve as
            // an SQL literal, e.g. O'Neil becomes 'O''Neil'.
            11 -> DatabaseUtils.sqlEscapeString(obj as String)
            12 -> obj as BaseCallLog
            13 -> (obj as BaseCallLog).cachedFormattedNumber
            14 -> {
                val callLog = obj as BaseCallLog
                // TextUtils.isEmpty treats null and empty names alike, so either one shows the
                // formatted number instead.
                if (TextUtils.isEmpty(callLog.cachedName)) {
                    callLog.cachedFormattedNumber
                } else {
                    callLog.cachedName
                }
            }
            // Text that is not numeric throws NumberFormatException.
            15 -> Integer.valueOf(obj as String)
            16 -> (obj as Char).toString()
            else -> {
                // Every mappingType not listed above, including negatives and values above 16,
                // builds a dialpad search row from the cursor's current position; each column
                // lookup throws IllegalArgumentException if that column is absent.
                val cursor = obj as Cursor
                val searchData = DialpadSearchData()
                searchData.contactId = -1
                searchData.name = cursor.getString(cursor.getColumnIndexOrThrow("shopName"))
                searchData.number = cursor.getString(cursor.getColumnIndexOrThrow("telNumber"))
                searchData.actionCode = ""
                searchData.photoId = 0L
                searchData.searchType = if (cursor.getInt(cursor.getColumnIndexOrThrow("isNameResult")) == 0) {
                    4208
                } else {
                    4224
                }
                searchData.logoName = cursor.getString(cursor.getColumnIndexOrThrow("logoName"))
                searchData.highlightStartIndex = cursor.getInt(cursor.getColumnIndexOrThrow("startIndex"))
                searchData.highlightEndIndex = cursor.getInt(cursor.getColumnIndexOrThrow("endIndex"))
                searchData
            }
        }
    }
}
