/*
 * Runs one of several small actions, chosen by caseIndex, against the receiver and argument fixed
 * at construction, as a zero-argument function. Case 0 drops a content observer from a data
 * source's set and unregisters it. Case 1 unregisters a preferences listener. Cases 5 and 8 log
 * two items. Case 7 launches a suspend block. Every other index resolves a ViewModel provider
 * factory. Only that last branch returns a value; the others return Unit. Each cast is unchecked,
 * so a mismatched receiver or argument throws ClassCastException when invoke runs.
 */
package app.contacts.datasource

import app.calldata.BaseCallLog
import app.calllog4.CallLogViewItem
import app.Logger2
import app.contacts.prefs.PreferenceWrapper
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
import app.factory.MobileServiceDataSource

class DispatchTask(private val receiver: Any?, private val caseIndex: Int, private val argument: Any?) :
    Lambda<Any?>(0),
    Function0<Any?> {
    override operator fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val source = receiver as app.factory.MobileServiceDataSource
                // Removal happens under the set's own lock, the same lock used when observers are
                // added, so the set is never changed concurrently; unregistering from the resolver
                // then happens outside that lock.
                synchronized(source.observers) { source.observers.remove(argument as ContentObserver) }
                source.contentResolver.unregisterContentObserver(argument as ContentObserver)
                Logger2.info("MobileServiceDataSource", "listenChange - end")
            }
            1 -> {
                ((receiver as PreferenceWrapper).preferences.get() as SharedPreferences)
                    .unregisterOnSharedPreferenceChangeListener(argument as SharedPreferences.OnSharedPreferenceChangeListener)
            }
            5 -> {
                // The receiver is logged before the argument, giving two lines in that order under
                // the same tag.
                Logger2.info("BaseCallLog", BaseCallLog.describe(receiver as BaseCallLog))
                Logger2.info("BaseCallLog", BaseCallLog.describe(argument as BaseCallLog))
            }

            7 -> {
                // launch returns at once, so invoke finishes before the block has necessarily run.
                val block = argument as suspend () -> Unit
                (receiver as CoroutineScope).launch { block() }
            }
            8 -> {
                Logger2.info("CallLogViewItem", CallLogViewItem.describe(receiver as CallLogViewItem))
                Logger2.info("CallLogViewItem", CallLogViewItem.describe(argument as CallLogViewItem))
            }
            // Cases 2, 3, 4, 6 and 9 are constructed by nothing here (the live ones are 0, 1, 5 and 8): moved aside.
            else -> {
                // Reading the Lazy may create the owner on first access. The receiver is cast to
                // Fragment only when that owner offers no default factory of its own.
                val owner = (argument as Lazy<ViewModelStoreOwner>).value
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory
                    ?: (receiver as Fragment).defaultViewModelProviderFactory
            }
        }
        return Unit
    }
}

/** Case 8's summary line: CallLogViewItem declares describe() as an extension inside its companion, called here by the item. */
private fun CallLogViewItem.Companion.describe(item: CallLogViewItem): String = with(CallLogViewItem) { item.describe() }
