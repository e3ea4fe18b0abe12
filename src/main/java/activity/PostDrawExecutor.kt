package activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import app.dialer.dialog.TaskDispatcher
import java.util.concurrent.Executor

class PostDrawExecutor(val activity: AppCompatActivity) : ViewTreeObserver.OnDrawListener, Runnable, Executor {
    /**
     * Set once, at construction. After 10 seconds, a draw with nothing pending detaches this
     * listener.
     */
    val timeoutAt: Long = SystemClock.uptimeMillis() + 10000
    var pendingRunnable: Runnable? = null

    /** [pendingRunnable] under the name the posted first-frame task (TaskDispatcher kind 7) uses. */
    var pending: Runnable?
        get() = pendingRunnable
        set(value) {
            pendingRunnable = value
        }
    var acquired = false

    /** Guards [fullyDrawnReported]; the report may come from any thread. */
    private val lock = Any()

    /**
     * Whether the activity has reported itself fully drawn through [reportFullyDrawn] (the state
     * androidx.activity 1.7+ keeps in the activity's FullyDrawnReporter).
     */
    var fullyDrawnReported = false
        private set

    /**
     * Reports the activity fully drawn once; the draw listener then detaches after the next draw
     * that runs a pending command.
     */
    fun reportFullyDrawn() {
        synchronized(lock) {
            if (fullyDrawnReported) {
                return
            }
            fullyDrawnReported = true
        }
        activity.reportFullyDrawn()
    }

    override fun onDraw() {
        val runnable = pendingRunnable
        if (runnable == null) {
            if (SystemClock.uptimeMillis() > timeoutAt) {
                acquired = false
                // Removal is posted because a draw listener cannot be removed while onDraw is
                // being dispatched.
                activity.window.decorView.post(this)
            }
            return
        }
        runnable.run()
        pendingRunnable = null
        // activity 1.2.4 has no FullyDrawnReporter: the executor keeps the reported state itself.
        val completed = synchronized(lock) { fullyDrawnReported }
        // Stays attached until the activity's draw completion state reports completed.
        if (completed) {
            acquired = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }

    override fun execute(command: Runnable) {
        // Holds one command only. A second execute before the next draw replaces the first.
        pendingRunnable = command
        val decorView: View = activity.window.decorView
        if (acquired) {
            // invalidate is for the main thread only. Other threads must use postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else {
            decorView.postOnAnimation(TaskDispatcher(7, this))
        }
    }

}
