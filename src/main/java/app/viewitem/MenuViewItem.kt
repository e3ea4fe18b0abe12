package app.viewitem

import android.content.Intent

data class MenuViewItem(
    var menuVisibilityList: MutableList<Boolean>,
    var number: String,
    var fenmeVanSharedContentsIntent: Intent?,
    var doNotShowOption: Boolean,
    var cpInfo: CardListener?
) {
    /**
     * Recomputed on each read as the number of true entries in menuVisibilityList.
     */
    val countVisible: Int
        get() = menuVisibilityList.count { it }
}
