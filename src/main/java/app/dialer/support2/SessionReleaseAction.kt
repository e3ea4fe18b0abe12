package app.dialer.support2

import app.factory.CacheKey
import io.reactivex.rxjava3.functions.Action

/**
 * doFinally step of the session-using calls of MobileServiceModel: releases whatever session
 * connectSession stored in the holder. kind names the call site (0 birthday sharing, 1 preliminary
 * work, 2 single with session, 3 details, 4 profile sharing, 5 session request, 6 sync request); every site releases the same way.
 */
class SessionReleaseAction(
    val model: MobileServiceModel,
    val containers: Array<CacheKey?>,
    val kind: Int
) : Action {

    override fun run() {
        model.disconnect(containers)
    }
}
