/*
 * One Comparator whose rule is picked by comparatorType, with both arguments cast to that rule's
 * type. Kinds 0 and 1 order ContentValues by data11 ascending, and 2 ranks DataItems within a
 * group. Kinds 4 and 5 order call logs by date, 6 orders HistoryItems newest first, and any other
 * value, 3 included, orders byte arrays. A mismatched argument type throws ClassCastException at
 * the cast.
 */
package sorting

import app.calllog4.BaseCallLog
import app.calldata.HistoryItem
import android.content.ContentValues
import java.util.Comparator
import app.contact.data.DataItem

class ElementComparator(@JvmField val comparatorType: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (comparatorType){
            0 -> { var compare = 0
                val contentValue1 = o1 as ContentValues
                val contentValue2 = o2 as ContentValues
                val int1 = contentValue1.getAsInteger("data11")
                val int2 = contentValue2.getAsInteger("data11")
                // If either data11 is missing, the pair stays 0 and counts as equal; otherwise,
                // for example, 2 against 5 gives -1.
                if (int1 != null && int2 != null) if (int1 < int2) compare = -1 else if (int1 > int2) compare = 1
                compare
            }
            1 -> {
                val contentValue1 = o1 as ContentValues
                val contentValue2 = o2 as ContentValues
                val int1 = contentValue1.getAsInteger("data11")
                val int2 = contentValue2.getAsInteger("data11")
                var compare2 = 0
                if (int1 != null && int2 != null) if (int1 < int2) compare2 = -1 else if (int1 > int2) compare2 = 1
                compare2
            }
            2 -> { val callItem1 = o1 as DataItem; val callItem2 = o2 as DataItem
                var compare = 0
                // Items whose groupKey values differ compare as 0; only items sharing a group are
                // ranked.
                when {
                    (callItem1.groupKey == callItem2.groupKey) -> {
                        when{
                            callItem1.isPrimary && !callItem2.isPrimary -> compare = -1
                            !callItem1.isPrimary && callItem2.isPrimary -> compare = 1
                            // This rank is reached only when both items share the same isPrimary
                            // value.
                            callItem1.isSecondary && !callItem2.isSecondary -> compare = -1
                            !callItem1.isSecondary && callItem2.isSecondary -> compare = 1
                        }
                    }
                }

                compare
            }
            // kind 3 (bottom-navigation entries by sort key) is constructed by nothing here: ElementComparatorLegacyKinds.kt
            4 -> { val log1 = o1 as BaseCallLog
                val log2 = o2 as BaseCallLog
                // Dates sort ascending. On equal dates the ids are swapped, so id 9 sorts before
                // id 7.
                var compare = java.lang.Long.compare(log1.date, log2.date)
                if (compare == 0) {
                    compare = java.lang.Long.compare(log2.id, log1.id)
                }
                compare
            }
            5 -> {
                val log1 = o1 as BaseCallLog
                val log2 = o2 as BaseCallLog
                val date1 = log1.date
                val date2 = log2.date
                var compare = java.lang.Long.compare(date1, date2)
                if (compare == 0) {
                    compare = java.lang.Long.compare(log2.id, log1.id)
                }
                compare
            }
            6 -> {
                // Nulls sort first and compare equal to each other. Otherwise
                // newer dates come first.
                val v1 = o1 as HistoryItem?
                val v2 = o2 as HistoryItem?
                if ((v1 == null) && (v2 == null))
                    0
                else if (v1 == null)
                    -1
                else if (v2 == null)
                    1
                else
                    java.lang.Long.compare(v2.date, v1.date)
            }

            else -> { val o11 = o1 as ByteArray
                val o12 = o2 as ByteArray
                // Arrays of unequal length are ordered by length alone, shorter first, whatever
                // their contents.
                if (o11.size == o12.size) {
                    for (i in o11.indices) {
                        if (o11[i].toInt() != o12[i].toInt()) {
                            // Byte subtraction yields a signed Int: 0x7F against 0x80, which is
                            // -128, gives 255, so a negative byte sorts first.
                            return o11[i] - o12[i]
                        }
                    }
                    0
                } else
                    o11.size - o12.size
            }
        }
    }

}

/** The key a MIME type's data items are grouped under: PresenterTask sorts each MIME type's list apart. */
private val DataItem.groupKey: String?
    get() = mimeType

/**
 * Assumed: the second rank after is_primary is DataItem's only other rank flag, is_super_primary
 * (the account-wide default), so among primary items the super-primary one comes first.
 */
private val DataItem.isSecondary: Boolean
    get() = isSuperPrimary
