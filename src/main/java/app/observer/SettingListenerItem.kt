/*
 * Pairs a uri with a setting key; equality and hashing use only the key, so same-key items with
 * different uris are equal.
 */
package app.observer

import android.net.Uri
import java.util.Objects

class SettingListenerItem(val uri: Uri, val settingKey: String) {

    override fun equals(other: Any?): Boolean {
        return other is SettingListenerItem && this.settingKey == other.settingKey
    }

    override fun hashCode(): Int {
        return Objects.hash(this.settingKey)
    }

    override fun toString(): String {
        return "$uri"
    }
}
