/*
 * Feeds a grid of relation entries, each read from a CallLogEntry, and builds one cell per entry.
 * An entry whose mime type is "addRelationshipMimeType" always gets a newly inflated add cell that
 * carries its intent and accessibility text. Every other entry reuses a recycled cell's holder
 * only if that cell is unbound or was bound to the same position; otherwise a new cell is
 * inflated. The cell is then filled with photo, relation type and name. At the same position,
 * values in previousItems take precedence over those in items. Every cell receives the intent tag,
 * a kind tag and the shared click listener.
 */
package contactdetail

import android.content.Context
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.card.CallLogEntry
import app.contact.load.ContactDataSource
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import app.parcel4.AccessibilityHelper
import com.samsung.android.dialer.R

/**
 * The items and previousItems lists are held by reference; set them before the grid asks for
 * views.
 */
class MyRelationGridAdapter(val context: Context) : BaseAdapter() {
    /**
     * When null, the count is 0, while getItemViewType and getView throw on a null list.
     */
    var items: ArrayList<CallLogEntry>? = null
    /**
     * At the same index, a non-add entry here supplies the bound values in place of the one in
     * items.
     */
    var previousItems: ArrayList<CallLogEntry>? = null
    var itemClickListener: View.OnClickListener? = null

    override fun getCount(): Int = items?.size ?: 0

    /**
     * A position past the end yields null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        val items = this.items
        return if (items != null && position < items.size) items[position] else null
    }

    /**
     * Ids are just positions, so they shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        val current = items!![position]
        return if ("addRelationshipMimeType" == current.mimeType) 1 else 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView
        var findViewById: View
        val current = items!![position]
        // Add cells ignore convertView and are inflated anew every time.
        if (getItemViewType(position) == 1) {
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.add_relationship_grid_view_item, viewGroup, false)
            findViewById = inflate.findViewById<View>(R.id.add_relationship_grid_item)!!
            findViewById.setTag(R.integer.tag_view_intent, current.action.intent)
            findViewById.setTag("addRelationshipMimeType")
            StringBuilder().also {
                it.append(context.getString(R.string.add_relationship))
                it.append(", ")
                it.append(context.getString(R.string.button))
            }.toString().also { findViewById.contentDescription = it }
            AccessibilityHelper.applyLabel(findViewById, context.getString(R.string.add_relationship))
            findViewById.accessibilityDelegate = ViewAccessibilityDelegate(6)
            view = inflate
        } else {
            var viewHolder: CardViewHolder?
            val inflate2 = convertView?.findViewById<View>(R.id.my_relationship_grid_item)
            if (inflate2 == null) {
                view = LayoutInflater.from(context).inflate(R.layout.my_relationship_grid_view_item, viewGroup, false)
                findViewById = view.findViewById<View>(R.id.my_relationship_grid_item)!!
                viewHolder = CardViewHolder().apply {
                    this.photoView = findViewById.findViewById(R.id.my_relationship_photo_view)
                    this.titleView = findViewById.findViewById(R.id.my_relationship_type)
                    this.subtitleView = findViewById.findViewById(R.id.my_relationship_name)
                }
                findViewById.setTag(R.integer.tag_view_holder, viewHolder)
            } else {
                findViewById = inflate2
                val tag = findViewById.getTag(R.integer.tag_view_position)
                // A cell with no position tag has not been bound yet. A cell bound at 3 and
                // offered for 3 keeps its holder; offered for 5, it is replaced.
                if (tag == null || position == tag as Int) {
                    // If the holder tag is missing, this is null, and binding below is skipped
                    // while the tags and listener are still set.
                    viewHolder = findViewById.getTag(R.integer.tag_view_holder) as? CardViewHolder
                } else {
                    // The recycled view was bound to another position; bind a freshly inflated item instead
                    view = LayoutInflater.from(context).inflate(
                        R.layout.my_relationship_grid_view_item,
                        viewGroup,
                        false
                    )
                    findViewById = view.findViewById<View>(R.id.my_relationship_grid_item)!!
                    viewHolder = CardViewHolder().apply {
                        this.photoView = findViewById.findViewById(R.id.my_relationship_photo_view)
                        this.titleView = findViewById.findViewById(R.id.my_relationship_type)
                        this.subtitleView = findViewById.findViewById(R.id.my_relationship_name)
                    }
                    findViewById.setTag(R.integer.tag_view_holder, viewHolder)
                }
            }
            viewHolder?.let {
                val previousItems = this.previousItems
                // With two previous entries and position 3, data is null, so every value comes
                // from the current entry.
                val data = if (previousItems != null && position < previousItems.size && "addRelationshipMimeType" != previousItems[position].mimeType) {
                    previousItems[position]
                } else {
                    null
                }
                // Duration, row id, contact id and number each fall back to the current entry on
                // their own when the previous one lacks them. Name and type come whole from
                // whichever entry was chosen.
                val duration = data?.duration ?: current.duration
                val rowId = data?.rowId ?: current.rowId
                val contactId = data?.contactId ?: current.contactId
                val number = if (data == null || data.number == null) current.number else data.number
                val description = if (data != null) data.data.name else current.data.name
                val detail = if (data != null) data.data.type else current.data.type
                ContactDataSource.prepare()
                // A positive contact id loads DisplayPhoto CONTENT_URI with the id appended.
                // Otherwise the duration value is passed as the photo id, together with the
                // number.
                if (contactId > 0) {
                    PhotoCacheHolder.sharedCache.loadPhotoByUri(
                        it.photoView,
                        ContactsContract.DisplayPhoto.CONTENT_URI.buildUpon().appendPath(contactId.toString()).build(),
                        true,
                        PhotoRequest(description),
                        rowId,
                        null
                    )
                } else {
                    PhotoCacheHolder.sharedCache.loadPhotoById(
                        it.photoView,
                        duration,
                        true,
                        PhotoRequest(description, 1, number),
                        rowId,
                        false
                    )
                }
                it.titleView?.setText(detail)
                it.subtitleView?.setText(description)
                // The position is recorded only after a successful bind, and the recycle check
                // above reads it.
                findViewById.setTag(R.integer.tag_view_position, position)
            }
            findViewById.setPadding(0, 0, 0, 0)
            findViewById.setTag(R.integer.tag_view_intent, current.action.intent)
            findViewById.setTag("showRelationshipMimeType")
        }
        // The listener is reassigned on every bind, so a listener changed later applies only to
        // cells bound after the change; a null listener clears clicks.
        findViewById.setOnClickListener(itemClickListener)
        // The view is never null here: it is either a new inflation or the recycled convertView.
        return view!!
    }
}

// The relation card's entries are app.card.CallLogEntry rows (as ContactTaskCallable reads them): the
// mime type travels as the title, the click action as the primary icon, the name and relation
// type in the section (name, label).
private val CallLogEntry.mimeType: String? get() = title
private val CallLogEntry.action: app.card.ActionItem get() = primaryIconInfo
private val CallLogEntry.data: app.card.CallLogSection get() = contentsInfo
private val app.card.CallLogSection.type: String? get() = label
// The shared photo loader is created with PhotoCacheHolder; preparing it is reaching that instance.
private fun ContactDataSource.Companion.prepare(): ContactDataSource = PhotoCacheHolder.sharedCache
