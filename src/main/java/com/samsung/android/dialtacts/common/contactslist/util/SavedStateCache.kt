package com.samsung.android.dialtacts.common.contactslist.util

import java.util.Collections

/**
 * Values too large for a saved-state bundle (the ids selected in action mode), kept in memory
 * across the list's recreation. The bundle only records that an entry was stored; the reader
 * removes the entry once read.
 */
object SavedStateCache {
    @JvmField
    val cache: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap<String, Any?>())
}
