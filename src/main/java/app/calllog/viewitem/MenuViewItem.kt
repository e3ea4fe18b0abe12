/*
 * Describes a menu for one number: a visibility flag for each entry, an optional shared-contents
 * intent and a do-not-show flag. Equality covers those four values. hashCode also mixes in a
 * private flag that is always false, so equal items still hash alike.
 */
package app.calllog.viewitem

import android.content.Intent

class MenuViewItem(
    var menuVisibilityList: List<Boolean> = emptyList(),
    val number: String = "",
    var fenmeVanSharedContentsIntent: Intent? = null,
    var doNotShowOption: Boolean = false
) {
    /**
     * Fixed at false and read only by hashCode and toString.
     */
    private val isWhowhoReportOption = false

    // Number of visible menu entries, minus one
    fun getCountEnabledMenu(): Int {
        // Example: [true, false, true] has 2 visible entries and returns 1, while an empty or
        // all-false list returns -1.
        var count = 0
        for (item in menuVisibilityList) {
            if (item) {
                count++
            }
        }
        return count - 1
    }

    /** Number of visible menu entries (0 when none is visible), as the bottom navigation counts its options. */
    fun countEnabledOptions(): Int = menuVisibilityList.count { it }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuViewItem) return false

        // Lists are compared element by element, so the same flags in a different order make the
        // items unequal.
        return menuVisibilityList == other.menuVisibilityList &&
                number == other.number &&
                fenmeVanSharedContentsIntent == other.fenmeVanSharedContentsIntent &&
                doNotShowOption == other.doNotShowOption
    }

    override fun hashCode(): Int {
        var result = menuVisibilityList.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + (fenmeVanSharedContentsIntent?.hashCode() ?: 0)
        result = 31 * result + doNotShowOption.hashCode()
        result = 31 * result + isWhowhoReportOption.hashCode()
        return result
    }

    override fun toString(): String {
        return "MenuViewItem(menuVisibilityList=$menuVisibilityList, number=$number, fenmeVanSharedContentsIntent=$fenmeVanSharedContentsIntent, doNotShowOption=$doNotShowOption, isWhowhoReportOption=$isWhowhoReportOption)"
    }

}
