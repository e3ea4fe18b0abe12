package app.calllog.actionmode

import calllog3.CallLogContext
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The call log list's action mode (selection and removal) for one CallLogContext. The work it
 * starts (the removal query and the deletes after it) is kept in [disposables].
 */
class CallLogActionModeImpl(@JvmField val callLogContext: CallLogContext) {
    @JvmField
    val disposables = CompositeDisposable()
}
