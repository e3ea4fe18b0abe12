package renlato

import app.dialer.dispatch.DispatchRunnable
import io.reactivex.rxjava3.core.Completable

// RenlaToDataSource.createLookupObservable: called by nothing, and its 4-argument DispatchRunnable
// (String, data source, String, kind 7) matches no DispatchRunnable's constructor. The unused import
// v50.b_2 came with it. Moved here unchanged. Out of the build.
internal class RenlaToDataSourceUncalledMembers {
    fun createLookupObservable(blockListDataSource: String, str2: String): Completable {
        val dispatchRunnable = DispatchRunnable(blockListDataSource, this, str2, 7)
        return Completable.fromAction(dispatchRunnable)
    }
}
