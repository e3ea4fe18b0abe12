package dialpad3

import app.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The recents part of the dialpad presenter: it remembers the main tab the keypad was reached
 * from and holds the subscriptions of the tab switch, the list load and the list updates, which
 * the keypad fragment clears when it stops and disposes when its view ends.
 */
class DialpadRecentsImpl(val environment: DialpadPresenterInjectData) : DialpadImplCommon() {

    val tabDisposables = CompositeDisposable()
    val loadDisposables = CompositeDisposable()
    val updateDisposables = CompositeDisposable()

    /** The tab shown before the keypad; -1 until one is recorded. */
    var prevTab = -1

    override fun onLoadError(thr: Throwable) {
        Logger2.error("DialpadRecentsImpl", "onLoadError : " + thr.message)
    }
}
