package contactsearch

import app.Logger2
import app.calllog.DispatchFunctionReference
import app.calllog.SwitchingCallback
import app.dialer.functions.SwitchFunction as DialerFunction
import app.popup.CallSettingsLauncher
import dialpad3.DialpadCallResultListener
import io.reactivex.rxjava3.functions.Consumer

/**
 * One adapter for several callback interfaces; kind picks the target type only in accept, while
 * onResult and l each cast target to one fixed type.
 */
class SearchEventListener(private val kind: Int, private val target: Any) :
    Consumer<Any> {

    // Forwards the value to the wrapped callback selected by kind.
    override fun accept(it: Any) {
        when (kind) {
            // Kinds 3-7, 16-19 and 21-28 (constructed by nothing here) stand in SearchEventListenerLegacyKinds.kt.
            // Every branch rejects null with NullPointerException; unlisted kinds such as 2, 13
            // and 20 reach the last branch.
            0, 1 -> (target as SearchResultHandler).invoke(it!!)
            8, 9 -> (target as CallSettingsLauncher).invoke(it!!)
            10, 11, 12 -> (target as DispatchFunctionReference).invoke(it!!)
            // 14/15: CallScreeningServiceImpl's success (SwitchingCallback 13) and error (SwitchFunction 8) consumers.
            14 -> (target as SwitchingCallback).invoke(it!!)
            15 -> (target as DialerFunction).invoke(it!!)
            else -> (target as DialpadCallResultListener).invoke(it!!)
        }
    }
}
