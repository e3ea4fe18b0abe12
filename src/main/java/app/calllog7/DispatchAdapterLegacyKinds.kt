package app.calllog7

import calllog4.CallLogErrorHandler

// DispatchAdapter opcodes 27 and 28 (the fall-through to CallLogErrorHandler) are constructed only by
// moved-aside or out-of-reach code (CallLogQueryTaskLegacyKinds, FenvoTiaQuery) (ruling 16/32).
internal class DispatchAdapterLegacyKinds(val opcode: Int, val delegate: Any) {
    fun accept(value: Any?) {
        when (opcode) {
            else -> (delegate as CallLogErrorHandler).invoke(value)
        }
    }
}

// DispatchAdapter opcode 16 (CallLogStateCallback, which exists under no name) and 21/22 (built only by the older
// picker copy app.calllog.picker.CallLogPickerViewManager, which nothing constructs) are constructed by nothing here
// (ruling 16).
internal class DispatchAdapterLegacyKinds2(val opcode: Int, val delegate: Any) {
    fun accept(value: Any) {
        when (opcode) {
            16 -> (delegate as CallLogStateCallback).invoke(value)
            21, 22 -> (delegate as app.calllog.picker.CallLogPickerViewManager).invoke(value)
        }
    }
}
