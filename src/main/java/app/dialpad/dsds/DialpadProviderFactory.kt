package app.dialpad.dsds

import accounttype.model.AccountTypeModel
import accountcontacts.ContactAccountModel
import accountsettings.AccountSettingsModel
import accountsupply.AccountAwareSupplier
import android.content.Context
import android.content.SharedPreferences
import block.BlockModel
import blocksupply.BlockModelSupplier
import com.samsung.android.dialtacts.model.data.ContactData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import creators.ModelCreators
import decorator.Decorator as ModelDecorator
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
import modelfactory.ModelFactory
import app.dialer.data.PreferenceModel
import prefs.PreferenceLoader
import app.contacts.prefs.PreferenceWrapper as PreferenceStore
import app.connection.ModelSupplier
import app.registry.ProviderRegistry
import providers.RegistryEntry
import recent.RecentModel
import recentsupply.RecentModelSupplier
import quabebex.QuabeBexServiceDataSource
import smartswitchrepo.QuabeBexRepository

/**
 * One Supplier builds several dialpad dependencies, and type selects which one. arg is cast to
 * whatever that case expects, so a mismatched pair throws ClassCastException from get(). Types
 * outside 0-10 treat arg as ContactData.
 */
class DialpadProviderFactory(val type: Int, val arg: Any?) : Supplier<Any?> {

    override fun get(): Any? {
        when (type) {
            1 -> {
                val preferenceStore = arg as PreferenceStore

                // The loaded result is cast to SharedPreferences, and any other result type throws
                // here.
                return AsyncLoaders.load(PreferenceLoader(0, preferenceStore)).get() as SharedPreferences
            }

            3 -> {
                val registry = arg as ProviderRegistry

                return RegistryEntry(registry)
            }

            5 -> {
                val accountTypeModel = arg as AccountTypeModel

                // Each decorated supplier is cast to the interface its slot expects. The same
                // accountTypeModel is passed directly and inside AccountAwareSupplier, so both see
                // one account model.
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

            7 -> {
                // arg is only type-checked. The repository is built from suppliers alone.
                arg as ModelFactory
                return CallHistoryRepository(
                    ModelDecorator.decorate(HistoryModelSupplier(25)) as CallHistoryModel,
                    ModelDecorator.decorate(HistoryModelSupplier(29)) as CallHistoryCache
                )
            }

            9 -> {
                val dependency = arg as ImsManagerDependency
                // The application context comes from Logger, not from arg.
                return DuoUiVideoCall(dependency, Logger.appContext())
            }

            10 -> {
                val quabeBexServiceDataSource = arg as QuabeBexServiceDataSource

                return QuabeBexRepository(quabeBexServiceDataSource)
            }

            else -> return (arg as ContactData).resolve()
        }
    }
}
