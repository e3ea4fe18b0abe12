/*
 * Builds one of three video call controllers from stored arguments when get is called, chosen by
 * mode. The first constructor fixes mode at 2, which always leads to VzwVideoCallController with
 * network info. The second takes mode from the caller and stores an account name, which modes 0
 * and 1 use.
 */
package app.ims.factory

import app.delegate.DelegatingHolder as AccountNames
import android.content.Context
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.contact.update.CallModelUiManager
import java.util.function.Supplier
import app.ui3.ContactKeyHandler
import util.ImsControllers
import videocall.DefaultVideoCallClickHandler
import videocall.VideoCallIconProvider2
import videocall.VzwVideoCallController

// The mode picks the video call UI; the extra argument is an account name or network info depending on it.
class ImsUiArgSupplier : Supplier<Any> {
    val mode: Int
    val context: Context
    val dependency: ImsManagerDependency
    /**
     * callConfig may be null and is forwarded unchanged to whichever object get builds.
     */
    val callConfig: CallModelUiManager?
    val argument: Any?

    constructor(
        context: Context,
        dependency: ImsManagerDependency,
        callConfig: CallModelUiManager?,
        networkInfo: AccountNames?
    ) {
        mode = 2
        this.context = context
        this.dependency = dependency
        this.callConfig = callConfig
        argument = networkInfo
    }

    /**
     * get casts argument to String? for modes 0 and 1 and to AccountNames? for any other mode, so
     * the stored argument's type has to fit the mode. The two String branches differ only in the
     * last argument: ContactKeyHandler(10) versus null.
     */
    override fun get(): Any {
        return when (mode) {
            0 -> VideoCallIconProvider2(
                context,
                argument as String?,
                dependency,
                callConfig,
                ImsControllers.getDuoCallController(dependency),
                ContactKeyHandler(10)
            )

            1 -> DefaultVideoCallClickHandler(
                context,
                argument as String?,
                dependency,
                callConfig,
                ImsControllers.getDuoCallController(dependency),
                null
            )

            else -> VzwVideoCallController(
                context,
                dependency,
                callConfig,
                argument as AccountNames?,
                ContactKeyHandler(11)
            )
        }
    }

    constructor(context: Context, accountName: String?, dependency: ImsManagerDependency, callConfig: CallModelUiManager?, mode: Int) {
        this.mode = mode
        this.context = context
        argument = accountName
        this.dependency = dependency
        this.callConfig = callConfig
    }
}
