/*
 * Acts as a Consumer whose kind picks one of three behaviours for each accepted element, with
 * target and extra holding the state each branch reads or fills. Kind 7 turns a data row into an
 * ActionTarget with a view intent and adds it to the extra list when no collected element matches
 * it. Kind 8 passes each list in target to a kind-9 consumer. Any other kind copies the accepted
 * list, appends target and stores the copy in extra.
 */
package app.contacts.flow

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import app.contact.data.DataItem as CustomDataRow
import app.contactcard.ActionTarget
import account3.BaseAccountType as AccountType
import app.fenvotia.FunctionPredicate
import app.util.text.TextMatcher
import java.util.ArrayList
import java.util.function.Consumer

// kind выбирает действие; target и extra — захваченные значения
class ActionConsumer(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        when (kind) {
            // Kinds 0-6 (constructed by nothing here) moved to ActionConsumerLegacyKinds.kt; they fall to else.
            7 -> {
                val entry = o as CustomDataRow
                val account = target as AccountType
                val predicate = extra as MutableList<Any?>
                
                // Without a kind for the MIME type or a valueReader, the value stays null and the
                // row is skipped; a null column read becomes an empty string and is still kept.
                val value = account.getKind(entry.mimeType)
                val typeName = entry.values
                
                val phoneNumber = value?.valueReader?.let { it.readColumn(typeName)?.toString() ?: "" }
                if (phoneNumber != null) {
                    val accountItem = TextMatcher(phoneNumber, 2)
                    // The extra list is both the match source and the output, so targets added
                    // earlier in the same pass keep later matching rows out.
                    if (predicate.stream().noneMatch(FunctionPredicate(accountItem, 22))) {
                        val entryUri = ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI,
                            typeName.getAsLong("_id") ?: -1L
                        )
                        val intent = Intent("android.intent.action.VIEW").apply {
                            setDataAndType(entryUri, entry.mimeType)
                        }
                        val item = ActionTarget(entry.mimeType, phoneNumber, intent)
                        predicate.add(item)
                    }
                }
            }
            // Example: o = "a" and target = [[x], [y]] leave extra holding [x, a] and [y, a]; the
            // value goes at the end of each copy.
            8 -> {
                val prefix = o as String?
                val combinations = extra as ArrayList<Any?>
                (target as ArrayList<Any?>).forEach(ActionConsumer(prefix, 9, combinations))
            }
            else -> {
                val sourceList = o as ArrayList<*>
                // Copying leaves the source list unchanged, so the same list can be extended with
                // other values in later calls.
                val newList = ArrayList<Any?>(sourceList)
                newList.add(target as String?)
                (extra as ArrayList<Any?>).add(newList)
            }
        }
    }
}
