/*
 * Compares two values under one of many orderings picked by kind, each kind expecting its own
 * element type and throwing ClassCastException on any other. Kinds not listed in the when,
 * including the 29 set by the SimListHost constructor, fall to the DataRow branch. Nullable keys
 * go through compareValues, which puts null before any non-null value.
 */
package app.calllog

import android.view.View
import account3.AccountInfo
import app.ai.recording.AiCallRecordingSearchAnswer
import app.contact.load.DataRow
import app.calllog4.CallLogViewItem
import app.telecom.account.PhoneAccountWrapper as PositionedItem
import app.sim.SimListHost
import app.tag.TagItem
import com.samsung.android.dialtacts.model.data.SimContactInfo
import java.io.File
import java.util.Comparator

class SwitchComparator : Comparator<Any?> {
    val kind: Int
    constructor(host: SimListHost) {
        // The host is not stored; only the kind is set.
        this.kind = 29
    }
    constructor(kind: Int) {
        this.kind = kind
    }
    override fun compare(any1: Any?, any2: Any?): Int {

        when (kind) {
            // Arguments are swapped, so the latest call date sorts newest first.
            1 -> return compareValues((any2 as CallLogViewItem).callLogGroup.latestCall().date, (any1 as CallLogViewItem).callLogGroup.latestCall().date)
            2 -> return compareValues((any2 as CallLogViewItem).callLogGroup.latestCall().date, (any1 as CallLogViewItem).callLogGroup.latestCall().date)
            6 -> return (any1 as IntArray).get(0) - (any2 as IntArray).get(0)
            7 -> return (any1 as View).top - (any2 as View).top
            9, 10, 11, 12, 13 -> return compareValues((any1 as SimContactInfo).index, (any2 as SimContactInfo).index)
            14, 15 -> return compareValues((any1 as TagItem).tag, (any2 as TagItem).tag)
            16 -> return compareValues((any1 as Pair<*, *>).first as Float?, (any2 as Pair<*, *>).first as Float?)
            17 -> return compareValues((any1 as Triple<*, *, *>).first as Int?, (any2 as Triple<*, *, *>).first as Int?)
            18, 19 -> return compareValues( (any1 as AccountInfo).sortKey, (any2 as AccountInfo).sortKey )
            20 -> return compareValues( (any1 as PositionedItem).position, (any2 as PositionedItem).position)
            21, 22 -> return compareValues((any1 as Map.Entry<*, *>).key as Int?, (any2 as Map.Entry<*, *>).key as Int?)
            25 -> return (any1 as Comparable<Any?>).compareTo(any2)
            26, 27 -> return compareValues((any2 as AiCallRecordingSearchAnswer).callCreationTime, (any1 as AiCallRecordingSearchAnswer).callCreationTime)
            // As in ChainComparator kind 0, the key is the score with 100 turned into -100, so a
            // perfect match sorts first and the rest ascend: 100, 20, 70.
            28 -> return compareValues(((any2 as AiCallRecordingSearchAnswer).similarScore.takeUnless { it == 100f }?.unaryMinus() ?: 100f), ((any1 as AiCallRecordingSearchAnswer).similarScore.takeUnless { it == 100f }?.unaryMinus() ?: 100f))
            else -> {
                // first SIM, then second SIM, then every other account
                fun order(row: DataRow): Int {
                    // Example: a row of type vnd.sec.contact.sim2 gets 1, so it sorts after a
                    // first-SIM row and before a row of any other account type.
                    val index = when (row.getString("account_type")) {
                        "vnd.sec.contact.sim" -> 0
                        "vnd.sec.contact.sim2" -> 1
                        else -> 2
                    }
                    return index
                }
                val a = order( any1 as DataRow)
                val b = order( any2 as DataRow)
                return compareValues(a, b)
            }
        }
    }
}

// Kind 20 orders the call accounts of the video-call chooser (VideoSolutionPopup) by their display order.
private val PositionedItem.position: Int get() = order
