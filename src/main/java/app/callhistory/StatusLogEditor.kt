package app.callhistory

import android.content.SharedPreferences

/**
 * Writes a batch of values into one preference file, such as the status log store that the usage
 * report sends. The put calls take the value first and the key second; nothing is stored until
 * apply.
 */
class StatusLogEditor(@JvmField val editor: SharedPreferences.Editor) {

    fun putInt(value: Int, key: String): StatusLogEditor {
        editor.putInt(key, value)
        return this
    }

    fun putLong(value: Long, key: String): StatusLogEditor {
        editor.putLong(key, value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): StatusLogEditor {
        editor.putBoolean(key, value)
        return this
    }

    fun apply() {
        editor.apply()
    }
}
