/*
 * Reacts to adapter data changes for the favorite cards. For kind 0 it first clears the pending
 * scroll target unless its position still holds the remembered contact id. It then starts photo
 * loads for up to 100 favorite cards. Contacts with a positive raw id get a deferred load only
 * when their bitmap is not cached, and others with a phonetic name are prefetched, at most 12 per
 * change. Any other kind does nothing.
 */
package app.contactphoto

import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import app.contacts.list2.ContactListPresenter
import java.util.ArrayList

class ViewDataObserver(
    val kind: Int,
    val target: Any,
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        when (kind) {
            // Kinds 1 and 2 (RecyclerView's own adapter-wrapper and view observers) are built by nothing here:
            // ViewDataObserverLegacyKinds.kt.
            0 -> {
                val adapter = target as FavoriteCardAdapter
                val position = adapter.pendingPosition
                // Drop the selection when its position no longer holds the same contact.
                if (position > -1) {
                    // A position at or beyond the favorite count can no longer be a favorite card.
                    if (position < (adapter.presenter as ContactListPresenter).favoriteCardCount) {
                        val selected = adapter.getContactAt(adapter.pendingPosition)
                        if (selected == null || selected.contactId != adapter.pendingId) {
                            adapter.clearPendingScroll()
                        }
                    } else {
                        adapter.clearPendingScroll()
                    }
                } else {
                    // A negative position means no pending target is set.
                    adapter.clearPendingScroll()
                }
                val presenter = adapter.presenter as ContactListPresenter
                if (presenter.isFavoriteCardEnabled()) {
                    val cache = adapter.bitmapCache
                    // With 250 favorites, only positions 0 to 99 are examined.
                    val count = minOf(presenter.favoriteCardCount, 100)
                    var prefetchCount = 0
                    for (i in 0 until count) {
                        // Positions without a contact are skipped and do not count toward the
                        // prefetch limit.
                        val contact = adapter.getContactAt(i) ?: continue
                        val rawContactId = contact.rawContactId
                        if (rawContactId > 0) {
                            // The bitmap cache is keyed by raw contact id here.
                            if (cache.get(rawContactId) == null) {
                                adapter.getDeferred(contact.rawContactId)
                            }
                        } else if (contact.phoneticName != null && prefetchCount < 12) {
                            adapter.prefetch(contact.contactId)
                            prefetchCount++
                        }
                    }
                }
                return
            }


        }
    }

}
