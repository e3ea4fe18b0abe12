package app.tabconfig

/**
 * Tells the tab presenter whether the voicemail (VVM) tab may be shown on this device and SIM
 * setup (TabPresenter caches the answer until the configuration changes).
 */
interface ConfigChecker {
    fun isEnabled(): Boolean
}
