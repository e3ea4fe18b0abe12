/*
 * Builds fast-scroll sections for a call log list, where each header item opens a section labelled
 * with its formatted date. getPositionForSection maps a section to its header position, and
 * getSectionForPosition maps back by binary search over the start positions; both return -1 out of
 * range.
 */
package app.calltimer

import android.widget.SectionIndexer
import app.calllog4.CallLogViewItem
import app.Logger2
import app.util3.AppUtils

class CallLogSectionIndexer(list: List<CallLogViewItem>) : SectionIndexer {
    val sectionStarts = ArrayList<Int>()
    val sectionLabels = ArrayList<String>()
    val itemCount: Int

    init {
        Logger2.x("CallLogSectionIndexer", "create CallLogSectionIndexer")

        var i = 0
        for (item in list) {
            if (item.isHeader()) {
                // Starts are added in increasing position order, which binarySearch below relies
                // on.
                sectionStarts.add(i)
                sectionLabels.add(AppUtils.formatRelativeDate(item.date))
            }
            i++
        }

        // Counts every item, headers included, and bounds getSectionForPosition.
        itemCount = i
        Logger2.x("CallLogSectionIndexer", "end CallLogSectionIndexer")
    }

    override fun getSections(): Array<Any> {
        return sectionLabels.toTypedArray<Any>()
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return if (sectionIndex < 0 || sectionIndex >= sectionLabels.size) {
            -1
        } else {
            sectionStarts[sectionIndex]
        }
    }

    override fun getSectionForPosition(itemPosition: Int): Int {
        if (itemPosition < 0 || itemPosition >= itemCount) {
            return -1
        }

        // Not found: the section is the last one starting before the position
        var index = sectionStarts.binarySearch(itemPosition)
        // With starts [0, 5, 9], position 7 gives index -3, so section 1; with starts [5, 9],
        // position 2 gives index -1, so -1 before the first header.
        return if (index < 0) {
            -index - 2
        } else {
            index
        }
    }
}
