package app.dialer.support2

import app.dispatch2.DispatchLambda
import app.factory.CacheKey
import io.reactivex.rxjava3.core.Completable

/**
 * The work MobileServiceModel.setAutoSync (requestMobileServiceSync) runs once its preconditions
 * pass; kind 3 is that call. On a new session it refreshes the profile-sharing activation (saved to
 * the preference by MobileServiceSessionAction kind 2), refreshes birthday sharing the same way
 * when asked (kind 7), and then requests the photo update only when profile sharing is on
 * (DispatchLambda kind 12, which completes at once otherwise). The session is released at the end.
 */
class SyncRequestTask(
    @JvmField val model: MobileServiceModel,
    @JvmField val refreshBirthdaySharing: Boolean,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        3 -> {
            val sessionContainer = arrayOfNulls<CacheKey>(1)
            val connected = model.connectSession(sessionContainer)
            val requested = connected.flatMapCompletable { session ->
                val sharingOn = MobileServiceSessionAction(model, 2).invoke(session) as Boolean
                if (refreshBirthdaySharing) {
                    MobileServiceSessionAction(model, 7).invoke(session)
                }
                DispatchLambda(12, model, session).invoke(sharingOn) as Completable
            }
            requested.doFinally(SessionReleaseAction(model, sessionContainer, 6))
        }
        else -> throw IllegalArgumentException("SyncRequestTask kind $kind")
    }
}
