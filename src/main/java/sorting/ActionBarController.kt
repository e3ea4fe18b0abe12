package sorting

import contacts.delta.CallRecordHolder
import contacts.merge.SortComparator

/**
 * Orders the raw contacts of a merged contact by account: the first SIM's first, then the second
 * SIM's, then all others (SortComparator kind 0). The sort is stable, so each group keeps its order.
 */
object ActionBarController {

    @JvmStatic
    fun sortEntries(entries: ArrayList<CallRecordHolder>) {
        entries.sortWith(SortComparator(0, null))
    }
}
