package app.contacts.flow

import android.content.ContentValues
import app.contact.data.PhotoDataItem
import app.profile4.TextHolder
import java.util.function.Predicate

/**
 * The my-profile report's filters, picked by kind. Kinds 0, 1 and 2 test a Samsung account profile
 * event (a TextHolder whose secondaryText is the event type) for the custom, anniversary and other
 * event types, the ContactsContract Event type numbers 0, 1 and 2. Kind 3 tests a profile card row
 * (ProfileDataSource.getProfileCards' ContentValues) for the card in use, is_super_primary = 1.
 * Kind 12 keeps the contact detail menu's non-blank phone numbers. Kinds 13 and 14 keep the
 * contact detail menu's pictures among the linked contacts' data items: 13 a photo row, 14 one
 * that holds a picture (its photo file id or its thumbnail).
 */
class ProfilePredicate(val kind: Int) : Predicate<Any?> {
    override fun test(value: Any?): Boolean {
        return when (kind) {
            0, 1, 2 -> (value as TextHolder).secondaryText == kind.toString()
            3 -> (value as ContentValues).getAsInteger("is_super_primary") == 1
            // The contact detail's phone numbers: only a non-blank number can be blocked.
            12 -> value is String && value.isNotBlank()
            13 -> value is PhotoDataItem
            14 -> (value as PhotoDataItem).values.getAsLong("data14") != null || value.getPhotoBytes() != null
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
