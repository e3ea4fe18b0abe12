package app.widget.recent2

import app.dialer.provider.ComponentHolder
import app.dialer.provider.WidgetDatabaseProvider
import app.peldevan.widget.ThemeProviderFactory
import app.phone.AppServices
import app.variation.CarrierIds
import com.samsung.android.dialer.DialerApplication
import decorator.Decorator
import factory.CallLogHelperFactory
import tv.ProviderFactory

/**
 * The recent calls widget's lazily built fields, one per kind (the widget reads them through
 * lazy()):
 * - 1: the widget settings model (RecentCallsWidgetSettingsModel), from the application
 *   component that DialerApplication builds (WidgetDatabaseProvider id 0).
 * - 2: the call log model the list is queried from (ProviderFactory 24, as the cover screen
 *   recents widget builds it).
 * - 3: the row binder (CallLogHelper for the region's carrier, as the cover screen widget).
 * - 4: the dialer preferences holding the widget's cache flags (the same model the glance
 *   provider writes them to).
 * - 5: the device configuration model, asked whether this app holds the dialer role.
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
        2 -> Decorator.decorate(ProviderFactory(24))
        3 -> CallLogHelperFactory.createFeatureHandler(CarrierIds.getRegionCarrierId(), widget.context, AppServices(), false)
        4 -> AppServices().getDialerPreferenceModel()
        5 -> ThemeProviderFactory.getThemeProvider()
        else -> throw AssertionError(kind)
    }
}
