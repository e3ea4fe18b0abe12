/*
 * An RxJava Action that logs and then cancels its CancellationSignal when run. Every mode takes
 * the same path, so the mode value does not change what it does.
 */
package app.calllog7

import android.os.CancellationSignal
import app.Logger2
import io.reactivex.rxjava3.functions.Action

class CancelSignalRunnable(
    val model: CallLogGroupModel,
    val cancellationSignal: CancellationSignal,
    val mode: Int
) : Action {

    override fun run() {
        when (mode) {
            0 -> {
                Logger2.info(model.tag, "cancellationSignal is sent")
                cancellationSignal.cancel()
            }
            else -> {
                Logger2.info(model.tag, "cancellationSignal is sent")
                cancellationSignal.cancel()
            }
        }
    }
}
