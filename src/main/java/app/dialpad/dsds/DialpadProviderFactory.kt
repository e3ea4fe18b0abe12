/*
 * Builds one object on demand, chosen by the type fixed at construction and made from arg. Type 1
 * gives shared preferences loaded through a preference loader, type 9 a video-call object bound to
 * the application context, and type 10 a repository wrapping a sync data source. The factory keeps
 * no result of its own, so each get() repeats the work. Type 3 throws IllegalArgumentException and
 * every other type throws IllegalStateException.
 */
package app.dialpad.dsds

import accounttype.model.AccountTypeModel
import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import decorator.Decorator as ModelDecorator
import app.beldenia.DuoUiVideoCall
import java.util.concurrent.Executor
import java.util.function.Supplier
import loaders.AsyncLoaders
import app.Logger2 as Logger
import app.dialer.data.PreferenceModel
import prefs.PreferenceLoader
import app.contacts.prefs.PreferenceWrapper as PreferenceStore
import app.connection.ModelSupplier
import app.registry.ProviderRegistry
import social.sync.SyncRequest as QuabeBexServiceDataSource
import app.backup4.BackupStateHolder as QuabeBexRepository

class DialpadProviderFactory(val type: Int, val arg: Any?) : Supplier<Any?> {

    override fun get(): Any? {
        when (type) {
            1 -> {
                val preferenceStore = arg as PreferenceStore

                // The loaded result is taken through get() and must be SharedPreferences, or the
                // cast throws ClassCastException.
                return AsyncLoaders.load(PreferenceLoader(0, preferenceStore)).get() as SharedPreferences
            }

            // Kind 3 (ProviderRegistry) is built by nothing: its body stands in DialpadProviderFactoryUnconstructedKinds.
            3 -> throw IllegalArgumentException("DialpadProviderFactory kind 3 is built by nothing")

            9 -> {
                val dependency = arg as ImsManagerDependency
                // The context comes from Logger.appContext rather than from arg, which carries
                // only the IMS dependency.
                return DuoUiVideoCall(dependency, Logger.appContext())
            }

            10 -> {
                val quabeBexServiceDataSource = arg as QuabeBexServiceDataSource

                return QuabeBexRepository(quabeBexServiceDataSource)
            }

            // Kind 11 (ContactListItem) only holds its contact in arg and never asks get(); the
            // older contact-resolving body is in DialpadProviderFactoryUnconstructedKinds.
            else -> throw IllegalStateException("DialpadProviderFactory kind $type has no product")
        }
    }
}
