package foldable.window

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.receiver.broadcast.TaggedBroadcastReceiver
import dialer.presenter.CardListener
import java.util.LinkedHashSet

class FoldableStateHolder {
    @JvmField
    var flag: Boolean = false

    @JvmField
    var enabled: Boolean

    @JvmField
    val context: Context

    @JvmField
    var cardListener: Any? = null

    /**
     * The listeners the battery broadcast of the context constructor informs (TaggedBroadcastReceiver
     * kind 11), by the key they were added under.
     */
    @JvmField
    val executionAllowedCallbacks = LinkedHashMap<Any, CardListener>()

    // A set of callbacks for the activity constructor, the broadcast receiver for the context constructor.
    @JvmField
    val callbacks: Any

    // The lazy window tracker for the activity constructor, a Handler for the context constructor.
    @JvmField
    val windowTrackerLazy: Any

    // The keypad fragment's names for the activity constructor's listener set and lazy window
    // tracker.
    val listeners: Any
        get() = callbacks
    val windowInfoTracker: Any
        get() = windowTrackerLazy
    // The keypad's name for the half-folded state (enabled: a separating fold feature is present).
    val isHalfFolded: Boolean
        get() = enabled

    /**
     * The running window-layout observation of the activity constructor; null when none runs.
     */
    var job: kotlinx.coroutines.Job? = null

    constructor(activity: AppCompatActivity, enabled: Boolean) {
        context = activity
        this.enabled = enabled
        callbacks = LinkedHashSet<Any>()
        windowTrackerLazy = lazy(WindowTrackerProvider(this))
    }

    constructor(context: Context, cardListener: CardListener) {
        enabled = false
        this.context = context
        this.cardListener = cardListener
        callbacks = TaggedBroadcastReceiver(11, this)
        windowTrackerLazy = Handler()
    }

    /**
     * Valid only for the context constructor; for the activity one the Handler cast throws.
     */
    fun unregister() {
        (windowTrackerLazy as Handler).removeCallbacksAndMessages(null)
        // Unregistering only while enabled, then clearing the flag, means repeated calls
        // unregister the receiver once.
        if (enabled) {
            val receiver = callbacks as TaggedBroadcastReceiver
            context.unregisterReceiver(receiver)
            enabled = false
        }
    }
}
