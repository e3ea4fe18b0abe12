package app.factory4

import android.os.PowerManager
import app.Logger2
import app.api2.DialtactsCallModel
import app.blocklist.BlockListDataSource
import app.call.util.CallIntentUtils
import app.calllog.CallLogCallTypes
import app.calllog.source.CallLogSource
import app.calllog11.CallStatsDataSource
import app.common.util.CommonResultHolder
import app.factory3.CommonUtils
import app.common.util.DataUsageUtils
import app.bootstrap.AppComponents
import dialer.contacts.ContactListDataSource
import app.contacts.adapters.VoicemailObserverHolder
import app.contacts.resolver.ResolverHolder
import app.contacts.save.ContactSaveDataSource as ContactSaveDelegate
import app.contacts.speeddial.SpeedDialDataSource
import app.contacts.status.ProviderStatusDataSource
import app.contacts.sync.CmcSetting
import app.contacts.unlink.UnlinkContactsDataSource
import contact2.ContentResolverHolder
import app.cover.CoverScreenWidgetUtils
import app.csc.CscCustomerPathReader
import app.data.DataServiceFactory
import app.datasource.DataSourceFactory
import decorator.Decorator
import app.dialer.contacts.CallModelUiManager
import app.dispatch.DependencyFactory
import app.factory.ServiceFactory
import app.factory2.ServiceProvider
import util.CloseUtils
import app.flags.FeatureFlags
import app.continuity.Marker as CmcSourceContract
import app.lazy.LazyHolder
import contract.ModelFactory
import app.observer.ObserverRegistry
import app.power.wake.PowerManagerHolder
import tv.ProviderFactory
import app.rcs.CapabilityDataSource
import app.rcs3.RcsImsDataSource
import app.readstate.ContentColumns
import recentsearch2.RecentSearchDataSource
import profile.ContactSaveModel
import profile.ContactSaveStrategy
import profile.ContactSaver
import profile.ProfileSaveHelper
import profile.ProfileSaveModel
import app.phone.AppServices
import app.profile.card.ProfileCardController
import app.settings.HandlerFactory
import app.sim.SimModelRepository
import app.quabebex.QuabeBexSource
import app.source.DecoratedSource
import app.spam.data.GalsaLioSource
import app.state.QuabeBexFileCopier
import app.state.StateRegistry
import app.subscription.SubscriptionStore
import app.sync.xml.SyncXmlResolver
import app.contacts.speeddial2.ContactsTaskHandler
import app.util.AppUtils
import playback.VoiceDisposable
import voicecall.VoiceCallManager
import app.voicemail.VvmRepository
import app.vvm.VvmDataSource
import app.wrap.WrapConfig
import app.wrap.WrapState
import welnetix.search.WelnetixSearchDataSource
import welnetix.search.NodeUtils
import welnetix.search.ViewUtils
import calllog3.ServiceSupplier
import cmc.CmcMessageRcsModel
import com.samsung.android.scloud.lib.setting.k_2
import contacts.query2.QueryFactory
import contacts.storage.ContactDataUtils
import contacts.workutil.createDefaultInstance
import java.util.function.Supplier
import model.carrier.CarrierMatchModel
import renlato.RenlaToDataSource
import widgetlist.WidgetList

// Supplies the dependency selected by tag.
class DecorationFlags(val tag: Int) : Supplier<Any> {

    /**
     * Each call builds a new object, and this class keeps nothing between calls. Any tag outside 0
     * to 28, including a negative one, falls through to VoiceCallManager instead of failing.
     */
    override fun get(): Any = when (tag) {
        // Tags 7 and 8 both build their writer through DecorationFlags(0), so a change here
        // reaches both save models.
        0 -> ContactSyncWriter(k_2.f("getContentResolver(...)"), CloseUtils.createProfileCardSource())
        1 -> QuabeBexFileCopier()
        2 -> StateRegistry()
        3 -> CmcMessageRcsModel(Decorator.decorate(ModelFactory(12)) as CmcSourceContract, AppUtils.createDecoratedProvider(), Decorator.decorate(ServiceFactory(21)) as CapabilityDataSource, CscCustomerPathReader(), AppServices.getApiListener())
        4 -> RenlaToDataSource(Decorator.decorate(ProviderFactory(6)) as BlockListDataSource, ContactDataUtils.getDecoratedRepository(), Decorator.decorate(ServiceProvider(8)) as GalsaLioSource, DataUsageUtils.createTelephonyListener(), NodeUtils.createSearchProvider())
        5 -> DialtactsCallModel(ContactDataUtils.getDecoratedHelper(), HandlerFactory.createHandler(), createDefaultInstance(), CommonUtils.createRoamingAutoDialer(), AppServices.getApiListener(), Decorator.decorate(ServiceFactory(17)) as DecoratedSource, Decorator.decorate(QueryFactory(11)) as CallIntentUtils, CommonUtils.createCallHistoryHelper(), DataUsageUtils.createDecoratedSource(), AppComponents.getDeviceCapability(), ContactDataUtils.getDecoratedRepository())
        // Tags 7 and 8 are built through nested suppliers. Their results must implement
        // ContactSaveStrategy, or the cast throws ClassCastException. No tag reached from here
        // refers back to 6.
        6 -> ContactSaver(ObserverRegistry.getPrimaryContactResolver(), Decorator.decorate(QueryFactory(12)) as ContactSaveDelegate, Decorator.decorate(DecorationFlags(7)) as ContactSaveStrategy, Decorator.decorate(DecorationFlags(8)) as ContactSaveStrategy, AppServices.getSimModel(), HandlerFactory.createHandler(), ObserverRegistry.getSimDataRepository())
        // Depends on tags 0 and 9 through the same supplier, so those constructors run first.
        7 -> ProfileSaveModel(ObserverRegistry.getPrimaryContactResolver(), Decorator.decorate(DecorationFlags(0)) as ContactSyncWriter, AppServices.getSyncSource(), CallLogCallTypes.getProfileDataSource(), AppUtils.createDecoratedService(), Decorator.decorate(DecorationFlags(9)) as ProfileSaveHelper, AppServices.getSimModel(), NodeUtils.createSearchDataSource(), Decorator.decorate(ServiceFactory(24)) as DataSourceFactory, ViewUtils.createProfileModel())
        8 -> ContactSaveModel(ObserverRegistry.getPrimaryContactResolver(), AppServices.getApiListener(), FeatureFlags.getCallLogObserver(), Decorator.decorate(ServiceFactory(3)) as SimModelRepository, AppServices.getSimModel(), Decorator.decorate(QueryFactory(12)) as ContactSaveDelegate, Decorator.decorate(DecorationFlags(0)) as ContactSyncWriter, AppServices.getSyncSource(), Decorator.decorate(ModelFactory(22)) as SubscriptionStore, NodeUtils.createSearchDataSource(), CloseUtils.createFeatureConfig(), Decorator.decorate(DataServiceFactory(13)) as WrapConfig, Decorator.decorate(DataServiceFactory(14)) as WrapState, CallLogCallTypes.getProfileDataSource(), CloseUtils.createProfileCardSource())
        9 -> ProfileSaveHelper()
        10 -> LazyHolder()
        11 -> ResolverHolder(k_2.f("getContentResolver(...)"))
        12 -> RcsImsDataSource(k_2.f("getContentResolver(...)"))
        13 -> ProviderStatusDataSource(Logger2.context().contentResolver)
        14 -> SpeedDialDataSource(Logger2.context().contentResolver)
        15 -> VvmRepository(Decorator.decorate(DependencyFactory(11)) as VvmDataSource, ContactDataUtils.getDecoratedHelper())
        16 -> ProfileCardController(AppServices.getSyncSource(), Decorator.decorate(QueryFactory(19)) as ContentResolverHolder, CloseUtils.createProfileCardSource())
        17 -> CmcSetting(Decorator.decorate(ModelFactory(12)) as CmcSourceContract, createDefaultInstance())
        18 -> {
            Logger2.context().contentResolver
            QuabeBexSource()
        }
        19 -> UnlinkContactsDataSource(k_2.f("getContentResolver(...)"))
        // "power" is the value of Context.POWER_SERVICE. The cast fails if the service comes back
        // as another type.
        20 -> PowerManagerHolder(Logger2.context().getSystemService("power") as PowerManager)
        21 -> SyncXmlResolver()
        22 -> {
            ContactsTaskHandler().apply {
                helper = Decorator.decorate(ProviderFactory(28)) as RecentSearchDataSource
                dataProvider = NodeUtils.createSearchDataSource()
                handler = ObserverRegistry.getPreferenceModel()

                // This is a substring match, so any package name containing "dialer" selects mode
                // 1. Every other name gets 2.
                if (Logger2.context().packageName.contains("dialer")) {
                    mode = 1
                } else {
                    mode = 2
                }

                // Logged after mode is set, so the message shows the value that was chosen.
                Logger2.info("RecentSearchKeywordModel", "CallerType = ".plus(k_2.y(mode)))
            }
        }
        23 -> VoicemailObserverHolder(Decorator.decorate(DependencyFactory(19)) as ContentColumns)
        // The !! operators make a null from any of these calls throw NullPointerException while
        // building. The nullable cast means a null carrier model reaches !! instead of failing the
        // cast.
        24 -> CallModelUiManager(CoverScreenWidgetUtils.getDialerCallback(), AppServices.getApiListener(), AppUtils.createDecoratedProvider()!!, AppComponents.getDeviceCapability()!!, (Decorator.decorate(DependencyFactory(6)) as CarrierMatchModel?)!!)
        25 -> CallLogSource(Decorator.decorate(QueryFactory(28)) as CallStatsDataSource, com.bumptech.glide.e_2.g(), ContactDataUtils.getDecoratedHelper())
        26 -> {
            // Only the WidgetList at the end is returned. These values are evaluated in order and
            // dropped, but a cast still throws if decorate returns another type, and the
            // WidgetList is then never built.
            Decorator.decorate(DependencyFactory(17)) as CommonResultHolder

            DataUsageUtils.createDecoratedComponent()

            Decorator.decorate(DataServiceFactory(24)) as VoiceDisposable
            com.bumptech.glide.d_2.t()
            WidgetList().also {
                DataUsageUtils.createLazy(ServiceSupplier(8))
            }
        }
        27 -> WelnetixSearchDataSource(k_2.f("getContentResolver(...)"))
        28 -> ContactListDataSource(Logger2.context().contentResolver)

        else -> VoiceCallManager()
    }
}
