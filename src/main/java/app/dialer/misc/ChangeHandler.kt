/*
 * Runs one-argument callbacks for a BelveRoPresenter, chosen by variant. Variant 0 calls
 * deleteDetail on the intent launcher when there is one. Variants 2 and 3 reload contact data or
 * call-log data using the current searchActive flag. Variant 4 shows a toast only when its
 * argument is true. Variants 1, 5 and any other value pass the argument to onLoadError2. Every
 * branch returns Unit.
 */
package app.dialer.misc

import android.widget.Toast
import app.text.DebugLog
import kotlin.Function1
import kotlin.jvm.internal.Lambda

/**
 * Callbacks of an [BelveRoPresenter]: change listeners,
 * error handlers and the notice toast; [variant] selects which one.
 */
class ChangeHandler(val owner: BelveRoPresenter, val variant: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(o1: Any?): Any? {
        when (variant) {
        0 -> {
            (o1 as Number).toInt()
            owner.intentLauncher?.deleteDetail()
        }
        1 -> owner.onLoadError2(o1 as Throwable)
        2 -> {
            DebugLog.logWithValue("onChange listenContactChange : ", "BelveRoPresenter", (o1 as Boolean?))
            owner.placesPresenter.reloadContactData(owner.locationHelper.searchActive)
        }
        3 -> {
            DebugLog.logWithValue("onChange listenCallLogChange : ", "BelveRoPresenter", (o1 as Boolean?))
            owner.placesPresenter.reloadCallLogData(owner.locationHelper.searchActive)
        }
        // A null argument fails this non-null Boolean cast.
        4 -> if (o1 as Boolean) {
            Toast.makeText(owner.view.C0(), 2131951807, 0).show()
        }
        5 -> owner.onLoadError2(o1 as Throwable)
        else -> owner.onLoadError2(o1 as Throwable)
        }
        return Unit
    }
}
