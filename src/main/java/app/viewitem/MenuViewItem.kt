package app.viewitem

import android.content.Intent

data class MenuViewItem(
    var menuVisibilityList: MutableList<Boolean> = mutableListOf(),
    var number: String = "",
    var fenmeVanSharedContentsIntent: Intent? = null,
    var doNotShowOption: Boolean = false,
    // The content provider's logo shown for the call (RallaTorUtils.buildCpLogoSpanned*), or none.
    var cpInfo: CpLogoItem? = null
) {
    /**
     * Recomputed on each read as the number of true entries in menuVisibilityList.
     */
    val countVisible: Int
        get() = menuVisibilityList.count { it }
}
