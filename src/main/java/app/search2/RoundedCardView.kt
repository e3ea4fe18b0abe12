package app.search2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.android.sem.semSetRoundedCorners

/**
 * A card of the contacts and search lists whose corners are rounded: setRoundedCorners takes the
 * corners to round as bits (1 top left, 2 top right, 4 bottom left, 8 bottom right; 15 all, 12
 * the bottom two, 0 none), so a group of rows reads as one card.
 */
open class RoundedCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The corner bits last set; 0 until setRoundedCorners is called. */
    var roundedCorners: Int = 0
        private set

    fun setRoundedCorners(corners: Int) {
        roundedCorners = corners
        semSetRoundedCorners(corners)
    }
}
