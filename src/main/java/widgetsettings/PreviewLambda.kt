package widgetsettings

import androidx.compose.runtime.Composer
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity

/**
 * Content of the settings screen's preview ComposeView (kind 1, the only one the activity uses):
 * draws the widget preview. As every composable lambda, it is skipped when Compose reports nothing
 * changed (low bits of changed equal 2) and the composer may skip.
 */
class PreviewLambda(
    @JvmField val kind: Int,
    @JvmField val activity: RecentCallsWidgetSettingsActivity,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        activity.widgetPreview(composer, 0)
    }
}
