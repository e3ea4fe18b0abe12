/*
 * Routes each search result by step. Steps 0 and 4 pass a DirectoryEntry on with true and false
 * respectively. Every other step reports a Throwable through onLoadError, labelled by its source
 * query. A value of the wrong type throws ClassCastException.
 */
package contactsearch

import com.samsung.android.dialtacts.model.data.DirectoryEntry
import fk.SearchDataLoader

class SearchResultHandler(private val owner: SearchDataLoader, private val step: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (step) {
            0 -> owner.onNextSearchContactAndCallLogList(it as DirectoryEntry, true)
            1 -> owner.onLoadError("getSearchedContactAndCallLogList", it as Throwable)
            2 -> owner.onLoadError("DATA_TYPE_GAL_CONTACT", it as Throwable)
            3 -> owner.onLoadError("getSearchedList", it as Throwable)
            4 -> owner.onNextSearchContactAndCallLogList(it as DirectoryEntry, false)
            else -> owner.onLoadError("getSearchedCallLogList", it as Throwable)
        }
        // Unit is returned for every step, whatever the owner's call produced.
        return Unit
    }
}
