package app.presence

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.lifecycle.Disposable

/**
 * The RCS presence (online state and capabilities) of the numbers a screen shows.
 * The call history screen's model set holds one and releases it in dispose(): the subscriptions
 * the model made end there.
 */
open class PresenceModel : Disposable {
    @JvmField
    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
    }
}
