package app.enrich

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.lifecycle.Disposable

/**
 * The enriched call data (call composer subject, picture, location) of the numbers a screen shows.
 * The call history screen's model set holds one and releases it in dispose(): the subscriptions
 * the model made end there.
 */
open class EnrichedCallModel : Disposable {
    @JvmField
    val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
    }
}
