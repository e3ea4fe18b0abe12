package app.viewitem

/**
 * The call protection header of the call history list: shown only for a number whose smart call
 * info marks it as a blocked (spam) call type (MultiViewItemGenerator type 0 fills it from the
 * number's RallaTor data). The call history's spacer section (calllog.ui.CompositeAdapter kind 0)
 * binds it as its header item: the caller name on the first line, the provider's extra text in
 * the call count line and the spam category on the third.
 */
class CallProtectViewItem {
    var isVisible: Boolean = false
    var extraText: String = ""
    var callerName: String = ""
    var spamCategoryName: String = ""

    // The header section's names for the three lines.
    val primaryText: String get() = callerName
    val secondaryText: String get() = extraText
    val tertiaryText: String get() = spamCategoryName

    override fun toString(): String =
        "CallProtectViewItem(isVisible=$isVisible, callerName=$callerName, spamCategoryName=$spamCategoryName)"
}
