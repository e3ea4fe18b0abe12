/*
 * Kotlin function callback for tone loading: mode 0 logs the Int it receives as a load completion,
 * and any other mode logs the value as a Throwable error; both return Unit.
 */
package app.dialer.ui2

import app.Logger2
import app.dialer.ActivityResultSubject as DialpadWidgetToneGenerator
import kotlin.Unit

class ToneGeneratorCallback(
    val toneGenerator: DialpadWidgetToneGenerator,
    val mode: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                // A value that is not an Int throws ClassCastException.
                Logger2.info("DialpadWidgetToneGenerator", "tone end onLoadComplete" + (o as Int))
            }

            else -> {
                Logger2.error(
                    "DialpadWidgetToneGenerator",
                    "onLoadError : ",
                    o as Throwable
                )
            }
        }

        return Unit
    }
}
