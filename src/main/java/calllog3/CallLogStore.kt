package calllog3

import app.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The "call logs to show" filter of the call log list: the filter entries for the dialog and the
 * work that counts them.
 */
class CallLogStore(@JvmField val actionState: CallLogContext) {
    @JvmField
    val disposable = CompositeDisposable()

    /** The dialog's entries, loaded again each time the dialog opens or the fragment restores. */
    @JvmField
    val callToShowStore = CallToShowStore()

    fun handleError(error: Throwable) {
        Logger2.error("CallLogStore", "call to show : " + error.message)
    }
}
