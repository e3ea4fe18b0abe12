package ek

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// CoverScreenBelveRoPresenter.updateCallLogDetail's coroutine launch after a row click: its body
// (androidx.room.e_2 kind 4) and its scope and dispatcher (y90, da0) exist under no name, so the
// statement is moved here unchanged. Constructed by nothing. Out of the build.
internal class CoverScreenBelveRoPresenterUnreadStatements(val presenter: CoverScreenBelveRoPresenter) {
    fun run() {
        CoroutineScope(Dispatchers.Main).launch(block = androidx.room.e_2(this, null, 4))
    }
}
