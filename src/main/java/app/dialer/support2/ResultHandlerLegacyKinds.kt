package app.dialer.support2

import game.GameLauncherPresenter
import w50.j1_2
import w50.l2_2

// Kinds of ResultHandler that nothing constructs here (7 and 16); moved unchanged, out of the build.
internal class ResultHandlerLegacyKinds(val kind: Int) {
    fun invoke(o: Any?): Any? {
        when (this.kind) {
            7 -> {
                GameLauncherPresenter.handleError(o as Throwable)
                return Unit
            }
            16 -> {
                return l2_2(o as j1_2, 1).p()
            }
        }
        return null
    }
}
