package belvero

/**
 * The onSuccess step of [BelveRoPresenter.subscribeContactPhotos]. kind 0: the photo load task
 * answers with a map keyed like the rows map (contact id -> loaded photo data); each loaded entry
 * replaces the row's entry in the rows map, which the list then binds. A result that is not a map
 * leaves the rows as they are.
 */
class PhotoMapConsumer(@JvmField val rows: LinkedHashMap<*, *>, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                if (result is Map<*, *> && result !== rows) {
                    @Suppress("UNCHECKED_CAST")
                    val target = rows as LinkedHashMap<Any?, Any?>
                    for ((key, photo) in result) {
                        if (photo != null) {
                            target[key] = photo
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException("PhotoMapConsumer kind $kind")
        }
        return rows
    }
}
