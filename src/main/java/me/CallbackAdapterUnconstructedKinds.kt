package me

import app.dialpad.toggle.DialPadToggleCallback

// Kinds 4 and 6 of CallbackAdapter.accept, moved UNCHANGED (ruling 16); these kinds are constructed by nothing here (out of the build).
internal class CallbackAdapterUnconstructedKinds(val kind: Int, val target: Any) {
    fun accept(o: Any) {
        when (kind) {
            4, 6 -> {
                (target as DialPadToggleCallback).invoke(o)
            }
        }
    }
}
