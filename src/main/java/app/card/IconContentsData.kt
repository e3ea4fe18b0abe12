/*
 * Extends ContentsData with three more ActionItem slots and an overlay flag, passing the first
 * four arguments up unchanged; each slot defaults to a new ActionItem and isOverlay to true.
 */
package app.card

class IconContentsData constructor(title: String?, size: Long,
        contentsInfo: CallLogSection = CallLogSection(),
        primaryIconInfo: ActionItem = ActionItem(),
        val secondaryIconInfo: ActionItem = ActionItem(),
        val tertiaryIconInfo: ActionItem = ActionItem(),
        val quaternaryIconInfo: ActionItem = ActionItem(),
        val isOverlay: Boolean = true
) : ContentsData(title, size, contentsInfo, primaryIconInfo)
