/*
 * Bundles many unrelated callback interfaces into one class, and mode, chosen at construction,
 * selects the behavior inside most callbacks; onInflated(), attachCompleter() and
 * onApplyWindowInsets() ignore mode. Most branches only log an error, a cancellation or a result
 * under a fixed tag. The rest convert a value along one of two inverse curves, look up the
 * ShortcutManager, fail a future, or copy left and right window insets into a view's padding.
 */
package app.callhistory

import android.content.pm.ShortcutManager
import android.view.View
import androidx.work.multiprocess.RemoteListenableWorker
import app.Logger2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.calendar.InflateCallback as InflateListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.rxjava3.exceptions.UndeliverableException
import com.samsung.android.dialer.R
import kotlin.math.abs
import kotlin.math.pow
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

@Suppress("UPPER_BOUND_VIOLATED")
class DialerCallbacks(val mode: Int) :
    ActivityResultCallback<Any?>, CallbackToFutureAdapter.Resolver<Any?>, androidx.arch.core.util.Function<Any?, Any?>,
    OnApplyWindowInsetsListener, Consumer<Any>, gc.y, Function<Any?, Any?>,
    i1.i<Any?>, jc.h_2<Any?>, OnFailureListener, OnCanceledListener, t.c5_2, InflateListener {

    private fun noOp() {}

    override fun onInflated(layoutId: Int) {
        if (layoutId == R.layout.sliding_pane_item) {
            Logger2.logVerbose("TabViewManager", "sliding_pane_item inflated")
        }
    }

    /**
     * obj must be a Throwable or the cast throws ClassCastException. Modes 5, 6, 7, 12, 21 and 22
     * only log; any other mode sorts the error in the branches below.
     */
    override fun accept(obj: Any) {
        val e = obj as Throwable
        when (mode) {
            5 -> Logger2.logWarning("RetailModeReceiver", e.message)
            6 -> Logger2.logError("RetailModeReceiver", "disableProfileSharing error : " + e.message)
            7 -> Logger2.logError("RetailModeReceiver", "deleteAllDiscardedRawContactList error : " + e.message)
            12 -> Logger2.logInfo("SpeedDialModel", "Speed dial write queue failed")
            21 -> e.printStackTrace()
            22 -> Logger2.logInfo(TAG, "onError : " + e.message)
            else -> {
                // Errors delivered after disposal, and callables that returned null, are logged
                // together with their cause. Anything else goes to the current thread's uncaught
                // exception handler, and is dropped if the thread has none.
                if (e is UndeliverableException) {
                    Logger2.logInfo(TAG, "UndeliverableException, maybe already disposed")
                    val cause = e.cause
                    if (cause != null) {
                        Logger2.logInfo(TAG, "" + cause)
                        cause.printStackTrace()
                    }
                } else if (e.message.toString().contains("returned a null value")) {
                    Logger2.logInfo(TAG, "NullPointerException, callable returned a null value")
                    val cause = e.cause
                    if (cause != null) {
                        Logger2.logInfo(TAG, "" + cause)
                        cause.printStackTrace()
                    }
                } else {
                    Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                }
            }
        }
    }

    /**
     * Outside mode 2 this returns obj unchanged after checking that it is a Completable; anything
     * else throws ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        when (mode) {
            2 -> {
                val bytes = obj as ByteArray
                return null
            }
            else -> return obj as Completable
        }
    }

    override fun b(value: Double): Double {
        return when (mode) {
            // copySign keeps the input's sign, so negative input is mirrored. Example: 0.214 is at
            // or above the threshold, so 0.214^0.41667 ≈ 0.526, minus 0.05213 gives 0.4739, and
            // dividing by 0.94787 gives about 0.5. Below the threshold the input is divided by
            // 0.07739938.
            13 -> {
                val absValue = abs(value)
                Math.copySign(
                    if (absValue >= 0.0031308049535603718) (absValue.pow(0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else absValue / 0.07739938080495357,
                    value
                )
            }
            // Undoes mode 13. Example: 0.5 is at least 0.04045, so (0.94787 × 0.5 + 0.05213)^2.4 =
            // 0.52607^2.4 ≈ 0.214. Below the threshold the input is multiplied by 0.07739938.
            14 -> {
                val absValue = abs(value)
                Math.copySign(
                    if (absValue >= 0.04045) (0.9478672985781991 * absValue + 0.05213270142180095).pow(2.4)
                    else absValue * 0.07739938080495357,
                    value
                )
            }
            else -> value
        }
    }

    /**
     * Modes other than 16 return the ShortcutManager from the application context, which may be
     * null; mode 16 throws IllegalStateException.
     */
    override fun get(): Any? {
        return when (mode) {
            16 -> throw IllegalStateException()
            else -> Logger2.getContext().getSystemService("shortcut") as ShortcutManager?
        }
    }

    /**
     * Every call fails the future with IllegalArgumentException and returns a label string for it;
     * mode is ignored.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        androidx.work.Logger.get().debug(RemoteListenableWorker.TAG, "startWork() shouldn't never be called on RemoteListenableWorker")
        completer.setException(IllegalArgumentException("startWork() shouldn't never be called on RemoteListenableWorker"))
        return "RemoteListenableWorker Failed Future"
    }

    override fun onActivityResult(obj: Any?) {
        // The cast runs before the mode check, so even mode 0 throws on anything that is not an
        // ActivityResult.
        val result = obj as ActivityResult
        when (mode) {
            0 -> {}
            else -> Logger2.logDebug("PreferredGroupFragment", "onActivityResult = " + result)
        }
    }

    override fun onCanceled() {
        // Only mode 18 reports the trusted-contacts request as cancelled; every other mode, 17
        // included, reports areAllowedToCommunicate.
        when (mode) {
            18 -> Logger2.logError("ParentalControlDataSource", "requestTrustedContactsPendingIntent canceled!")
            else -> Logger2.logError("ParentalControlDataSource", "areAllowedToCommunicate canceled!")
        }
    }

    override fun onFailure(exception: Exception) {
        // Only mode 17 reports the trusted-contacts request as failed; every other mode, 18
        // included, reports areAllowedToCommunicate.
        when (mode) {
            17 -> Logger2.logException(exception, "ParentalControlDataSource", "requestTrustedContactsPendingIntent failed")
            else -> Logger2.logException(exception, "ParentalControlDataSource", "areAllowedToCommunicate failed")
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsetsCompat.getInsets(647)
        val left = insets.left
        val right = insets.right
        // Only left and right come from the insets of type mask 647, while top and bottom keep the
        // view's current padding. The same insets object is returned, so nothing is consumed here.
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom())
        return windowInsetsCompat
    }

    companion object {
        private val TAG = "DialerApplication"
    }
}
