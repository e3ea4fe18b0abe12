package dialer

/** The dialer session AppComponents keeps (SettingsFactory slot 1); released on dispose. */
// Only user AppComponents.dispose calls release(); no other member is called.
interface DialerSession {
    fun release()
}
