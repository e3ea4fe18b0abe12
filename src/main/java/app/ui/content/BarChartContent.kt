/*
 * Builds a full-size modifier padded from the values of the first four bar items, then appends the
 * chart data element and SizeSpecs. It renders the content inside a shape container that uses this
 * modifier.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import app.chart.ChartLayout
import app.compose.element.SizeSpecs
import androidx.compose.ui.Modifier
import app.layout.LayoutElement
import app.observer.ObserverRegistry
import app.factory3.CommonUtils
import app.ui.slot.ComposableSlotLambda
import items.BarItem

class BarChartContent(
    private val shape: ShapeConfig,
    private val modifier: Modifier,
    private val items: Array<out BarItem>,
    private val chartData: Modifier.Element,
    private val style: LayoutElement,
    private val content: @Composable () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Indices 0 to 3 of items are read directly, so items needs at least four entries or an
        // index exception is thrown.
        val base = CommonUtils.fillMaxSize(modifier)
        // The second and third items are passed in swapped positions.
        val chartModifier = ChartLayout.padding(base,
            items[0].value, items[2].value, items[1].value, items[3].value)
            .then(chartData)
            .then(SizeSpecs)
        // The slot lambda is built from the value 1, the style and the content, and it is invoked
        // only inside the container's content block.
        ObserverRegistry.shapeContainer(shape, chartModifier) { ComposableSlotLambda(1, style, content)() }
    }
}
