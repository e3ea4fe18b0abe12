package profile

import java.util.function.Predicate

/**
 * A test on one item, chosen by [kind]. Kind 26 selects, in the user profile's phone number list
 * (PresenterTask mode 0), the phone items whose data5 is "1": the numbers that are dropped again
 * when the list also holds the same number without that mark (consumer.ListItemConsumer kind 1).
 * The contact detail twin (contactdetail2.ContactDetailTask) makes the same selection inline.
 * Kind 26 is the only kind anything constructs.
 */
class BackgroundSourceCompanion(private val kind: Int) : Predicate<Any?> {

    override fun test(t: Any?): Boolean = when (kind) {
        26 -> {
            val item = t as app.contact.data.DataItem
            "vnd.android.cursor.item/phone_v2" == item.mimeType && "1" == item.values.getAsString("data5")
        }
        else -> throw IllegalArgumentException("BackgroundSourceCompanion: no test for kind $kind")
    }
}
