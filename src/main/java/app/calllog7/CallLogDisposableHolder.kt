/*
 * Holds a CompositeDisposable for one CallLogScope, so its subscriptions are disposed together.
 */
package app.calllog7

import dialer.contacts.AndroidUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CallLogDisposableHolder(@JvmField val injectData: CallLogScope) : AndroidUtils() {
    @JvmField val disposables = CompositeDisposable()
}
