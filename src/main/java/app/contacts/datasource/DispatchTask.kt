package app.contacts.datasource

import app.backup3.BackupRestoreState
import app.backup3.BackupState
import app.calldata.BaseCallLog
import app.calllog3.TabManager
import app.calllog3.TabManager2
import app.calllog4.CallLogViewItem
import app.Logger2
import app.contacts.prefs.PreferenceWrapper
import app.reactive.ValueEmitter
import app.tablistener.TabListenerAdapter
import app.tabpresenter.TabViewPresenter
import app.tabs.TabPresenterDelegate
import app.util.ContextUtils
import kotlin.jvm.internal.Lambda
import android.database.ContentObserver
import android.content.SharedPreferences
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.Function0

/**
 * A zero-argument function whose caseIndex selects one of several unrelated actions. Receiver and
 * argument are cast to the types that case expects, so a mismatched pair throws
 * ClassCastException.
 */
class DispatchTask(private val receiver: Any?, private val caseIndex: Int, private val argument: Any?) :
    Lambda<Any?>(0),
    Function0<Any?> {
    override operator fun invoke(): Any? {
        when (caseIndex) {
            // Undoes the observer registration made in ProfileCardWatcher.observe.
            0 -> {
                val source = receiver as app.factory.MobileServiceDataSource
                synchronized(source.observers) { source.observers.remove(argument as ContentObserver) }
                source.contentResolver.unregisterContentObserver(argument as ContentObserver)
                Logger2.info("MobileServiceDataSource", "listenChange - end")
            }
            1 -> {
                ((receiver as PreferenceWrapper).preferences.get() as SharedPreferences)
                    .unregisterOnSharedPreferenceChangeListener(argument as SharedPreferences.OnSharedPreferenceChangeListener)
            }
            // Passes each of the first m entries of n to argument, in index order. Entries from
            // index m on are not visited.
            2 -> {
                val set = receiver as E.e_2
                val values = set.n
                val size = set.m
                var i = 0
                while (i < size) {
                    (argument as D.z_2).v(values[i])
                    i++
                }
            }
            3 -> {
                return ContextUtils.preferencesFile(
                    receiver as Context,
                    ".preferences_pb" + (argument as L0.b_2).a
                )
            }
            4 -> {
                val manager = receiver as TabManager
                val tabManager = TabManager2(
                    manager.activity,
                    TabViewPresenter(
                        manager.activity,
                        argument as TabPresenterDelegate
                    ),
                    TabListenerAdapter(17, manager)
                )
                return tabManager
            }
            5 -> {
                Logger2.info("BaseCallLog", BaseCallLog.describe(receiver as BaseCallLog))
                Logger2.info("BaseCallLog", BaseCallLog.describe(argument as BaseCallLog))
            }

            // d() runs only when the listener was actually removed and d_2 is now empty. Removing
            // an absent listener changes nothing.
            6 -> {
                val tracker = (receiver as V1.d).a
                val listener = argument as V1.b_2
                synchronized(tracker.c) {
                    if (tracker.d_2.remove(listener) && tracker.d_2.isEmpty()) {
                        tracker.d()
                    }
                }
            }
            // Launches block in the receiver scope and returns Unit without waiting for it.
            7 -> {
                val block = argument as suspend () -> Unit
                (receiver as CoroutineScope).launch { block() }
            }
            8 -> {
                Logger2.info("CallLogViewItem", CallLogViewItem.describe(receiver as CallLogViewItem))
                Logger2.info("CallLogViewItem", CallLogViewItem.describe(argument as CallLogViewItem))
            }
            9 -> {
                val state = (argument as BackupRestoreState).current.get() as BackupState
                (receiver as ValueEmitter).emit(state)
            }
            else -> {
                // Uses the owner's default factory when it provides one, otherwise the fragment's.
                val owner = (argument as Lazy<ViewModelStoreOwner>).value
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory
                    ?: (receiver as Fragment).defaultViewModelProviderFactory
            }
        }
        // Cases that produce no value yield Unit.
        return Unit
    }
}
