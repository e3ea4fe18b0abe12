package constraints

import androidx.work.impl.constraints.controllers.ConstraintController as ConstraintMonitor

/**
 * Names a monitor by its runtime class's simple name, not by its declared type.
 */
object SimpleNameMapper : (ConstraintMonitor) -> String {
    override fun invoke(monitor: ConstraintMonitor): String {
        return monitor.javaClass.simpleName
    }
}
