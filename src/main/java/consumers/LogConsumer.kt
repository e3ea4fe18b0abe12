package consumers

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/**
 * R8 merged several logging consumers of Rx streams into this class; [kind] names the stream.
 * - kind 5: the group call log items of CallHistoryModel.getGroupCallLog, each logged as it is
 *   emitted.
 */
class LogConsumer(@JvmField val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            5 -> Logger2.debug("CallHistoryModel", "getGroupCallLog item : $value")
            else -> throw IllegalArgumentException("LogConsumer: kind $kind is not written")
        }
    }
}
