/*
 * Builds spoken feedback for search result rows. Mode 0 announces a checkbox toggle on clicks and
 * a row summary (subtitle or detail, then title, then checked state) on accessibility focus. Mode
 * 3 sets each row's content description from its one-based position and the adapter's size. Owner
 * and holder are cast per mode, so they must be the types named there. Other modes and event types
 * use the default View.AccessibilityDelegate behavior.
 */
package app.dialer.search2

import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import ui.SearchListAdapter
import ui.SearchListItem

// Mode 0 is constructed only by the older search copy (BelveRoAdapter here), mode 3 by nothing; this file stays out of the build.
internal class ItemAccessibilityDelegateLegacyKinds(val owner: Any, private val mode: Int, private val holder: Any) : View.AccessibilityDelegate() {

    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        when (mode) {
            0 -> {
                when (eventType) {
                    1 -> {
                        // Type 1 is TYPE_VIEW_CLICKED. The view's tag must be a Boolean and picks
                        // one of two string resources, and the announcement is made instead of
                        // sending the event.
                        val isChecked = host.getTag() as Boolean
                        val strRes = if (isChecked) 2131951953 else 2131952232
                        val desc = AppLog.getAppContext().getString(strRes)
                        host.announceForAccessibility(desc)
                    }
                    // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED. The built summary is announced in
                    // place of the default event, and owner must still cast to BelveRoAdapter.
                    32768 -> {
                        val adapter = owner as BelveRoAdapter
                        val builder = StringBuilder()
                        val viewHolder = holder as SearchResultViewHolder

                        // The subtitle is used when visible. Otherwise the detail text is used,
                        // but only if the detail view exists and its text is non-empty.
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
                            // A ", " separator goes in only after a non-empty part. Example:
                            // subtitle hidden, detail empty, title "Work", checked gives "Work, "
                            // followed by the checked title text.
                            if (builder.length > 0) {
                                builder.append(", ")
                            }
                            builder.append(viewHolder.titleView.getText())
                        }

                        // The check container's tag must be a Boolean, or the cast throws.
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
                // indexOf is zero-based, so adding 1 gives a one-based position, and an item
                // missing from items gives 0. Example: the third of 8 items formats 3 and 8 into
                // the string.
                val position = adapter.items.indexOf(itemHolder) + 1
                val total = adapter.getSize()
                val desc = resources.getString(2131953100, position, total)
                info.setContentDescription(desc)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
}
