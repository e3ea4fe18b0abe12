/*
 * Handles one accepted value by kind, with each kind casting target, extra and the value to its
 * own types. Kind 0 appends account names to a report's builder, and kinds 1 and 2 collect contact
 * numbers for ids. Kind 4 forwards only the values a matcher accepts, kind 5 passes a chosen
 * account to the detail presenter, and kind 6 collects account types outside a fixed set. The when
 * has no else, so any kind above 6 does nothing.
 */
package app.contacts.flow

import app.compat.CompatUtils
import contactdetail.presenter.ContactDetailPresenter
import contactlist.presenter.ContactListMenuPresenterHelper
import app.contactlist.selection.ContactSelectionModel
import account3.AccountInfo as AccountEntry
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import app.util.misc.ValueMatcher
import java.util.concurrent.atomic.AtomicReference

// Kinds 0-6 of ActionConsumer: nothing in this tree constructs them (only kinds 7, 8 and 9/else are built).
internal class ActionConsumerLegacyKinds(val target: Any?, val kind: Int, val extra: Any?) {
    fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val accountName = (o as AccountEntry).name
                val report = target as UsageReportModel
                
                // reportInProgress acts as a not-first flag. The first call reads false and writes
                // no comma, then sets the flag, so names A then B give "A,B".
                val firstEntry = report.reportInProgress
                val sb = extra as StringBuilder
                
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
                // Unlike kind 2, the number is added exactly as returned, even if it is null.
                numberList.add(selectionModel.dataHelper.getContactInfo(number).number)
            }
            2 -> {
                val number = o as Long
                val controller = target as ContactListMenuPresenterHelper
                val numberList = extra as MutableList<Any?>
                val contactNumber = controller.menuConfig.getContactInfo(number).number
                // Only non-null numbers reach the list.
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
                // A value goes to the extra consumer only when the matcher accepts it; rejected
                // values are dropped.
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
                // Despite its name, this holds the account type, and that type is what gets
                // compared and collected.
                val accountName = (o as AccountEntry).type
                
                // Исключения: Knox, Secure Folder, Phone
                val isException = accountName == "vnd.sec.contact.phone_knox" ||
                                 accountName == "vnd.sec.contact.phone_knox2" ||
                                 accountName == "vnd.sec.contact.phone_knox3" ||
                                 accountName == "vnd.sec.contact.phone_knox_securefolder" ||
                                 accountName == "vnd.sec.contact.phone"
                
                // Every other type is appended without checking the list first, so repeated types
                // appear more than once.
                if (!isException) {
                    (extra as MutableList<Any?>).add(accountName)
                }
            }
        }
    }
}
