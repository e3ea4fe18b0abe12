/*
 * Builds a two-way position map between an old and a new item list from diff segments, and adjusts
 * a queue of pending updates. Each map entry holds the partner position shifted left by 4, with a
 * status in the low 4 bits: 1 for a matched diagonal with equal contents, 2 for changed contents,
 * 8 or 4 for an item found again elsewhere. Zero means unmatched. updateOffsets removes one
 * pending update and shifts the positions of those queued after it.
 */
package app.callmessage3

import app.contacts.ui.ContactListDelegate
import diff.DiffSegment
import diff.ItemLists
import diff.PendingUpdate
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Arrays

// CallMessageTemplateEditor's diff-form constructor and its companion updateOffsets are called by nothing here (an
// inlined list diff merged into the editor); they stand here unchanged, out of the build.
internal class CallMessageTemplateEditorLegacyMembers {
    /**
     * view_b, listener and templateText keep the segment queue and the two map arrays under these
     * names.
     */
    val view_b: Any
    val listener: Any?
    val mode: Int
    /**
     * mode and newCount are the old and new list sizes.
     */
    val newCount: Int
    val templateText: Serializable?
    var diffResult: Any? = null
    var ready: Boolean = false

    constructor(diffResult: ContactListDelegate, updateQueue: ArrayList<DiffSegment>,
                contactCacheKeys: IntArray, flags: IntArray) {
        view_b = updateQueue
        listener = contactCacheKeys
        templateText = flags
        // Zero marks an unmatched position. contactCacheKeys must cover every old position and
        // flags every new one, or the writes below throw.
        Arrays.fill(contactCacheKeys, 0)
        Arrays.fill(flags, 0)
        this.diffResult = diffResult

        val lists = diffResult.lists as ItemLists
        mode = lists.oldItems.size
        this.newCount = lists.newItems.size
        ready = true
        // An empty queue, or one whose first segment is not at (0,0), gets a zero-length segment
        // at the front.
        if (updateQueue.getOrNull(0)?.let { it.oldStart != 0 || it.newStart != 0 } != false) {
            updateQueue.add(0, DiffSegment(0, 0, 0))
        }
        // A zero-length end segment at (oldSize, newSize) makes the second pass also scan the old
        // positions after the last real segment.
        updateQueue.add(DiffSegment(mode, this.newCount, 0))
        updateQueue.forEach { i ->
            val oldItemOffset = i.oldStart
            val newItemOffset = i.newStart
            // Fills both arrays along each diagonal. For example, segment (2, 5, length 1) with
            // equal contents stores 5 shl 4 or 1 = 81 at contactCacheKeys[2], and 2 shl 4 or 1 =
            // 33 at flags[5]. Shifting right by 4 gives back the partner position.
            for (snakeIndex in 0 until i.length) {
                val posX = oldItemOffset + snakeIndex
                val posY = newItemOffset + snakeIndex
                val cacheData = if (diffResult.contentsMatch(posX, posY)) 1 else 2
                contactCacheKeys[posX] = (posY shl 4) or cacheData
                flags[posY] = (posX shl 4) or cacheData
            }
        }
        if (ready) {
            // Pair each unmatched old position with the first free new position holding a matching item
            var oldPos = 0
            for (segment in updateQueue) {
                // Visits only the old positions in the gap before this segment. Positions already
                // on a diagonal are skipped by the zero check.
                while (oldPos < segment.oldStart) {
                    if (contactCacheKeys[oldPos] == 0) {
                        val segmentCount = updateQueue.size
                        var segmentIndex = 0
                        var newPos = 0
                        search@ while (segmentIndex < segmentCount) {
                            val candidate = updateQueue[segmentIndex]
                            while (true) {
                                val candidateStart = candidate.newStart
                                // New positions are walked upward from 0 and jump past each
                                // segment's diagonal. Only gap positions are tried, so the
                                // earliest free matching new position wins. The worst case tries
                                // every old position against every new one.
                                if (newPos >= candidateStart) {
                                    newPos = candidate.length + candidateStart
                                    segmentIndex++
                                    break
                                }
                                if (flags[newPos] == 0 && diffResult.itemsMatch(oldPos, newPos)) {
                                    val status = if (diffResult.contentsMatch(oldPos, newPos)) 8 else 4
                                    contactCacheKeys[oldPos] = (newPos shl 4) or status
                                    flags[newPos] = status or (oldPos shl 4)
                                    break@search
                                }
                                newPos++
                            }
                        }
                    }
                    oldPos++
                }
                // Moves past this segment's diagonal before the next gap.
                oldPos = segment.length + segment.oldStart
            }
        }
    }

    companion object {
        @JvmStatic
        fun updateOffsets(deque: ArrayDeque<PendingUpdate?>, posDiff: Int, removal: Boolean): PendingUpdate? {
            // Stays null when no queued update has this position and removal flag.
            var deferredData: PendingUpdate? = null
            val iterator = deque.iterator()
            while (iterator.hasNext()) {
                val cur = iterator.next()
                if (cur!!.position == posDiff && cur.removal == removal) {
                    deferredData = cur
                    iterator.remove()

                    // The entries after the removed one move by one: down for a removal, up for an
                    // insertion. Entries before it keep their positions.
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (removal) {
                            next!!.currentPosition--
                        } else {
                            next!!.currentPosition++
                        }
                    }
                    // Only the first match is removed.
                    break
                }
            }
            return deferredData
        }
    }
}
