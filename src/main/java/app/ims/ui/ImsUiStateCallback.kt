/*
 * Carries out one IMS UI event on ImsUiManager, chosen by the action fixed at construction, and
 * casts the untyped argument to what that action expects. Actions 0 and 1 refresh UI state from an
 * Int or an (Int, Boolean) pair, action 2 notifies the VoWiFi listeners, action 3 rebuilds the UI
 * after a carrier feature change, and any other action forwards its Int to every update listener.
 */
package app.ims.ui

import app.Logger2
import app.ims.ImsUiManager
import app.contacts.list2.ContactListPresenter
import app.contactlist2.ContactListMenuPresenter

class ImsUiStateCallback(val imsUiManager: ImsUiManager, val action:Int) : (Any?) -> Any {
    override fun invoke(obj:Any?):Any {
        when (action) {
            0 -> {
                // Action 0 always passes false for the flag that action 1 reads from the pair.
                ImsUiManager.refreshUiState(imsUiManager, (obj as Int), false)
            }
            1 -> {
                ImsUiManager.refreshUiState(imsUiManager, ((obj as Pair<*, *>).first as Int), (obj.second as Boolean))
            }
            2->{
                (obj as Unit)
                Logger2.log("RCS-ImsUiManager", "refreshVoWifiUi")
                imsUiManager.voWifiChangedListeners.forEach {
                    when (it.kind) {
                        // Kind 0 (built only by dialpad4's copy, which nothing builds) is in ImsUiStateCallbackLegacyKinds.kt.
                        0 -> throw IllegalArgumentException("VoWifiChangedListener kind 0")
                        1 -> {val contactEvent = it.target as ContactListPresenter
                            Logger2.log("ContactListPresenter", "onVoWifiStateChanged")
                            contactEvent.showAccountSubtitle()
                        }
                        else -> {val menuPresenter = it.target as ContactListMenuPresenter
                            Logger2.log("CallLogSatelliteTipViewManager", "onVoWifiStateChanged")
                            menuPresenter.onSearchTextChanged()
                        }
                    }
                }
            }
            3->{
                (obj as Boolean)
                Logger2.log("RCS-ImsUiManager", "Carrier feature changed")
                // Both per-SIM styles are cleared before initUiFactories runs, and after that
                // every update listener receives the fixed value 101.
                imsUiManager.sim1ImsOpStyle = null
                imsUiManager.sim2ImsOpStyle = null
                imsUiManager.initUiFactories()
                imsUiManager.uiUpdateListeners.forEach(ImsUiListenerNotifier(101))
            }
            else -> {
                imsUiManager.uiUpdateListeners.forEach(ImsUiListenerNotifier(obj as Int))
            }
        }
        // Every action returns Unit, so callers get no status back.
        return Unit
    }
}
