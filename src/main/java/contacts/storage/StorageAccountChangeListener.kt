/*
 * Works as a callback chosen by ordinal. Ordinal 0 logs the Boolean account-change flag and
 * refreshes every account on the helper. Any other ordinal treats the argument as a Throwable and
 * logs its message. Both paths return Unit.
 */
package contacts.storage

import app.Logger2
import callmessage.StorageAccountHelper
import logging.LogFormatter

class StorageAccountChangeListener(@JvmField val helper: StorageAccountHelper, @JvmField val ordinal: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (ordinal) {
            0 -> {
                // p1 must be a Boolean here; any other type throws ClassCastException.
                Logger2.i("StorageAccountHelper", "listenAccountChanges : ${p1 as Boolean}")
                this.helper.refreshAllAccount()
            }
            else -> {
                val throwable = p1 as Throwable
                LogFormatter.log("onError ", throwable.message, "StorageAccountHelper")
            }
        }
        return Unit
    }
}
