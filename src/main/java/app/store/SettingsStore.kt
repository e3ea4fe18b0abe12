package app.store

import android.content.ContentResolver
import android.provider.Settings
import app.Logger2

/**
 * Reads and writes device settings through the app context's content resolver, fixed at
 * construction. putInt writes a Global setting, writeInt a System setting.
 */
class SettingsStore {

    @JvmField
    val contentResolver: ContentResolver = Logger2.getContext().contentResolver

    fun putInt(value: Int, name: String): Boolean =
        Settings.Global.putInt(contentResolver, name, value)

    fun writeInt(value: Int, name: String): Boolean =
        Settings.System.putInt(contentResolver, name, value)

    /**
     * Writes a System setting, the table the list filter setting is read from; null clears it.
     */
    fun putString(name: String, value: String?): Boolean =
        Settings.System.putString(contentResolver, name, value)
}
