package app.contacts.flow

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import app.common.CustomDataRow
import app.compat.CompatUtils
import app.contactcard.ActionTarget
import contactdetail.presenter.ContactDetailPresenter
import contactlist.presenter.ContactListMenuPresenterHelper
import app.contactlist.selection.ContactSelectionModel
import account3.AccountInfo as AccountEntry
import account3.BaseAccountType as AccountType
import app.contacts.model.ContactData
import app.fenvotia.FunctionPredicate
import app.util.misc.ValueMatcher
import app.util.text.TextMatcher
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

// kind выбирает действие; target и extra — захваченные значения
class ActionConsumer(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Consumer<Any?> {

    /**
     * Each kind casts target, extra and the argument to fixed types, so a kind paired with the
     * wrong objects throws ClassCastException.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val accountName = (o as AccountEntry).name
                val report = target as UsageReportModel
                
                val firstEntry = report.reportInProgress
                val sb = extra as StringBuilder
                
                // Despite its name, firstEntry is true once a name has been written. The comma
                // therefore goes before every name but the first, provided reportInProgress starts
                // false. Accounts "a" and "b" give "a,b".
                if (firstEntry) {
                    sb.append(",")
                }
                sb.append(accountName)
                report.reportInProgress = true
            }
            1 -> {
                val number = o as Long
                val numberList = target as ArrayList<Any?>
                val selectionModel = extra as ContactSelectionModel
                // Unlike kind 2, a null number is added as well.
                numberList.add(selectionModel.dataHelper.getContactInfo(number).number)
            }
            2 -> {
                val number = o as Long
                val controller = target as ContactListMenuPresenterHelper
                val numberList = extra as MutableList<Any?>
                val contactNumber = controller.menuConfig.getContactInfo(number).number
                // Contacts without a number are skipped, so the list can end up shorter than the
                // ids passed in.
                if (contactNumber != null) {
                    numberList.add(contactNumber)
                }
            }
            3 -> {
                CompatUtils.requireValue(o)
                (target as AtomicReference<*>).get()
                throw NullPointerException()
            }
            4 -> {
                val value = o
                val predicate = target as ValueMatcher
                // Only values the matcher accepts reach the consumer; the rest are dropped without
                // notice.
                if (predicate.apply(value)) {
                    val consumer = extra as Consumer<Any?>
                    consumer.accept(value)
                }
            }
            5 -> {
                val entry = o as AccountEntry
                val presenter = target as ContactDetailPresenter
                val detail = extra as ContactData
                presenter.onAccountSelected(detail, entry)
            }
            6 -> {
                val accountName = (o as AccountEntry).type
                
                // Исключения: Knox, Secure Folder, Phone
                val isException = accountName == "vnd.sec.contact.phone_knox" ||
                                 accountName == "vnd.sec.contact.phone_knox2" ||
                                 accountName == "vnd.sec.contact.phone_knox3" ||
                                 accountName == "vnd.sec.contact.phone_knox_securefolder" ||
                                 accountName == "vnd.sec.contact.phone"
                
                if (!isException) {
                    (extra as MutableList<Any?>).add(accountName)
                }
            }
            7 -> {
                val entry = o as CustomDataRow
                val account = target as AccountType
                val predicate = extra as MutableList<Any?>
                
                val value = account.getKind(entry.mimeType)
                val typeName = entry.values
                
                // Nothing is added when the type is unknown or has no value inflater. A null read
                // value becomes an empty string, and that row is still added.
                val phoneNumber = value?.valueReader?.let { it.readColumn(typeName)?.toString() ?: "" }
                if (phoneNumber != null) {
                    val accountItem = TextMatcher(phoneNumber, 2)
                    // The list is read and extended in the same pass, so an item matching one
                    // already collected is not added twice.
                    if (predicate.stream().noneMatch(FunctionPredicate(accountItem, 22))) {
                        // A row without "_id" gets id -1, so the URI ends in "/-1".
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
            8 -> {
                // Every list in target is copied and extended with prefix. Target [[a],[b]] with
                // prefix x adds [a,x] and [b,x] to combinations.
                val prefix = o as String?
                val combinations = extra as ArrayList<Any?>
                (target as ArrayList<Any?>).forEach(ActionConsumer(prefix, 9, combinations))
            }
            else -> {
                val sourceList = o as ArrayList<*>
                // Copying keeps the lists in target unchanged.
                val newList = ArrayList<Any?>(sourceList)
                newList.add(target as String?)
                (extra as ArrayList<Any?>).add(newList)
            }
        }
    }
}
