/*
 * Runs one action chosen by caseIndex, casting receiver and argument to the types that case
 * expects, so a mismatched pair throws ClassCastException. Cases 3 and 4 return what they build;
 * every other case, and any index not listed, returns Unit.
 */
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

// DispatchTask cases nothing in this tree constructs (ProfileCardWatcher builds 0, PreferenceObserverCoroutine 1,
// app.calldata.BaseCallLog 5, CallLogViewItem 8); their receivers are library internals (E/D/L0/V1) or tab and backup
// classes that exist nowhere here. Moved aside unchanged.
internal class DispatchTaskLegacyKinds(private val receiver: Any?, private val caseIndex: Int, private val argument: Any?) {
    fun invoke(): Any? {
        when (caseIndex) {
            2 -> {
                // Passes each of the first size entries of the receiver's array to the argument's
                // call, in index order; entries past size are never visited.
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
                // The file name is the fixed prefix followed by the argument's value, opened under
                // the receiver context.
                return ContextUtils.preferencesFile(
                    receiver as Context,
                    ".preferences_pb" + (argument as L0.b_2).a
                )
            }
            4 -> {
                val manager = receiver as TabManager
                // Each call returns a fresh manager built from the receiver's activity, a
                // presenter wrapping the argument, and a listener adapter over the receiver.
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
            6 -> {
                val tracker = (receiver as V1.d).a
                val listener = argument as V1.b_2
                synchronized(tracker.c) {
                    // The tracker's callback runs only when this removal took a listener out and
                    // left the set empty, so removing an absent listener, or one from a set that
                    // still holds others, does nothing; the lock keeps the removal and the check
                    // together.
                    if (tracker.d_2.remove(listener) && tracker.d_2.isEmpty()) {
                        tracker.d()
                    }
                }
            }
            9 -> {
                // Emits the state's current value to the receiver once.
                val state = (argument as BackupRestoreState).current.get() as BackupState
                (receiver as ValueEmitter).emit(state)
            }
        }
        return Unit
    }
}
