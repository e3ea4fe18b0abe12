package dataupdate

import android.net.Uri
import app.contacts.save.ContactSaveDataSource
import java.util.concurrent.Callable

/**
 * Contact field writes of the detail presenter, run off the main thread; target is the model that
 * writes them.
 * - 0: the contact's ringtone (first) and vibration pattern (second), written to the contact the
 *   lookup uri names through the save data source (ContactSaveDataSource.updateContactInfo).
 */
class ShortcutModelTask(
    @JvmField val target: Any?,
    @JvmField val uri: Uri?,
    @JvmField val first: String?,
    @JvmField val second: String?,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any {
        when (kind) {
            0 -> (target as ContactSaveDataSource).updateContactInfo(uri, first, second)
            else -> throw IllegalArgumentException("ShortcutModelTask: kind $kind is not written")
        }
        return Unit
    }
}
