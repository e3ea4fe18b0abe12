/*
 * Returns a newly constructed object from each get(), chosen by type. Dependencies come from other
 * factories wrapped by Decorator.decorate and cast with as to the interface each constructor
 * wants, so a wrapper of the wrong type fails with ClassCastException when that kind is built.
 * Kinds 0 and 6 take what ServiceSupplier gives for 7 and 14, the same numbers this class maps to
 * a GoogleDeviceContactsSyncDataSource and a ResolverSource. Two further objects hold kind 25's
 * SimCardSource and statements evaluated only for their effects.
 */
package app.providers

import device.DeviceModeHelper
import app.accounts.AccountSettings
import app.backupdata.BackupSource
import app.binding.DependencyHolder
import app.blocking.BlockedCallsFactory
import app.callfilter.ProfileFactory
import app.callinfo.CallInfoCache
import app.callinfo.CallInfoLookup
import calllog4.BelraRelRestorer
import app.calllog5.CallHistoryModel
import app.calllog7.CallLogGroupModel
import app.calllog7.CallLogsCommonModel
import calllog4.LiveDemoCallLogModel
import app.Logger2
import app.config.ConfigSource
import app.work.ContactLookup
import app.contacts10.ContactsSource
import app.contacts6.ImageCacheHelper
import app.contactsync.DeviceContactsSyncSource
import app.config.GoogleDeviceContactsSyncDataSource
import app.coroutine.CoroutineUtils
import decorator.Decorator
import app.delegate.DelegatingFactory
import app.delegatedata.DelegateSource
import app.di.factory.DependencyFactory
import app.dialer.util.ColorUtils
import dialpad.tone.DataSourceFactory
import app.peldevan.widget.createPeldeVanLazy
import app.peldevan.widget.createFeatureFlags
import holders.DisposableHolder
import app.factory2.PairSource
import app.factory2.ServiceFactory as FactoryServiceFactory
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.settings.SettingsRepository as SettingsUriResolver
import app.feature.SyncCoordinator
import app.group.data.GroupDataSource
import app.history.HistoryFactory
import app.historyconfig.HistoryConfigSource
import app.historydata.HistoryDataSource
import app.init.DependencyInit
import app.lifecycle.ResourceHolder
import app.listener2.CallLogObserverRegistrar
import app.lookupresult.LookupResultSource
import app.misc.MiscHolder
import app.pair.PairHolder
import app.contacts.speeddial.SpeedDialDataSource as PhoneAccountStore
import app.places.factory.ServiceSupplier as PlacesServiceSupplier
import settings2.PlacesDataSource
import permissionlist.ProfileSource
import app.provider2.ServiceFactory as ProviderServiceFactory
import app.providerdata.ProviderDataSource
import app.providerlist.ProviderListSource
import app.reflect.DialerHelper
import app.util.ConstantNames
import app.resolver2.ResolverSource
import app.store.SettingsStore
import shortcut.ShortcutModel
import shortcut.photo.ShortcutDataSource
import app.sim.ServiceFactory as SimServiceFactory
import app.sim2.SimModel
import app.sim3.SimCapacityPolicy
import app.sim3.SimCardProvider
import app.sim3.SimCardSource
import app.sim3.SimContactLimits
import app.sim3.SimContactModel
import app.simcapacity.CapacitySource
import app.simrecords.SimRecordSource
import app.simservice.SimServiceSource
import app.simstorage.SimStorageFactory
import app.simstorage.SimStorageSource
import app.sync.SyncAttributeReader
import telecom.TelecomDataSource
import dialpad.tone.ToneDataSource
import app.factory3.CommonUtils
import app.dispatch.SchedulerSetup
import app.util3.AppUtils
import app.arrays.ArrayUtils
import app.util5.ParcelUtils
import com.bumptech.glide.c_2
import com.bumptech.glide.d
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier

// ServiceSupplier kinds 0, 1, 3-7, 9, 14, 21 and 22, moved here unchanged: these kinds are constructed by nothing here.
// The old default (BelraRelRestorer, any kind outside 0..28) moved unchanged too: nothing asks for an unlisted kind.
internal class ServiceSupplierLegacyKinds(private val type: Int) {
    /**
     * Types 0, 1, 3-7, 9, 14, 21 and 22 have their own branches; every other value, including 2, 8
     * and negatives, gets a BelraRelRestorer built on DependencyFactory(24).
     */
    fun get(): Any = when (type) {
        // Kind 0 passes ServiceSupplier(7)'s decorated result as the DeviceContactsSyncSource it
        // needs.
        0 -> BlockedCallsModule(Decorator.decorate(ServiceSupplier(7)) as DeviceContactsSyncSource)
        1 -> MiscHolder()
        3 -> AccountSettings(
            ImageCacheHelper.create(),
            ColorUtils.createZbFacade()
        )
        // Kind 4 is a fresh empty ArrayList on each call, so two callers never share one list.
        4 -> ArrayList<Any>()
        5 -> DependencyHolder(
            Decorator.decorate(DependencyFactory(17)) as HolderDataSource,
            CommonUtils.createDecoratedIbService(),
            ColorUtils.createRdFacade()
        )
        // ResourceHolder's first argument is ServiceSupplier(14) decorated and cast to
        // ResolverSource; the other four come from helpers called at that moment.
        6 -> ResourceHolder(
            Decorator.decorate(ServiceSupplier(14)) as ResolverSource,
            d.o(),
            AppUtils.decorateHaInstance(),
            createFeatureFlags(),
            ColorUtils.createZbFacade()
        )
        7 -> GoogleDeviceContactsSyncDataSource(Logger2.appContext())
        // SyncCoordinator takes seven dependencies; the two decorated factories are cast to
        // SyncDataSource and ProfileSource, and either failed cast stops construction.
        9 -> SyncCoordinator(
            Decorator.decorate(DependencyFactory(1)) as SyncDataSource,
            ArrayUtils.createContentObserverSource(),
            ConfigSource.instance(),
            Decorator.decorate(ProfileFactory(7)) as ProfileSource,
            c_2.m(),
            SettingsProvider.createSettingModel(),
            SchedulerSetup.schedulers
        )
        // ResolverSource reads through the content resolver of the context Logger2.appContext()
        // returns.
        14 -> ResolverSource(
            Logger2.appContext().contentResolver,
            ColorUtils.createRdFacade()
        )
        21 -> DelegatingFactory(Decorator.decorate(DependencyFactory(29)) as DelegateSource)
        22 -> PairHolder(Decorator.decorate(FactoryServiceFactory(0)) as PairSource)
        else -> BelraRelRestorer(
            Decorator.decorate(DependencyFactory(24)) as BackupSource,
            ColorUtils.createRdFacade(),
            ColorUtils.createPaFacade()
        )
    }
}

// Kind 15's two statements whose values are thrown away and whose functions exist nowhere here, moved unchanged.
internal object ServiceSupplierKind15Discarded {
    fun run() {
            createFeatureFlags()
            createPeldeVanLazy()
    }
}

// Kind 25 (asked for only by kind 27's thrown-away lookup) and kind 27's three discarded statements whose types exist
// nowhere, moved unchanged: these are constructed by nothing here.
internal object ServiceSupplierKind27Discarded {
    /**
     * kind25 builds a new SimCardSource on each call.
     */
    fun kind25(): Any = SimCardSource(ColorUtils.createRdFacade())

    fun run() {
            DependencyInit.create()
            Decorator.decorate(ServiceSupplier(25)) as SimCardProvider
            Decorator.decorate(SimServiceFactory(13)) as CapacitySource
    }
}
