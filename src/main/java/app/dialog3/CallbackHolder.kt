package app.dialog3

import app.tracking.TaggedHandler

/**
 * A popup of the main screen's start (delete call history, info, spam call, default dialer,
 * privacy policy, mode choice): once shown, the dialog manager hands it the handler that is told
 * of the user's choice.
 */
interface CallbackHolder {
    fun setCallback(callback: TaggedHandler?)
}
