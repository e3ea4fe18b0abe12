/*
 * Builds one object chosen by tag whenever get() is called, and each branch constructs a new
 * instance. Most dependencies come from Decorator.decorate over numbered factory kinds, cast to
 * the type each constructor needs, or from static helpers. Tags 6, 7 and 8 request other objects
 * through the DecorationFlags class: 6 asks for kinds 7 and 8, and 7 and 8 each ask for kind 0. A
 * tag with no branch throws IllegalArgumentException.
 */
package app.factory4

import contact2.ContentResolverHolder
import app.profile.card.ProfileCardController
import app.Logger2
import app.common.util.DataUsageUtils
import decorator.Decorator
import app.dispatch.DependencyFactory
import util.CloseUtils
import app.continuity.Marker as CmcSourceContract
import contract.ModelFactory
import tv.ProviderFactory
import profile.ProfileSaveHelper
import app.phone.AppServices
import app.factory4.DecorationSources as NodeUtils
import com.samsung.android.scloud.lib.setting.k_2
import contacts.query2.QueryFactory
import contacts.storage.ContactDataUtils
import contacts.workutil.createDefaultInstance
import app.api2.DialtactsCallModel
import app.call.util.CallIntentUtils
import app.calllog.CallLogCallTypes
import app.common.util.CommonResultHolder
import app.factory3.CommonUtils
import app.bootstrap.AppComponents
import app.contacts.save.ContactSaveDataSource as ContactSaveDelegate
import coverscreen.CoverScreenWidgetUtils
import app.csc.CscCustomerPathReader
import app.data.DataServiceFactory
import app.datasource.DataSourceFactory
import app.dialer.contacts.CallModelUiManager
import app.factory.ServiceFactory
import app.flags.FeatureFlags
import app.observer.ObserverRegistry
import app.rcs.CapabilityDataSource
import recentsearch2.RecentSearchDataSource
import profile.ContactSaveModel
import profile.ContactSaveStrategy
import profile.ContactSaver
import profile.ProfileSaveModel
import app.settings.HandlerFactory
import app.sim.SimModelRepository
import app.quabebex.QuabeBexSource
import app.source.DecoratedSource
import subscription.SubscriptionStore
import app.contacts.speeddial2.ContactsTaskHandler
import app.util.AppUtils
import playback.VoiceDisposable
import app.wrap.WrapConfig
import app.wrap.WrapState
import app.calllog.history2.ViewUtils
import calllog3.ServiceSupplier
import cmc.CmcMessageRcsModel
import model.carrier.CarrierMatchModel
import widgetlist.WidgetList
import app.state.StateRegistry

// DecorationFlags tags 0, 3, 5, 6, 7, 8, 16, 18, 24 and 26, moved here unchanged: these kinds are constructed by nothing here (0 only by 7 and 8).
internal class DecorationFlagsLegacyKinds(val tag: Int) {
    /**
     * The return type is Any, so callers must cast; tags such as 1 or 4 fall through to the
     * exception branch.
     */
    fun get(): Any = when (tag) {
        0 -> ContactSyncWriter(k_2.f("getContentResolver(...)"), CloseUtils.createProfileCardSource())
        // Tag 2 moved here unchanged: no DecorationFlags(2) is built anywhere.
        2 -> StateRegistry()
        // Each decorated factory is cast on the spot, so a factory that yields another type fails
        // with ClassCastException before CmcMessageRcsModel is built.
        3 -> CmcMessageRcsModel(Decorator.decorate(ModelFactory(12)) as CmcSourceContract, AppUtils.createDecoratedProvider(), Decorator.decorate(ServiceFactory(21)) as CapabilityDataSource, CscCustomerPathReader(), AppServices.getApiListener())
        // Kotlin evaluates the eleven arguments left to right, so the helpers run in this order,
        // and the first one that throws stops construction.
        5 -> DialtactsCallModel(ContactDataUtils.getDecoratedHelper(), HandlerFactory.createHandler(), createDefaultInstance(), CommonUtils.createRoamingAutoDialer(), AppServices.getApiListener(), Decorator.decorate(ServiceFactory(17)) as DecoratedSource, Decorator.decorate(QueryFactory(11)) as CallIntentUtils, CommonUtils.createCallHistoryHelper(), DataUsageUtils.createDecoratedSource(), AppComponents.getDeviceCapability(), ContactDataUtils.getDecoratedRepository())
        // DecorationFlags(7) and DecorationFlags(8) are resolved by the DecorationFlags class, not
        // by this one; both results must be ContactSaveStrategy or the cast throws.
        6 -> ContactSaver(ObserverRegistry.getPrimaryContactResolver(), Decorator.decorate(QueryFactory(12)) as ContactSaveDelegate, Decorator.decorate(DecorationFlags(7)) as ContactSaveStrategy, Decorator.decorate(DecorationFlags(8)) as ContactSaveStrategy, AppServices.getSimModel(), HandlerFactory.createHandler(), ObserverRegistry.getSimDataRepository())
        // Kind 9 is also requested through DecorationFlags, which has no branch in this class, so
        // it resolves only there.
        7 -> ProfileSaveModel(ObserverRegistry.getPrimaryContactResolver(), Decorator.decorate(DecorationFlags(0)) as ContactSyncWriter, AppServices.getSyncSource(), CallLogCallTypes.getProfileDataSource(), AppUtils.createDecoratedService(), Decorator.decorate(DecorationFlags(9)) as ProfileSaveHelper, AppServices.getSimModel(), NodeUtils.createSearchDataSource(), Decorator.decorate(ServiceFactory(24)) as DataSourceFactory, ViewUtils.createProfileModel())
        // Fifteen arguments are evaluated in order; tag 0's ContactSyncWriter is requested through
        // DecorationFlags, just as for tag 7.
        8 -> ContactSaveModel(ObserverRegistry.getPrimaryContactResolver(), AppServices.getApiListener(), FeatureFlags.getCallLogObserver(), Decorator.decorate(ServiceFactory(3)) as SimModelRepository, AppServices.getSimModel(), Decorator.decorate(QueryFactory(12)) as ContactSaveDelegate, Decorator.decorate(DecorationFlags(0)) as ContactSyncWriter, AppServices.getSyncSource(), Decorator.decorate(ModelFactory(22)) as SubscriptionStore, NodeUtils.createSearchDataSource(), CloseUtils.createFeatureConfig(), Decorator.decorate(DataServiceFactory(13)) as WrapConfig, Decorator.decorate(DataServiceFactory(14)) as WrapState, CallLogCallTypes.getProfileDataSource(), CloseUtils.createProfileCardSource())
        // Tag 16 is constructed only by the moved-aside LazyValueSupplier kind 0.
        16 -> ProfileCardController(AppServices.getSyncSource(), Decorator.decorate(QueryFactory(19)) as ContentResolverHolder, CloseUtils.createProfileCardSource())
        // The content resolver is read before the source is built, but the value isn't kept; the
        // branch returns only the new QuabeBexSource.
        18 -> {
            Logger2.context().contentResolver
            QuabeBexSource()
        }
        // Three arguments use non-null assertions, so a null provider, device capability or
        // carrier match model throws NullPointerException before CallModelUiManager is
        // constructed.
        24 -> CallModelUiManager(CoverScreenWidgetUtils.getDialerCallback(), AppServices.getApiListener(), AppUtils.createDecoratedProvider()!!, AppComponents.getDeviceCapability()!!, (Decorator.decorate(DependencyFactory(6)) as CarrierMatchModel?)!!)
        // The statements before WidgetList run only for their effects and their values are
        // dropped; a failing cast stops the branch. The lazy ServiceSupplier is created after
        // WidgetList is built, and the branch returns that WidgetList.
        26 -> {
            Decorator.decorate(DependencyFactory(17)) as CommonResultHolder

            DataUsageUtils.createDecoratedComponent()

            Decorator.decorate(DataServiceFactory(24)) as VoiceDisposable
            com.bumptech.glide.d_2.t()
            WidgetList().also {
                DataUsageUtils.createLazy(ServiceSupplier(8))
            }
        }
        else -> throw IllegalArgumentException()
    }
}
