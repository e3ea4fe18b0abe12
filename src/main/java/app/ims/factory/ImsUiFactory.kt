/*
 * Defines a factory base whose createUi picks the video call UI. Two device-mode checks can
 * short-circuit to a fixed ImsVideoCallIconPolicy; otherwise the subclass's createCallUi decides.
 * Subclasses also supply the call icon settings and the RCS message icon helper.
 */
package app.ims.factory

import app.delegate.DelegatingHolder
import android.content.Context
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import ims.callicon.CallIconProvider
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.contact.update.CallModelUiManager
import app.rcs.manager.RcsMessageManager
import rcs.icon.ImsMessageIconHelper
import ims.videocall.ImsVideoCallIconPolicy
import ims.videocall.ImsVideoCallCommon

abstract class ImsUiFactory {

    abstract fun createSettings(context: Context, accountName: String, dependency: ImsManagerDependency): CallIconProvider

    abstract fun createCallUi(
        context: Context,
        dependency: ImsManagerDependency,
        accountName: String?,
        callConfig: CallModelUiManager,
        networkInfo: DelegatingHolder?,
    ): ImsVideoCallCommon

    abstract fun createRcsProvider(dependency: ImsManagerDependency, rcsMessageManager: RcsMessageManager): ImsMessageIconHelper

    fun createUi(
        context: Context,
        dependency: ImsManagerDependency,
        accountName: String?,
        callConfig: CallModelUiManager,
        networkInfo: DelegatingHolder?,
    ): ImsVideoCallCommon {
        // RcsImsUiFactory instances skip the unpack check but still pass through the GCF check
        // below. In both short-circuit cases the default VT call setting is enabled on the IMS
        // model before returning, and accountName and networkInfo are ignored.
        if (this !is RcsImsUiFactory && CscFeatureUtil.isSupportUnpack()) {
            Logger2.info("RCS-ImsUiBaseFactory", "Live Demo mode enabled. Should display videocall always")
            dependency.imsModel.setDefaultVtCallEnabled()
            return ImsVideoCallIconPolicy(context, dependency, callConfig, 1)
        }
        if (dependency.imsModel.isGcfMode) {
            dependency.imsModel.setDefaultVtCallEnabled()
            return ImsVideoCallIconPolicy(context, dependency, callConfig, 1)
        }
        return createCallUi(context, dependency, accountName, callConfig, networkInfo)
    }
}
