/*
 * Supplies one object per call to get, chosen by type and built from arg. The object is a
 * phone-number watcher, a dialer search repository, a task scheduler over an executor, a content
 * resolver model, a model from FenmeVanModelFactory, a model bundle, a call history repository, a
 * registry entry or a contact's resolved value. Objects built by a constructor here are new on
 * each call. Any type not listed throws IllegalStateException.
 */
package app.dialpad.dsds

import accounttype.model.AccountTypeModel
import accountcontacts.ContactAccountModel
import accountmodels.AccountModelProvider
import accountsettings.AccountSettingsModel
import accountsupply.AccountAwareSupplier
import android.content.Context
import android.content.SharedPreferences
import block.BlockModel
import blocksupply.BlockModelSupplier
import fenmevan.FenmeVanDependency
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import creators.ModelCreators
import datasource.DialerDataSource
import decorator.Decorator as ModelDecorator
import dialersearch.DialerSearchRepository
import history.CallHistoryCache
import history.CallHistoryModel
import history.CallHistoryRepository
import historysupply.HistoryModelSupplier
import app.beldenia.DuoUiVideoCall
import java.util.concurrent.Executor
import java.util.function.Supplier
import loaders.AsyncLoaders
import app.Logger2 as Logger
import modelbundle.DialerModelBundle
import contract.ModelFactory
import modellocator.ModelLocator
import app.dialer.data.PreferenceModel
import prefs.PreferenceLoader
import app.contacts.prefs.PreferenceWrapper as PreferenceStore
import app.connection.ModelSupplier
import app.registry.ProviderRegistry
import providers.RegistryEntry
import recent.RecentModel
import recentsupply.RecentModelSupplier
import resolver.ContentResolverModel
import scheduling.ExecutorTaskScheduler
import search.SearchModel
import searchsupply.SearchModelSupplier
import quabebex.QuabeBexServiceDataSource
import smartswitchrepo.QuabeBexRepository
import textwatch.PhoneNumberWatcher


// The DialpadProviderFactory kinds constructed by nothing here (0, 4, 6, 8; kind 2 only by
// app/contacts/flow/ModelSupplierLegacyKinds, which stays out of the build): moved out of
// DialpadProviderFactory unchanged; this file stays out of the build.
internal class DialpadProviderFactoryUnconstructedKinds(val type: Int, val arg: Any?) : Supplier<Any?> {

    override fun get(): Any? {
        when (type) {
            0 -> {
                // The cast only checks arg's type. The watcher is built from the country ISO that
                // the country model reports at the time of this call, so a later change of country
                // does not reach a watcher already supplied.
                arg as DialpadInputFieldViewManager
                Logger.info(
                    "DialpadInputFieldViewManager",
                    "setPhoneNumberFormattingTextWatcher"
                )

                val countryCodeResolver = ModelLocator.countryModel()
                val countryCode = countryCodeResolver.getCountryIso()

                return PhoneNumberWatcher(countryCode)
            }
            2 -> {
                // arg serves twice, as the repository's data source and as the last argument of
                // the search helper, so it must fit both uses.
                return DialerSearchRepository(
                    ModelLocator.contactModel(),
                    arg as DialerDataSource,
                    ModelFactory.createSearchHelper(
                        AccountModelProvider.getAccountTypeModel(),
                        ModelFactory.createSimModel(),
                        arg
                    ),
                    ModelDecorator.decorate(SearchModelSupplier(4)) as SearchModel,
                    com.bumptech.glide.d.o()
                )
            }
            4 -> {
                val executor = arg as Executor
                return ExecutorTaskScheduler(executor)
            }
            6 -> {
                return ContentResolverModel(arg as Context)
            }
            8 -> {
                return FenmeVanModelFactory.createModel(arg as FenmeVanDependency)
            }
            // Kind 5: built only by app.functions.ServiceSupplier.fourthSupplier, which nothing reads.
            5 -> {
                val accountTypeModel = arg as AccountTypeModel

                // The accountTypeModel from arg is used twice: it is passed straight into the
                // bundle and given to the AccountAwareSupplier behind the settings model, so both
                // share one account type model.
                return DialerModelBundle(
                    ModelDecorator.decorate(ModelSupplier(2)) as ContactAccountModel,
                    ModelCreators.createVideoCallDataModel(),
                    ModelFactory.createVideoCallSettingsModel(),
                    ModelDecorator.decorate(RecentModelSupplier(23)) as RecentModel,
                    accountTypeModel,
                    ModelCreators.create(),
                    ModelDecorator.decorate(ModelSupplier(24)) as PreferenceModel,
                    ModelDecorator.decorate(
                        AccountAwareSupplier(accountTypeModel, 2, ModelCreators.createUserModel())
                    ) as AccountSettingsModel,
                    ModelDecorator.decorate(BlockModelSupplier(28)) as BlockModel
                )
            }

            // Kind 7: di/ComponentsFactory casts it to a SettingsProvider, which this body never gives.
            7 -> {
                // The cast only checks that arg is a ModelFactory. The repository is built from
                // decorated HistoryModelSupplier kinds 25 and 29, one cast to the history model
                // and one to the history cache.
                arg as ModelFactory
                return CallHistoryRepository(
                    ModelDecorator.decorate(HistoryModelSupplier(25)) as CallHistoryModel,
                    ModelDecorator.decorate(HistoryModelSupplier(29)) as CallHistoryCache
                )
            }

            // Kind 3: built by nothing (moved out of DialpadProviderFactory unchanged).
            3 -> {
                val registry = arg as ProviderRegistry

                return RegistryEntry(registry)
            }

            // The former else (kind 11): ContactListItem never asks get().
            11 -> return (arg as ContactData).resolve()
            else -> throw IllegalStateException("DialpadProviderFactory kind $type")
        }
    }
}
