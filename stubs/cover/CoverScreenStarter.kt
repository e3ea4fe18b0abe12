// Stands in for the vendor cover-screen manager (the Samsung cover SDK's entry point on the cover /
// flip screen; no registry serves it). It hands out the one launcher that starts PendingIntents
// there (launcher.PendingIntentStarter, which starts them plainly).
package cover

import launcher.PendingIntentStarter

class CoverScreenStarter private constructor() {

    /** The launcher that starts PendingIntents on the cover screen. */
    val launcher: PendingIntentStarter = PendingIntentStarter()

    /** The same launcher under the name the recents widget reads. */
    val coverLauncher: PendingIntentStarter
        get() = launcher

    companion object {
        private val shared: CoverScreenStarter by lazy { CoverScreenStarter() }

        @JvmStatic
        fun getInstance(): CoverScreenStarter = shared
    }
}
