/*
 * Holds the fragment, the ContactsHelper and an optional update callback, plus a flag for an
 * active search and that search's Disposable.
 */
package app.fenvotia

import app.contacts5.ContactsHelper
import fragmentcallback.UpdateCallback
import app.dialer.belvero.BelveRoFragment
import io.reactivex.rxjava3.disposables.Disposable

class BelveRoViewState(
    val listView: BelveRoFragment,
    val schedulerProvider: ContactsHelper,
    val contactDataSource: UpdateCallback?,
) {
    var isSearchActive: Boolean = false
    var searchJob: Disposable? = null
}
