package app.widget.recent2

import app.dialer.provider.ComponentHolder
import app.dialer.provider.WidgetDatabaseProvider
import com.samsung.android.dialer.DialerApplication

/**
 * The recent calls widget's lazily built fields, one per kind (the widget reads them through
 * lazy()):
 * - 1: the widget settings model (RecentCallsWidgetSettingsModel), from the application
 *   component that DialerApplication builds (WidgetDatabaseProvider id 0).
 * Kind 0 (the layout holder) is built by the widget but not read by it; any other kind throws
 * AssertionError when its value is first read.
 */
class WidgetFieldInitializer(
    @JvmField val widget: RecentCallsGlanceWidget,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> {
            val application = widget.context.applicationContext as DialerApplication
            WidgetDatabaseProvider(application.injector.q() as ComponentHolder, 0).get()
        }
        else -> throw AssertionError(kind)
    }
}
