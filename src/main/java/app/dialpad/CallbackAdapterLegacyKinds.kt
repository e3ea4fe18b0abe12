/*
 * Routes one value to a stored function according to kind. Kinds 9 to 11 call the function
 * directly. Kinds 12 to 19 hand both the function and the value to a static helper on the EPDG
 * model or on one of the two per-SIM IMS managers. The when has no else, so any other kind returns
 * without calling the function.
 */
package app.dialpad

import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModel
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager

// app.dialpad.CallbackAdapter.accept kinds 9 to 19, moved unchanged: nothing in this tree constructs these kinds;
// this file stays out of the build.
internal class CallbackAdapterLegacyKinds(val kind: Int, val function: (Any?) -> Any?) {
    fun accept(value: Any?) {
        when (kind) {
            9, 10, 11 -> {
                val flags = ContactSearchView.DEFAULT_FLAGS
                function(value)
            }
            // From here on this class never invokes function itself; the helper it is passed to
            // decides whether and how function is called with value.
            12 -> EpdgModel.dispatchSim1Status(function, value)
            13 -> EpdgModel.dispatchSim2Status(function, value)
            14 -> ImsSim1Manager.forwardRegisterReceiverEvent(function, value)
            15 -> ImsSim1Manager.forwardReceiverRegistration(function, value)
            16 -> ImsSim1Manager.forwardNetworkEvent(function, value)
            17 -> ImsSim2Manager.invokeNetworkRegistrationCallback(function, value)
            18 -> ImsSim2Manager.invokeNetworkStateCallback(function, value)
            19 -> ImsSim2Manager.invokeNetworkEventCallback(function, value)
        }
    }
}
