package app.calls.ui

import app.calling.dialog.ProfileCardHolder
import app.calling.dialog.ProfileCardItem
import app.imageload.ImageOptions
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.android.dialer.R
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ViewHolderBase
import app.Logger2
import app.dialer.main.ListItem
import app.dialer.listeners2.ListItemHolder

// SectionListAdapter mode 2 (profile card items): constructed by nothing here, and ProfileCardHolder / ProfileCardItem exist under
// no name; its constructor and branches stand here, out of the build.
internal class SectionListAdapterLegacyKinds {
    constructor(items: ArrayList<ProfileCardItem>) : super() {
        this.mode = 2
        this.items = items
    }

    fun bind(holder: Any?, position: Int) {
        when (mode) {
            else -> {
                holder as ProfileCardHolder
                val item = items!!.get(position) as ProfileCardItem
                // Holders are recycled, so all optional views are hidden first. Otherwise a view
                // shown for an earlier item would stay visible.
                holder!!.nameView.visibility = View.GONE
                holder!!.descriptionView.visibility = View.GONE
                holder!!.imageView.visibility = View.GONE
                holder!!.previewLayout.visibility = View.GONE
                if (item.name != null) {
                    holder!!.nameView.text = item.name
                    // 0 is View.VISIBLE.
                    holder!!.nameView.visibility = 0
                }
                if (item.description != null) {
                    holder!!.descriptionView.text = item.description
                    holder!!.descriptionView.visibility = 0
                    if (item.boldDescription) {
                        holder!!.descriptionView.setTextAppearance(R.style.description_bold)
                    }
                }
                if (item.imageBytes != null) {
                    // Glide decodes the byte array off the main thread and sets the image when it
                    // is ready.
                    Glide.with(holder!!.imageView.context).`as`(Drawable::class.java)
                        .load(item.imageBytes).apply(ImageOptions().withDefaults())
                        .into(holder!!.imageView)
                    holder.imageView.visibility = 0
                }
                if (item.profileCardData != null) {
                    holder!!.previewLayout.setProfileCardData(item.profileCardData, true, null, null)
                    holder.previewLayout.visibility = 0
                }
            }
        }
    }

    fun create(parent: ViewGroup): Any {
        val holder: Any
        when (mode) {
            else -> {
                val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.profile_card_view_style, parent, false)
                holder = ProfileCardHolder(view)
            }
        }
        return holder
    }
}

// SectionListAdapter mode 1 (the permission "health list"): constructed only by app/flow/FoldStateCollector, which nothing in
// reach builds, and no holder with (view, itemType) exists here (ruling 58); its constructor and branches stand here, out of the build.
internal class SectionListAdapterPermissionKinds {
    constructor(permissions: List<ListItem>) : super() {
        this.mode = 1
        this.items = permissions
    }
    fun itemViewType(position: Int): Int =
        when (mode) {
            1 -> {
                when ((this.items!!.get(position) as ListItem).titleRes) {
                    R.string.action_set_up_contact_syncing -> 4
                    R.string.contact_sync_description_button -> 3
                    R.string.google_confirm_accounts -> 2
                    else -> 1
                }
            }
            else -> 0
        }

    fun bind(holder: ViewHolderBase, position: Int) {
        when (mode) {
            1 -> {
                holder as ListItemHolder
                val titleText = holder.titleText
                titleText?.setText((items!!.get(position) as ListItem).titleRes)
                // Types 2 and 3 get only the title. Type 4 also gets the highlight colour.
                when (holder.itemType) {
                    1 -> {
                        holder.iconView?.setImageResource((items!!.get(position) as ListItem).iconRes)
                        holder.subtitleText?.setText((items!!.get(position) as ListItem).description)
                    }
                    4 -> {
                        titleText?.setTextColor(Logger2.appContext().getColor(R.color.google_permission))
                    }
                }
            }

        }
    }

    fun create(parent: RecyclerView, viewType: Int): ViewHolderBase {
        val holder: ViewHolderBase
        when (mode) {
            1 -> {
                // Only type 1 uses the header layout. Types 2 to 4 share the basic item layout.
                val view = LayoutInflater.from(parent!!.context).inflate(
                    if (viewType == 1) R.layout.advance_mode_listitem_header else R.layout.basic_mode_list_item,
                    parent,
                    false
                )
                val footer = view.findViewById<View>(R.id.healthlist_footer)!!
                val layoutParams =
                    footer.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin =
                    if (viewType == 1) parent.context.resources.getDimensionPixelSize(R.dimen.healthlist_normal_bottom_margin) else parent.context.resources.getDimensionPixelSize(
                        R.dimen.healthlist_condensed_bottom_margin
                    )
                // Types 3 and 4 get extra space above the footer. All other types get none.
                layoutParams.topMargin =
                    if (viewType == 3 || viewType == 4) parent.context.resources.getDimensionPixelSize(R.dimen.healthlist_extra_top_margin) else 0
                // Reassigning the params requests a new layout. Mutating the existing object alone
                // would not.
                footer.layoutParams = layoutParams
                holder = ListItemHolder(view, viewType)
            }

            else -> throw IllegalStateException("SectionListAdapter mode $mode")
        }
        return holder
    }
}
