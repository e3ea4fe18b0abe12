/*
 * Passes any Throwable on to a PublishSubject's onError, first logging a fixed message chosen by
 * mode for modes 4 and above. Modes 0 to 3 forward without logging.
 */
package app.contacts.list
import io.reactivex.rxjava3.subjects.PublishSubject

import app.Logger2

class ErrorForwardingFunction(val errorCallback: PublishSubject<Any>, val mode: Int) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        when (mode) {
            // onError ends the subject, so subscribers get no further events from it after the
            // first forwarded error.
            0, 1, 2, 3 -> errorCallback.onError(throwable)
            4 -> {
                Logger2.info("SimModel", "failed listenPreferredMessageSimChanged")
                errorCallback.onError(throwable)
            }
            5 -> {
                Logger2.info("SimModel", "failed listenLocationChanged - app has not permission")
                errorCallback.onError(throwable)
            }
            6 -> {
                Logger2.info("CarrierFeatureModel", "failed listenLocationChanged")
                errorCallback.onError(throwable)
            }
            7 -> {
                Logger2.info("TelephonyModel", "failed listenerActiveDataSubscriptionId")
                errorCallback.onError(throwable)
            }
            else -> {
                // Every mode above 7 lands here and logs the call-state message.
                Logger2.info("TelephonyModel", "failed listenerCallStateChanged")
                errorCallback.onError(throwable)
            }
        }
    }
}
