/*
 * Reacts to telephony service state changes according to the kind. Kind 0 treats target as a
 * ContactListPresenter and pushes caller support and satellite connection into its view. Any other
 * kind treats target as a CallLogListViewManager and refreshes its banner visibility. A target of
 * the wrong type throws on the cast. The ServiceState itself is never read.
 */
package contactlist

import app.contacts.list2.ContactListPresenter
import android.telephony.ServiceState
import android.telephony.TelephonyCallback
import calllog.ui.CallLogListViewManager
import app.Logger2
import satellite.SatelliteCheckerImpl

class ServiceStateCallback(private val kind: Int, private val target: Any) : TelephonyCallback(), TelephonyCallback.ServiceStateListener {
    override fun onServiceStateChanged(serviceState: ServiceState) {
        when (this.kind) {
            0 -> {
                Logger2.debug("ContactListPresenter", "onServiceStateChanged")
                val presenter = this.target as ContactListPresenter
                presenter.contactListView.updateSatelliteState(presenter.isSupportedCaller(), (presenter.contactListUiModel.contactsListHelper.satelliteCheckerLazy.value as SatelliteCheckerImpl).isSatelliteConnected())
            }
            else -> {
                Logger2.debug("CallLogListViewManager", "onServiceStateChanged")
                (this.target as CallLogListViewManager).updateBannerVisibility()
            }
        }
    }
}
