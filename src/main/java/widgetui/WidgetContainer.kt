package widgetui

import androidx.compose.runtime.Composer
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.fillMaxSize
import app.widget.recent2.GlanceCalls
import widgetcommon.WidgetShape

/**
 * The recent calls widget's outer container, in the compiled form of the widget files (composer
 * and changed bits after the source arguments): the content in a Box that fills the widget, over
 * the caller's modifier (its background colour), rounded by the chosen background shape. Glance
 * rounds a widget by one radius only, so the shape's top start corner radius is used for all four.
 */
object WidgetContainer {
    @JvmStatic
    fun container(
        modifier: GlanceModifier,
        shape: WidgetShape,
        content: Function2<*, *, *>,
        composer: Composer,
        changed: Int
    ) {
        composer.startReplaceGroup(-1330455213)
        val rounded = modifier.fillMaxSize().cornerRadius(shape.topStartRadius)
        GlanceCalls.box(rounded, Alignment.TopStart, content, composer, 384, 0)
        composer.endReplaceGroup()
    }
}
