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

/**
 * The per-carrier IMS UI factory that the carrier suppliers (CarrierServiceSupplier,
 * SwitchSupplier, UiFactorySupplier) and ImsUiFactory2.create build. kind is the carrier's code:
 * like RcsImsUiFactory, each method wraps the matching supplier in Decorator.decorate, and the
 * supplier picks the call icon provider, the video call UI and the message icon helper for that
 * code (codes a supplier does not list get its default object).
 */
open class DefaultImsUiFactory(@JvmField val kind: Int) : ImsUiFactory() {

    override fun createSettings(
        context: Context,
        accountName: String,
        dependency: ImsManagerDependency
    ): CallIconProvider {
        return Decorator.decorate(ContextSettingsSupplier(context, dependency, kind)) as CallIconProvider
    }

    override fun createRcsProvider(
        dependency: ImsManagerDependency,
        rcsMessageManager: RcsMessageManager
    ): ImsMessageIconHelper {
        return Decorator.decorate(RcsProviderSupplier(dependency, rcsMessageManager, kind)) as ImsMessageIconHelper
    }

    override fun createCallUi(
        context: Context,
        dependency: ImsManagerDependency,
        accountName: String?,
        callConfig: CallModelUiManager,
        networkInfo: DelegatingHolder?
    ): ImsVideoCallCommon {
        return Decorator.decorate(ContextUiSupplier(context, dependency, callConfig, kind)) as ImsVideoCallCommon
    }
}
