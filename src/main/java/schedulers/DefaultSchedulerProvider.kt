package schedulers

import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers

/** The app's shared scheduler provider (the one SchedulerSetup installs), under its provider name. */
class DefaultSchedulerProvider private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Schedulers = SchedulerSetup.schedulers
    }
}
