package app.dialpad

import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModel
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager
import io.reactivex.rxjava3.functions.Consumer as c_2
import io.reactivex.rxjava3.functions.Function as d
import io.reactivex.rxjava3.functions.Predicate as e_2

/**
 * kind changes only accept. apply and test always call function directly, and unlisted kinds,
 * including 0, also call it directly.
 */
class CallbackAdapter(
    val kind: Int,
    val function: (Any?) -> Any?
) : c_2<Any?>, e_2<Any?>, d<Any?, Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            9, 10, 11 -> {
                val flags = ContactSearchView.DEFAULT_FLAGS
                function(value)
            }
            // Kinds 12 to 19 route through the SIM-specific helpers, passing both function and
            // value.
            12 -> EpdgModel.dispatchSim1Status(function, value)
            13 -> EpdgModel.dispatchSim2Status(function, value)
            14 -> ImsSim1Manager.forwardRegisterReceiverEvent(function, value)
            15 -> ImsSim1Manager.forwardReceiverRegistration(function, value)
            16 -> ImsSim1Manager.forwardNetworkEvent(function, value)
            17 -> ImsSim2Manager.invokeNetworkRegistrationCallback(function, value)
            18 -> ImsSim2Manager.invokeNetworkStateCallback(function, value)
            19 -> ImsSim2Manager.invokeNetworkEventCallback(function, value)
            else -> function(value)
        }
    }

    override fun apply(input: Any?): Any? = function(input)

    /**
     * function must return a Boolean here, or the cast throws ClassCastException.
     */
    override fun test(input: Any?): Boolean = function(input) as Boolean
}
