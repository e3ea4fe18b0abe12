package app.contacts3

import account.AccountUtils
import appcontext.ApplicationContextGetter
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import features.FeatureFlags as FeatureConfig2
import config.FeatureFlags
import converter.ListConverter
import data.DataServiceFactory
import datasource.ContactDataSource
import datasource.DataSourceSupplier
import decorator.Decorator
import factory.ServiceFactory
import app.group.GroupListDataSource
import grouplist.IGroupListDataSource
import contacts.ContactsHandler
import loaderfactory.ProfileCardLoaderFactory
import mapper.RecentCallMapper
import message.IMessageStore
import model.ContactListDataSource
import app.contactdata.ContactListFilterModel
import app.contactdata.ContactModelHolder
import app.contactdata.ContactRepository
import period.UsagePeriod
import dialer.contacts.AndroidUtils
import profilecard.ProfileCardLoader
import app.factory2.ServiceProvider
import reflection.CallLogCallTypes
import registry.ObserverRegistry
import resolution.ContactResolverContext
import app.contacts5.ContentResolverHolder
import runtime.RuntimeFactory
import app.settings.HandlerFactory
import app.settings.SuspendMarker
import app.phone.AppServices
import accounttype.model.SimModel
import app.dialer.support2.ProfileModel
import app.tag2.TagDataSource
import startup.StartupTask
import status.StatusModule
import status.StatusSupplier
import storage.ContactStorage
import contract.ModelFactory
import taginfo.ContactTagInfoLoader
import app.tally.UsageReportCollector
import usagefactory.UsageSourceFactory
import widget.WidgetListModel
import app.factory4.DecorationFlags
import java.util.function.Supplier

/**
 * The selector chooses which component get() builds, and each call to get() constructs a new
 * instance.
 */
class ComponentSupplier(
    private val scope: SuspendMarker,
    private val context: AccountUtils,
    private val selector: Int,
) : Supplier<Any?> {

    /**
     * This constructor takes its arguments in reverse order and fixes the selector at 0, so it
     * always builds ContactsFilterUris.
     */
    constructor(context: AccountUtils, scope: SuspendMarker) : this(scope, context, 0)

    // Each selector builds one component from its dependencies.
    override fun get(): Any? {
        // Any selector other than 0, 1 or 2 falls through to the else branch and builds a
        // ContactRepository, so an out-of-range value never throws here.
        return when (selector) {
            0 -> {
                val observer = ObserverRegistry.provide()
                c_2.i(context, observer, scope)
                ContactsHandler.provideDataUsageUtils()
                Decorator.decorate(DataServiceFactory(19)) as RecentCallMapper
                TagDataSource.provideTags()
                val filterUris = ContactsFilterUris()
                // Startup tasks 6 and 7 are registered on every call of this branch, so repeated
                // get() calls register them again.
                ContactsHandler.register(StartupTask(6))
                ContactsHandler.register(StartupTask(7))
                filterUris
            }

            1 -> {
                // Each decorate result is cast to a concrete type. A factory id that yields some
                // other type fails with ClassCastException while the component is being built, not
                // later when it is used.
                val period = Decorator.decorate(UsageSourceFactory(23)) as UsagePeriod
                val groupListDataSource = Decorator.decorate(DataServiceFactory(5)) as GroupListDataSource
                val messageStore = Decorator.decorate(ModelFactory(23)) as IMessageStore
                val contentResolverHolder = Decorator.decorate(ServiceFactory(24)) as ContentResolverHolder
                val androidUtils = AndroidUtils.create()
                val observerRegistry = ObserverRegistry.provide()
                val listConverter = ListConverter.provideConverter()
                val callModel = e_2.g()
                val profileModel = ProfileModel.provide()
                val profileCardLoader = Decorator.decorate(ProfileCardLoaderFactory(26)) as ProfileCardLoader
                val contactListDataSource = d_2.u()
                // The account model gets its own ObserverRegistry.provide() call instead of
                // reusing observerRegistry. Whether both are the same object depends on provide().
                val accountObserver = ObserverRegistry.provide()
                val accountModel = c_2.i(context, accountObserver, scope)
                val applicationContext = ApplicationContextGetter.provide()
                val contactStorage = Decorator.decorate(UsageSourceFactory(20)) as ContactStorage
                val contactUsageDataSource = TagDataSource.provideContactUsage()
                val contactTagInfoLoader = Decorator.decorate(ServiceProvider(27)) as ContactTagInfoLoader
                val callLogTypes = CallLogCallTypes.provide()
                Decorator.decorate(DecorationFlags(26)) as WidgetListModel
                val iGroupListDataSource2 = Decorator.decorate(ServiceProvider(12)) as IGroupListDataSource
                val dataSourceScope = HandlerFactory.provideScope()
                // DataSourceSupplier is used with selector 0 here and 2 in the next branch, and
                // each result is cast to the type that selector yields.
                val contactDataSource2 = Decorator.decorate(
                    DataSourceSupplier(dataSourceScope, 0)
                ) as ContactDataSource
                // Arguments are positional and must follow the UsageReportCollector constructor
                // order exactly.
                UsageReportCollector(
                    period,
                    groupListDataSource,
                    messageStore,
                    contentResolverHolder,
                    androidUtils,
                    observerRegistry,
                    listConverter,
                    scope,
                    callModel,
                    profileModel,
                    profileCardLoader,
                    context,
                    contactListDataSource,
                    accountModel,
                    applicationContext,
                    contactStorage,
                    contactUsageDataSource,
                    contactTagInfoLoader,
                    callLogTypes,
                    iGroupListDataSource2,
                    contactDataSource2
                )
            }

            2 -> {
                val androidUtils = AndroidUtils.create()
                val settings = FeatureFlags.provideSettings()
                val contactsHandler = ContactsHandler.provideContactsHandler()
                ContactsHandler.provideLinkHandler()
                FeatureFlags.provideFlags()
                val callLogTypes = CallLogCallTypes.provide()
                val groupCache = ContactsHandler.provideGroupCache()
                val dataModel = e_2.i()
                val runtime = RuntimeFactory.create()
                val status = StatusModule.provideStatus()
                StatusModule.provideState()
                val simModel = Decorator.decorate(UsageSourceFactory(25)) as SimModel
                val history = StatusModule.provideHistory()
                val contactModelHolder = Decorator.decorate(DataServiceFactory(26)) as ContactModelHolder
                // The filter model and the repository each receive their own scope from
                // provideScope(), not this supplier's scope.
                val filterScope = HandlerFactory.provideScope()
                val filterModel = Decorator.decorate(
                    DataSourceSupplier(filterScope, 2)
                ) as ContactListFilterModel
                val applicationServices = AppServices.provideAccountUtils()
                val repositoryScope = HandlerFactory.provideScope()
                // Selector 3 reaches the else branch, so this nested supplier builds a
                // ContactRepository. It uses repositoryScope and the AppServices account utils
                // rather than this supplier's scope and context.
                val contactRepository = Decorator.decorate(
                    ComponentSupplier(repositoryScope, applicationServices, 3)
                ) as ContactRepository
                val lookup = ListConverter.provideLookup()
                val featureConfig = FeatureConfig2.provide()
                val observer = ObserverRegistry.provide()
                val accountModel = c_2.i(context, observer, scope)
                val dataUsageUtils = ContactsHandler.provideDataUsageUtils()
                ContactListDataSource(
                    androidUtils,
                    settings,
                    contactsHandler,
                    scope,
                    context,
                    callLogTypes,
                    groupCache,
                    dataModel,
                    runtime,
                    status,
                    simModel,
                    history,
                    contactModelHolder,
                    filterModel,
                    contactRepository,
                    lookup,
                    featureConfig,
                    accountModel,
                    dataUsageUtils
                )
            }

            else -> {
                val flags = FeatureFlags.provideFlags()
                val androidUtils = AndroidUtils.create()
                Decorator.decorate(StatusSupplier(6)) as ContactResolverContext
                val linkHandler = ContactsHandler.provideLinkHandler()
                val runtime = RuntimeFactory.create()
                val observer = ObserverRegistry.provide()
                val accountModel = c_2.i(context, observer, scope)
                val dataUsageUtils = ContactsHandler.provideDataUsageUtils()
                val repositoryObserver = ObserverRegistry.provide()
                val tags = TagDataSource.provideTags()
                // When reached directly, the repository is built with this supplier's own scope
                // and context.
                ContactRepository(
                    flags,
                    androidUtils,
                    scope,
                    context,
                    linkHandler,
                    runtime,
                    accountModel,
                    dataUsageUtils,
                    repositoryObserver,
                    tags
                )
            }
        }
    }
}
