package consumers

import contacts.delta.CallRecordHolder
import java.util.function.IntConsumer

/**
 * Index consumers over two entry lists of the same size (an IntStream over their indices); [kind]
 * names the job.
 * - kind 2: the integrated editor's copy of one mimetype's entries (DataConsumer kind 1): the
 *   entry at each index of [source] gives its values to the entry at the same index of [target].
 *   The target entry keeps its own row id and raw contact; a source entry marked deleted marks the
 *   target deleted.
 */
class ListCopyConsumer(
    @JvmField val target: List<CallRecordHolder>,
    @JvmField val kind: Int,
    @JvmField val source: List<CallRecordHolder>,
) : IntConsumer {

    override fun accept(index: Int) {
        when (kind) {
            2 -> {
                val from = source[index]
                val to = target[index]
                val values = from.after
                if (values == null) {
                    to.markDeleted()
                    return
                }
                for (key in values.keySet()) {
                    if (key == to.idColumn || key == "raw_contact_id") continue
                    val value = values.get(key)
                    when (value) {
                        null -> to.putNull(key)
                        is String -> to.put(key, value)
                        is Int -> to.put(key, value)
                        is Long -> to.put(key, value)
                        is ByteArray -> to.put(key, value)
                        else -> to.put(key, value.toString())
                    }
                }
            }
            else -> throw IllegalArgumentException("ListCopyConsumer: kind $kind is not written")
        }
    }
}
