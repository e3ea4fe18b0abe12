/*
 * Renders the content in a shape container when kind is 0 and in a shape surface for any other
 * kind. Both paths get the same shape and modifier.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.observer.ObserverRegistry

class ShapedContentLayer(
    private val shape: ShapeConfig,
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        if (kind == 0) {
            ObserverRegistry.shapeContainer(shape, modifier, content)
        } else {
            ObserverRegistry.shapeSurface(shape, modifier, content)
        }
    }
}
