package widgetsettings

/**
 * The recent calls widget settings screen as a host type (RecentCallsWidgetSettingsActivity declares
 * it). It declares nothing: no caller in this tree overrides or calls a member through it.
 */
interface RecentCallsSettingsHost
