/*
 * Ranks PhoneNumberItem2 entries with a chain of tie-breakers: an exact or equivalent match to a
 * priority number, then the super-primary and primary flags, empty numbers, how recently each was
 * used, and finally data id. The only public constructor fixes mode 0, with the priority number as
 * anchor and the country ISO as context. compare therefore casts its arguments and those two
 * fields to those types, and it throws for any other mode.
 */
package com.samsung.android.dialtacts.model.data

import android.telephony.PhoneNumberUtils
import android.text.TextUtils

class ContactComparator private constructor(
    private val mode: Int,
    private val anchor: Comparable<*>,
    private val context: Any
) : Comparator<Any> {
    constructor(priorityNumber: String, countryIso: String) : this(0, priorityNumber, countryIso)


    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 -> {
                // Priority number first, then super primary, primary, empty, most recently used, lowest data id
                val p1 = o1 as PhoneNumberItem2
                val p2 = o2 as PhoneNumberItem2
                val countryIso = context as String
                val priorityNumber = anchor as String
                // Items with different mime types compare as equal, so none of the rules below
                // reorders them against each other.
                if (p1.mimeType != p2.mimeType) return 0
                if (TextUtils.equals(p1.number, priorityNumber)) return if (TextUtils.equals(p2.number, priorityNumber)) 0 else -1
                if (TextUtils.equals(p2.number, priorityNumber)) return 1
                // The exact text match above is checked first, and this country-aware match comes
                // next. Once neither item matches exactly, a null number on either item throws
                // NullPointerException here or on the next line.
                if (PhoneNumberUtils.areSamePhoneNumber(p1.number!!, priorityNumber, countryIso)) return if (PhoneNumberUtils.areSamePhoneNumber(p2.number!!, priorityNumber, countryIso)) 0 else -1
                if (PhoneNumberUtils.areSamePhoneNumber(p2.number!!, priorityNumber, countryIso)) return 1
                if (p1.isSuperPrimary > 0 && p2.isSuperPrimary <= 0) return -1
                if (p1.isSuperPrimary <= 0 && p2.isSuperPrimary > 0) return 1
                if (p1.isPrimary > 0 && p2.isPrimary <= 0) return -1
                if (p1.isPrimary <= 0 && p2.isPrimary > 0) return 1
                if (TextUtils.equals(p1.number, "")) return -1
                if (TextUtils.equals(p2.number, "")) return 1
                // Only when both have a use time, the more recent comes first. For example,
                // timeUsed 200 against 500 gives a positive result, so p1 goes after p2.
                if (p2.timeUsed != 0L && p1.timeUsed != 0L) return p2.timeUsed.compareTo(p1.timeUsed)
                // The last tie-breaker puts the lower data id first. For example, dataId 7 against
                // 3 gives 4, so p1 sorts after p2.
                return (p1.dataId - p2.dataId).toInt()
            }

            else -> throw IllegalStateException("ContactComparator mode $mode is constructed by nothing here")
        }
    }
}
