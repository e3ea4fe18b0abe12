/*
 * Builds an RCS message icon helper from the stored dependency and message manager, returning a
 * new instance typed Any on each get.
 */
package app.ims.factory

import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.function.Supplier
import app.rcs.manager.RcsMessageManager
import rcs.icon.ImsMessageIconHelper
import rcs.icon.RegionalImsMessageIconHelper

// The index picks which RCS message icon helper is built.
class RcsProviderSupplier(
    val dependency: ImsManagerDependency,
    val rcsMessageManager: RcsMessageManager,
    val index: Int
) : Supplier<Any> {
    /**
     * Only indices 10 and 19 get the regional helper, with 0 and 1 respectively. Any other index
     * gets the default helper.
     */
    override fun get(): Any {
        return when (index) {
            10 -> RegionalImsMessageIconHelper(dependency, rcsMessageManager, 0)
            19 -> RegionalImsMessageIconHelper(dependency, rcsMessageManager, 1)
            else -> ImsMessageIconHelper(dependency, rcsMessageManager)
        }
    }
}
