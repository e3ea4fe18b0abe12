/*
 * Creates and binds profile card rows: create inflates the profile card layout into a holder, and
 * bind fills that holder from the item at the position. bind first hides all four views, then
 * shows each one only when its item field is non-null. A reused holder therefore shows none of an
 * earlier item's fields that this item lacks.
 */
package app.calls.ui

import app.calling.dialog.ProfileCardHolder
import app.calling.dialog.ProfileCardItem
import app.imageload.ImageOptions
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.android.dialer.R
import app.Logger2

// SectionListAdapter mode 2 (profile card items): constructed by nothing here, and ProfileCardHolder / ProfileCardItem exist under
// no name; its constructor and branches stand here, out of the build.
internal class SectionListAdapterLegacyKinds {
    /**
     * The only constructor sets mode 2, and both when blocks take their else branch for every
     * mode.
     */
    private var mode: Int = 0
    private var items: ArrayList<ProfileCardItem>? = null

    constructor(items: ArrayList<ProfileCardItem>) : super() {
        this.mode = 2
        this.items = items
    }

    fun bind(holder: Any?, position: Int) {
        when (mode) {
            else -> {
                holder as ProfileCardHolder
                // position must lie within items.
                val item = items!!.get(position) as ProfileCardItem
                holder!!.nameView.visibility = View.GONE
                holder!!.descriptionView.visibility = View.GONE
                holder!!.imageView.visibility = View.GONE
                holder!!.previewLayout.visibility = View.GONE
                if (item.name != null) {
                    holder!!.nameView.text = item.name
                    holder!!.nameView.visibility = 0
                }
                if (item.description != null) {
                    holder!!.descriptionView.text = item.description
                    holder!!.descriptionView.visibility = 0
                    if (item.boldDescription) {
                        holder!!.descriptionView.setTextAppearance(R.style.description_bold)
                    }
                }
                // Glide loads the bytes as a Drawable with the default options into the view,
                // which is shown at once while the load runs.
                if (item.imageBytes != null) {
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
                // With attachToRoot false, the parent's layout params apply but the view is not
                // added; the list attaches it later.
                val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.profile_card_view_style, parent, false)
                holder = ProfileCardHolder(view)
            }
        }
        return holder
    }
}
