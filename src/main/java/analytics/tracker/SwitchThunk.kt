package analytics.tracker
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import app.csc.CscDataSourceApi
import android.database.sqlite.SQLiteOpenHelper
import android.telecom.PhoneAccount
import android.view.View
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.google.android.appfunctions.internal.AppFunctionInventory
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialer.tab.view.TabButton
import common.Features
import app.Logger2 as Logger
import calllog.ui.SelectionBarController as FloatingViewHost
import app.tabpresenter.TabPresenter
import app.dialer.main.TwoPaneManager as ActivityHolder
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.dialer.dispatch.TaskThunk
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import contacts.source.PhoneAccountModel
import selectall.ui.SelectAllView as AnchorPopup
import prefs.PreferenceStore
import power.PowerLockProvider as ProximitySensorDataSource
import app.settings.SettingsRepository
import telecom.TelecomDataSource
import contacts.source.AccountBundle
import contacts.source.PhoneAccountWrapper as SelfManagedAccount
import sysprops.SystemPropertyReader

/**
 * Runs one of several unrelated actions chosen by kind; target must have the type that branch
 * casts to, or the cast throws ClassCastException.
 */
class SwitchThunk(@JvmField val kind: Int, @JvmField val target: Any) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
    // Kind 5 (StorageFragment's featureProvider, which nothing reads) stands aside in SwitchThunkUnpostedKinds.kt:
    // its body's list provider and F_2 are not in this tree and do not match the AppModelSet passed.
    9 -> run {
        // The CSC SMS e-mail gateway of the customer file; the flag is on when one is set.
        val s1: String? = (target as CscDataSourceApi).getEmailGateway()
        // A null name and an empty name are both treated as absent.
        s1 != null && s1.isNotEmpty()
    }
    12 -> run {
        (target as ActivityHolder).activity.findViewById<View>(2131361869)
    }
    13 -> run {
        // The tab presenter's carrier code: the device's sales code (for example "EUX").
        (target as TabPresenter).modelSet
        SystemPropertyReader.getSalesCode()
    }
    15 -> run {
        ((target as TabButton)).getResources().getDimensionPixelSize(2131168232)
    }
    17 -> run {
        val powerManager = (target as ProximitySensorDataSource).powerManager
        // Returns null when there is no power manager, so callers must handle a null lock.
        if (powerManager != null) {
            powerManager.newWakeLock(32, "ProximitySensorDataSource")
        } else {
            Logger.error("ProximitySensorDataSource", "Can't get proximity screen off wake lock")
            null
        }
    }
    19 -> run {
        // The self-managed accounts of the model's telecom source (a TelecomDataSource), each
        // resolved to its PhoneAccount; handles that no longer resolve are skipped.
        val telecomManager = ((target as PhoneAccountModel).telecomSource as TelecomDataSource).getTelecomManager()
        val iterable = telecomManager.getSelfManagedPhoneAccounts().mapNotNull { telecomManager.getPhoneAccount(it) } as Iterable<*>
        val destination = ArrayList<PhoneAccount>()
        val it = iterable.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if ((next as PhoneAccount).hasCapabilities(8)) {
                destination.add(next)
            }
        }
        ArrayList<SelfManagedAccount>(destination.size).let { destination2 ->

            for (account in destination) {
                val id = account.accountHandle.id
                val icon = account.icon
                val s = account.label?.toString()
                // Any exception while reading the package name gives null, and such accounts are
                // dropped below.
                val packageName: String? = runCatching {
                    account.accountHandle.componentName.packageName
                }.getOrNull()
                val string = account.extras?.getString("com.samsung.telecom.extra.VIDEO_CALL_INTENT_NAME")
                val string2 = account.extras?.getString("com.samsung.telecom.extra.GROUP_VIDEO_CALL_INTENT_NAME")
                // Missing extras default to false and -1.
                val z2 = account.extras?.getBoolean("com.samsung.telecom.extra.OPEN_PLATFORM_CAPABILITY_SUPPORT_GROUP_CALL")
                    ?: false
                val n2 = account.extras?.getInt("com.samsung.telecom.extra.OPEN_PLATFORM_GROUP_VIDEO_CALL_MAX_PARTICIPANTS", -1)
                    ?: -1
                destination2.add(SelfManagedAccount(id, icon, s, packageName, AccountBundle(string, string2, z2, n2), 1000))
            }
            val destination3 = ArrayList<SelfManagedAccount>()
            for (element in destination2) {
                if (element.packageName != null) {
                    destination3.add(element)
                }
            }
            Logger.info("PhoneAccountModel", "selfManagedPhoneAccount : $destination3")
            destination3
        }
    }
    20 -> run {
        (target as Array<*>).iterator()
    }
    21 -> run {
        (target as Iterable<*>).iterator()
    }
    23 -> run {
        val n = (target as PreferenceStore)
        synchronized(PreferenceStore.LOCK) {
            // Two levels of caching: PreferenceStore.instance under LOCK, and delegate.database under
            // delegate.lock, checked again inside the lock so only one DataStore is ever built.
            var dataStore = PreferenceStore.instance
            if (dataStore == null) {
                val context = n.context
                val delegate = PreferenceStore.DELEGATE
                val existing = delegate.database
                if (existing == null) {
                    // Double-checked creation of the shared preferences DataStore
                    synchronized(delegate.lock) {
                        if (delegate.database == null) {
                            val applicationContext = context.applicationContext
                            val migrations = delegate.migrationsFactory.invoke(applicationContext) as List<*>
                            val scope = delegate.scope
                            // datastore/<name>.preferences_pb in the app's files folder.
                            val produceFile = TaskThunk(7, applicationContext, delegate)
                            // The factory wraps the store in the preferences serializer and runs the
                            // migrations before the first read; the delegate carries no corruption
                            // handler, so the factory's default is used.
                            @Suppress("UNCHECKED_CAST")
                            delegate.database = PreferenceDataStoreFactory.create(
                                null,
                                migrations as List<DataMigration<Preferences>>,
                                scope
                            ) { produceFile.invoke() as File }
                        }
                        // Read inside the lock so it sees the store built here or by another
                        // thread.
                        dataStore = delegate.database!!
                    }
                } else {
                    dataStore = existing
                }
                PreferenceStore.instance = dataStore
            }
            dataStore
        }
    }
    28 -> run {
        val n = (target as FloatingViewHost)
        val baseContext = n.activity.baseContext
        AnchorPopup(baseContext, n.anchor)
    }
    else -> throw IllegalArgumentException("SwitchThunk kind $kind")
    }
}
