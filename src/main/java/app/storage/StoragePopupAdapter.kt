package app.storage

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.ListType
import callmessage.StorageAccountHelper
import com.samsung.android.dialer.R
import contacts.storage.StorageViewModel
import storage2.StorageListItem

/**
 * The list of the storage (save-to account) popup. Each row is one StorageListItem; its type is
 * the view type: 0 the "view more" row that holds the empty accounts as children, 1 an account,
 * 2 an account shown under an expanded "view more" row. The lists themselves are filled by the
 * fragment's update callback from the view model's account helper.
 */
class StoragePopupAdapter(
    @JvmField val context: Context,
    @JvmField val viewModel: StorageViewModel,
    /** The caller's list type (the fragment's "caller_type" argument). */
    @JvmField val callerActivityType: ListType,
    @JvmField val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows shown. */
    @JvmField
    val items: ArrayList<StorageListItem> = ArrayList()

    /** The next rows, built before they replace [items]. */
    @JvmField
    val pendingItems: ArrayList<StorageListItem> = ArrayList()

    /** The sync summaries of the shown rows, grouped by the row title. */
    @JvmField
    val accountMap: HashMap<CharSequence, ArrayList<String>> = HashMap()

    /** The view model's account helper that builds the rows. */
    val accountHelper: StorageAccountHelper
        get() = viewModel.helper

    /** [accountMap] under the name the accessibility delegate reads. */
    val namesByAccount: HashMap<CharSequence, ArrayList<String>>
        get() = accountMap

    /** The header the last expanding click opened, for StorageDispatchRunnable kind 16; -1 for none. */
    @JvmField
    var lastExpandedPosition: Int = -1

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val icon = ImageView(parent.context)
        icon.id = R.id.account_icon
        row.addView(icon)
        val name = TextView(parent.context)
        name.id = R.id.account_name
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f))
        val expand = ImageView(parent.context)
        expand.id = R.id.account_expand
        // Only the "view more" row can be expanded.
        expand.visibility = if (viewType == 0) View.VISIBLE else View.GONE
        row.addView(expand)
        val holder = StorageViewHolder(row)
        // The "view more" row expands or collapses its children; any other row selects its account.
        row.setOnClickListener(StoragePopupClickListener(holder, this, if (viewType == 0) 0 else 1))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val name = holder.itemView.findViewById<TextView>(R.id.account_name)!!
        val expand = holder.itemView.findViewById<ImageView>(R.id.account_expand)!!
        if (item.type == 0) {
            val children = item.items
            name.text = context.getString(R.string.view_more_storage, (children?.size ?: 0).toString())
            expand.setImageResource(
                if (isExpanded(item)) R.drawable.tw_expander_open_mtrl_alpha else R.drawable.tw_expander_close_mtrl_alpha
            )
            expand.contentDescription = getButtonDescription(hasChildItems(item) && !children.isNullOrEmpty())
        } else {
            val title = viewModel.getAccountDisplayName(context, item.account)
            val sb = StringBuilder(title)
            appendAccountDetails(sb, title, viewModel.getAccountSyncLabel(item.account), accountMap[title]?.size ?: 0)
            name.text = sb.toString()
        }
    }

    /**
     * A "view more" row is expanded when its children are shown, that is when its own child list
     * has been moved into [items] (and cleared on the row).
     */
    fun isExpanded(item: StorageListItem): Boolean {
        val index = items.indexOf(item)
        return index >= 0 && index + 1 < items.size && items[index + 1].type == 2
    }

    /** Whether the row has child accounts, shown or hidden. */
    fun hasChildItems(item: StorageListItem): Boolean {
        if (!item.items.isNullOrEmpty()) {
            return true
        }
        return isExpanded(item)
    }

    /** Only account rows can be chosen; the "view more" row only expands. */
    fun isSelectable(item: StorageListItem): Boolean = item.type != 0

    /** "Expand" when the row can be expanded, "Collapse" otherwise. */
    fun getButtonDescription(expandable: Boolean): String =
        context.getString(if (expandable) R.string.expand_description else R.string.collapse_description)

    /**
     * Appends the sync summary when the title is shared by more than one row (two accounts of one
     * name are told apart by it); an empty summary appends nothing.
     */
    fun appendAccountDetails(sb: StringBuilder, name: CharSequence, syncLabel: String?, count: Int) {
        if (count > 1 && !syncLabel.isNullOrEmpty()) {
            sb.append(" (").append(syncLabel).append(")")
        }
    }
}
