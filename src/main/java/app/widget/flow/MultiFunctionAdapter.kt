/*
 * Packs several unrelated two-argument operations into one Function2 object, chosen by the arity
 * given at construction. Each branch casts both arguments to the types it expects and fails on
 * arguments of any other type. An arity with no branch throws IllegalArgumentException. The
 * branches decide a settings badge from update flags, order call-log entries, log delete results,
 * join two flags and pair two strings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.flow

import android.content.ContentValues
import android.util.Pair
import app.badge.UpdateStatus
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.Logger2
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import java.util.concurrent.CancellationException
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Runs one of several two-argument operations, selected by [arity].
class MultiFunctionAdapter(val arity: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (arity) {
            // Arities 5 and 6 (kotlinx.serialization's serializer-cache lookups) are built only by serialization/Serializers.java,
            // which is outside the start's reach: MultiFunctionAdapterLegacyKinds.kt.
            7 -> {
                val updates = p1 as UpdateStatus
                val hasNewFeatureBadge = p2 as Boolean
                Logger2.i("NavigationRailPresenter", "SettingBadge setting=$hasNewFeatureBadge, update=$updates")
                // True when the new-feature flag is set or when any of the five update flags is
                // set.
                hasNewFeatureBadge || updates.dialerUpdated || updates.inCallUiUpdated || updates.telephonyUiUpdated || updates.callAssistantUpdated || updates.simTransferUpdated
            }

            13, 14, 12 -> {
                val baseCallLog = p1 as BaseCallLog
                val baseCallLog2 = p2 as BaseCallLog
                // Orders entries by date, ascending. On equal dates the ids are compared in
                // reverse, so the larger callLogId sorts first. For example, with equal dates and
                // ids 5 and 9, the result is positive, which places the id-9 entry first.
                val dateCompare = compareValues(baseCallLog.date, baseCallLog2.date)
                if (dateCompare != 0) {
                    dateCompare
                } else {
                    compareValues(baseCallLog2.callLogId, baseCallLog.callLogId)
                }
            }

            16 -> {
                val result = p1 as Int?
                val throwable = p2 as Throwable?
                Logger2.d("RecentCallsWidgetSettingsDataSourceImpl", "clear rowsDeleted: $result, thr: $throwable")
                // Returns Unit, so callers get only the logging side effect.
                Unit
            }

            17 -> {
                val result = p1 as Int?
                val throwable = p2 as Throwable?
                Logger2.d("RecentCallsWidgetSettingsDataSourceImpl", "delete result: ${result == null || result != 0}, thr: $throwable")
                Unit
            }

            8 -> {
                val isOff = p1 as Boolean
                val hasAtLeast1SimContact = p2 as Boolean
                // True only when both flags are set.
                isOff && hasAtLeast1SimContact
            }

            21 -> {
                val first = p1 as String
                val second = p2 as String
                // Builds an android.util.Pair, not a Kotlin Pair.
                Pair.create(first, second)
            }

            // Arities 0-4, 9-11, 15, 18-20, 22 and the old default (coroutine-context folds and result logs) are
            // constructed by nothing here: MultiFunctionAdapterLegacyKinds.kt.
            else -> throw IllegalArgumentException("MultiFunctionAdapter: unknown arity $arity")
        }
    }
}
