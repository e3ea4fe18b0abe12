package calllog3

import actions.ListActionHelperCommon
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Per-item work of the expanded call log row: the recorded media and number lists that load
 * after the row opens (they need the media permission), and the SIM icons of the action buttons.
 * Each kind of work keeps its own disposables, cleared when the view goes away.
 */
class SimIconBinder(@JvmField val injectData: CallLogContext, @JvmField val listActionHelper: ListActionHelperCommon) {
    /** Set while an item waits for a refresh after the permission came back. */
    @JvmField
    var pendingRefresh = false

    @JvmField
    val loadDisposables = CompositeDisposable()

    @JvmField
    val countDisposables = CompositeDisposable()

    @JvmField
    val observeDisposables = CompositeDisposable()
}
