package app.text

import app.contacts.prefs.PreferenceWrapper
import app.parcel4.StringFormatter

// Members of DebugLog that wait for PreferenceWrapper and ui.StringFormatter to compile; they move
// into object DebugLog (DebugLog.kt) once those do.

fun matchesFourOrEight(f: Int): Boolean = StringFormatter.matches(f, 4) || StringFormatter.matches(f, 8)

/**
 * The wrapper's putIntPref takes (value, key), the reverse of putBooleanPref's (key, value). Keep
 * the order when editing either one.
 */
fun putIntPref(wrapper: PreferenceWrapper, key: String, value: Int) {
    // Each call writes a single value and applies its own editor, so nothing is batched across
    // calls.
    wrapper.edit2().apply {
        this.putIntPref(value, key)
        this.applyEditor()
    }
}

fun putBooleanPref(wrapper: PreferenceWrapper, key: String, value: Boolean) {
    wrapper.edit2().apply {
        this.putBooleanPref(key, value)
        this.applyEditor()
    }
}
