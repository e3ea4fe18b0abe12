/*
 * A list row with a title and two card buttons. Both buttons send their clicks to the delegate
 * with the row's current position. The title and both buttons get one pixel text size, scaled by
 * the system font scale but capped at 1.3.
 */
package app.calls.ui
import com.samsung.android.dialer.R

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.Logger2
import app.calls.ui.ContactsDelegate
import app.search2.RoundedCardView
import viewholder.ButtonBaseViewHolder
import app.accessibility3.ItemClickCallback
import com.samsung.android.sem.semSetButtonShapeEnabled

class ContactActionViewHolder(itemView: View, listener: ContactsDelegate) :
    ButtonBaseViewHolder(itemView), View.OnClickListener {
    val clickListener: ItemClickCallback = listener
    val titleView: TextView = itemView.requireViewById(R.id.add_profile_title)


    override fun onClick(v: View) {
        // The position is read when the click happens, so it follows any moves of the row. The
        // clicked view is the only way the two buttons can be told apart.
        clickListener.onItemClick(v, bindingAdapterPosition)
    }

    init {
       val rightButton: TextView = itemView.requireViewById(R.id.card_right_button2)
        val leftButton: TextView = itemView.requireViewById(R.id.card_left_button2)
        itemView.setBackgroundColor(Logger2.getAppContext().getColor(2131099747))
        (itemView as RoundedCardView).setRoundedCorners(15)
        rightButton.setOnClickListener(this)
        rightButton.semSetButtonShapeEnabled(true)
        leftButton.setOnClickListener(this)
        leftButton.semSetButtonShapeEnabled(true)
        // At fontScale 1.5 this gives 1.3, so a 20 px dimension becomes 26 px. At 1.0 the size
        // stays 20 px.
        val scale = Math.min(Logger2.getAppContext().resources.configuration.fontScale, 1.3f)
        val singleLine = Logger2.getAppContext().resources.getDimensionPixelSize(2131165210) * scale
        // Pixel units keep the platform from applying the font scale a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleLine)
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleLine)
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, singleLine)
    }
}
