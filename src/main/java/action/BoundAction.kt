package action

import contactdetail.presenter.ContactDetailPresenter
import io.reactivex.rxjava3.functions.Action

/**
 * One Action bound to its target, per kind:
 * - 26: blocks each phone number of the payload list through the presenter's block number model
 *   (run on the io scheduler).
 * - 27: the backup profile was discarded; runs the payload (the presenter's follow-up).
 */
class BoundAction(val target: Any?, val kind: Int, val payload: Any?) : Action {
    override fun run() {
        when (kind) {
            26 -> {
                val presenter = target as ContactDetailPresenter
                val blockModel = presenter.models.stateStore
                for (number in payload as List<*>) {
                    blockModel.blockNumber(number as String, false)
                }
            }
            27 -> (payload as Runnable).run()
            else -> throw IllegalArgumentException("BoundAction kind $kind")
        }
    }
}
