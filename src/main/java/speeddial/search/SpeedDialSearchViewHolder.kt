package speeddial.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one speed-dial search row (speed_dial_search_list_item), looked up once when the
 * row is inflated and kept as the row's tag: the name and number texts, the contact photo, the row
 * container (its height is reset on every bind) and the info block that carries the divider.
 */
class SpeedDialSearchViewHolder(val itemView: View) {
    lateinit var name: TextView
    lateinit var phone: TextView
    lateinit var photo: ImageView
    lateinit var container: View
    lateinit var contactInfo: View
}
