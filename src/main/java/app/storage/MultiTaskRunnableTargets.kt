package app.storage

import app.callbacks4.TaggedHolder

/**
 * The button touch-area builder is TaggedHolder kind 20 (built over the button row's
 * LinearLayout): primary is the row, the anchor the delegate is installed on, and secondary the
 * queued per-button actions. MultiTaskRunnable kind 21 reads them under these names.
 */
val TaggedHolder.anchorView: Any?
    get() = primary

val TaggedHolder.pendingActions: Any?
    get() = secondary

/**
 * The async layout inflate manager is NetworkHelper's context form (its constructor posts
 * MultiTaskRunnable kind 11 on the shared handler thread): flag is set by destroy(), and source
 * holds the inflater that AsyncInflateRunnable queues its requests on.
 */
val analytics.tracker.NetworkHelper.isDestroyed: Boolean
    get() = flag

var analytics.tracker.NetworkHelper.asyncInflater: Any?
    get() = source
    set(value) {
        source = value
    }
