package model.service

import app.factory.CacheKey as SessionHolder
import io.reactivex.rxjava3.functions.Action

/**
 * Runs once a profile-sharing stream ends (doFinally): releases the session that connect stored
 * in holders[0]. Kind names the call site it was made for; every kind releases the same way.
 */
class DisconnectAction(
    val owner: MobileServiceModel,
    val holders: Array<SessionHolder?>,
    val kind: Int
) : Action {
    override fun run() {
        owner.disconnect(holders)
    }
}
