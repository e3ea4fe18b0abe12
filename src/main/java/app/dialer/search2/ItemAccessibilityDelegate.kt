/*
 * Replaces the accessibility event of a list row's click with a spoken description chosen from
 * selection and expansion state. mode decides how owner and holder are cast: mode 1 takes an
 * expand strategy and a presenter, and mode 2 takes a presenter and a variant strategy. Every
 * other event type, and every other mode, goes to the default delegate. The two private extensions
 * at the end supply the checked and checkable counts that mode 2 compares.
 */
package app.dialer.search2

import android.text.TextUtils
import android.view.View
import app.Logger2 as AppLog
import app.contacts.strategy.ContactListExpandStrategy
import app.contacts.strategy.ContactListVariantStrategy
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import app.contacts.list2.ContactListPresenter

class ItemAccessibilityDelegate(
    val owner: Any,
    private val mode: Int,
    private val holder: Any,
) : View.AccessibilityDelegate() {

    /**
     * Builds mode 2. The order is swapped, so the presenter becomes owner and the strategy becomes
     * holder.
     */
    constructor(variantStrategy: ContactListVariantStrategy, presenter: ContactListPresenter) :
        this(presenter, 2, variantStrategy)

    // Event types: 1 = view clicked, 32768 = view accessibility-focused
    override fun sendAccessibilityEvent(
        host: View,
        eventType: Int
    ) {
        when (mode) {
            1 -> {
                // A click in selection mode, on a row with a tag, is announced and returns early,
                // so the default click event is not sent. Outside selection mode, or with no tag,
                // the default event is sent.
                if (eventType == 1) {
                    val adapter = owner as ContactListExpandStrategy
                    val presenter = holder as ContactListPresenter
                    val state = presenter.dataManageHelper

                    if (!state.selectionMode) {
                        presenter.request
                    } else if (host.getTag() != null) {
                        // The tag must be a Boolean, or the cast throws ClassCastException.
                        val isExpanded = host.getTag() as Boolean
                        if (isExpanded) {
                            host.announceForAccessibility(adapter.descriptionPrefix)
                            return
                        }
                        host.announceForAccessibility(adapter.alternateDescriptionPrefix)
                        return
                    }
                }
                super.sendAccessibilityEvent(host, eventType)
            }
            2 -> {
                // A click on a row with no tag under this key sends neither an announcement nor
                // the default event.
                if (eventType == 1) {
                    if (host.getTag(2131427566) != null) {
                        val isExpanded = host.getTag(2131427566) as Boolean
                        val adapter = holder as ContactListVariantStrategy

                        // Example: the row is collapsed with 3 of 5 checked, so the alternate
                        // prefix is announced. An expanded row, or a collapsed row with 5 of 5
                        // checked, is announced with descriptionPrefix.
                        if (!isExpanded) {
                            val presenter = owner as ContactListPresenter
                            if (presenter.selectionPresenterHelper.getCheckedCount() < presenter.selectionPresenterHelper.getCheckableCount()) {
                                val altPrefix = adapter.alternateDescriptionPrefix
                                host.announceForAccessibility(altPrefix)
                                return
                            }
                        }
                        val prefix = adapter.descriptionPrefix
                        host.announceForAccessibility(prefix)
                    }
                } else {
                    super.sendAccessibilityEvent(host, eventType)
                }
            }
            else -> super.sendAccessibilityEvent(host, eventType)
        }
    }
}

// Mode 2 reads the checked share of the contact list's selection helper.
private fun app.contactlist2.ContactSelectionPresenterHelper.getCheckedCount(): Int = getCount()

/**
 * The denominator in mode 2's comparison. When it equals the checked count, the alternate prefix
 * is never chosen.
 */
private fun app.contactlist2.ContactSelectionPresenterHelper.getCheckableCount(): Int = getTotalCount()
