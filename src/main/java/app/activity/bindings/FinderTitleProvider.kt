package app.activity.bindings

import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class FinderTitleProvider(
    private val activity: LogsFindoSearchResultsActivity,
    private val index: Int,
) : () -> Any? {
    /**
     * Indexes 0 and 1 each select a fixed getter, and any other index returns the binder.
     */
    override fun invoke(): Any? = when (index) {
        0 -> activity.getVMProviderChange()
        1 -> activity.getViewModel()
        else -> activity.getBinder()
    }
}
