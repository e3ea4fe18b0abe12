package app.calllog

/**
 * kind 1: the success step of the cover screen's AI call-recording search feedback
 * (CoverScreenBelveRoPresenter.subscribeContactPhotos). The feedback task answers with the
 * provider's "matched_metadata_type"; it is put into the SA-log map under that name, and the map
 * goes on to the log. A null result is stored as null, and the map is still returned.
 */
class FeedbackResultHandler(@JvmField val map: LinkedHashMap<*, *>, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val target = map as LinkedHashMap<Any?, Any?>
                target["matched_metadata_type"] = result
            }
            else -> throw IllegalArgumentException("FeedbackResultHandler kind $kind")
        }
        return map
    }
}
