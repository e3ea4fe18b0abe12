package app.actions

import accounttype.model.AccountTypeModel as AccountTypeManager
import account3.AccountInfo
import account3.AccountTypeWithDataSet
import app.action.ListActionData
import app.calllog4.RecordData
import contacts.delta.RawContactDelta
import app.contacts.list2.ResultMappingFunction
import app.contacts.ui.ContactCallbacks
import app.dialer.support2.ActionDispatcher
import app.editor.EditorUtils
import com.samsung.android.dialtacts.model.data.PhoneNumberItem as ContactDataEntry
import contact.primary.PrimaryContactResolver
import java.util.function.Predicate

/**
 * Tests o with a rule chosen by kind. Delegating kinds cast the result to Boolean, so any other
 * result throws.
 */
class DispatchPredicate(val kind: Int, val operand: Any?) : Predicate<Any?> {
    override fun test(o: Any?): Boolean {
        return when(kind) {
            12 -> {
                val resolver = operand as PrimaryContactResolver
                val rawContact = o as RawContactDelta
                // This local kind is the phone data kind of the raw contact's account type.
                val kind = (resolver.accountTypeProvider as AccountTypeManager)
                    .getAccountType(rawContact.getAccountType(), rawContact.getDataSet())
                    .getKindForMimeType("vnd.android.cursor.item/phone_v2")
                var canAdd = false
                if (kind != null) {
                    val count = rawContact.getDataCount(kind.mimeType, true)
                    // a free type is left when the kind has no types or some are still unused
                    val hasFreeType = kind.typeList.isEmpty() || EditorUtils.getAvailableTypes(rawContact, kind, true, null).size > 0
                    val max = kind.getTypeOverallMax()
                    // A max of -1 means no limit. With a max of 1 and one phone row already
                    // present, nothing more can be added.
                    if (hasFreeType && (max == -1 || count < max)) {
                        canAdd = true
                    }
                }
                canAdd
            }
            14 -> (operand as ResultMappingFunction)(o) as Boolean
            15 -> (operand as ResultMappingFunction)(o) as Boolean
            16 -> (operand as AccountTypeWithDataSet).accountType == (o as AccountInfo).type
            17 -> {
                (operand as List<Any?>).stream().anyMatch(
                    DispatchPredicate(16, o as AccountTypeWithDataSet)
                )

                }
            18 -> {
                "vnd.android.cursor.item/sip_address" != (o as ContactDataEntry).mimeType
            }
            19 -> {
                (operand as ListActionData).selection.items()
                    .contains((o as RecordData).path).not()
            }
            21 -> (operand as ActionDispatcher)(o) as Boolean
            else -> (operand as ContactCallbacks)(o) as Boolean
        }
    }
}

// Kind 19 (the record viewer's history variant, which runs only when the row has AI records): the
// "selection" is read as the row's AI records, so the viewer gets the other recordings. This is a guess.
private val ListActionData.selection: app.calllog4.ItemList?
    get() = aiRecord

private fun app.calllog4.ItemList?.items(): List<String> = this?.items?.map { it.path } ?: emptyList()

// Kind 12 reads the resolver's account registry and the phone kind under the names PrimaryContactResolver's
// own non-profile branch uses (accountRegistry, the kind by mime type, its labels, getMaxCount).
private val PrimaryContactResolver.accountTypeProvider: Any?
    get() = accountRegistry

private fun account3.BaseAccountType?.getKindForMimeType(mimeType: String): app.columns.DataKind? =
    this?.kindsByMimeType?.get(mimeType)

private val app.columns.DataKind.typeList: List<Any?>
    get() = items ?: emptyList()

private fun app.columns.DataKind.getTypeOverallMax(): Int = getMaxCount()

private fun RawContactDelta.getDataCount(mimeType: String?, onlyWithValues: Boolean): Int = countEntries(mimeType, onlyWithValues)
