/*
 * Builds one of several models from the setting and account-type models passed in. The other
 * inputs come from global accessors or from numbered factories wrapped in Decorator.decorate and
 * cast to the expected type. Kind 0 assembles a UsageReportModel, kind 1 a ContactListDataSource
 * and kind 2 a ContactRepositories, while ModelSupplierKind3 assembles an AccountSyncState.
 * Nothing is cached here, so each call repeats its lookups and constructs a new object. A factory
 * number that yields another type fails at its cast, and an unknown kind throws
 * IllegalArgumentException.
 */
package app.contacts.flow

import app.accountsettings.AccountSettings
import accounttype.model.AccountTypeModel
import app.util3.AppUtils
import app.profilecard.BackupManager
import app.base.Models
import resource.BlockedCallsModule
import app.contacts.data.ContactSource as CallerIdCache
import app.cache.factory.CacheFactory
import app.callerinfo.CallerInfoSource
import app.listener2.CallLogObserverRegistrar
import app.bootstrap.AppComponents
import app.contactdata.ContactDataModules
import app.contactdata.ContactListDataSource
import app.contacts.list.ContactListModel
import app.contacts.list.ContactMarker
import app.contacts.list.ContactRepositories
import app.datasource.factory.DataSourceFactory
import decorator.Decorator
import app.dialing.DialingModules
import app.dialing.DialingSettings
import app.dialog.AlertDialogHost
import app.dialpad.dsds.DialpadProviderFactory
import app.features.DefaultFeatureHolder
import app.formatting.Formatters
import app.group.data.GroupDataSource
import app.listfactory.ContactListFactory
import app.listmodule.ListComponents
import app.modules.ModuleSupplier
import app.phonelookup.PhoneLookupHolder
import app.profile5.PhotoSourceHolder
import app.profile3.ProfileDataSource
import app.callfilter.ProfileFactory
import app.providers.ServiceSupplier
import app.reflect.DialerHelper
import data.provider.ContentResolverWrapper
import app.service2.ServiceFactory
import app.settings.SettingModel
import app.settings.SettingModels
import app.sort.AccountSyncState
import app.startup.Preloader
import app.profile6.ContactSync
import java.util.function.Supplier

// Kinds 0, 1 and 2 of ModelSupplier, constructed by nothing here (kind 1 now forwards to d_2.u()).
// Kind 0 is constructed after all (app.work.ThirdPartyCardHandler, the usage report model): ModelSupplier builds it
// again from the running factories (createUsageReportModel); the branch in this file names sources that exist under no name.
internal class ModelSupplierLegacyKinds(
    val settingModel: SettingModel,
    val accountTypeModel: AccountTypeModel,
    val kind: Int
) {
    /**
     * The result is typed Any, so the caller must cast it to the model of the kind it asked for.
     */
    fun run(): Any {
        return when (kind) {
            0 -> {
                // The same factory class yields different types for different numbers, for example
                // ServiceFactory(9) here and ServiceFactory(13) below. Each cast must therefore
                // match what that number produces.
                val blockedCallsModule = Decorator.decorate(ServiceFactory(9)) as BlockedCallsModule
                val groupDataSource = Decorator.decorate(ServiceSupplier(18)) as GroupDataSource
                val profileDataSource = Decorator.decorate(ProfileFactory(8)) as ProfileDataSource
                // The full package name is needed because the bare name ProfileDataSource refers
                // to the app.profile3 type imported above.
                val photoSourceHolder = Decorator.decorate(ModuleSupplier(2)) as app.profile5.ProfileDataSource
                val systemModel = Models.systemModel()
                val dataModel = DialerHelper.dataModel()
                val eventModel = AppComponents.eventModel()
                val contactListHelper = ListComponents.contactListHelper()
                val callerInfoSource = Decorator.decorate(DataSourceFactory(7)) as CallerInfoSource
                val phoneLookupHolder = Decorator.decorate(DataSourceFactory(3)) as PhoneLookupHolder
                val contactListDataSource = AppComponents.contactListDataSource()
                // This second dataModel lookup only feeds createContactSource, while the first one
                // is passed to the report model directly.
                val contactDataModel = DialerHelper.dataModel()
                // The contact source is built from this instance's account-type and setting
                // models, the same two objects passed straight to the report model.
                val contactSource = DialerHelper.createContactSource(accountTypeModel, contactDataModel, settingModel)
                val simModel = DefaultFeatureHolder.simModel()
                val contactSync = Decorator.decorate(ModuleSupplier(4)) as ContactSync
                val callLogObserverRegistrar = Decorator.decorate(ServiceSupplier(19)) as CallLogObserverRegistrar
                val backupManager = Decorator.decorate(ModuleSupplier(7)) as BackupManager
                // Arguments must follow UsageReportModel's constructor order. settingModel and
                // accountTypeModel come from this instance, and every other argument comes from
                // the lookups above.
                UsageReportModel(blockedCallsModule, groupDataSource, profileDataSource, photoSourceHolder, systemModel, dataModel, eventModel, settingModel, contactListHelper, phoneLookupHolder, accountTypeModel, contactListDataSource, contactSource, simModel, contactSync, callLogObserverRegistrar, backupManager)
            }
            1 -> {
                val systemModel = Models.systemModel()
                val imageLoaderModel = com.bumptech.glide.d.o()
                val callerIdCache = Decorator.decorate(CacheFactory(13)) as CallerIdCache
                // The result of preload is not kept. It runs between the cache and
                // content-resolver lookups, and DialingModules.warmUp is likewise called below
                // only for its effect.
                Preloader.preload()
                val contentResolverWrapper = Decorator.decorate(ServiceFactory(13)) as ContentResolverWrapper
                ListComponents.queryModel()
                val profileDataSource = Decorator.decorate(ProfileFactory(8)) as ProfileDataSource
                val featureModel = DefaultFeatureHolder.featureModel()
                val labelModel = Models.labelModel()
                val groupModel = AppComponents.groupModel()
                val formatter = Formatters.formatter()
                val dialingModel = DialingModules.dialingModel()
                DialingModules.warmUp()
                val accountSettings = Decorator.decorate(ServiceSupplier(3)) as AccountSettings
                val dialingSettings = Decorator.decorate(ModuleSupplier(16)) as DialingSettings
                val contactListModel = Decorator.decorate(ContactListFactory(2)) as ContactListModel
                val markerSettingModel = SettingModels.settingModel()
                // The marker factory gets its own setting model from SettingModels rather than
                // this instance's settingModel.
                val contactMarker = Decorator.decorate(DialpadProviderFactory(2, markerSettingModel)) as ContactMarker
                val repositoryAccountTypeModel = AppUtils.accountTypeModel()
                val repositorySettingModel = SettingModels.settingModel()
                // The repositories come from a new ModelSupplier made with kind 2. Its setting and
                // account-type models are freshly fetched from the global accessors, not taken
                // from this instance.
                val contactRepositories = Decorator.decorate(ModelSupplier(repositorySettingModel, repositoryAccountTypeModel, 2)) as ContactRepositories
                val readModel = ContactDataModules.readModel()
                val writeModel = ContactDataModules.writeModel()
                val dataModel = DialerHelper.dataModel()
                // This contact source pairs a fresh dataModel with this instance's account-type
                // and setting models, not with the repository models fetched above.
                val contactSource = DialerHelper.createContactSource(accountTypeModel, dataModel, settingModel)
                val imageComponent = com.bumptech.glide.c_2.m()
                // Arguments must follow ContactListDataSource's constructor order. It receives
                // this instance's settingModel and accountTypeModel directly, alongside the
                // looked-up services.
                ContactListDataSource(systemModel, imageLoaderModel, callerIdCache, settingModel, accountTypeModel, featureModel, labelModel, groupModel, formatter, dialingModel, accountSettings, dialingSettings, contactListModel, contactMarker, contactRepositories, readModel, writeModel, contactSource, imageComponent)
            }
            2 -> {
                val queryModel = ListComponents.queryModel()
                val systemModel = Models.systemModel()
                val contentResolverWrapper = Decorator.decorate(ServiceFactory(13)) as ContentResolverWrapper
                Preloader.preload()
                val formatter = Formatters.formatter()
                val dataModel = DialerHelper.dataModel()
                DialerHelper.createContactSource(accountTypeModel, dataModel, settingModel)
                com.bumptech.glide.c_2.m()
                val repositoryDataModel = DialerHelper.dataModel()
                // ContactRepositories receives a separate dataModel lookup, not the one handed to
                // createContactSource above.
                ContactRepositories(queryModel, systemModel, settingModel, formatter, repositoryDataModel)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

// ModelSupplier's kind-3 branch (the two-argument constructor; built only through ContactsListDependencies.contactsCache's
// PROVIDER_19 lazy, which nothing reads), moved aside unchanged.
internal class ModelSupplierKind3(
    val settingModel: SettingModel,
    val accountTypeModel: AccountTypeModel,
    val kind: Int
) {
    fun get(): Any {
        // The when has only an else branch, so kind is ignored and every call builds an
        // AccountSyncState.
        return when (kind) {
            else -> {
                val accountTypeModel_local = accountTypeModel
                val settingModel_local = settingModel
                val queryModel = ListComponents.queryModel()
                val presenceModel = ListComponents.presenceModel()
                val sharedSettingModel = SettingModels.settingModel()
                // The data model is fetched inline for the contact source, while the presence and
                // shared setting models come from ListComponents and SettingModels.
                val contactSource = DialerHelper.createContactSource(accountTypeModel_local, DialerHelper.dataModel(), settingModel_local)
                val imageComponent = com.bumptech.glide.c_2.m()
                // ServiceSupplier(23) must yield an AlertDialogHost, or this cast throws.
                val alertDialogHost = Decorator.decorate(ServiceSupplier(23)) as AlertDialogHost
                // Arguments must follow AccountSyncState's constructor order. This instance's
                // account-type model goes second and its setting model only feeds the contact
                // source.
                AccountSyncState(queryModel, accountTypeModel_local, presenceModel, sharedSettingModel, contactSource, imageComponent, alertDialogHost)
            }
        }
    }
}
