package app.dialpad.menu

import app.phone.AppServices

// A dead statement of KoreanMenuHelper.updateVisibility: its value is thrown away and AppServices has no
// featureModel under any name; moved here unchanged. This file stays out of the build.
internal class KoreanMenuHelperLegacyMembers(val modelSet: Any?) {
    fun checkDialpadSearch() {
            // This throws if dialpadSearch is null, before the config is loaded.
            (modelSet as AppServices).featureModel.dialpadSearch!!
    }
}
