package app.contacts.list2

import app.bootstrap.AppComponents
import app.contacts.status.ProviderStatusDataSource
import app.phone.AppServices

/**
 * The models the contact list's tasks reach through ContactListUiModel.components. Each one is
 * the process's shared model (AppServices, the start path's model set) or a lazy of the list's
 * AppComponents; callers cast to the model type they need.
 */
class ContactsComponents(private val appComponents: AppComponents) {
    private val services: AppServices
        get() = AppServices.shared

    /** The app settings model (favourite card view, tip counters, content resolver). */
    fun settings(): Any = services.getSettingModel()

    /** The contact list's data source (events, birthdays, the contact repository), the shared one. */
    fun getContactListDataSource(): app.contactdata.ContactListDataSource = services.getContactListModel()

    /** The contact list's data source under the name the call key's number lookup reads it (ContactKeyHandler). */
    fun getDataSource(): app.contactdata.ContactListDataSource = getContactListDataSource()

    fun getSettingModel(): Any = services.getSettingModel()

    /** The SIM model (preferred SIM, inserted SIMs). */
    fun simModel(): Any = services.getSimModel()

    fun getSimModel(): Any = services.getSimModel()

    /**
     * The SIM model (SIM info and SIM state changes), under the name the list's start task reads
     * it: the list's own SimModel (app.sim2.SimModel).
     */
    fun getCallHistory(): Any = appComponents.getSimModel()

    /** The app settings model, under the name the list's tasks read it. */
    fun settingModel(): Any = services.getSettingModel()

    /** The IMS UI manager (RCS capability and presence listeners), under the name the list's tasks read it. */
    fun imsManager(): Any = services.getImsUiManager()

    /**
     * The satellite (non-terrestrial network) model, under the name the start task reads it to
     * register each SIM slot's carrier roaming listener.
     */
    fun satelliteManager(): Any = services.getNonTerrestrialModel()

    /** The satellite (non-terrestrial network) model. */
    fun networkModel(): Any = services.getNonTerrestrialModel()

    /** The same satellite model, under the name the carrier roaming callback reads its inline cue text from. */
    fun getSatelliteModel(): Any = services.getNonTerrestrialModel()

    fun getCmcSetting(): Any = services.getCmcSettingManager()

    val accessibilityModel: Any
        get() = services.getAccessibilityModel()

    /** Whether calls and messages can be blocked here, from the shared telephony model. */
    fun getBlockFeatureModel(): Any =
        blockfeature.BlockFeatureModel(services.getTelephonyModel() as app.telephony.TelephonyModel)

    /** The carrier spam service's state, made on first use. */
    val spamModel: Lazy<Any?> = lazy { spam.SpamModelImpl(app.Logger2.getAppContext()) }

    /** The block number model, made on first use. */
    val blockNumberModel: Lazy<Any> = lazy { services.getBlockNumberModel() }

    /**
     * The app's preferences (a PreferenceModel), where the list keeps values between runs such as
     * the last Google account contact sync setting.
     */
    val preferences: Lazy<Any?> = lazy { services.getPreferenceModel() }

    /**
     * The profile card store (a profilecard.ProfileCardContactStore, the service provider's kind
     * 26), made on first use; the profile suggestion saves the face image to its cache.
     */
    val profileCardStore: Lazy<Any?> = lazy { decorator.Decorator.decorate(app.factory2.ServiceProvider(26)) }

    /** The account types and accounts: the one shared model ServiceHolder builds. */
    fun getAccountTypeModel(): Any = app.contacts.accounts.ServiceHolder.services

    /** The account model, as the options menu's trash dialog asks for it (getAccountTypeModel). */
    fun provideAccountModel(): Any = getAccountTypeModel()

    /** The setting model, as the options menu's trash bin switch asks for it (getSettingModel). */
    fun provideSettingModel(): Any = getSettingModel()

    /**
     * The Samsung mobile service model (profile card and birthday sharing: tv.ProviderFactory 9,
     * through welnetix.search.getProfileModel()), under the name the birthday tip reads it.
     */
    fun accounts(): app.dialer.support2.ProfileModel = welnetix.search.getProfileModel()

    /**
     * The same mobile service model under the name the list's social updates helper reads it: its
     * changes (profile / birthday sharing, merge done) refresh the list.
     */
    fun socialModel(): app.dialer.support2.ProfileModel = welnetix.search.getProfileModel()

    /**
     * The contact search source (app.suppliers.ContactSearchSource) the data loader reads for the
     * game group (Stella) members.
     */
    val gameMemberModel: Lazy<Any?>
        get() = appComponents.contactSearchSourceLazy

    /**
     * The same game group contact search source, under the name the list's start task (kind 4,
     * the game group view log) reads its settings from.
     */
    val searchSource: app.suppliers.ContactSearchSource
        get() = gameMemberModel.value as app.suppliers.ContactSearchSource

    /**
     * The Google account contact sync setting (a ModelHolder over the sync pair model), made on
     * first use by the service factory's kind 27; the list's Google sync tip reads it.
     */
    val googleSync: Lazy<Any?> = lazy { decorator.Decorator.decorate(app.factory.ServiceFactory(27)) }

    /** The contacts provider's status model: its data source reads the provider status. */
    class ProviderStatusModel(@JvmField val dataSource: ProviderStatusDataSource)

    @get:JvmName("providerStatusModelValue")
    private val providerStatusModel: ProviderStatusModel by lazy {
        ProviderStatusModel(decorator.Decorator.decorate(contract.ModelFactory(13)) as ProviderStatusDataSource)
    }

    /** The provider status model the data loader reads before a load (status -2 = busy, retried). */
    fun getProviderStatusModel(): ProviderStatusModel = providerStatusModel

    /**
     * The duplicate contacts (merge) model, made on first use over the contacts data source and
     * the app settings; the list's merge tip counts duplicates through it.
     */
    val merge: Lazy<Any?> = lazy {
        duplicates.DuplicateContactModel(app.contacts.data.ContactDataSource(), services.getSettingModel())
    }

    /**
     * The profile model (app.profile6.ProfileModel: the Samsung account side and the provider
     * side of the user's profile), made on first use by the places service supplier's kind 3, as
     * the call history model set makes it.
     */
    @get:JvmName("profileModelValue")
    private val profileModel: Any by lazy { decorator.Decorator.decorate(app.places.factory.ServiceSupplier(3))!! }

    fun getProfileModel(): Any = profileModel

    /**
     * The person data engine (PDE) module: pde.PersonDataSource over the PDE data source, made on
     * first use by the service factory's kind 12. The list's favourite photo suggestion and its
     * "me" face data go through it.
     */
    @get:JvmName("pdeModuleValue")
    private val pdeModule: pde.PersonDataSource by lazy {
        decorator.Decorator.decorate(app.factory.ServiceFactory(12)) as pde.PersonDataSource
    }

    fun getPdeModule(): pde.PersonDataSource = pdeModule

    /**
     * The common preference model, where the "custom_accounts_sim_only_or_read_only" flag is kept
     * (IndexScrollPresenter and the data loader read it from the same store); the list's start task
     * follows its changes.
     */
    val accountPreferences: Any
        get() = app.registry.ObserverRegistry.preferenceModel()

    /** The account list / sync status changes the list's menu follows. */
    val syncStateSource: SyncStateSource by lazy {
        SyncStateSource(accounts.AccountSource(app.Logger2.getAppContext()))
    }

    /** The cloud backup settings (the suspend marker AppComponents builds). */
    val backup: Lazy<Any?>
        get() = appComponents.suspendMarkerLazy
}

/**
 * The birthday sharing state (true: sharing on) that the birthday tip check reads: the mobile
 * service's observeSyncing (the stored choice, or the service asked once when it is undecided).
 */
@Suppress("UNCHECKED_CAST")
fun app.dialer.support2.ProfileModel.checkAccount(): io.reactivex.rxjava3.core.Single<Any> =
    observeSyncing() as io.reactivex.rxjava3.core.Single<Any>
