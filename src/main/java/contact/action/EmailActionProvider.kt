/*
 * Builds the contact card row for an email data item: an optional mailto action, a type label, the
 * address and a combined description string. createItem returns null for any other data item and
 * for a missing or empty address. withLabel, isPrimary and isReadOnly decide which label is shown,
 * which event extra the intent gets, and whether an action and its trailing text are added.
 */
package contact.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.FloatingFeatureUtil
import app.Logger2
import app.contactcard.CardItem
import app.contactcard.SuggestionInfo
import app.contact.data.DataItem
import app.contact.data.EmailDataItem as EmailItem
import app.storage.StorageAccountHelper

class EmailActionProvider(
    private val context: Context,
    private val withLabel: Boolean,
    private val isPrimary: Boolean,
    private val isReadOnly: Boolean
) : ViewItemFactory {
    override fun createItem(item: DataItem?): CardItem? {
        val cardItem: CardItem?
        if (item is EmailItem) {
            val resources = context.resources
            val address = item.getAddress()
            if (address == null || address.length == 0) {
                cardItem = null
            } else {
                val suggestionInfo = SuggestionInfo()
                val valueOf: String = address
                // Read-only items leave the SuggestionInfo as constructed, with no intent, source
                // or label set here.
                if (!isReadOnly) {
                    // The intent is null when the K05 feature flag is set; otherwise it is a
                    // SENDTO with a mailto URI, started as a new task with the top cleared.
                    val intent = if (FloatingFeatureUtil.isDisableCommonSupportForK05()) null else Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", valueOf, null)).also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) }
                    if (intent != null) {
                        // isPrimary only selects the EVENT_ID extra value.
                        if (isPrimary) {
                            intent.putExtra("EVENT_ID", "8310")
                        } else {
                            intent.putExtra("EVENT_ID", "5111")
                        }
                    }
                    suggestionInfo.intent = intent
                    suggestionInfo.source = 2131231163
                    suggestionInfo.label =
                        context.getString(2131953077) + context.getString(2131951955) + ' ' + valueOf
                }
                val storageAccountHelper = StorageAccountHelper()
                val kind = item.dataKind
                val accountLabel =
                    if (withLabel || !item.hasKey(kind)) {
                        resources.getString(2131952207)
                    }
                    else {
                        val accountLabelId = item.getIntValue(kind)
                        val accountLabel = item.getLabel()
                        // A custom label is used only when the type id is 0 and the label is
                        // non-empty. For example, id 0 with "Home 2" shows "Home 2", while id 0
                        // with an empty label, or any nonzero id, uses getEmailTypeLabel.
                        if (accountLabelId != 0 || accountLabel == null || accountLabel.length == 0) {
                            context.getString(Logger2.getEmailTypeLabel(accountLabelId))
                        } else accountLabel
                    }
                storageAccountHelper.storageView = accountLabel
                storageAccountHelper.model = valueOf
                if (item.isSuperPrimary()) {
                    // A super-primary address adds one icon resource to the account list.
                    @Suppress("UNCHECKED_CAST") (storageAccountHelper.accounts as ArrayList<Any>).add(2131231170)
                }
                // Joins the label and the address, then the optional primary and action texts,
                // into selectedAccount; each part after the label follows the separator string and
                // a space.
                val builder = StringBuilder()
                builder.append(storageAccountHelper.storageView)
                builder.append("${ context.getString(2131951955) + " " }")
                builder.append(valueOf)
                if (item.isSuperPrimary()) {
                    builder.append("${context.getString(2131951955) + " "}")
                    builder.append(resources.getString(2131952039))
                }
                if (!isReadOnly) {
                    builder.append("${context.getString(2131951955) + " "}")
                    builder.append(resources.getString(2131952172))
                }

                storageAccountHelper.selectedAccount = builder.toString()
                cardItem = CardItem(
                    "vnd.android.cursor.item/email_v2",
                    item.getId(),
                    storageAccountHelper,
                    suggestionInfo
                )
            }
        } else {
            cardItem = null
        }

        return cardItem
    }
}
