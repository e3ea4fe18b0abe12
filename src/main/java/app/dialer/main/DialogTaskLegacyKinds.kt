package app.dialer.main

import androidx.fragment.app.FragmentManager
import app.dialog3.CallbackHolder

// Popup type 100 of DialogTask: no popup rule in this tree (app/popup) yields type 100 and IconState
// exists nowhere, so the branch is moved here unchanged; this file stays out of the build.
internal class DialogTaskLegacyKinds(val popupType: Int, val fm: FragmentManager) {
    fun run(): CallbackHolder? {
        var callback: CallbackHolder? = null
        when (popupType) {
                100 -> callback = IconState()
                    .apply { show(fm, "DialtactsDialogManager") }
        }
        return callback
    }
}
