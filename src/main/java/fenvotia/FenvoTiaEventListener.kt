package fenvotia

import actions.ListActionHelperCommon
import app.dialer.belvero.BelveRoFragment
import app.dispatch.Schedulers
import app.phone.AppServices
import app.welnetix.handler.AppComponents
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Handles the call log rows of the integrated search (BelveRoPresenter builds one and hands it to
 * its recycler-view helper): a tap expands the row in [fragment] with its actions from
 * [itemHandler], and the contact lookups that follow run with [components] and [services] and are
 * kept in [disposables].
 */
class FenvoTiaEventListener(
    val fragment: BelveRoFragment,
    val components: AppComponents,
    val schedulers: Schedulers,
    val itemHandler: ListActionHelperCommon,
    val services: AppServices
) {
    /** Subscriptions of this listener's lookups (not the presenter's). */
    val disposables = CompositeDisposable()

    /** The search fragment the rows belong to. */
    val view: BelveRoFragment
        get() = fragment
}
