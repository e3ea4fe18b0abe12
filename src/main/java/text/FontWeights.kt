package text

import androidx.compose.ui.text.font.FontWeight

/**
 * Font weights of the recent-calls widget's texts, shared by the settings screen's preview.
 */
object FontWeights {

    /** The app-name title: weight 600, as the Glance widget's own title (RecentCallsGlanceWidget.appTitle). */
    @JvmField
    val TITLE = FontWeight(600)
}
