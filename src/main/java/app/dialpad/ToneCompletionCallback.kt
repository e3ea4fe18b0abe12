/*
 * Logs the outcome of dialpad tone work: kind 0 logs the value as an integer completion status,
 * and any other kind logs the value as a load error.
 */
package app.dialpad

import app.Logger2
import app.dialer.ActivityResultSubject

class ToneCompletionCallback(
    val generator: ActivityResultSubject,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val completionStatus = value as Number
                Logger2.info("DialpadWidgetToneGenerator", "tone end onLoadComplete${completionStatus.toInt()}")
            }
            else -> {
                val throwable = value as Throwable
                Logger2.warn("DialpadWidgetToneGenerator", "onLoadError : ", throwable)
            }
        }
    }
}
