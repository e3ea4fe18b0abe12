/*
 * Caches the label, text, photo, profile card preview and icon views of one restore row, looking
 * each up once at construction. Every lookup uses !!, so the inflated layout must contain all five
 * ids or construction throws.
 */
package app.dialer

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview


class RestoreItemViewHolder(view: View) : BaseViewHolder(view) {
    @JvmField
    val labelView: TextView = view.findViewById<TextView>(R.id.label)!!
    @JvmField
    val textView: TextView = view.findViewById<TextView>(R.id.text)!!
    @JvmField
    val photoView: ImageView = view.findViewById<ImageView>(R.id.photo)!!
    @JvmField
    val profileCardView: ProfileCardPreview = view.findViewById<ProfileCardPreview>(R.id.profile_card)!!
    @JvmField
    val iconView: ImageView = view.findViewById<ImageView>(R.id.profile_icon)!!
}
