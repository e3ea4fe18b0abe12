package app.ims.ui

import app.Logger2
import dialpad4.DialpadSearchListViewManager

// ImsUiStateCallback action 2's inner listener kind 0, moved UNCHANGED: a VoWifiChangedListener of kind 0
// is built only by dialpad4.DialpadSearchListViewManager, which nothing builds. This file stays out of the build.
internal class ImsUiStateCallbackLegacyKinds(val kind: Int, val target: Any) {
    fun notifyVoWifi() {
        when (kind) {
                        0 -> {val searchListPresenter = target as DialpadSearchListViewManager
                            Logger2.log("DialpadSearchListViewManager", "onVoWifiStateChanged")
                            searchListPresenter.updateSatelliteCue()
                        }
        }
    }
}
