/*
 * Supplies accessibility behaviour for list rows and indicators, choosing the case by `type`. Type
 * 2 writes a pagination description for one child of an indicator. Types 1, 0 and 3 intercept
 * click events to set or announce a checked or selected description. Every other type, and every
 * event not handled, goes to the platform delegate. `target` and `data` are cast differently in
 * each case, so a `type` paired with objects of the wrong classes fails with ClassCastException at
 * the first callback.
 */
package app.accessibility

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.SeslIndicator
import app.calllog10.CallLogAdapter
import app.contacts.list2.ContactListPresenter
import app.factory3.CallLogController
import androidx.recyclerview.widget.RecyclerView
import app.storage.StoragePopupAdapter
import app.Logger2
import com.samsung.android.dialer.R
import contacts.storage.StorageViewModel
import storage2.StorageListItem
import androidx.core.view.ViewCompat

// ListAccessibilityDelegate's types 0, 2 and 3: constructed by nothing here (types 1 and 4 are); this file stays out of
// the build.
internal class ListAccessibilityDelegateLegacyKinds(val type: Int, val target: Any, val data: Any) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfo) {
        when (this.type) {
            2 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // The position is the child's index plus one, so the first child reads as 1 of
                // `getSize()`; a view that is not a child gets index -1 and reads as 0.
                val indicator = target as SeslIndicator
                info.contentDescription = indicator.resources.getString(
                    R.string.sesl_appbar_suggest_pagination,
                    *arrayOf(
                        Integer.valueOf(
                            indicator.indexOfChild(data as View?) + 1
                        ),
                        Integer.valueOf(indicator.getSize())
                    )
                )
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
            }
        }
    }

    override fun sendAccessibilityEvent(view: View, i: Int) {
        when (this.type) {
            // Type 1: built only by app.accessibility.ContactListItemStrategy2, the row-strategy copy that leaves reach.
            1 -> {
                val strategy2 = target as ContactListItemStrategy2
                // Only clicks are intercepted; every other event type reaches the platform
                // unchanged.
                if (i != AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    super.sendAccessibilityEvent(view, i)
                    return
                }
                // A row without the check tag returns here, and the click event is not forwarded.
                val isViewChecked = view.getTag(R.integer.tag_view_check) ?: return
                val announceText: String
                // A checked row reports the checked text. An unchecked row reports the unchecked
                // text only while the checked count is below the maximum. At the limit (for
                // example 3 of 3 checked), an unchecked row also reports the checked text. This
                // branch sets the state description and does not forward the event.
                if (isViewChecked as Boolean) {
                    announceText = strategy2.checkedDescription
                } else if ((data as ContactListPresenter).selection.getCheckedCount() < (data as ContactListPresenter).selection.getMaxCheckCount()) {
                    announceText = strategy2.uncheckedDescription
                } else {
                    announceText = strategy2.checkedDescription
                }
                ViewCompat.setStateDescription(view, announceText)
            }
            0 -> {
                val expandListItemStrategy = target as ExpandListItemStrategy
                if (i == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    val presenter = data as ContactListPresenter
                    // Outside selection mode the presenter is called and the event is then
                    // forwarded. In selection mode, a row with a Boolean tag gets an announcement
                    // in place of the event; with no tag, it falls through to super.
                    if (!presenter.listState.isSelectionMode) {
                        presenter.requireView()
                    } else if (view.tag != null) {
                        if (view.tag as Boolean) {
                            view.announceForAccessibility(expandListItemStrategy.checkedDescription)
                        } else {
                            view.announceForAccessibility(expandListItemStrategy.uncheckedDescription)
                        }
                        return
                    }
                }
                super.sendAccessibilityEvent(view, i)
            }
            3 -> {
                val items = (data as StoragePopupAdapter).items
                if (i != AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    super.sendAccessibilityEvent(view, i)
                    return
                }
                // -1 means the holder has no adapter position; that, or a stale index past the
                // item list, drops the event.
                val position = (target as RecyclerView.ViewHolder).getPosition()
                if (position == -1 || position >= items.size) {
                    return
                }
                val account = (items[position] as StorageListItem).account
                val storageViewModel: StorageViewModel = (data as StoragePopupAdapter).viewModel
                val context = data.context
                val description: String? =
                    if (account.accountType == "viewMoreStorage") {
                        val storageListItem = items[position] as StorageListItem
                        val childItems = storageListItem.items
                        // The more-storage row counts as expandable only when its own child list
                        // is null or empty and the adapter reports children for it.
                        val expandable = childItems.isNullOrEmpty() && data.hasChildItems(storageListItem)
                        // With sync enabled, the row speaks only the button text; otherwise the
                        // account display name and a space come first.
                        if (storageViewModel.isSyncEnabled()) {
                            data.getButtonDescription(expandable)
                        } else {
                            ("" + storageViewModel.getAccountDisplayName(
                                context,
                                account
                            ) + " " + data.getButtonDescription(expandable))
                        }
                    } else {
                        val charSequence: CharSequence =
                            storageViewModel.getAccountDisplayName(context, account)
                        val sb = StringBuilder(charSequence)
                        // The text is built as the display name, then the adapter's details (sync
                        // label and the number of names stored under that display name, 0 when
                        // absent), then a comma, a space and the selected text.
                        data.appendAccountDetails(
                            sb,
                            charSequence,
                            storageViewModel.getAccountSyncLabel(account),
                            data.namesByAccount[charSequence]?.size ?: 0
                        )
                        sb.append(context.getResources().getString(R.string.comma) + " ")
                            .append(
                                context.getResources()
                                    .getString(R.string.accs_opt_selected_tts)
                            )
                            .toString() + ""
                    }
                // The state description is set before super so the click event carries the new
                // text.
                view.setStateDescription(description)
                super.sendAccessibilityEvent(view, i)
            }
            else -> {
                super.sendAccessibilityEvent(view, i)
            }
        }
    }
}
