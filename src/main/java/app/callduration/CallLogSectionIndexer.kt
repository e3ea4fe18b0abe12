/*
 * Indexes a call-log list for fast scrolling. One pass records the position of each header and a
 * relative-date title for it; lookups then map sections to positions and back. The list is not
 * kept, so later changes to it are not reflected.
 */
package app.callduration

import android.widget.SectionIndexer
import app.Logger2
import app.util3.AppUtils
import app.dialer.data.CallLogViewItem
import app.support.SupportUtils

class CallLogSectionIndexer(list: List<CallLogViewItem>) : SectionIndexer {
    val itemCount: Int
    val sectionPositions: ArrayList<Int>
    val sectionTitles: ArrayList<String>

    init {
        Logger2.log("CallLogSectionIndexer", "create CallLogSectionIndexer")
        sectionPositions = ArrayList()
        sectionTitles = ArrayList()
        var count = 0
        list.iterator().forEach { viewItem ->
            if (viewItem.isHeader) {
                sectionPositions.add(count)
                sectionTitles.add(AppUtils.formatRelativeDate(viewItem.date))
            }
            count++
        }
        itemCount = count
        Logger2.log("CallLogSectionIndexer", "end CallLogSectionIndexer")
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Any index outside the recorded sections, including on an empty list, gives -1.
        return if  (sectionIndex >= 0 && sectionIndex < sectionTitles.size)
            sectionPositions[sectionIndex]
        else
            -1
    }

    override fun getSectionForPosition(position: Int): Int {
        if (position in 0 until itemCount) {
            // Each call copies the positions. If a miss returns -(insertion point) - 1, then for
            // positions [0, 5, 12] and position 7 the search gives -3, which becomes 1. A position
            // before the first header gives -1.
            val index = SupportUtils.binarySearchList(ArrayList<Int?>(sectionPositions), position)
            // A miss yields the section that starts before the position.
            return if (index >= 0)
                index
            else
                -index - 2
        }
        return -1
    }

    override fun getSections(): Array<Any> {
        val sections = arrayOfNulls<Any>(0)
        // An empty list yields an empty array.
        return sectionTitles.toArray(sections)
    }
}
