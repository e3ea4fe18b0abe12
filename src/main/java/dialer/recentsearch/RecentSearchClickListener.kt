/*
 * Handles taps on recent-search rows, with action choosing the behavior: 0 copies the row's
 * keyword tag into the owner's search view without submitting it, and any other value deletes the
 * entry whose id is the delete button's tag. A delete finds that entry's index in the presenter's
 * list and stores the delete mode and index on the presenter. It then runs DeleteRecentSearchTask
 * on the presenter's executor, observed on the main thread and delivered to RecentSearchCallback.
 */
package dialer.recentsearch

import android.view.View
import recentsearch.RecentSearchCallback
import app.fenvotia.FunctionPredicate
import app.Logger2 as AppLog
import app.common.StatisticLogger
import app.dispatch.Schedulers as AppSchedulers
import app.search.recent.RecentSearchDataSource
import app.defaults.DefaultCallbacks
import app.delete.DeleteMode
import app.flow.DataItemMatcher
import observer.CallbackObserver
import app.rxutil.SourceUtils
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import app.speeddial.async.FunctionAdapter
import app.tasks.DeleteRecentSearchTask

class RecentSearchClickListener(
    private val owner: RecentSearchListFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(paramView: View) {
        when (action) {
            0 -> {
                if (owner.keywordType == 0) {
                    StatisticLogger.sendLog("104", "1138")
                } else if (owner.keywordType == 1) {
                    StatisticLogger.sendLog("404", "4551")
                }
                // The adapter sets each row's tag to its keyword string when binding, so the cast
                // holds for bound rows.
                val keyword = paramView.tag as String
                owner.searchView.setQuery(keyword, false)
            }
            else -> {
                if (owner.keywordType == 0) {
                    StatisticLogger.sendLog("104", "1136")
                } else if (owner.keywordType == 1) {
                    StatisticLogger.sendLog("404", "4552")
                }
                // The delete button's tag is the entry id set in onBindViewHolder; with no
                // presenter the click does nothing.
                val idToDelete = paramView.tag as Long
                val model = owner.presenter ?: return
                val optional = model.recentSearches.stream()
                    .filter(FunctionPredicate(DataItemMatcher(1, idToDelete), 5))
                    .findFirst()
                // A missing entry yields -9, so the check below logs and stops before any state
                // changes.
                val deleteIndex = if (optional.isPresent) {
                    model.recentSearches.indexOf(optional.get())
                } else {
                    -9
                }

                if (deleteIndex < 0) {
                    AppLog.warn("RecentSearchListPresenter", "deleteRecentSearchKeyword : $deleteIndex")
                    return
                }

                model.deleteMode = DeleteMode.DELETE_ONE
                model.pendingCount = deleteIndex
                val disposables = model.disposables
                val dataSource = model.dataSource.source as RecentSearchDataSource
                // A presenter searchType of 2 forces type 3; otherwise the data source's default
                // type is used.
                val type = if (model.searchType == 2) 3 else dataSource.defaultType
                val deleteTask = DeleteRecentSearchTask(dataSource, idToDelete, type)
                val source = SingleFromCallable(deleteTask) // kind 2: Single.fromCallable, as the built app.contactitem twin does
                val task = SourceUtils.wrap(model.executor, source).observeOn(AppSchedulers.mainThread())
                val modelSubscriber = RecentSearchCallback(model, 4)
                val observer = CallbackObserver(FunctionAdapter(10, modelSubscriber), 1, DefaultCallbacks.fallback)
                task.subscribe(observer)
                // Kept in the presenter's disposables so disposing them also drops a pending
                // delete.
                disposables.add(observer)
            }
        }
    }
}
