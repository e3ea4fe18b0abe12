/*
 * One two-argument function whose arity field picks the operation at each call: fold steps over
 * coroutine context elements (counting, picking, collecting, joining, combining), serializer
 * lookups for parameterized classes, failing a DataStore update, comparators over ContentValues
 * and history items, and logging of widget settings results. Arguments are cast to the types each
 * kind expects, and any arity without its own branch adds the element to the context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.flow

import android.content.ContentValues
import android.util.Pair
import app.badge.UpdateStatus
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.Logger2
import com.google.protobuf.b2_2
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState
import androidx.datastore.core.Message
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import kotlin.reflect.KType
import kotlinx.coroutines.CompletedExceptionally

// Arities of MultiFunctionAdapter that nothing in the start's reach constructs (stdlib coroutine-context folds,
// settings-result logs; 5 and 6 only by serialization/Serializers.java, which is out of reach); moved unchanged.
internal class MultiFunctionAdapterLegacyKinds(val arity: Int) {
    /**
     * Arguments of other types than the chosen kind expects fail with ClassCastException; kinds 1,
     * 2, 3, 10, 11, 22 and the default take the (accumulator, element) shape of
     * CoroutineContext.fold.
     */
    fun invoke(p1: Any?, p2: Any?): Any? {
        return when (arity) {
            5 -> {
                // Looks up serializers for the type arguments in an empty module, then asks clazz
                // for its parameterized serializer; the lambda supplies the first argument's
                // classifier.
                val clazz = p1 as KClass<Any>
                val types = p2 as List<*>
                val resolvedTypes = EmptySerializersModule().serializersForParameters(types as List<KType>, true)!!
                clazz.parametrizedSerializerOrNull(resolvedTypes) { (types[0] as KType).classifier }
            }

            // Same lookup as kind 5, but a found serializer is wrapped to accept null; a missing
            // one stays null.
            6 -> {
                val clazz = p1 as KClass<Any>
                val types = p2 as List<*>
                val resolvedTypes = EmptySerializersModule().serializersForParameters(types as List<KType>, true)!!
                clazz.parametrizedSerializerOrNull(resolvedTypes) { (types[0] as KType).classifier }
                    ?.let ui@{ serializer ->
                        return@ui serializer.nullable
                    }
            }

            0 -> {
                // Ignores the element and adds one, so folding three elements from 0 yields 3.
                val number = p1 as Int
                number + 1
            }

            1 -> {
                // Counts ThreadContextElements, but a lone one is returned itself: from 0 the
                // first gives that element, the next finds no Int, takes 1 and gives 2, the third
                // gives 3. Other elements leave the accumulator unchanged.
                val element = p2 as CoroutineContext.Element
                var result: Any? = p1
                if (element is ThreadContextElement) {
                    val index = (p1 as? Int ?: 1)
                    result = if (index == 0) element else index + 1
                }
                result
            }

            2 -> {
                val result = p1 as ThreadContextElement?
                val element = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found; later elements never replace it.
                result ?: (element as? ThreadContextElement)
            }

            3 -> {
                val state = p1 as ThreadState
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement) {
                    // Writes at index state.d and then advances it, so b and c must have room for
                    // every ThreadContextElement element.
                    state.b[state.d] = element.e(state.a)
                    state.c[state.d] = element
                    state.d += 1
                }
                // Returns the same state object so the fold keeps filling it.
                state
            }

            4 -> {
                val msg = p1 as Message.Update<Any?>
                // A null cause is replaced by a CancellationException so the CompletedExceptionally passed on always
                // carries a throwable.
                val throwable = p2 as Throwable? ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                // Completes the update's ack exceptionally, so a caller waiting on it receives
                // this throwable instead of a result.
                msg.ack.completeExceptionally(throwable)
                Unit
            }

            9 -> {
                val o1 = p1 as ContentValues
                val o2 = p2 as ContentValues
                // Ascending by the integer in data11, so 3 sorts before 5; when either side lacks
                // it or it cannot be read as an integer, the pair counts as equal.
                val prevX = o1.getAsInteger("data11")
                val currX = o2.getAsInteger("data11")

                if (prevX == null || currX == null) {
                    0
                } else {
                    prevX.compareTo(currX)
                }
            }

            // Joins element strings from an empty start: "" then A gives "A", then B gives "A, B".
            10 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }

            11 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                val combinedContext: CoroutineContext = element
                // Removing the element's key first makes the new element replace one with the same
                // key; an interceptor, if present, is then moved last. For (Dispatcher, Name) plus
                // a Job, base is Name and the result is ((Name, Job), Dispatcher).
                val leftElementsContext = acc.minusKey(element.key)

                if (leftElementsContext === EmptyCoroutineContext) {
                    combinedContext
                } else {
                    val interceptor = leftElementsContext[ContinuationInterceptor]
                    if (interceptor == null) {
                        CombinedContext(leftElementsContext, element)
                    } else {
                        val base = leftElementsContext.minusKey(ContinuationInterceptor)
                        if (base === EmptyCoroutineContext) {
                            CombinedContext(element, interceptor)
                        } else {
                            CombinedContext(
                                CombinedContext(base, element),
                                interceptor
                            )
                        }
                    }
                }
            }

            15 -> {
                // Newest first: B's date is compared to A's, so dates 10 and 20 put the 20 item
                // ahead. A null item on either side gives -1.
                val historyItemA = p1 as HistoryItem?
                val historyItemB = p2 as HistoryItem?
                if (historyItemA == null || historyItemB == null) -1
                else compareValues(historyItemB.date, historyItemA.date)
            }

            // Kinds 18, 19 and 20 only log the result and throwable of a settings read, insert or
            // list read; a null one prints as null.
            18 -> {
                val result = p1 as RecentCallsWidgetSettingsData?
                val throwable = p2 as Throwable?
                Logger2.d("RecentCallsWidgetSettingsDataSourceImpl", "get, widgetData: $result, thr: $throwable")
                Unit
            }

            19 -> {
                val result = p1 as Long?
                val throwable = p2 as Throwable?
                Logger2.d("RecentCallsWidgetSettingsDataSourceImpl", "update, insertedRowId: $result, thr: $throwable")
                Unit
            }

            20 -> {
                val result = p1 as List<*>?
                val throwable = p2 as Throwable?
                Logger2.d("RecentCallsWidgetSettingsDataSourceImpl", "getAll, widgetDataList: $result, thr: $throwable")
                Unit
            }

            22 -> {
                // Returns the accumulator untouched; the element is cast but unused.
                val left = p1 as Boolean
                val element = p2 as CoroutineContext.Element
                left
            }

            else -> {
                val left = p1 as CoroutineContext
                val right = p2 as CoroutineContext.Element
                // Default: plus, so the element replaces any with the same key.
                left + right
            }
        }
    }
}
