package ek

// CoverScreenBelveRoPresenter.updateCallLogDetail's coroutine launch after a row click: its body
// (androidx.room.e_2 kind 4) and its scope and dispatcher (y90, da0) exist under no name, so the
// statement is moved here unchanged (ruling 32). Constructed by nothing. Out of the build.
internal class CoverScreenBelveRoPresenterUnreadStatements(val presenter: CoverScreenBelveRoPresenter) {
    fun run() {
        y90.b0_2.t(y90.b0_2.c(da0.q_2.a), null, null, androidx.room.e_2(this, null, 4), 3)
    }
}
