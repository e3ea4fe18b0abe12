/*
 * Forwards three animation callbacks to the Handler held in target. Each callback posts one
 * runnable, built from extra, from secondary or as a fixed GroupCallback, so the work runs later
 * on that handler's thread.
 */
package app.calllog.animation

import android.os.Handler
import dialer.speeddial.GroupCallback
import app.ui2.ToastRunnable

// The Handler kinds of CallLogExpandListener (any kind but 0 and 1): constructed by nothing here; out of the build.
internal class CallLogExpandListenerLegacyKinds(private val target: Any, private val secondary: Any, private val extra: Any, private val kind: Int) {
    /**
     * Every when here has only an else branch, so the value of kind never changes which runnable
     * is posted.
     */
    fun onAnimationCancel() {
        when (kind) {
            else -> {
                (this.target as Handler).post(ToastRunnable(0, this.extra as Runnable))
            }
        }
    }
    fun onAnimationEnd() {
        when (kind) {
            else -> {
                (this.target as Handler).post(ToastRunnable(1, this.secondary as Runnable))
            }
        }
    }
    fun onAnimationStart() {
        when (kind) {
            else -> {
                (this.target as Handler).post(GroupCallback(2))
            }
        }
    }
}
