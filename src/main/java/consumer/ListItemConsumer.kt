package consumer

import app.common.PhoneNumberHelper
import app.contact.data.DataItem
import java.util.function.Consumer

/**
 * Works on [list] for each item handed in, chosen by [kind]. Kind 1 is the user profile's phone
 * number clean-up (PresenterTask mode 0): the item handed in, a phone number whose data5 is "1"
 * (profile.BackgroundSourceCompanion kind 26), is removed from the list when another number of
 * the list, whose data5 is not "1", is the same number (PhoneNumberHelper.compareNumbers gives
 * 4, a national number match, or 5, an exact match). The items are handed in from a copy of the
 * selection, so the list is never changed while it is being walked. Kind 1 is the only kind
 * anything constructs.
 */
class ListItemConsumer(private val kind: Int, private val list: List<*>) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (kind) {
            1 -> {
                val item = t as DataItem
                for (other in list) {
                    other as DataItem
                    if ("1" == other.values.getAsString("data5")) {
                        continue
                    }
                    val match = PhoneNumberHelper.compareNumbers(item.data1, other.data1)
                    if (match == 4 || match == 5) {
                        // Leaving at once after the removal keeps the walk off the changed list.
                        (list as MutableList<Any?>).remove(item)
                        break
                    }
                }
            }
            else -> throw IllegalArgumentException("ListItemConsumer: no action for kind $kind")
        }
    }
}
