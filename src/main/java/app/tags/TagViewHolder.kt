/*
 * Looks up the six views of a tag row once, when the holder is created. requireViewById throws if
 * an id is missing, so the inflated layout must contain all six.
 */
package app.tags

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

public class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.requireViewById(2131363864)
    val subtitleView: TextView = view.requireViewById(2131363185)
    val actionButton: Button = view.requireViewById(2131362598)
    val divider: View = view.requireViewById(2131362563)
    val checkBox: CheckBox = view.requireViewById(2131362079)
    val itemRoot: View = view.requireViewById(2131363858)
}
