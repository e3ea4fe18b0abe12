/*
 * Reacts to results for the recent search list. Change notices trigger a reload, add and delete
 * results are logged, a loaded cursor replaces the presenter's list and refreshes the view, and
 * any other kind toggles the footer view. The value's type depends on kind: Boolean for 0 and the
 * footer case, Number for 2 to 4, and DataCursor for 5. A mismatched value fails at the cast.
 */
package recentsearch

import android.view.View
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.RecentSearchData
import app.search.RecentSearchDataSource
import app.delete.DeleteMode
import app.recentsearch.RecentSearchListPresenter
import app.Logger2 as Logger

// Callbacks of the recent search list presenter; kind selects which one runs.
class RecentSearchCallback(val presenter: RecentSearchListPresenter, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // Only a true change notice reloads; false is logged and otherwise ignored.
            0 -> {
                val booleanValue = value as Boolean
                Logger.info("RecentSearchListPresenter", "onDataChanged : $booleanValue")
                if (booleanValue) {
                    presenter.reload()
                }
            }
            1 -> {
                // Kind 1 ignores its value.
                presenter.onOperationComplete()
            }
            2 -> {
                val longValue = (value as Number).toLong()
                Logger.info("RecentSearchListPresenter", "addComplete : $longValue")
            }
            // Kinds 3 and 4 run the same logging.
            3 -> {
                val intValue = (value as Number).toInt()
                Logger.info("RecentSearchListPresenter", "deleteComplete : $intValue")
            }
            4 -> {
                val intValue = (value as Number).toInt()
                Logger.info("RecentSearchListPresenter", "deleteComplete : $intValue")
            }
            5 -> {
                val recentSearchDataCursor = value as DataCursor
                val cursor = recentSearchDataCursor.cursor
                val count = cursor.count
                Logger.debug("RecentSearchListPresenter", "onSuccess : $count")
                val list = ArrayList<RecentSearchData>()
                // Moving to -1 places the cursor before the first row, so the loop's first
                // moveToNext reads row 0 and every row is copied.
                recentSearchDataCursor.move(-1)
                while (cursor.moveToNext()) {
                    list.add(recentSearchDataCursor.getTypedData() as RecentSearchData)
                }
                // The cursor is closed once its rows are copied, before the presenter's list is
                // replaced.
                recentSearchDataCursor.close()
                presenter.recentSearchList.clear()
                presenter.recentSearchList.addAll(list)
                // Sentinel entry appended after the results
                if (count > 0) {
                    // count is the cursor's row count, so a load with no rows leaves the list
                    // empty, with no footer entry, and the empty view receives true.
                    val footer = RecentSearchData()
                    footer.id = 100000001L
                    presenter.recentSearchList.add(footer)
                }
                val empty = presenter.recentSearchList.isEmpty()
                // Recent search counts as enabled when the preference has not been set.
                val enabled = (presenter.dataSource.second as RecentSearchDataSource).preferences.getBoolean("recent_search_enabled", true)
                val fragment = presenter.view
                fragment.updateEmptyView(empty, enabled)
                // After a single delete, only the row at deletePosition is reported as removed;
                // every other mode refreshes the whole list. Nothing is notified when the fragment
                // has no adapter.
                if (presenter.deleteMode == DeleteMode.DELETE_ONE) {
                    val position = presenter.deletePosition
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.notifyItemRangeRemoved(position, 1)
                    }
                } else {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // Both the value and the footer view must be non-null here. True shows the footer,
                // and false hides it with GONE.
                val shown = value as Boolean?
                val fragment = presenter.view
                val booleanValue = shown!!
                val visibility = if (booleanValue) View.VISIBLE else View.GONE
                val footerView = fragment.footerView!!
                footerView.visibility = visibility
            }
        }
    }
}
