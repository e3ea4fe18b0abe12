/*
 * Maps a constraint controller to the simple name of its runtime class.
 */
package constraints

import androidx.work.impl.constraints.controllers.ConstraintController

object SimpleNameMapper : (ConstraintController) -> String {
    override fun invoke(monitor: ConstraintController): String {
        return monitor.javaClass.simpleName
    }
}
