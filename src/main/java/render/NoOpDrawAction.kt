/*
 * A draw block that draws nothing, shared through NO_OP as the default.
 */
package render

import drawing.DrawScopeHolder

class NoOpDrawAction : (DrawScopeHolder) -> Unit {
    override fun invoke(drawScopeHolder: DrawScopeHolder) = Unit

    companion object {
        val NO_OP = NoOpDrawAction()
    }
}
