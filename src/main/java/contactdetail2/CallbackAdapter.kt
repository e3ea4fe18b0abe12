package contactdetail2

import android.text.TextDirectionHeuristics
import androidx.recyclerview.widget.RecyclerView
import app.calllog.backup.ProgressSink
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import contactcard.ContactCardCallback
import app.contactinfo.RelationUpdateListener
import app.contacts.ui.ContactCallbacks
import app.calllog.ShortcutCreator
import app.dialer.support2.ActionDispatcher
import app.dialer.dispatch.ErrorHandler
import app.contacts.list3.RxLoader
import app.calllog2.IntCallback
import resutil.ResourceUtils
import app.Logger2
import app.SaLogger
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * Adapts a single target to several callback interfaces; [kind] selects how the target is used.
 */
class CallbackAdapter(val kind: Int, val target: Any?) : Consumer<Any>,
    IntCallback, Predicate<Any>,
    Function<Any, Any> {
    // b() (a SESL RecyclerView callback) moved to CallbackAdapterLegacyMembers.kt: no constructed kind targets a RecyclerView.


    /**
     * Kind 19 maps a search row and adds caller-info fields; every other kind forwards p1 and
     * returns true.
     */
    override fun apply(p1: Any): Any = when (kind) {
        // Kind 19 moved to CallbackAdapterLegacyMembers.kt (built only by app.datasource.DialpadModel).
        else -> {
            (target as ContactCallbacks).invoke(p1)
            true
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun accept(p1: Any) {
        when (kind) {
            9 -> (target as ContactShortcutTask).invoke(p1)
            11 -> (target as RelationUpdateListener).invoke(p1)
            // Kind 21 moved to CallbackAdapterLegacyMembers.kt: no CallbackAdapter(21, ...) of this class is constructed.
            17 -> (target as ContactShortcutTask).invoke(p1)
            10 -> (target as ContactCardCallback).invoke(p1)
            12 -> (target as RelationUpdateListener).invoke(p1)
            7 -> (target as ActionDispatcher).invoke(p1)
            24 -> (target as ErrorHandler).invoke(p1)
            25 -> (target as ActionDispatcher).invoke(p1)
            22 -> (target as ActionDispatcher).invoke(p1)
            18 -> (target as ContactCallbacks).invoke(p1)
            23 -> (target as ActionDispatcher).invoke(p1)
            8 -> (target as ContactCardCallback).invoke(p1)
            14 -> (target as ShortcutCreator).invoke(p1)
            15 -> (target as ContactCallbacks).invoke(p1)
            // Keeps only the latest value; earlier values are overwritten.
            27 -> (target as AtomicReference<Any?>).set(p1)

            else -> {
                val loader = target as RxLoader<*>
                Logger2.d("RxLoader", "onChange")
                loader.observer.onChange(true)
            }
        }
    }

    /**
     * The target's result must be a Boolean, or the cast throws.
     */
    override fun test(p1: Any): Boolean = (target as ContactCallbacks).invoke(p1) as Boolean

    /**
     * The log line is written even when the target is null; report runs only for a non-null
     * target.
     */
    override fun onValue(value: Int) = (target as ProgressSink?)
        .also { Logger2.d("CallLogBNRQuabeBexModel", "send prepare progress percent to response Smart Switch")   }
        ?.report(value) ?: Unit

    fun register() {
        when (kind) {
            3 -> {
                // Compose's global write observer: added under the snapshot lock, then the global
                // snapshot is advanced (Snapshot.registerGlobalWriteObserver does both).
                @Suppress("UNCHECKED_CAST")
                val observer = target as (Any) -> Unit
                androidx.compose.runtime.snapshots.Snapshot.registerGlobalWriteObserver(observer)
            }
            else -> {
                // Compose's apply observer, added under the snapshot lock
                // (Snapshot.registerApplyObserver).
                @Suppress("UNCHECKED_CAST")
                val observer = target as (Set<Any>, androidx.compose.runtime.snapshots.Snapshot) -> Unit
                androidx.compose.runtime.snapshots.Snapshot.registerApplyObserver(observer)
            }
        }
    }
}
