/*
 * Builds a video call UI object for a numeric index, passing the stored context, dependency and
 * call model manager to each choice. Most indices construct ImsVideoCallIconPolicy, imported here
 * as ImsUiVideoCall, with an int and sometimes false. A few indices pull a Duo call controller
 * from ImsControllers and add helper objects. get creates a fresh instance per call and returns
 * Any, so the caller casts it.
 */
package app.ims.factory

import android.content.Context
import app.Logger2
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.contact.update.CallModelUiManager
import app.beldenia.DuoUiVideoCall as DuoCallController
import java.util.function.Supplier
import com.samsung.android.dialtacts.util.CscFeatureUtil
import util.ImsControllers
import ims.videocall.AioVideoCallIcons
import ims.videocall.ImsVideoCallIconPolicy as ImsUiVideoCall
import ims.videocall.ImsVideoCallTmb as VideoCallUiTmb
import ims.videocall.ImsVideoCallVtr as BellVideoCallStyle
import ims.videocall.UnsupportedVideoCallIcons
import ims.videocall.VideoCallIconProvider
import ims.videocall.ImsVideoCallCommon as VideoCallUiCommon

// The index picks which video call UI implementation is built.
class ContextUiSupplier(
    val context: Context,
    val dependency: ImsManagerDependency,
    val callConfig: CallModelUiManager,
    val index: Int
) : Supplier<Any> {
    /**
     * Indices 2, 6, 12, 13 and 14 all build ImsVideoCallCommon with no extra arguments. Indices 8,
     * 9, 15, 21 and 22 share ImsUiVideoCall with 0, and 20 and 26 share it with 9.
     */
    override fun get(): Any {
        return when (index) {
            0 -> AioVideoCallIcons(context, dependency, callConfig)
            // Index 1 is one of three branches, with 3 and 19, that fetch a Duo call controller
            // from ImsControllers before construction. It also passes a new RcsStartUpHelper and a
            // ContactPhotoHelper built with 0.
            1 -> VideoCallIconProvider(
                context,
                dependency,
                callConfig,
                ImsControllers.getDuoCallController(dependency),
                RcsStartUpHelper(),
                ContactPhotoHelper(0),
            )
            2 -> VideoCallUiCommon(context, dependency, callConfig)
            3 -> {
                // Index 3 also passes the CSC sales code, read at build time, ahead of the
                // dependency.
                val duoCallController: DuoCallController = ImsControllers.getDuoCallController(dependency)
                // Bell has no initial-use popup; its first video call shows the Bell popup.
                BellVideoCallStyle(
                    context, CscFeatureUtil.getSalesCode(), dependency, callConfig, duoCallController,
                    RcsStartUpHelper()
                )
            }

            4 -> ImsUiVideoCall(context, dependency, callConfig, 2, false)
            5 -> ImsUiVideoCall(context, dependency, callConfig, 3)
            6 -> VideoCallUiCommon(context, dependency, callConfig)
            7 -> ImsUiVideoCall(context, dependency, callConfig, 4, false)
            8 -> ImsUiVideoCall(context, dependency, callConfig, 0)
            9 -> ImsUiVideoCall(context, dependency, callConfig, 0)
            10 -> ImsUiVideoCall(context, dependency, callConfig, 5, false)
            // The also block logs after construction and still yields the created object, so the
            // log does not change what get returns.
            11 -> ImsUiVideoCall(context, dependency, callConfig, 6, false).also {
                Logger2.info("RCS-ImsUiVideoCallNos", "ImsUiVideoCallNos created")
            }
            12 -> VideoCallUiCommon(context, dependency, callConfig)
            13 -> VideoCallUiCommon(context, dependency, callConfig)
            14 -> VideoCallUiCommon(context, dependency, callConfig)
            15 -> ImsUiVideoCall(context, dependency, callConfig, 0)
            16 -> ImsUiVideoCall(context, dependency, callConfig, 7, false)
            17 -> ImsUiVideoCall(context, dependency, callConfig, 3)
            18 -> ImsUiVideoCall(context, dependency, callConfig, 8, false)
            19 -> VideoCallUiTmb(context, dependency, callConfig, ImsControllers.getDuoCallController(dependency))
            20 -> ImsUiVideoCall(context, dependency, callConfig, 9)
            21 -> ImsUiVideoCall(context, dependency, callConfig, 0)
            22 -> ImsUiVideoCall(context, dependency, callConfig, 0)
            23 -> ImsUiVideoCall(context, dependency, callConfig, 1)
            24 -> ImsUiVideoCall(context, dependency, callConfig, 10, false)
            // Index 25 is the only branch that builds UnsupportedVideoCallIcons, here with 9 and
            // false.
            25 -> UnsupportedVideoCallIcons(context, dependency, callConfig, 9, false)
            26 -> ImsUiVideoCall(context, dependency, callConfig, 9)
            // The else branch below covers any index above 27 or below 0.
            27 -> ImsUiVideoCall(context, dependency, callConfig, 11, false)
            else -> ImsUiVideoCall(context, dependency, callConfig, 12, false)
        }
    }
}
