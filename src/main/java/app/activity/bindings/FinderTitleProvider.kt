package app.activity.bindings

import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

/**
 * The producers of the activity's view model lazy: index 0 gives the default view model factory,
 * 1 the view model store, and any other index the default creation extras.
 */
class FinderTitleProvider<T>(
    private val activity: LogsFindoSearchResultsActivity,
    private val index: Int,
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
