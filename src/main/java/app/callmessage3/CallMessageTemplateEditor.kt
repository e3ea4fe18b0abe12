package app.callmessage3

import android.text.InputFilter
import android.widget.TextView
import app.callmessage.CallMessageStore
import app.zenlarel.StartEndCallback
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditFragment
import app.contacts.ui.ContactListDelegate
import diff.DiffSegment
import diff.ItemLists
import diff.PendingUpdate
import app.letterring.LetterringInputFilter
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Arrays

/**
 * Each constructor stores different types in the same fields: the edit screen keeps a fragment and
 * a message, and the diff form keeps the update queue and the two position arrays.
 */
class CallMessageTemplateEditor : StartEndCallback {
    val view_b: Any
    val listener: Any?
    val mode: Int
    val newCount: Int
    val templateText: Serializable?
    var diffResult: Any? = null
    var ready: Boolean = false

    constructor(
        fragment: CallMessageTemplateEditFragment,
        activity: CallMessageTemplateEditActivity?,
        listener: CallMessageStore?,
        mode: Int,
        newCount: Int,
        message: String?
    ) {
        view_b = fragment
        this.listener = listener
        this.mode = mode
        this.newCount = newCount
        this.templateText = message
        diffResult = ""
    }

    constructor(diffResult: ContactListDelegate, updateQueue: ArrayList<DiffSegment>,
                contactCacheKeys: IntArray, flags: IntArray) {
        view_b = updateQueue
        listener = contactCacheKeys
        templateText = flags
        // Zero marks an unmatched position, so both arrays are cleared first. They must be at
        // least as long as the old and new lists.
        Arrays.fill(contactCacheKeys, 0)
        Arrays.fill(flags, 0)
        this.diffResult = diffResult

        val lists = diffResult.lists as ItemLists
        mode = lists.oldItems.size
        this.newCount = lists.newItems.size
        ready = true
        // A zero-length segment at (0, 0) is ensured at the front, and a closing segment at the
        // list sizes is appended. Together they make every gap before, between and after segments
        // get scanned.
        if (updateQueue.getOrNull(0)?.let { it.oldStart != 0 || it.newStart != 0 } != false) {
            updateQueue.add(0, DiffSegment(0, 0, 0))
        }
        updateQueue.add(DiffSegment(mode, this.newCount, 0))
        updateQueue.forEach { i ->
            val oldItemOffset = i.oldStart
            val newItemOffset = i.newStart
            for (snakeIndex in 0 until i.length) {
                val posX = oldItemOffset + snakeIndex
                val posY = newItemOffset + snakeIndex
                val cacheData = if (diffResult.contentsMatch(posX, posY)) 1 else 2
                // Each entry packs the partner position above 4 status bits. For example, old 3
                // matched to new 5 with equal contents stores (5 shl 4) or 1 = 81. Status 2 means
                // the contents differ.
                contactCacheKeys[posX] = (posY shl 4) or cacheData
                flags[posY] = (posX shl 4) or cacheData
            }
        }
        if (ready) {
            // Pair each unmatched old position with the first free new position holding a matching item
            var oldPos = 0
            for (segment in updateQueue) {
                while (oldPos < segment.oldStart) {
                    if (contactCacheKeys[oldPos] == 0) {
                        val segmentCount = updateQueue.size
                        var segmentIndex = 0
                        var newPos = 0
                        search@ while (segmentIndex < segmentCount) {
                            val candidate = updateQueue[segmentIndex]
                            while (true) {
                                val candidateStart = candidate.newStart
                                // When the scan reaches a segment's run of new positions, it jumps
                                // past that run, so only new positions between segments are tried.
                                if (newPos >= candidateStart) {
                                    newPos = candidate.length + candidateStart
                                    segmentIndex++
                                    break
                                }
                                // Zero in flags means this new position is still free. A match
                                // here records a moved item: status 8 when the contents match, 4
                                // when they differ.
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
                oldPos = segment.length + segment.oldStart
            }
        }
    }

    override fun start() {
        val editFragment = view_b as CallMessageTemplateEditFragment
        val message = templateText as String?
        if (mode == 2) {
            editFragment.collapseToolbar.title = editFragment.requireHostContext().getString(R.string.recent_callmessage_edit_title)
            editFragment.actionBar.setTitle(editFragment.requireHostContext().getString(R.string.recent_callmessage_edit_title))
        } else if (mode == 1) {
            editFragment.collapseToolbar.title = editFragment.requireHostContext().getString(R.string.recent_callmessage_add_title)
            editFragment.actionBar.setTitle(editFragment.requireHostContext().getString(R.string.recent_callmessage_add_title))
        }
        if (mode == 2) {
            editFragment.viewManager.rootView.findViewById<TextView>(R.id.message_help)?.setText(R.string.recent_callmessage_edit_message)
        } else if (mode == 1) {
            editFragment.viewManager.rootView.findViewById<TextView>(R.id.message_help)?.setText(R.string.recent_callmessage_add_message)
        }
        editFragment.viewManager.textCountView.text = "(0/16)"
        // The watcher is attached before setText, so the initial message updates the "(0/16)"
        // count.
        editFragment.viewManager.messageEditText.addTextChangedListener(editFragment.viewManager)
        editFragment.viewManager.messageEditText.filters = arrayOf<InputFilter>(LetterringInputFilter())
        editFragment.viewManager.messageEditText.setText(message)
        // The message must be non-null; the cursor is placed at its end.
        editFragment.viewManager.messageEditText.setSelection(message!!.length)
    }

    companion object {
        @JvmStatic
        fun updateOffsets(deque: ArrayDeque<PendingUpdate?>, posDiff: Int, removal: Boolean): PendingUpdate? {
            var deferredData: PendingUpdate? = null
            val iterator = deque.iterator()
            while (iterator.hasNext()) {
                val cur = iterator.next()
                if (cur!!.position == posDiff && cur.removal == removal) {
                    deferredData = cur
                    iterator.remove()

                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (removal) {
                            next!!.currentPosition--
                        } else {
                            next!!.currentPosition++
                        }
                    }
                    break
                }
            }
            return deferredData
        }
    }
}
