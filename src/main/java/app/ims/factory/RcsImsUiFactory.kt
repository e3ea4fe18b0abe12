/*
 * Provides the RCS variant of ImsUiFactory by overriding three builders. Each builder wraps a
 * supplier, carrying the given dependencies and a fixed kind number, in Decorator.decorate and
 * casts the result to its return type. createCallUi first calls setDefaultVtCallDisabled on the
 * IMS model, so that change stays applied even if decoration or the cast fails afterwards.
 */
package app.ims.factory

import android.content.Context
import ims.callicon.CallIconProvider
import app.contact.update.CallModelUiManager
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import decorator.Decorator
import app.delegate.DelegatingHolder
import rcs.icon.ImsMessageIconHelper
import app.rcs.manager.RcsMessageManager
import ims.videocall.ImsVideoCallCommon

class RcsImsUiFactory : ImsUiFactory() {
    override fun createSettings(
        applicationContext: Context,
        str: String,
        imsManagerDependency: ImsManagerDependency
    ): CallIconProvider {
        // The cast throws ClassCastException if decorate returns something other than a
        // CallIconProvider; the other two builders cast the same way.
        return Decorator.decorate(ContextSettingsSupplier(applicationContext, imsManagerDependency, 23)) as CallIconProvider
    }

    override fun createRcsProvider(
        imsManagerDependency: ImsManagerDependency,
        rcsMessageManager: RcsMessageManager
    ): ImsMessageIconHelper {
        return Decorator.decorate(
            RcsProviderSupplier(imsManagerDependency, rcsMessageManager, 22)
        ) as ImsMessageIconHelper
    }

    override fun createCallUi(
        applicationContext: Context,
        imsManagerDependency: ImsManagerDependency,
        str: String?,
        callModelUiManager: CallModelUiManager,
        networkInfo: DelegatingHolder?
    ): ImsVideoCallCommon {
        imsManagerDependency.imsModel.setDefaultVtCallDisabled()
        return Decorator.decorate(
            ContextUiSupplier(applicationContext, imsManagerDependency, callModelUiManager, 22)
        ) as ImsVideoCallCommon
    }
}
