/*
 * Suspends while collecting the view model's search history flow into a FindoSearchCollector of
 * kind 1.
 */
package app.finder.search

import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class SearchHistoryCollector(private val activity: LogsFindoSearchResultsActivity) {


    suspend fun collect() {
        val viewModel = activity.viewModel
        val collector = FindoSearchCollector(activity, 1)
        viewModel.searchHistoryFlow.collect(collector)
    }
}
