/*
 * Routes one callback value to a recent-search presenter according to the kind fixed at
 * construction. Kind 0 toggles the list header, 1 forwards an int result, 2 rebuilds the
 * presenter's items from a cursor and updates the view, 3 reloads when data was cleared, and any
 * other kind refreshes. The expected type of p1 depends on kind, and a mismatched value throws
 * ClassCastException.
 */
package recentsearch

import ui.AppBarController
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.RecentSearchData
import recentsearch.RecentSearchView
import app.text.DebugLog
import app.Logger2
import app.dialer.presenter2.RecentSearchPresenter
import app.contactitem.RecentSearchListFragment
import app.contacts.speeddial2.ContactsTaskHandler as SettingsRepository
import app.dialer.data.PreferenceModel

class RecentSearchHandler(
    val presenter: RecentSearchPresenter,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val show = p1 as Boolean
                val view = presenter.view as RecentSearchView
                val adapter = (view as RecentSearchListFragment).adapter
                // The adapter is notified only when the flag actually changes, so repeating the
                // same value does not rebind row 0.
                if (adapter.headerEnabled != show) {
                    adapter.headerEnabled = show
                    adapter.notifyItemChanged(0)
                }
            }

            1 -> {
                val result = p1 as Int
                RecentSearchPresenter.handleResult(null, result)
            }

            2 -> {
                val result = p1 as CallLogCursor
                val cursor = result.cursor
                val count = cursor.count
                Logger2.log(
                    "RecentSearchListPresenter",
                    "onSuccess : $count"
                )
                val items = ArrayList<RecentSearchData?>()
                // Position is set to -1 first, then the loop advances the underlying cursor and
                // reads each row through typedData.
                result.move(-1)
                while (cursor.moveToNext()) {
                    val item = result.typedData
                    items.add(item as RecentSearchData?)
                }
                // The rows have already been copied into items, so closing here does not affect
                // what the presenter keeps.
                result.close()

                // The list is replaced outright: three rows yield four items including the
                // appended entry, and zero rows yield an empty list.
                presenter.items.clear()
                presenter.items.addAll(items)

                // Marker entry appended after the search results
                if (count > 0) {
                    val r = RecentSearchData()
                    r.id = 100000001L
                    presenter.items.add(r)
                }

                // The overscroll callback hand-off (presenter.overScroll, set by nothing) stands in RecentSearchHandlerLegacyKinds.kt.

                val isItemsEmpty = presenter.items.isEmpty()
                // An unset preference counts as enabled.
                val enabled =
                    (((presenter.model as AppBarController).activityRef as SettingsRepository)
                        .handler as PreferenceModel)
                        .getBoolean("recent_search_enabled", true)
                val view = presenter.view as RecentSearchView as RecentSearchListFragment
                view.updateRecentSearchViewVisibility(isItemsEmpty, enabled)
                view.refreshAdapter()
            }

            3 -> {
                val isResultCleared = p1 as Boolean
                DebugLog.log(
                    "onDataChanged : ",
                    "RecentSearchListPresenter",
                    isResultCleared
                )
                // A false value is only logged.
                if (isResultCleared) {
                    presenter.loadData()
                }
            }

            else -> {
                // The cast rejects anything that is not Boolean, and the value is otherwise
                // ignored.
                p1 as Boolean
                presenter.refreshData()
            }
        }
        // Every kind returns Unit.
        return Unit
    }
}

// The list's header flag: the adapter keeps it as welnetixVisible, read when the header row at
// position 0 is bound again (one flag, two names).
private var app.contactitem.RecentSearchListAdapter.headerEnabled: Boolean
    get() = welnetixVisible
    set(value) { welnetixVisible = value }
