package contactsearch

import com.samsung.android.dialtacts.model.data.DirectoryEntry

class SearchResultHandler(private val owner: CoverScreenBelveRoPresenter, private val step: Int) : Function1<Any, Unit> {

    override fun invoke(it: Any) {
        // Steps 0 and 4 take a DirectoryEntry and differ only in the flag; the rest take a
        // Throwable tagged with its source.
        when (step) {
            0 -> owner.onSearchResult(it as DirectoryEntry, true)
            1 -> owner.onSearchError("getSearchedContactAndCallLogList", it as Throwable)
            2 -> owner.onSearchError("DATA_TYPE_GAL_CONTACT", it as Throwable)
            3 -> owner.onSearchError("getSearchedList", it as Throwable)
            4 -> owner.onSearchResult(it as DirectoryEntry, false)
            else -> owner.onSearchError("getSearchedCallLogList", it as Throwable)
        }
    }
}
