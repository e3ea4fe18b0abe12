package app.activity

/**
 * Which activity-status model DuoModelFactory builds: when on, the app's foreground state is
 * written to the "dialer_app_active" setting (DialerActivityStatus, the key SettingsRepository
 * maps); when off, only the listener-counting ActivityStatusModel is kept. On unless the app
 * turns it off, like the other feature switches (common.ContactDetailFeature).
 */
object ActivityStatusFeature {
    @JvmField
    @Volatile
    var isEnabled: Boolean = true
}
