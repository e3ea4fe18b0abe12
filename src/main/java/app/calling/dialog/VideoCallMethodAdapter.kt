/*
 * Supplies the rows of the video call method list. Each row has an icon, a title and a radio
 * button. A row's label decides its look: the IMS label gets the IMS icon and a name that depends
 * on the operator style, the Duo label gets the Duo icon, and any other account uses its own icon
 * with an overlay. A row is checked when its package name equals selectedPackageName, which the
 * dialog fragment sets. Binding a checked row also records its title in selectedLabel. The
 * constructor needs the fragment to be attached, because its context is force-unwrapped, and it
 * needs a non-null list.
 */
package app.calling.dialog
import com.samsung.android.dialer.R

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.dialer.util.ColorUtils
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.telecom.account.AccountBundle
import app.telecom.account.PhoneAccountWrapper

class VideoCallMethodAdapter(
    val fragment: VideoCallMethodDialogFragment,
    items: ArrayList<SimplePhoneAccountWrapper?>?
) : ArrayAdapter<SimplePhoneAccountWrapper?>(
    fragment.context!!, R.layout.phone_account_radiobutton_item_layout, (items)!!
) {
    /**
     * Updated only as a side effect of getView binding a checked row. It is never cleared, so it
     * holds the title of the last checked row that was bound.
     */
    var selectedLabel: String? = null
    var selectedPackageName: String? = null

    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: IconRowViews
        val item = getItem(position)
        // Each inflated row looks up its views once and keeps them in a holder stored in its tag.
        // A recycled row reads the holder back.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.phone_account_radiobutton_item_layout, parent, false)
            holder = IconRowViews()
            holder.iconView = convertView.findViewById(R.id.phone_account_icon)
            holder.titleView = convertView.findViewById(R.id.phone_account_name_title)
            holder.radioButton = convertView.findViewById(R.id.phone_account_radiobutton)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as IconRowViews
        }
        if (item != null) {
            // Compares the item's label with the localized IMS label string. A null label does not
            // match.
            val isImsLabel = getContext().getString(R.string.contacts_fragment_video_call_ims_label)
                .equals(item.label)
            val icon = holder.iconView
            val titleView = holder.titleView
            if (isImsLabel) {
                val tintedIcon = TintedIcon(R.drawable.contacts_telecom_default_tint_ic_ims, R.color.basic_black)
                val activity = fragment.activity
                if (activity != null) {
                    // The icon is bound only while the fragment has an activity.
                    GroupIconBinder.bindIcon(activity, icon, tintedIcon, PhotoShape.BASIC)
                }
                // "LGT" and "VZW" each select an operator-specific IMS name. Any other style,
                // including null, uses the default name.
                if ("LGT" == VideoCallMethodDialogFragment.Companion.imsOpStyle) {
                    titleView.text = getContext().getString(R.string.contacts_fragment_video_call_ims_lgu_name)
                } else if ("VZW" == VideoCallMethodDialogFragment.Companion.imsOpStyle) {
                    titleView.text = getContext().getString(R.string.contacts_fragment_video_call_ims_vzw_name)
                } else {
                    titleView.text = getContext().getString(R.string.contacts_fragment_video_call_ims_name)
                }
            } else if (getContext().getString(R.string.contacts_fragment_video_call_duo_name).equals(
                    item!!.label
                )
            ) {
                val tintedIcon = TintedIcon(R.drawable.contacts_telecom_default_tint_ic_duo, R.color.basic_black)
                val activity = fragment.activity
                if (activity != null) {
                    GroupIconBinder.bindIcon(activity, icon, tintedIcon, PhotoShape.BASIC)
                }
                titleView.text = getContext().getString(R.string.contacts_fragment_video_call_duo_name)
            } else {
                // Wraps the item's icon, label and package name so ColorUtils can produce the
                // account drawable. The other constructor values are fixed.
                val ewrapper = PhoneAccountWrapper(
                    "", item.icon,
                    item.label, item.packageName,
                    AccountBundle(-1, null, null, false),
                    1000
                )
                var accIcon: Drawable? = ColorUtils.getAccountIconDrawable(getContext(), ewrapper, false)
                // Accounts other than Duo get an extra overlay drawn on top of their icon
                if (fragment.duoLabel != item.label) {
                    // LayerDrawable draws its layers in array order, so the overlay at index 1 is
                    // drawn over the account icon at index 0. When duoLabel is null, every account
                    // in this branch gets the overlay.
                    val drawables = arrayOfNulls<Drawable>(2)
                    drawables[0] = accIcon
                    drawables[1] = getContext().getDrawable(R.drawable.contacts_telecom_default_ic_more)
                    accIcon = LayerDrawable(drawables)
                }
                icon.setImageDrawable(accIcon)
                titleView.text = item.label
                // In right-to-left locales the title is aligned to the end.
                if (fragment.isRtl) {
                    titleView.gravity = Gravity.END
                }
            }
            // For example, when selectedPackageName matches this row's packageName, the row is
            // checked and every other row is unchecked.
            val checked = item.packageName == selectedPackageName
            val radioButton = holder.radioButton
            radioButton.setChecked(checked)
            if (radioButton.isChecked()) {
                // The title is read after it has been set above, so the recorded label is the
                // displayed name, such as the operator-specific IMS name, and not the raw item
                // label.
                selectedLabel = titleView.text.toString()
            }
        }
        return convertView!!
    }


}
