/*
 * Builds one of three video-call UI objects on demand, chosen by an integer type that is fixed at
 * construction. The first constructor takes a String variant and a caller-chosen type. The second
 * takes a ServiceHelper and sets the type to 2, so the variant's runtime type always matches the
 * branch get() picks. Each get() call builds a new instance from the stored context, dependency
 * and manager.
 */
package app.ims.factory

import android.content.Context
import app.contact.update.CallModelUiManager
import app.util3.AppUtils
import calllog.ui.ServiceHelper
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import ims.videocall.ImsVideoCallVtr
import ims.videocall.VideoCallIconProvider
import ims.videocall.VzwVideoCallIcons
import java.util.function.Supplier

class CallUiSupplier : Supplier<Any> {
    private val type: Int
    private val context: Context
    /**
     * Holds a String or a ServiceHelper, depending on which constructor ran, and get() casts it
     * without checking.
     */
    private val variant: Any?
    private val imsManagerDependency: ImsManagerDependency
    private val callModelUiManager: CallModelUiManager

    /**
     * The type must be 0 or 1 here. Any other value reaches the else branch in get(), which casts
     * the String variant to ServiceHelper and throws ClassCastException.
     */
    constructor(
        context: Context,
        variant: String,
        imsManagerDependency: ImsManagerDependency,
        callModelUiManager: CallModelUiManager,
        type: Int
    ) {
        this.type = type
        this.context = context
        this.variant = variant
        this.imsManagerDependency = imsManagerDependency
        this.callModelUiManager = callModelUiManager
    }

    constructor(
        context: Context,
        imsManagerDependency: ImsManagerDependency,
        callModelUiManager: CallModelUiManager,
        variant: ServiceHelper
    ) {
        this.type = 2
        this.context = context
        this.imsManagerDependency = imsManagerDependency
        this.callModelUiManager = callModelUiManager
        this.variant = variant
    }

    override fun get(): Any {
        return when (type) {
            // Types 0 and 1 both pass the raw dependency together with the result of
            // AppUtils.decorateImsDependency on it. They differ in the class built and in the last
            // argument: a new RcsStartUpHelper here, null for type 1.
            0 -> {
                VideoCallIconProvider(
                    context,
                    variant as String,
                    imsManagerDependency,
                    callModelUiManager,
                    AppUtils.decorateImsDependency(imsManagerDependency),
                    RcsStartUpHelper()
                )
            }
            1 -> {
                ImsVideoCallVtr(
                    context,
                    variant as String,
                    imsManagerDependency,
                    callModelUiManager,
                    AppUtils.decorateImsDependency(imsManagerDependency),
                    null
                )
            }
            else -> {
                VzwVideoCallIcons(
                    context,
                    imsManagerDependency,
                    callModelUiManager,
                    variant as ServiceHelper,
                    ContactPhotoHelper(1)
                )
            }
        }
    }
}
