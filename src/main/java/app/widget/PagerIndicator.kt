package app.widget

import android.widget.ImageView

/**
 * The dots under the place photo pager: one ImageView a photo, the dot of the page shown is the
 * selected one. PlaceDetailPresenter builds the dots into the fragment's indicator container and
 * selects the first page; the pager's page listener and the slider move the selection.
 */
class PagerIndicator {
    /** The activity the dots are made in. */
    @JvmField
    var activity: Any? = null

    /** The dot views, in page order (an ArrayList<ImageView>). */
    @JvmField
    var dots: Any? = null

    /** The page selected now. */
    @JvmField
    var config: Int = 0

    /** Selects the dot of [position]; the others show unselected. */
    fun selectPage(position: Int) {
        config = position
        @Suppress("UNCHECKED_CAST")
        val views = dots as List<ImageView>? ?: return
        for ((index, dot) in views.withIndex()) {
            dot.isSelected = index == position
        }
    }
}
