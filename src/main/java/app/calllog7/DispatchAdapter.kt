package app.calllog7

import app.calllog.history2.CallLogCallback
import app.calllog.CallLogResultHandler
import app.calllog.DeferredActionRunner
import app.calllog4.CallLogViewItem
import app.dialer.support2.ResultHandler
import app.dispatch2.DispatchLambda
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.calllog7.RcsLoadCallback as CallLogItemCallback
import picker.RcsAddCallback as CallLogStateCallback

/**
 * The opcode picks the type the delegate is cast to, so one class serves many callbacks; a
 * mismatched pair throws ClassCastException.
 */
class DispatchAdapter(
    val opcode: Int,
    val delegate: Any
) : Consumer<Any>, Function<Any, Any> {

    // Opcode 25 (the older photo loader thread's listener, which nothing constructs): DispatchAdapterLegacyKinds3 in
    // DispatchAdapterLegacyKinds.kt.
    override fun accept(value: Any) {
        // Unlisted opcodes, such as 11, 13, 20 and 25, fall to CallLogErrorHandler.
        when (opcode) {
            0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 23, 24 -> (delegate as CallLogCallback).invoke(value)
            8, 19 -> (delegate as ResultHandler).invoke(value)
            12 -> (delegate as CallLogResultHandler).invoke(value)
            14 -> (delegate as DeferredActionRunner).invoke(value)
            15, 17, 18 -> (delegate as CallLogItemCallback).invoke(value)
            // Opcodes 16 and 21/22 are constructed by nothing running (21/22 only by the older picker copy,
            // CallLogPickerViewManager): DispatchAdapterLegacyKinds.kt.
            // Opcode 16 is back: CallLogPickerSelectionManager.addSelection builds it (the picker's add after its RCS check).
            16 -> (delegate as CallLogStateCallback).invoke(value)
            26 -> (delegate as DispatchLambda).invoke(value)
            // The CallLogErrorHandler fall-through (opcodes 27/28): DispatchAdapterLegacyKinds.kt.
        }
    }

    override fun apply(value: Any): Any {
        // Only opcode 11 yields a Boolean. Any result that is null or of another type than its
        // cast throws.
        return when (opcode) {
            11 -> (delegate as CallLogCallback).invoke(value) as Boolean
            13 -> (delegate as DispatchLambda).invoke(value) as CallLogViewItem
            else -> (delegate as CallLogCallback).invoke(value) as CallLogViewItem
        }
    }
}
