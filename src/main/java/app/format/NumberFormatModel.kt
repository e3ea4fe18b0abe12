package app.format

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.lifecycle.Disposable

/**
 * Formats the numbers a screen shows for the current country.
 * The call history screen's model set holds one and releases it in dispose(): the subscriptions
 * the model made end there.
 */
open class NumberFormatModel : Disposable {
    @JvmField
    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
    }
}
