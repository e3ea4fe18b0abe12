package app.header


/**
 * Pairs an action item with the ButtonFrameMargin value carried as its type.
 */
data class Header(val type: ButtonFrameMargin) : ActionItem
