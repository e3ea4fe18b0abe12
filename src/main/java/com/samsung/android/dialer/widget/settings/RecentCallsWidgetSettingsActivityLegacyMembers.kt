package com.samsung.android.dialer.widget.settings

import recentcalls.widget.settings.RecentCallsSettingsContentFactory

// A property of RecentCallsWidgetSettingsActivity that nothing reads and whose type exists nowhere in this tree:
// moved here unchanged; this file stays out of the build.
internal class RecentCallsWidgetSettingsActivityLegacyMembers {
    val settingsContentFactory = RecentCallsSettingsContentFactory(this)
}
