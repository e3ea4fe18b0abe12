/*
 * Assembles a model or data source for an integer kind. get() switches on type and builds one
 * object per call from facades, locator functions and decorated suppliers, casting each decorated
 * result to the type its constructor needs. An unknown kind throws IllegalArgumentException with
 * the kind in its message. A failed cast throws ClassCastException before anything is returned.
 */
package app.sim

import app.accountsync.AccountSyncModel
import resource.BlockedCallsModule
import app.blocking.BlockingModule
import app.dialpad2.CallModel
import app.callsettings.CallSettingsModule
import carrier.match.CarrierMatchChecker
import app.contacts10.ContactsSource
import provider.uris.ContactsUris
import app.contacturis.ContactsUrisImpl
import app.dependency.Dependencies
import app.calllog6.CallLogGroupTask
import app.placedata.PlaceCache
import app.placedata.PlaceWebSource
import app.ui.ContactDetailFlags
import app.places2.PlaceDetailModel
import app.placesettings.PlaceSettingsStore
import app.search.recent.RecentSearchDataSource
import app.searchkeywords.SearchKeywordStore
import app.sim.SimAccountSource
import app.simcontract.SimContract
import sim.phonebook.SimInfoDataSource
import app.simsettings.SimSettingsSource
import app.sync.SyncAttributeReader
import app.util4.ModelNameUtils
import dialpad.tone.ToneDataSource
import app.userscope.UserScope
import app.util3.AppUtils
import app.callfilter.ProfileFactory
import app.Logger2
import app.core.CoreProviders
import app.datasource.DataSourceSupplier
import app.dialer.util.ColorUtils
import app.feature.SettingsProvider
import app.provider2.ServiceFactory as FilterSupplier
import app.provider2.ScreenCallProvider as NumberFilter
import app.helpers.Helpers
import app.factory3.CommonUtils
import app.connection.ModelSupplier
import app.repository.RepositorySupplier
import app.providers.ServiceSupplier as SyncSupplier
import decorator.Decorator
// Imported by ServiceFactory but named by none of its kinds:
import app.contactsearch.ContactSearchSource
import app.devicemode.DeviceModes
import app.favorites.FavoritesModule
import app.prefs.PrefsModule
// Imported by ServiceFactory kind 1 for its two discarded lookups only:
import app.recents.RecentsDataSource
import app.widget.WidgetModel

// These kinds of ServiceFactory are constructed by nothing here (kind 12's five-argument SimAccountSource exists under no name).
internal class ServiceFactoryLegacyKinds(@JvmField val type: Int) {
    /**
     * The return type is Any?, but every listed branch ends in a constructed object, and unlisted
     * kinds throw instead of returning null.
     */
    fun get(): Any? {
        return when (this.type) {
            5 -> {
                // The same userId is passed to the facade and as the first argument of
                // ContactDetailFlags.
                val userId = CoreProviders.currentUser().userId()
                ModelNameUtils.throwIfNullCheck(userId)
                // One facade for the current user supplies all four sources, so they share the
                // same user scope.
                val create = ColorUtils.createServiceTypeFacade(userId)
                // The four sources are read from the facade in this order and passed to
                // ContactDetailFlags in the same order, followed by the decorated
                // PlaceSettingsStore.
                val settingsSource = create.settingsSource()
                val accountSource = create.accountSource()
                val bookmarkSource = create.bookmarkSource()
                val dao = create.dao()
                val b = Decorator.decorate(RepositorySupplier(1)) as PlaceSettingsStore
                ContactDetailFlags(
                    userId,
                    settingsSource,
                    accountSource,
                    bookmarkSource,
                    dao,
                    b
                )
            }
            11 -> {
                val contactsSource = ContactsSource()
                Helpers.contentResolver("getContentResolver(...)")
                ColorUtils.createContactsFacade()
                contactsSource
            }
            12 -> {
                // SimAccountSource takes five arguments in this order: profile factory, SIM
                // accounts facade, SIM settings source, a new SimContract, and the preference
                // service. The two decorated ones are cast and throw on a type mismatch.
                SimAccountSource(
                    Decorator.decorate(DataSourceSupplier(28)) as ProfileFactory,
                    ColorUtils.createSimAccountsFacade(),
                    Decorator.decorate(DataSourceSupplier(4)) as SimSettingsSource,
                    SimContract(),
                    CommonUtils.createPreferenceService()
                )
            }
            14 -> {
                val accountTypeProvider = AppUtils.accountTypeProvider()
                val settingsProvider = SettingsProvider.createSettingModel()
                val syncAttributeReader = Decorator.decorate(SyncSupplier(8)) as SyncAttributeReader
                val context = Logger2.appContext()
                // The ContactsSyncManager is built from Logger2.appContext() and is new on each
                // call, unlike the providers fetched above it.
                AccountSyncModel(
                    accountTypeProvider,
                    settingsProvider,
                    syncAttributeReader,
                    app.contactsync.ContactsSyncManager(context)
                )
            }
            18 -> {
                val keywordStore = Decorator.decorate(RepositorySupplier(5)) as SearchKeywordStore
                val searchSettings = ColorUtils.createSearchSettingsFacade()
                val searchHistory = UserScope.searchHistory()
                val dataSource = RecentSearchDataSource()
                // The three properties are assigned after construction, so the returned source
                // carries the keyword store, search settings and history fetched just above.
                dataSource.keywordStore = keywordStore
                dataSource.searchSettings = searchSettings
                dataSource.searchHistory = searchHistory
                // Dialer and contacts builds report different caller types.
                if (Logger2.appContext().packageName.contains("dialer")) {
                    // For example, a package named a.b.dialer contains "dialer" and gets
                    // callerType 1, while a.b.contacts gets 2. The match is a case-sensitive
                    // substring test.
                    dataSource.callerType = 1
                } else {
                    dataSource.callerType = 2
                }
                // This line runs after callerType is set, so it logs the name
                // Helpers.callerTypeName gives for the chosen value.
                Logger2.info("RecentSearchKeywordModel", "CallerType = " + Helpers.callerTypeName(dataSource.callerType))
                dataSource
            }
            19 -> {
                // The seven arguments are evaluated left to right on each call. The decorated
                // CarrierMatchChecker is cast and throws ClassCastException if another type comes
                // back.
                CallModel(
                    CallSettingsModule.callSettings(),
                    CommonUtils.createPreferenceService(),
                    ColorUtils.createSimAccountsFacade(),
                    BlockingModule.blockListSource(),
                    Decorator.decorate(ModelSupplier(11)) as CarrierMatchChecker,
                    com.bumptech.glide.c_2.m(),
                    CallLogGroupTask.newTask(),
                )
            }
            25 -> {
                // Dependencies gets the tone source first and the number filter second.
                // FilterSupplier and NumberFilter are import aliases for app.provider2's
                // ServiceFactory and ScreenCallProvider.
                Dependencies(
                    Decorator.decorate(RepositorySupplier(11)) as ToneDataSource,
                    Decorator.decorate(FilterSupplier(0)) as NumberFilter,
                )
            }
            27 -> {
                Decorator.decorate(ServiceFactory(28)) as ContactsUris
                SettingsProvider.createSettingModel()
                CoreProviders.contactsSettings()
                AppUtils.accountTypeProvider()
                // Kind 27 returns the BlockedCallsModule built as the last expression of the
                // branch.
                BlockedCallsModule()
            }
            28 -> {
                Logger2.appContext().contentResolver
                // Kind 28 returns a new ContactsUrisImpl on each call.
                ContactsUrisImpl()
            }
            else -> throw IllegalArgumentException("kind $type")
        }
    }
}

// ServiceFactory kind 1's two statements whose values are thrown away and whose types exist
// nowhere; the kind itself stays in ServiceFactory and builds the RawContactDataHelper.
internal object ServiceFactoryKind1Legacy {
    fun run() {
                // Each cast throws ClassCastException if its decorated supplier yields another
                // type, so run() stops at the first mismatch.
                Decorator.decorate(DataSourceSupplier(24)) as RecentsDataSource
                Decorator.decorate(ModelSupplier(21)) as WidgetModel
    }
}
