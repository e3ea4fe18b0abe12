/*
 * An RxJava error callback that logs a throwable's message under the model's tag. Mode 1 labels
 * the message with the search suggestion query; every other mode labels it with the one-by-one
 * group query.
 */
package app.calllog7

import app.Logger2

class CallLogErrorLogger(val model: CallLogGroupModel, val mode: Int) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        when (mode) {
            0 -> {
                val tag = model.tag
                Logger2.info(tag, "scg getCallLogGroupOnebyOne: " + e.message)
            }
            1 -> {
                val tag = model.tag
                Logger2.info(tag, "getSearchSuggestCallLog: " + e.message)
            }
            else -> {
                val tag = model.tag
                Logger2.info(tag, "scg getCallLogGroupOnebyOne: " + e.message)
            }
        }
    }
}
