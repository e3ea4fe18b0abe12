package app.profile

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.lifecycle.Disposable

/**
 * The user's own profile as a screen shows it.
 * The call history screen's model set holds one and releases it in dispose(): the subscriptions
 * the model made end there.
 */
open class ProfileModel : Disposable {
    @JvmField
    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
    }
}
