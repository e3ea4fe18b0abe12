/*
 * Builds IMS video call components on demand, choosing which one by the index fixed at
 * construction. Each call to get() runs the when block and constructs a new object from the same
 * context, dependency and UI manager, so callers that want a single shared instance must keep the
 * first result themselves. Most indices produce an ImsVideoCallIconPolicy that differs only in its
 * integer argument. A few produce ImsVideoCallCommon, the bell style, the Tmb variant, the
 * unsupported-icons class or the icon provider.
 */
package app.ims.factory

import android.content.Context
import app.Logger2
import app.contact.update.CallModelUiManager
import app.util3.AppUtils
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import ims.videocall.ImsVideoCallBellStyle
import ims.videocall.ImsVideoCallCommon
import ims.videocall.ImsVideoCallIconPolicy
import ims.videocall.ImsVideoCallTmb
import ims.videocall.UnsupportedVideoCallIcons
import ims.videocall.VideoCallIconProvider
import java.util.function.Supplier

/**
 * index is read on every get(), never checked at construction, and any value from 0 to 26 picks
 * its own branch; anything else, negative ones included, reaches the else branch.
 */
class ImsComponentSupplier(
    val applicationContext: Context,
    val imsManagerDependency: ImsManagerDependency,
    val callModelUiManager: CallModelUiManager,
    val index : Int
) : Supplier<Any?> {
    /**
     * Nothing is cached here, so two get() calls on index 1 give two distinct ImsVideoCallCommon
     * objects.
     */
    override fun get(): Any? = when (index) {
        // ContactPhotoHelper(0) has an index other than 15 or 16. Its accept therefore casts each
        // value to Throwable and hands it to RxJavaPlugins.onError, and its toString falls back to
        // the default one.
        0 -> VideoCallIconProvider(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            AppUtils.decorateImsDependency(imsManagerDependency),
            RcsStartUpHelper(),
            ContactPhotoHelper(0)
        )
        // Indices 1, 5, 11, 12 and 13 build the same class with the same arguments, so they give
        // equal kinds of object.
        1 -> ImsVideoCallCommon(
            applicationContext,
            imsManagerDependency,
            callModelUiManager
        )
        // The two trailing nulls are passed as they stand. AppUtils.decorateImsDependency runs
        // again on each creation, as it does in branches 0 and 18.
        2 -> ImsVideoCallBellStyle(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            AppUtils.decorateImsDependency(imsManagerDependency),
            null,
            null
        )
        3 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            2,
            false
        )
        4 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            3,
            false
        )
        5 -> ImsVideoCallCommon(
            applicationContext,
            imsManagerDependency,
            callModelUiManager
        )
        // Icon policies with the trailing false repeat their integer across indices. For example,
        // 3 and 16 both pass 3, and 9, 19 and 25 all pass 9.
        6 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            4,
            false
        )
        // Indices 7, 8, 14, 20 and 21 pass 0 through the shorter four-argument call, and 22 passes
        // 1 the same way. None of these adds the trailing false.
        7 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            0
        )
        8 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            0
        )
        9 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            5,
            false
        )
        10 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            6,
            false
        ).also {
            // The log line comes from also, so it is written once for every object index 10
            // builds, after construction succeeds.
            Logger2.info("RCS-ImsUiVideoCallNos", "ImsUiVideoCallNos created")
        }
        11 -> ImsVideoCallCommon(
            applicationContext,
            imsManagerDependency,
            callModelUiManager
        )
        12 -> ImsVideoCallCommon(
            applicationContext,
            imsManagerDependency,
            callModelUiManager
        )
        13 -> ImsVideoCallCommon(
            applicationContext,
            imsManagerDependency,
            callModelUiManager
        )
        14 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            0
        )
        15 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            7,
            false
        )
        16 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            3,
            false
        )
        17 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            8,
            false
        )
        18 -> ImsVideoCallTmb(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            AppUtils.decorateImsDependency(imsManagerDependency)
        )
        19 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            9,
            false
        )
        20 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            0
        )
        21 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            0
        )
        22 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            1
        )
        23 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            10,
            false
        )
        // This branch passes the same 9 and false as indices 19 and 25, but it builds
        // UnsupportedVideoCallIcons instead of the icon policy.
        24 -> UnsupportedVideoCallIcons(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            9,
            false
        )
        25 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            9,
            false
        )
        // Index 26 is the last explicit case. An index of 27 or above, or below 0, gets the policy
        // with 12 and false from the else branch.
        26 -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            11,
            false
        )
        else -> ImsVideoCallIconPolicy(
            applicationContext,
            imsManagerDependency,
            callModelUiManager,
            12,
            false
        )
    }
}
