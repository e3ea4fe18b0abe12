/*
 * Supplies four shared predicates that test a ModifierElement against a type. compositionFilter
 * and sameCompositionFilter test for Modifier.Element, layoutFilter tests for LayoutElement and
 * drawableFilter tests for DrawElement.
 */
package app.ui.content

import androidx.compose.ui.Modifier
import app.compose.modifier.ModifierElement
import app.draw.DrawElement
import app.layout.LayoutElement

/**
 * The private constructor limits instances to the four companion values. Any kind above 2 tests
 * for DrawElement.
 */
class NodeTypeFilter private constructor(private val kind: Int) : (ModifierElement) -> Boolean {

    override fun invoke(p1: ModifierElement): Boolean {
        return when (kind) {
            // Kinds 0 and 1 both match Modifier.Element, so their filters accept the same
            // elements.
            0 -> p1 is Modifier.Element
            1 -> p1 is Modifier.Element
            2 -> p1 is LayoutElement
            else -> p1 is DrawElement
        }
    }

    companion object {
        val compositionFilter: NodeTypeFilter = NodeTypeFilter(0)
        val sameCompositionFilter: NodeTypeFilter = NodeTypeFilter(1)
        val layoutFilter: NodeTypeFilter = NodeTypeFilter(2)
        val drawableFilter: NodeTypeFilter = NodeTypeFilter(3)
    }
}
