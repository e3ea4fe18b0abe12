package app.callback

import io.reactivex.rxjava3.functions.Action

/**
 * Completion step of a mobile-service request, chosen by kind. Kind 1 ends disableProfileSharing
 * (DispatchLambda kind 11): once the service deactivation completes, the bound preference saver
 * (MobileServiceModel.saveProfileSharingOnToPref) records sharing as off.
 */
class EventCallback(@JvmField val kind: Int, @JvmField val target: Any?) : Action {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> (target as (Any?) -> Any?).invoke(false)
            else -> throw IllegalArgumentException("EventCallback kind $kind")
        }
    }
}
