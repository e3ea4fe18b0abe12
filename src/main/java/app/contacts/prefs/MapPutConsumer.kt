package app.contacts.prefs

import app.calllog4.BaseCallLog
import java.util.function.Consumer

/**
 * Puts each value it is handed into [map], under a key chosen by [kind]:
 * - 2: a loaded group call log (CallHistoryModel.resolveGroupEntry), keyed by its account component name followed
 *   directly by its group call id, the key the model looks rows up by (no separator; a null part reads "null").
 */
class MapPutConsumer(private val map: MutableMap<Any?, Any?>, private val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            2 -> {
                val group = value as BaseCallLog
                map[group.phoneAccountComponentName + group.groupCallId] = group
            }
            else -> throw IllegalStateException("MapPutConsumer: unknown kind $kind")
        }
    }
}
