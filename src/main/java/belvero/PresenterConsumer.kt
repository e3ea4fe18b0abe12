package belvero

import app.Logger2 as Logger

/**
 * The onSuccess / onError / onNext handlers of [BelveRoPresenter], one class for all of them
 * (the call sites wrap it in ConsumerWrapper). kind picks the handler:
 * 0, 2, 3, 5, 9: a delete or primary-number request failed; the error is logged and goes to the
 * presenter's onLoadError, which refreshes the list state.
 * 1: call logs were deleted; 4: the primary number was set; the search is refreshed.
 * 6, 7, 8: contacts, call log or airplane mode changed; the search is refreshed (contacts through the contacts
 * observer, which holds the refresh while the screen is in the background).
 */
class PresenterConsumer(@JvmField val presenter: BelveRoPresenter, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0, 2, 3, 5, 9 -> {
                Logger.error(TAG, "request failed (kind $kind) : $value")
                if (value is Throwable) {
                    presenter.onLoadError(value)
                }
            }
            1 -> {
                Logger.info(TAG, "call logs deleted : $value")
                presenter.refreshSearch()
            }
            4 -> {
                Logger.info(TAG, "setPrimaryNumber done : $value")
                presenter.refreshSearch()
            }
            6 -> {
                // Contacts changed: through the contacts observer, which holds the notice while the screen is paused.
                Logger.debug(TAG, "data changed (kind $kind)")
                presenter.contactsProvider.contactsObserver().onChange()
            }
            7, 8 -> {
                Logger.debug(TAG, "data changed (kind $kind)")
                presenter.refreshSearch()
            }
            else -> throw IllegalArgumentException("PresenterConsumer kind $kind")
        }
    }

    companion object {
        private const val TAG = "BelveRoPresenter"
    }
}
