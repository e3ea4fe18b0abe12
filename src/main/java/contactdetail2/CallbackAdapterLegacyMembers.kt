/*
 * Holds a kind and a target object fixed at construction, and each member casts the target to the
 * type its kind needs, so a mismatched pair fails with a ClassCastException. b() reads the target
 * RecyclerView's d1 and sends a screen log chosen by its a field. apply kind 19 turns a dialpad
 * search result into a new display item, filling identity and number from the model's caller info
 * lookup and copying the rest from the source. accept hands its argument to a function-typed
 * target chosen by kind; every other kind does nothing.
 */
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
import app.datasource.DialpadModel
import app.dialer.support2.ActionDispatcher
import app.dialer.dispatch.ErrorHandler
import app.contacts.list3.RxLoader
import app.calllog2.IntCallback
import resutil.ResourceUtils
import app.belvero.BelveRoResultHandler
import app.Logger2
import app.SaLogger
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// CallbackAdapter's SESL RecyclerView callback b() (no constructed kind has a RecyclerView target), apply kind 19 (built only by
// app.datasource.DialpadModel, which only this kind reaches) and accept kinds 0/1/21 (constructed by nothing): moved unchanged.
internal class CallbackAdapterLegacyMembers(val kind: Int, val target: Any?) {
    fun b(): Boolean {
        // When d1 is null nothing is logged.
        val mode = (target as RecyclerView).d1
        if (mode != null) {
            when (mode.a) {
                4 -> SaLogger.sendScreenLog("104", "1504")
                // Mode 10 sends no log; every mode other than 4 and 10 sends the second screen
                // log.
                10 -> Unit
                else -> SaLogger.sendScreenLog("113", "1846")
            }
        }
        // The result is false whatever the mode, including when nothing was logged.
        return false
    }

    fun apply(p1: Any): Any = when (kind) {
        19 -> {
            val model = target as DialpadModel
            val source = p1 as DialpadSearchData
            val formatter = model.bidiFormatter
            val mapped = DialpadSearchData()
            val number = source.number
            // The lookup gets the raw number and its normalized form, with -1 for the other
            // arguments.
            val callerInfo = model.callerInfoSource.getCallerInfo(number, -1L, -1, model.normalizeNumber(number))
            // A found caller overrides id, photo, name and lookup key. Its formatted number is
            // preferred, and the raw source number is used only when it has none or no caller is
            // found.
            if (callerInfo != null) {
                mapped.id = callerInfo.id.toInt()
                mapped.photoId = callerInfo.photoId
                mapped.name = callerInfo.name
                mapped.photoUri = callerInfo.photoUri
                mapped.lookupKey = callerInfo.lookupKey
                val formattedNumber = callerInfo.formattedNumber
                if (formattedNumber != null) {
                    // Wrapping with an LTR heuristic keeps the digits in left-to-right order
                    // inside right-to-left text.
                    mapped.number = formatter.unicodeWrap(formattedNumber, TextDirectionHeuristics.LTR)
                } else {
                    mapped.number = formatter.unicodeWrap(number, TextDirectionHeuristics.LTR)
                }
            } else {
                mapped.number = formatter.unicodeWrap(number, TextDirectionHeuristics.LTR)
            }
            // Only for type 4096, and only when the caller lookup gave no name, the source's own
            // name is used, falling back to the missing_name string.
            if (source.type == 4096 && mapped.name == null) {
                val name = source.name
                mapped.name = name ?: ResourceUtils.getString(R.string.missing_name)
            }
            // The remaining fields are copied unchanged, so the lookup never alters account, SIM
            // slot, primary flags or match positions.
            mapped.type = source.type
            mapped.accountType = source.accountType
            mapped.accountName = source.accountName
            mapped.dataSet = source.dataSet
            mapped.simSlot = source.simSlot
            mapped.isPrimary = source.isPrimary
            mapped.isSuperPrimary = source.isSuperPrimary
            mapped.rallaTorData = source.rallaTorData
            mapped.matchedText = source.matchedText
            mapped.matchStart = source.matchStart
            mapped.matchEnd = source.matchEnd
            mapped
        }
        else -> Unit
    }

    fun accept(p1: Any?) {
        when (kind) {
            // Each kind casts the target to its function type before calling it with the item.
            0 -> (target as AnalyticsLogger).invoke(p1)
            1 -> (target as CallLogPickerViewManager).invoke(p1)
            21 -> (target as BelveRoResultHandler).invoke(p1)
            else -> Unit
        }
    }
}
