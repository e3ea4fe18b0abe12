package app.cmc

import app.Logger2

/**
 * Holds the CMC setting manager of the app. It is created with the app context on first use, so
 * tasks that only release its listeners (StartupTaskRunnable kind 23) share the one instance.
 */
object CmcHelper {
    @JvmField
    val cmcSettingManager: Lazy<je.c_2> = lazy { je.c_2(Logger2.getContext()) }
}
