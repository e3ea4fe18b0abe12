package app.calllog7

import dialer.contacts.AndroidUtils

class CallLogDisposableHolder(@JvmField val injectData: CallLogScope) : AndroidUtils() {
    /**
     * Subscriptions kept for this call log scope.
     */
    @JvmField val disposables = n50.a_2()
}
