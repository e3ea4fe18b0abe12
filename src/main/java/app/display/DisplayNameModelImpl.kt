package app.display

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The display name model the call history screen's model set holds; dispose() ends the
 * subscriptions it made.
 */
class DisplayNameModelImpl : DisplayNameModel {
    @JvmField
    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
    }
}
