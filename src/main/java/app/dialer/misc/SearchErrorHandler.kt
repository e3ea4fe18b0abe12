/*
 * Routes loader callbacks to a BelveRoDataLoader by kind. Kinds 0 and 2 pass a search result to
 * onNext with false or true. Every other kind passes a Throwable to onLoadError with a label
 * naming the failed request, and kinds 7 and above all share the last label.
 */
package app.dialer.misc

import com.samsung.android.dialtacts.model.data.DirectoryEntry as SearchResult

class SearchErrorHandler(val presenter: BelveRoDataLoader, val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> presenter.onNext(p1 as SearchResult, false)
            1 -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "getSearchedCallLogList")
            2 -> presenter.onNext(p1 as SearchResult, true)
            3 -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "getSearchedContactAndCallLogList")
            4 -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "getSearchedList")
            5 -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "DATA_TYPE_PLACE")
            6 -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "DATA_TYPE_GAL_CONTACT")
            else -> BelveRoDataLoader.onLoadError(presenter, p1 as Throwable, "DATATYPE_PLACE_KT_114")
        }
    }
}
