package belvero

import app.belvero.BelveRoSelectionHelper
import app.calllog4.CallLogViewItem

/**
 * The stream filters of [BelveRoPresenter.performDeleteItems]. A call log row counts as selected
 * when the id of its first call log is in the selection helper's set; that is the key the
 * selection helper stores and its isSelected checks read. kind only tells the call sites apart.
 */
class TagSelectionFilter(@JvmField val kind: Int, @JvmField val helper: BelveRoSelectionHelper) : (CallLogViewItem) -> Boolean {

    /** A row of the tag partition (type 15) that is selected for deletion. */
    override fun invoke(item: CallLogViewItem): Boolean =
        helper.selectedTagIds.contains(item.callLogGroup.firstCallLog.callLogId)
}

/**
 * The call log rows of one partition (types 1, 14, 17) that are selected for deletion. The rows
 * handed in are that partition's items; partition keeps the index they came from.
 */
class CallLogSelectionFilter(
    @JvmField val partition: Int,
    @JvmField val kind: Int,
    @JvmField val helper: BelveRoSelectionHelper
) : (CallLogViewItem) -> Boolean {

    override fun invoke(item: CallLogViewItem): Boolean =
        helper.selectedLogIds.contains(item.callLogGroup.firstCallLog.callLogId)
}
