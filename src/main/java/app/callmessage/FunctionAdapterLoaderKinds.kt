/*
 * Routes one search loader result, a DirectoryEntry made of a directory and its payload, to the
 * BelveRoDataLoader handler for that directory. Id 3 decides the route from the directory id and
 * provider name, while ids 5 and 7 always go to the place list and id 6 to the GAL list. The
 * results of directory 0 are held back in the loader's load listener. They are released when the
 * call-log result (directory -1) arrives. That result flushes them into the frequently-searched
 * and contact lists, then loads the call log.
 */
package app.callmessage

import app.dialer.misc.BelveRoDataLoader
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.DirectoryEntry as TypedValue2

// FunctionAdapter switch ids 3 and 5-7 are constructed only by app.dialer.misc.BelveRoDataLoader, the older BelveRo search
// cluster that nothing running builds; they stand here, out of the build.
internal class FunctionAdapterLoaderKinds(val switchId: Int, val receiver: Any?) {
    fun invoke(p: Any?): Any? {
        when (switchId) {
            3 -> {


                val map = p as TypedValue2
                val presenter = receiver as BelveRoDataLoader
                val type = map.type
                DebugLog.logValue(
                    "onNext(), DirectoryType : ",
                    type.directoryType,
                    "BelveRoPresenter.SearchDataLoader"
                )
                // A directory-0 result marks a new round, so the directory states are reset before
                // it is routed.
                if (type.directoryId == 0L) {
                    presenter.resetDirectoryStates()
                }
                // Results of directory -101 are not routed, but they still reach updateDataList
                // below.
                if (type.directoryId != -101L) {
                    // A result from this provider goes to the place handlers whatever its
                    // directory id.
                    if ("com.samsung.kt114provider2" == type.directoryAccountType) {
                        // Only with searchType 2, no place search under way and no places keyword
                        // does the result fill the assist list. Every other combination goes to
                        // the place list.
                        if (presenter.searchType == 2) {
                            if (!presenter.isPlaceSearch && presenter.placesSearchKeyword == null) {
                                presenter.onPlaceAssistListLoaded(map)
                            } else {
                                presenter.onPlaceListLoaded2(map)
                            }
                        } else {
                            presenter.onPlaceListLoaded2(map)
                        }
                    } else {
                        val directoryId = type.directoryId
                        val loadListener = presenter.loadListener
                        if (directoryId == -1L) {
                            // The directory-0 result stored earlier is passed to
                            // onFrequentlySearchedListLoaded and then to onContactLoaded. Clearing
                            // the flag afterwards means a repeated -1 result does not send it
                            // again.
                            if (loadListener.hasPendingData) {
                                val cached =
                                    loadListener.pendingData as TypedValue2
                                val outer =
                                    loadListener.loader as BelveRoDataLoader
                                outer.onFrequentlySearchedListLoaded(cached)
                                val more =
                                    loadListener.pendingData as TypedValue2
                                outer.onContactLoaded(more)
                                loadListener.hasPendingData = false
                            }
                            presenter.onCallLogLoaded(map)
                        } else {
                            // Remote directories go to the GAL handler. Directory 0 is only stored
                            // here and is routed later by the -1 branch. Any other id goes
                            // straight to the contact list.
                            if (BelveRoDataLoader.isRemoteDirectoryId(directoryId)) {
                                presenter.onGalContactLoaded2(map)
                            } else if (type.directoryId == 0L) {
                                loadListener.pendingData = map
                                loadListener.hasPendingData = true
                            } else {
                                presenter.onContactLoaded(map)
                            }

                        }
                    }
                }
                // A directory-0 result never refreshes the list. For example, if 0 arrives and
                // then -1, the list is refreshed once, after both are routed.
                if (type.directoryId != 0L) {
                    presenter.listener.updateDataList()
                }
                return Unit
            }
            5 -> {
                val map = p as TypedValue2
                (receiver as BelveRoDataLoader).onPlaceListLoaded2(map)
                return Unit
            }
            6 -> {
                val map = p as TypedValue2
                (receiver as BelveRoDataLoader).onGalContactLoaded2(map)
                return Unit
            }
            7 -> {
                val map = p as TypedValue2
                (receiver as BelveRoDataLoader).onPlaceListLoaded2(map)
                return Unit
            }
        }
        return Unit
    }
}

// Ids 3 and 5-7 receive the search loader's per-directory results (BelveRoDataLoader's DirectoryDataSet, a DirectoryEntry of
// directory and payload); these read them by the names the branches use.
private val TypedValue2.type: com.samsung.android.dialtacts.model.data.DirectoryData
    get() = directoryData

/**
 * Reads a directory's provider name under the name the id-3 branch uses.
 */
private val com.samsung.android.dialtacts.model.data.DirectoryData.directoryAccountType: String?
    get() = providerName

/**
 * Forwards to onPlaceListLoaded; ids 3, 5 and 7 reach the place list through this.
 */
private fun BelveRoDataLoader.onPlaceListLoaded2(data: TypedValue2) = onPlaceListLoaded(data)

/**
 * Forwards to onGalContactLoaded for ids 3 and 6.
 */
private fun BelveRoDataLoader.onGalContactLoaded2(data: TypedValue2) = onGalContactLoaded(data)
