/*
 * RxJava Action that, on run, hands the captured containers array, null slots included, to the
 * owner's disconnect; every kind, listed or not, makes that same call.
 */
package model.service

import app.factory.CacheKey as SessionHolder
import io.reactivex.rxjava3.functions.Action

class ContainerDeleteTask(
    val owner: MobileServiceModel,
    val containers: Array<SessionHolder?>,
    val kind: Int
) : Action {
    override fun run() {
        when (kind) {
            0 -> owner.disconnect(containers)
            1 -> owner.disconnect(containers)
            2 -> owner.disconnect(containers)
            3 -> owner.disconnect(containers)
            4 -> owner.disconnect(containers)
            else -> owner.disconnect(containers)
        }
    }
}
