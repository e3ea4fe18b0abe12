package app.calls.ui

import app.Logger2
import app.common.PackageManagerUtil

// ContactListRecyclerViewManager.checkYellowPageTag: nothing calls it (the live header path is refreshHeaders, through the
// header provider), and the feature config it reads exists under no name on the list UI model; moved unchanged
// (as an extension of the manager). It stands here, out of the build.
internal object ContactListRecyclerViewManagerUncalledMembers {
    fun ContactListRecyclerViewManager.checkYellowPageTag() {
        var show = true
        // The header is touched only for caller type 1 when the package is a system app.
        if (presenter.getCallerActivityType() == 1 && PackageManagerUtil.isSystemApp("com.sec.android.yellowpage")) {
            if (Logger2.isRestrictedMode() || Logger2.isReducedMode() ||
                    !presenter.contactListUiModel.model.getFeatureConfig().isEnabled() ||
                    !presenter.contactListUiModel.model.getFeatureConfig().isSupported()) {
                show = false
            }
            toggleYellowPageTag(show)
        }
    }
}
