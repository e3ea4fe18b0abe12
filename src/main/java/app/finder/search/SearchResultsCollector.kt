/*
 * Suspends while collecting the view model's search results flow into a FindoSearchCollector of
 * kind 0.
 */
package app.finder.search

import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class SearchResultsCollector(private val activity: LogsFindoSearchResultsActivity) {


    suspend fun collect() {
        val viewModel = activity.viewModel
        val collector = FindoSearchCollector(activity, 0)
        viewModel.searchResultsFlow.collect(collector)
    }
}
