package app.contactlist2

// Moved aside from ContactSelectionPresenterHelper: statements whose values are
// thrown away and whose class exists nowhere in this tree (selectAll's and isSelectable's pattern
// reads). This file stays out of the build.
import intent.IntentUtil

internal class ContactSelectionPresenterHelperLegacyMembers {
    fun selectAllPatternRead() {
        val pattern = IntentUtil.NAMED_EMAIL_PATTERN
    }

    fun isSelectablePatternRead() {
        val pattern = IntentUtil.NAMED_EMAIL_PATTERN
    }
}
