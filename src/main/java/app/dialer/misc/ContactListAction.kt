/*
 * Acts as a multi-purpose callback over one shared mutable list, chosen by kind. Some kinds fill a
 * Partition from the list size, some append to the list, one passes a value to listeners stored in
 * it, and the rest test membership. Mutating kinds return Unit, while kind 6 and the fallback
 * return a Boolean.
 */
package app.dialer.misc

import app.contacts.prefs.PreferenceData
import app.Logger2 as DialerLog
import com.samsung.android.dialtacts.common.contactslist.util.Partition

class ContactListAction(val kind: Int, val items: MutableList<Any?>) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val partition = p1 as Partition
                // The count follows the list size at call time. Kinds 0 and 1 are identical, and
                // kind 2 differs only in setting dataType 5.
                partition.count = items.size
                partition.dataType = 1
                partition.status = 2
                Unit
            }
            1 -> {
                val partition = p1 as Partition
                partition.count = items.size
                partition.dataType = 1
                partition.status = 2
                Unit
            }
            2 -> {
                val partition = p1 as Partition
                partition.count = items.size
                partition.dataType = 5
                partition.status = 2
                Unit
            }
            3 -> {
                items.add(p1 as String)
                Unit
            }
            4 -> {
                // Forwards the state to every listener in the list
                val size = items.size
                // The size is read before the loop, so listeners appended during dispatch are not
                // called in this pass.
                for (i in 0 until size) {
                    @Suppress("UNCHECKED_CAST")
                    (items[i] as (Any?) -> Any?).invoke(p1)
                }
                Unit
            }
            5 -> {
                val value = p1 as Boolean
                items.add(value)
                Unit
            }
            6 -> {
                // A null PreferenceData or an unlisted key both yield false; only a listed key
                // logs and returns true.
                val preferenceData = p1 as PreferenceData?
                if (preferenceData != null) {
                    val key = preferenceData.key
                    if (items.contains(key)) {
                        DialerLog.info(
                            "PreferenceModel",
                            "$key onChange notify",
                        )
                        return true
                    }
                }
                false
            }
            else -> items.contains(p1 as String?)
        }
    }
}
