package app.dialer.support2

import app.factory.CacheKey

/**
 * Success step of MobileServiceModel.connectSession: kind 0 keeps the connected session key in slot 0
 * of the caller's one-slot holder, so the release action can disconnect it later.
 */
class SessionStore(val kind: Int, val containers: Array<CacheKey?>) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        containers[0] = value as CacheKey
    }
}
