package delegate

import android.view.Menu
import android.view.Window

/**
 * The part of an activity's compat delegate that its menu callbacks reach: whether it shows an
 * action bar, its window, whether it was destroyed, its open panels (one per feature id, each
 * holding its menu), and the two panel-closing steps. app.network.SearchTarget, as the panel and
 * action-menu callback, reads these through its target.
 */
interface CompatDelegate {
    val hasActionBar: Boolean
    val window: Window
    val destroyed: Boolean
    val panels: Array<PanelState?>?

    /** Tells the window callback that [panel] (or the panel of [featureId]) closed with [menu]. */
    fun callOnPanelClosed(featureId: Int, panel: PanelState?, menu: Menu?)

    /** Closes [panel]; [doCallback] says whether the window callback hears of it. */
    fun closePanel(panel: PanelState, doCallback: Boolean)

    /** One open panel: its feature id and the menu it shows. */
    class PanelState(@JvmField val featureId: Int) {
        @JvmField
        var menu: Menu? = null
    }
}
