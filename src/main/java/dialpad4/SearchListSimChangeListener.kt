/*
 * Routes one value to a DialpadSearchListViewManager according to callbackType, so one class
 * serves several callbacks. Types 1 and 2 store the value as the manager's satellite listener or
 * fallback satellite listener. Type 0, type 3 and any other type cast the value to Boolean, and a
 * true value can refresh the satellite cue. Type 3 always refreshes it, type 0 only when the
 * non-terrestrial settings report multi-SIM for NTN, and other types only when multiple SIMs are
 * inserted. Every call returns Unit.
 */
package dialpad4

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import app.Logger2
import app.sim2.SimModel
import telephony.satellite.NonTerrestrialModel

class SearchListSimChangeListener(private val viewManager: DialpadSearchListViewManager, private val callbackType: Int) :
    Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when(callbackType) {
            0 -> if (value as Boolean) {
                val ntnModel = this.viewManager.dialpadPresenter.modelSet.getNonTerrestrialModel() as NonTerrestrialModel
                if ((ntnModel.satelliteSettings as SimModel).isMultiSimInsertedForNtn()) {
                    Logger2.info("DialpadSearchListViewManager", "PreferredDataSimChanged")
                    this.viewManager.updateSatelliteCue()
                }
            }

            1 -> this.viewManager.satelliteListener = value as CarrierRoamingNtnModeListenerWrapper

            2 -> this.viewManager.fallbackSatelliteListener = value as CarrierRoamingNtnModeListenerWrapper

            3 -> if (value as Boolean) {
                Logger2.info("DialpadSearchListViewManager", "SimStateChanged")
                this.viewManager.updateSatelliteCue()
            }

            else -> if (value as Boolean) {
                val simModel = this.viewManager.dialpadPresenter.modelSet.getSimModel()
                if ((simModel as SimModel).isMultiSimInserted()) {
                    Logger2.info("DialpadSearchListViewManager", "PreferredSimChanged")
                    this.viewManager.updateSatelliteCue()
                }
            }
        }
        return Unit
    }

}
