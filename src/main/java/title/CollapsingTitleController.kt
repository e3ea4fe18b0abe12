package title

import android.app.Activity
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialer.R

/**
 * The title part of the main screen's collapsing app bar: the collapsing toolbar and the extended
 * subtitle under its title. The app bar manager sizes the bar from it: while the subtitle is shown
 * the collapsed bar is as tall as a list popup, otherwise it is the toolbar's own height.
 */
class CollapsingTitleController(
    val collapsingToolbarLayout: CollapsingToolbarLayout,
    val activity: Activity
) {
    /**
     * The extended subtitle view. Looked up when first read, so it can be built before the content
     * view is set.
     */
    val payload: View by lazy { activity.findViewById<View>(R.id.collapsing_appbar_extended_subtitle) as View }
}
