package app.dialer.search2

import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2 as AppLog
import app.contacts.strategy.ContactListExpandStrategy
import app.contacts.strategy.ContactListVariantStrategy
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import app.contacts.list2.ContactListPresenter
import ui.SearchListAdapter
import ui.SearchListItem

/**
 * mode picks behaviour and the owner/holder types. 0 is search results, 1 an expand strategy with
 * a presenter, 2 a variant strategy and 3 list-position node info. Other modes use the defaults.
 */
class ItemAccessibilityDelegate(
    val owner: Any,
    private val mode: Int,
    private val holder: Any,
) : View.AccessibilityDelegate() {

    /**
     * Argument order is swapped: the presenter becomes owner and the strategy becomes holder.
     */
    constructor(variantStrategy: ContactListVariantStrategy, presenter: ContactListPresenter) :
        this(presenter, 2, variantStrategy)

    // Event types: 1 = view clicked, 32768 = view accessibility-focused
    override fun sendAccessibilityEvent(
        host: View,
        eventType: Int
    ) {
        when (mode) {
            0 -> {
                when (eventType) {
                    1 -> {
                        // The tag must be a non-null Boolean, or the cast throws.
                        val isChecked = host.getTag() as Boolean
                        val strRes = if (isChecked) 2131951953 else 2131952232
                        val desc = AppLog.getAppContext().getString(strRes)
                        // Handled event types announce instead of calling super, so no default
                        // event is sent.
                        host.announceForAccessibility(desc)
                    }
                    32768 -> {
                        val adapter = owner as BelveRoAdapter
                        val builder = StringBuilder()
                        val viewHolder = holder as SearchResultViewHolder

                        // The subtitle wins when visible. The detail text is used only if the
                        // subtitle is hidden and the detail is non-empty.
                        if (viewHolder.subtitleView.getVisibility() == View.VISIBLE) {
                            builder.append(viewHolder.subtitleView.getText())
                        } else {
                            val detailView = viewHolder.detailView
                            if (detailView != null) {
                                if (!TextUtils.isEmpty(detailView.getText())) {
                                    builder.append(detailView.getText())
                                }
                            }
                        }

                        if (viewHolder.titleView.getVisibility() == View.VISIBLE) {
                            // ", " goes only between non-empty parts. Subtitle "A", title "B" and
                            // checked give "A, B, <checked>". With neither, only the state is
                            // read.
                            if (builder.length > 0) {
                                builder.append(", ")
                            }
                            builder.append(viewHolder.titleView.getText())
                        }

                        // The check container's tag must also be a non-null Boolean.
                        val isChecked2 = viewHolder.checkContainer.getTag() as Boolean
                        if (builder.length > 0) {
                            builder.append(", ")
                        }

                        if (isChecked2) {
                            val checked = ContactListUtils.getTitleWithSuffix(2131952168)
                            builder.append(checked)
                        } else {
                            val unchecked = ContactListUtils.getTitleWithSuffix(2131952166)
                            builder.append(unchecked)
                        }

                        val announcement = builder.toString()
                        host.announceForAccessibility(announcement)
                    }
                    else -> super.sendAccessibilityEvent(host, eventType)
                }
            }
            1 -> {
                if (eventType == 1) {
                    val adapter = owner as ContactListExpandStrategy
                    val presenter = holder as ContactListPresenter
                    val state = presenter.dataManageHelper

                    // Outside selection mode, getRequest runs and the event then falls through to
                    // super, as it does when there is no tag.
                    if (!state.selectionMode) {
                        presenter.request
                    } else if (host.getTag() != null) {
                        val isExpanded = host.getTag() as Boolean
                        if (isExpanded) {
                            host.announceForAccessibility(adapter.descriptionPrefix)
                            // Returning here skips the default event.
                            return
                        }
                        host.announceForAccessibility(adapter.alternateDescriptionPrefix)
                        return
                    }
                }
                super.sendAccessibilityEvent(host, eventType)
            }
            2 -> {
                if (eventType == 1) {
                    // Click events are never passed to super in this mode. Without the tag nothing
                    // is announced.
                    if (host.getTag(2131427566) != null) {
                        val isExpanded = host.getTag(2131427566) as Boolean
                        val adapter = holder as ContactListVariantStrategy

                        // The alternate text is used only when not expanded and not everything is
                        // checked, e.g. 3 of 5 checked. Otherwise descriptionPrefix is used.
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

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val adapter = owner as SearchListAdapter
                val resources = adapter.getResources()
                val itemHolder = holder as SearchListItem
                // Position is 1-based: the third item of 10 gives 3 and 10. An item missing from
                // items gives 0.
                val position = adapter.items.indexOf(itemHolder) + 1
                val total = adapter.getSize()
                val desc = resources.getString(2131953100, position, total)
                info.setContentDescription(desc)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
}
