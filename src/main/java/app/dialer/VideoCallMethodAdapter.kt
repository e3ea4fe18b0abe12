/*
 * Binds each row of the video call method list, made of an icon, a title and a radio button, from
 * SimplePhoneAccountWrapper items, reusing a cached view holder when a row is recycled. Two labels
 * are recognized by comparing them with localized strings: the default phone app entry and always
 * ask each get a tinted built-in icon. Any other account gets an icon built from a
 * PhoneAccountWrapper. The row whose package name equals selectedValue is checked, and its title
 * is copied into selectedText during binding.
 */
package app.dialer

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.calllog.history2.ViewUtils
import app.telecom.account.AccountBundle
import app.telecom.account.PhoneAccountWrapper
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import com.bumptech.glide.d_2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * List view adapter to show the list of video call methods.
 */
class VideoCallMethodAdapter(
    val dialogFragment: VideoCallMethodDialog,
    videoCallList: ArrayList<Any>
) : ArrayAdapter<Any>(dialogFragment.requireContext(), R.layout.video_call_method_dialog, videoCallList) {

    /**
     * Compared with each item's packageName; null matches any item whose packageName is also null.
     */
    var selectedValue: String? = null
    /**
     * Set only when a checked row is bound, so it keeps its earlier value until the matching row
     * is drawn.
     */
    var selectedText: String? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View
        val viewHolder: ItemViewHolder
        // A new row caches its three views in a tag holder, and a recycled row reuses that holder,
        // so convertView must come from this adapter.
        if (convertView == null) {
            itemView =
                ViewUtils.inflateView(parent, R.layout.video_call_method_dialog, parent, false, "inflate(...)")
            viewHolder = ItemViewHolder()
            viewHolder.icon = itemView.findViewById(R.id.video_call_type_icon)
            viewHolder.title = itemView.findViewById(R.id.video_call_type_text)
            viewHolder.radioButton = itemView.findViewById(R.id.radio_button)
            itemView.setTag(viewHolder)
        } else {
            itemView = convertView
            viewHolder = convertView.tag as ItemViewHolder
        }
        val radioButton = viewHolder.radioButton
        val icon = viewHolder.icon
        val title = viewHolder.title
        // A null item returns the row without rebinding its views.
        val item = getItem(position) as SimplePhoneAccountWrapper?
        if (item != null) {
            val label = item.label
            var drawable: Drawable?
            if (context.getString(R.string.video_call_with_default_phone_app) == label) {
                val tintedIcon = TintedIcon(
                    R.drawable.contacts_detail_ic_vcall,
                    R.color.ims_video_call_detail_icon_color
                )
                val controller = dialogFragment.activity
                // The icon is set only while the fragment is attached to an activity.
                if (controller != null) {
                    TintedIconBinder.setTintedIcon(controller, icon, tintedIcon, IconShape.BASIC)
                }
                // The title wording depends on VideoCallMethodDialog.TAG equalling one of two
                // fixed strings; otherwise the generic video call text is used.
                if ("LGT" == VideoCallMethodDialog.TAG) {
                    title.setText(context.getString(R.string.video_call_uplus_lgt))
                } else if ("VZW" == VideoCallMethodDialog.TAG) {
                    title.setText(context.getString(R.string.carrier_video_call))
                } else {
                    title.setText(context.getString(R.string.video_call))
                }
            } else if (context.getString(R.string.always_ask) == label) {
                val tintedIcon = TintedIcon(
                    R.drawable.contacts_detail_ic_alwaysask,
                    R.color.ims_video_call_detail_icon_color
                )
                val controller = dialogFragment.activity
                if (controller != null) {
                    TintedIconBinder.setTintedIcon(controller, icon, tintedIcon, IconShape.BASIC)
                }
                title.setText(context.getString(R.string.always_ask))
            } else {
                // The wrapper is passed to d_2.s, whose drawable becomes the row icon.
                val accountWrapper = PhoneAccountWrapper(
                    "",
                    item.icon,
                    item.label,
                    item.packageName,
                    AccountBundle(),
                    1000
                )
                drawable = d_2.s(context, accountWrapper, false)
                val duoLabel = dialogFragment.duoLabel
                // Every account except the one labelled duoLabel gets the third-party stroke
                // layered on top of its icon.
                if (duoLabel != label) {
                    val icons = arrayOf(
                        drawable,
                        context.getDrawable(R.drawable.contacts_details_3rd_party_icon_stroke)
                    )
                    drawable = LayerDrawable(icons)
                }
                icon.setImageDrawable(drawable)
                title.setText(label)
            }
            // Evaluated on every bind, so a recycled row becomes unchecked when its item does not
            // match.
            radioButton.setChecked(item.packageName == selectedValue)
            if (radioButton.isChecked()) {
                selectedText = title.getText().toString()
            }
        }
        return itemView
    }
}
