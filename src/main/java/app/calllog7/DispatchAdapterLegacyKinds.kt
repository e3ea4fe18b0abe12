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
