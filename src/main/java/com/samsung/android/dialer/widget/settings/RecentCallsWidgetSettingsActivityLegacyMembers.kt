package com.samsung.android.dialer.widget.settings

import recentcalls.widget.settings.RecentCallsSettingsContentFactory

// A property of RecentCallsWidgetSettingsActivity that nothing reads and whose type exists nowhere in this tree
// (ruling 165): moved here unchanged (ruling 32); this file stays out of the build.
internal class RecentCallsWidgetSettingsActivityLegacyMembers {
    val settingsContentFactory = RecentCallsSettingsContentFactory(this)
}
