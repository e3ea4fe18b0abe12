/*
 * Builds an IMS model on each call to get, and every call creates a new instance. Kind 0 builds a
 * carrier model from the factory, using the target and the argument as its two listeners. Any
 * other kind builds a video-call SIM-mobility model from a manager dependency and an optional
 * model manager. The carrier-specific subclass is chosen when the operator code is "ATT" or "AIO".
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contact.update.CallModelUiManager
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import videocall.ImsUiVideoCallSimMobility
import videocall.ImsUiVideoCallSimMobilityAtt
import java.util.function.Supplier

class ImsSupplier(kind: Int, target: Any?, argument: Any?) : Supplier<Any?> {

    val kind: Int
    val target: Any?
    val argument: Any?

    override fun get(): Any? {
        when (kind) {
            0 -> return ImsModelFactory.createCarrierModel(target as ImsModelInterface.ImsNetworkValueChangedListener, argument as ImsModelInterface.SimMobilityChangedListener)
            else -> {
                val dependency = target as ImsManagerDependency
                val modelManager = argument as CallModelUiManager?
                return if (CscFeatureUtil.getOperatorCode() == "ATT" || CscFeatureUtil.getOperatorCode() == "AIO") {
                    val model = ImsUiVideoCallSimMobilityAtt(dependency, modelManager)
                    Logger2.debug("RCS-ImsUiVideoCallSimMobilityAtt", "ImsUiVideoCallSimMobilityAtt created")
                    model
                } else {
                    ImsUiVideoCallSimMobility(dependency, modelManager)
                }
            }
        }
    }

    init {
        this.kind = kind
        this.target = target
        this.argument = argument
    }
}
