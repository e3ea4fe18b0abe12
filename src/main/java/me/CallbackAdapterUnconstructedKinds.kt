package me

import app.dialpad.toggle.DialPadToggleCallback
import startup.StartupCallback
import app.tab.MissedCallCheckFunction
import app.tab.TabBadgeCallback
import app.tab.TabStateCallback
import app.tab.TabViewNotifyCallback
import io.reactivex.rxjava3.core.Completable

// Kinds 4 and 6 of CallbackAdapter.accept, moved UNCHANGED; these kinds are constructed by nothing here (out of the build).
internal class CallbackAdapterUnconstructedKinds(val kind: Int, val target: Any) {
    fun accept(o: Any) {
        when (kind) {
            4, 6 -> {
                (target as DialPadToggleCallback).invoke(o)
            }
            // Kinds 10-12, 16, 18, 28: built only by app.tab's presenter family (out of reach) or by nothing.
            10, 11 -> {
                (target as TabBadgeCallback).invoke(o)
            }
            12, 16, 18 -> {
                (target as TabStateCallback).invoke(o)
            }
            28 -> {
                (target as StartupCallback).invoke(o)
            }
        }
    }

    // apply() kinds 13, 15, 21: built only by app.tab's presenter family (out of reach).
    fun apply(o: Any): Any? {
        when (kind) {
            13 -> return (target as MissedCallCheckFunction).invoke(o) as Completable
            15 -> return (target as MissedCallCheckFunction).invoke(o) as Completable
            21 -> return (target as TabViewNotifyCallback).invoke(o) as Completable
        }
        return null
    }
}
