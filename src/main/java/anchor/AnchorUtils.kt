package anchor

import android.view.View

/** Builds the anchor (reference) view lists of floating toolbar slots. */
object AnchorUtils {
    /** The single view a slot's background is drawn behind. */
    @JvmStatic
    fun from(view: View): List<View> = listOf(view)
}
