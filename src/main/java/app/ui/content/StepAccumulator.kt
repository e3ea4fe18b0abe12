/*
 * Provides fold steps over ModifierElements. Kinds 0 to 3 carry a Pair of the last matching
 * element and a Modifier built from the other elements. A match replaces the first slot and leaves
 * the modifier as it is, while a non-match is appended to the modifier with then. Kind 4 keeps
 * only the latest Modifier.Element.
 */
package app.ui.content

import androidx.compose.ui.Modifier
import app.compose.modifier.ModifierElement
import app.draw.DrawElement
import app.layout.LayoutElement

class StepAccumulator private constructor(private val kind: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0, 1, 2, 3 -> {
                val acc = p1 as Pair<*, *>
                val composition = acc.second
                val element = p2 as ModifierElement
                val keep = when (kind) {
                    0, 1 -> element is Modifier.Element
                    2 -> element is LayoutElement
                    else -> element is DrawElement
                }
                if (keep) {
                    return Pair(element, composition)
                } else {
                    // Example with collectLayout: folding a non-layout element D onto Pair(L, m)
                    // gives Pair(L, m.then(D)), while folding a layout element L2 gives Pair(L2,
                    // m).
                    val extended = (composition as Modifier).then(element)
                    return Pair(acc.first, extended)
                }
            }
            else -> {
                // Kind 4 returns the last Modifier.Element seen, or the accumulator unchanged if
                // there is none.
                val element = p2 as ModifierElement
                return if (element is Modifier.Element) element else p1
            }
        }
    }

    companion object {
        val collectAll: StepAccumulator = StepAccumulator(0)
        val collectComposition: StepAccumulator = StepAccumulator(1)
        val collectLayout: StepAccumulator = StepAccumulator(2)
        val collectDrawable: StepAccumulator = StepAccumulator(3)
        val keepComposition: StepAccumulator = StepAccumulator(4)
    }
}
