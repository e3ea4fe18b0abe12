/*
 * Adapts a delegate function to RxJava's Consumer and Function. The kind decides which function
 * type the delegate is cast to before it is invoked. accept serves consumer kinds and drops the
 * delegate's result. apply serves mapping kinds and casts the result to the type the stream
 * expects. A delegate that does not match the type for its kind fails with ClassCastException at
 * call time, not at construction.
 */
package app.callhistory.util

import app.calllog.DispatchFunctionReference
import app.calllog.ModelWrapperFunction
import app.calllog.FeedbackResultHandler as QueryParamMapper
import app.calllog.SwitchFunction
import app.calllog.SwitchingCallback
import app.calllog3.ResultMapper
import contactsearch.SearchResultHandler
import app.dialer.presenter.GroupCallLogHandler
import app.search2.ContactSearchCallback as ContactSearchFunction
import com.samsung.android.dialtacts.model.data.DirectoryEntry
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
class ConsumerAdapter(
    private val kind: Int,
    private val delegate: (Any?) -> Any?
) : Consumer<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        // Several kinds share one target type: for example, 10 and 27 both go to
        // DispatchFunctionReference. Kinds not listed here, such as 26, fall through to
        // SearchResultHandler.
        when (kind) {
            0 -> (delegate as ActionFunction).invoke(value)

            2 -> (delegate as ResultMapper).invoke(value)

            3 -> (delegate as SwitchFunction).invoke(value)

            4 -> (delegate as ContactSearchFunction).invoke(value)

            5 -> (delegate as ContactSearchFunction).invoke(value)

            8 -> (delegate as ResultMapper).invoke(value)

            9 -> (delegate as ResultMapper).invoke(value)

            17 -> (delegate as GroupCallLogHandler).invoke(value)

            11, 16, 21, 24, 28, 10, 14, 15, 27 -> (delegate as DispatchFunctionReference).invoke(value)

            12 -> (delegate as GroupCallLogHandler).invoke(value)

            20 -> (delegate as SwitchFunction).invoke(value)

            19, 13 -> (delegate as ResultMapper).invoke(value)

            25, 22, 23 -> (delegate as SearchResultHandler).invoke(value)

            18 -> (delegate as SwitchFunction).invoke(value)

            else -> (delegate as SearchResultHandler).invoke(value)
        }
    }

    override fun apply(value: Any): Any {
        // Kind 7 casts the delegate to SwitchingCallback and its result to Single. Any kind other
        // than 1, 6 or 7 is treated as a ModelWrapperFunction that yields a DirectoryEntry.
        return when (kind) {
            1 -> (delegate as QueryParamMapper).invoke(value) as Map<*, *>
            6 -> (delegate as SwitchFunction).invoke(value) as Single<*>
            7 -> (delegate as SwitchingCallback).invoke(value) as Single<*>
            else -> (delegate as ModelWrapperFunction).invoke(value) as DirectoryEntry
        }
    }
}
