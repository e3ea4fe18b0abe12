package inflate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.tabs.OnTabInflatedListener
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Inflates the bottom tab buttons ahead of use (start-up step 1-9.inflateBottomTabViews) on a worker
 * thread, as androidx's AsyncLayoutInflater does, but callable from any thread: each listener is told
 * on the main thread. TabManager2.addTabsInternal takes the buttons with getView and inflates one
 * itself when none is ready (a layout that cannot be inflated off the main thread is simply not
 * kept, and its listener is still told).
 */
class AsyncTabInflater(context: Context) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val views = HashMap<Int, ArrayDeque<View>>()

    @Volatile
    private var destroyed = false

    /** How many inflations were asked for; the listener completes the set at this count. */
    @JvmField
    var totalCount = 0

    /** How many inflations have been reported to the listeners so far (main thread only). */
    @JvmField
    var inflatedCount = 0

    val tabCount: Int
        get() = totalCount

    /** Inflates resId (with parent's layout params when a parent is given, never attached) and tells listener. */
    fun inflate(resId: Int, parent: ViewGroup?, listener: OnTabInflatedListener) {
        check(!destroyed) { "AsyncTabInflater is already destroyed" }
        executor.execute {
            val view = try {
                layoutInflater.inflate(resId, parent, false)
            } catch (e: RuntimeException) {
                Log.w(TAG, "inflate $resId off the main thread failed: ${e.message}")
                null
            }
            if (view != null) {
                synchronized(views) {
                    views.getOrPut(resId) { ArrayDeque() }.addLast(view)
                }
            }
            mainHandler.post {
                if (!destroyed) {
                    listener.onTabInflated(resId)
                }
            }
        }
    }

    /** The oldest inflated view of resId not handed out yet, or null. */
    fun getView(resId: Int): View? = synchronized(views) {
        views[resId]?.pollFirst()
    }

    /** Stops the worker; views not handed out are dropped and no listener is told any more. */
    fun destroy() {
        destroyed = true
        executor.shutdownNow()
        synchronized(views) {
            views.clear()
        }
    }

    private companion object {
        const val TAG = "AsyncTabInflater"
    }
}
