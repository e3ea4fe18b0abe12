package app.dialer.misc

import app.Logger2 as Logger

/**
 * The onSuccess / onError / onNext handlers of [BelveRoPresenter], one class for all of them (the
 * call sites wrap it in a FunctionAdapter). kind picks the handler:
 * 0: the selected call logs were deleted; the call log partitions of the search are reloaded.
 * 1, 6: deleting call logs or setting the primary number failed; the error goes to the
 * presenter's onLoadError, which refreshes the list state.
 * 2: contacts changed; 3: the call log changed; the matching partitions of the search are reloaded.
 */
class BelveRoCallback(@JvmField val presenter: BelveRoPresenter, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                Logger.i(TAG, "call logs deleted : $value")
                presenter.getPlacesPresenter().reloadCallLogData(true)
            }
            1, 6 -> {
                Logger.e(TAG, "request failed (kind $kind) : $value")
                if (value is Throwable) {
                    presenter.onLoadError(value)
                }
            }
            2 -> {
                Logger.d(TAG, "contacts changed")
                presenter.getPlacesPresenter().reloadContactData(true)
            }
            3 -> {
                Logger.d(TAG, "call log changed")
                presenter.getPlacesPresenter().reloadCallLogData(true)
            }
            else -> throw IllegalArgumentException("BelveRoCallback kind $kind")
        }
    }

    companion object {
        private const val TAG = "BelveRoPresenter"
    }
}
