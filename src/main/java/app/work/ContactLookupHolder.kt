package app.work

import core.lifecycle.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The service container's connection pool (lookup.ContactLookup kind 0): holds the subscriptions
 * of the contact lookups made for the app while it runs. The container only disposes it, which
 * cancels every lookup still held.
 */
class ContactLookupHolder : Disposable {

    private val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }
}
