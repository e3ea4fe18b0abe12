package app.tagdialog

import android.content.Intent

/**
 * Listener a dialog fragment reports to (BaseDialogFragment.listener, set as onDismissListener):
 * the result intent of a confirmed choice, a cancel, and the dismiss that follows. Hosts that only
 * start the intent they are given implement startIntent. onResult hands the result to both:
 * implementations written with onIntentResult handle it there, those with startIntent start it.
 */
interface ContactListSuppressListener {
    fun onResult(intent: Intent) {
        onIntentResult(intent)
        startIntent(intent)
    }

    fun onIntentResult(intent: Intent?) {}

    fun onCancel() {}

    fun onDismiss() {}

    fun startIntent(intent: Intent) {}
}
