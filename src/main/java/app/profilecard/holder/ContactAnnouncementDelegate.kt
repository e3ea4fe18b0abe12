/*
 * Builds the spoken announcement for a storage row. A click event is replaced by the row's label,
 * followed by the row's 1-based place among rows that share that label. It reads the adapter's
 * entries, its presenter and its groupedNames map.
 */
package app.profilecard.holder

import android.view.View
import android.view.accessibility.AccessibilityEvent

class ContactAnnouncementDelegate(
    val adapter: StorageAdapter,
    val position: Int
) : View.AccessibilityDelegate() {

    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        // Click events never reach super, so only the announcement is sent. Example: two rows
        // labelled "Phone" named "a" and "b"; clicking "b" announces "Phone 2".
        if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
            super.sendAccessibilityEvent(host, eventType)
            return
        }
        val account = adapter.entries[position]
        val accountDisplayName =
            adapter.presenter.getAccountDisplayName(account)
        val accountLabel: CharSequence =
            adapter.presenter.getAccountLabel(adapter.context, account)
        val names = adapter.groupedNames[accountLabel]
        val size = names?.size ?: 0
        val announcement = StringBuilder(accountLabel)
        if (size > 1) {
            announcement.append(" ")
            val adapterPos = adapter.groupedNames[accountLabel]!!.indexOf(accountDisplayName ?: "") + 1
            announcement.append(adapterPos)
        }
        host.announceForAccessibility(announcement.toString())
    }
}
