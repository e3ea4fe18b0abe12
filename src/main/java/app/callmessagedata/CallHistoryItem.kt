package app.callmessagedata

/**
 * One row of the call-message template list (CallMessageTemplateFragment.updateDataList hands the
 * list to the template adapter, app.callhistory.GroupCallMemberAdapter).
 *
 * [type] is the row's category, which also picks a header's title: 1 recent, 2 normal, 3 love,
 * 4 fun, 5 the empty-list placeholder, 6 the edit help. A header row has [isHeader] set; the list
 * ends with one footer row ([isFooter], [isLast]) that only pads the bottom. [selectMode] 3 shows
 * the row's checkbox, checked when [isChecked].
 */
class CallHistoryItem(
    var type: Int,
    var isHeader: Boolean,
) {
    var isFooter: Boolean = false
    var isLast: Boolean = false

    /** The template's text; empty for headers and the footer. */
    var text: String = ""

    var selectMode: Int = 0
    var isChecked: Boolean = false

    override fun toString(): String =
        "CallHistoryItem(type=$type, isHeader=$isHeader, isFooter=$isFooter, selectMode=$selectMode, isChecked=$isChecked)"
}
