package app.calls.ui

import dialer.presenter.ActivityHolder

// DialogCancelListener kind 1 (an ActivityHolder target) is constructed by nothing here: the call-log picker builds
// kind 2 only. Moved unchanged; this file stays out of the build.
internal class DialogCancelListenerLegacyKinds(val mode: Int, val target: Any?) {
    fun onCancel() {
        when (mode) {
            1 -> {
                (target as ActivityHolder).activity.finish()
            }
        }
    }
}
