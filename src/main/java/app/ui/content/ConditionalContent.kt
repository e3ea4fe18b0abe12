/*
 * When visible is true, renders a full-size layer whose modifier carries the shape's fill. It then
 * renders the content in every case.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import app.compose.element.RelationshipViewHolder
import androidx.compose.ui.Modifier
import app.ui.common.CommonContent
import app.factory3.CommonUtils

class ConditionalContent(
    private val visible: Boolean,
    private val shape: ShapeConfig,
    element: Modifier.Element,
    private val content: @Composable () -> Unit,
    width: Float,
) {

    @Composable
    operator fun invoke() {
        if (visible) {
            val baseModifier = CommonUtils.fillMaxSize(Modifier.Companion)
            val finalModifier = baseModifier.then(RelationshipViewHolder(shape.shape.fill))
            CommonContent.renderContent(finalModifier)
        }
        // Runs whatever visible is, so setting visible to false removes only the filled layer and
        // never the content.
        content()
    }
}
