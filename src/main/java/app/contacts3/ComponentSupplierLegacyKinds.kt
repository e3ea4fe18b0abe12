/*
 * Builds one of two objects chosen by selector. Kind 0 returns a ContactsFilterUris after several
 * provider calls and two startup-task registrations. Kind 1 assembles a UsageReportCollector from
 * twenty-one arguments. Most of those arguments come from Decorator.decorate applied to a factory
 * built with a numeric kind and are then cast to the expected type, so a mismatched pairing fails
 * as ClassCastException at that cast. The class keeps no result between calls, so every run
 * repeats all of its provider calls and registrations.
 */
package app.contacts3

import app.contacts.account.AccountUtils
import app.settings.HandlerFactory
import app.settings.SuspendMarker
import app.contacts5.ContentResolverHolder
import app.factory4.DecorationFlags
import com.bumptech.glide.c_2
import config.FeatureFlags
import contacts.ContactsHandler
import registry.ObserverRegistry
import resolution.ContactResolverContext
import runtime.RuntimeFactory
import accounttype.model.SimModel
import app.tag2.TagDataSource
import status.StatusSupplier
import decorator.Decorator
import dialer.contacts.AndroidUtils
import appcontext.ApplicationContextGetter
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import data.DataServiceFactory
import app.contact.load.ContactDataSource
import app.datasource.DataSourceSupplier
import app.factory2.ServiceFactory
import app.group.GroupListDataSource
import grouplist.IGroupListDataSource
import loaderfactory.ProfileCardLoaderFactory
import mapper.RecentCallMapper
import message.IMessageStore
import period.UsagePeriod
import profilecard.ProfileCardLoader
import app.factory2.ServiceProvider
import app.calllog.CallLogCallTypes
import app.dialer.support2.ProfileModel
import startup.StartupTask
import status.StatusModule
import storage.ContactStorage
import contract.ModelFactory
import taginfo.ContactTagInfoLoader
import app.tally.UsageReportCollector
import usagefactory.UsageSourceFactory
import widget.WidgetListModel

// ComponentSupplier's kinds 0 (ContactsFilterUris) and 1 (UsageReportCollector): constructed by nothing here; this file stays out of the build.
internal class ComponentSupplierLegacyKinds(
    private val scope: SuspendMarker,
    private val context: AccountUtils,
    private val selector: Int,
) {

    /**
     * Secondary form for kind 0. It takes context before scope, reorders them into the primary
     * constructor and fixes selector at 0, so run returns a ContactsFilterUris.
     */
    constructor(context: AccountUtils, scope: SuspendMarker) : this(scope, context, 0)

    /**
     * Returns the built object typed as Any?, and callers cast it according to the selector they
     * chose. Any selector other than 0 or 1 gives null rather than an error.
     */
    fun run(): Any? {
        return when (selector) {
            0 -> {
                // c_2.i gets this fresh observer together with the context and the scope, and its
                // result is dropped here. Kind 1 makes the same call and keeps the result as
                // accountModel.
                val observer = ObserverRegistry.provide()
                c_2.i(context, observer, scope)
                ContactsHandler.provideDataUsageUtils()
                // The cast value is discarded, but the cast still runs, so a decorated object that
                // is not a RecentCallMapper throws ClassCastException here.
                Decorator.decorate(DataServiceFactory(19)) as RecentCallMapper
                TagDataSource.provideTags()
                // This is created before the two register calls and returned after them, so
                // registration happens even though nothing here uses its result.
                val filterUris = ContactsFilterUris()
                // StartupTask kinds 6 and then 7 are registered on every run, so a second run
                // calls register with them again.
                ContactsHandler.register(StartupTask(6))
                ContactsHandler.register(StartupTask(7))
                filterUris
            }

            1 -> {
                // The values are passed to the collector by position, and these calls run in this
                // order, so any side effects of the providers happen in this sequence.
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
                // This is a second ObserverRegistry.provide call, kept apart from observerRegistry
                // above, and it feeds c_2.i. Whether both calls return the same object depends on
                // provide.
                val accountObserver = ObserverRegistry.provide()
                val accountModel = c_2.i(context, accountObserver, scope)
                val applicationContext = ApplicationContextGetter.provide()
                val contactStorage = Decorator.decorate(UsageSourceFactory(20)) as ContactStorage
                val contactUsageDataSource = TagDataSource.provideContactUsage()
                val contactTagInfoLoader = Decorator.decorate(ServiceProvider(27)) as ContactTagInfoLoader
                val callLogTypes = CallLogCallTypes.provide()
                // The value is decorated and cast, then dropped; only the cast check has any
                // effect here.
                Decorator.decorate(DecorationFlags(26)) as WidgetListModel
                val iGroupListDataSource2 = Decorator.decorate(ServiceProvider(12)) as IGroupListDataSource
                val dataSourceScope = HandlerFactory.provideScope()
                // This ContactDataSource is built over the scope from HandlerFactory.provideScope
                // with kind 0, not over this class's own scope field.
                val contactDataSource2 = Decorator.decorate(
                    DataSourceSupplier(dataSourceScope, 0)
                ) as ContactDataSource
                // The arguments must match UsageReportCollector's constructor order exactly. The
                // class's own scope and context fields go in at the eighth and twelfth of the
                // twenty-one positions.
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
            else -> null
        }
    }
}
